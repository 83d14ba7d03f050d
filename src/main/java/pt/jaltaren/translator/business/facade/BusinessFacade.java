package pt.jaltaren.translator.business.facade;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pt.jaltaren.translator.business.config.ProgramConfigurationSet;
import pt.jaltaren.translator.business.io.DocumentIOFactory;
import pt.jaltaren.translator.business.io.html.HtmlDocumentIO;
import pt.jaltaren.translator.business.io.txt.TextDocumentIO;
import pt.jaltaren.translator.business.io.xml.XmlDocumentIO;

/**
 * Fachada do mundo exterior da camada de negócio, isto é, a
 * única classe pública e potencialmente a única necessária
 * para efectuar a tradução de um documento (e para recolher
 * informações sobre esta camada)
 */
public class BusinessFacade {

	// FIELDS ##############################################################

	/** Instância única desta classe - Singleton */
	private static BusinessFacade instance = null;

	/** Nome do campo no ficheiro de configurações que contém
	 * o placeholder para o nome do ficheiro original */
	private final static String CONVERTED_FILENAME_ORIGINAL_FILE_PLACEHOLDER_CONFIG = "converted_file_original_name_placeholder";

	/** Nome do campo no ficheiro de configurações que contém
	 * o nome base para os novos ficheiros gerados pela tradução */
	private final static String CONVERTED_FILENAME_CONFIG = "converted_file_name";

	/** Tipo do ficheiro traduzido */
	private final static String TRANSLATED_FILE_TYPE = "translated_file_type";

	/** Placeholder por defeito para o nome do ficheiro original */
	private final static String DEFAULT_CONVERTED_FILENAME_ORIGINAL_FILE_PLACEHOLDER_CONFIG = "#ORIGINAL_FILE_NAME#";

	/** Nome base por defeito do ficheiro traduzido, base para
	 * calcular um nome não usado */
	private final static String DEFAULT_CONVERTED_FILENAME_CONFIG = "#ORIGINAL_FILE_NAME#_convertido";

	/** Variável de instância com nome base para os ficheiros traduzidos */
	private static String converted_filename_base = null;

	/** Placeholder usado no nome base dos ficheiros traduzidos,
	 * para ser substiuído pelo nome do ficheiro original  */
	private static String original_file_placeholder = null;



	// CONSTRUCTORS ########################################################


	/**
	 * Construtor
	 */
	private BusinessFacade () {

		// O método do singleton não é "synchronized", pelo que a
		// inicialização dos valores partilhados é sincronizada aqui.

		if (BusinessFacade.converted_filename_base == null) {
			// The naming values are read from configuration only while the base is still null. A
			// missing or empty value falls back to the constant default, so later code can use
			// both fields without null checks.
			synchronized (BusinessFacade.class) {

				// usa o que está definido no ficheiro de configurações
				BusinessFacade.converted_filename_base = ProgramConfigurationSet.getConfigValue(BusinessFacade.CONVERTED_FILENAME_CONFIG);
				if (BusinessFacade.converted_filename_base == null || BusinessFacade.converted_filename_base.length() <= 0)
					// caso não esteja definido no ficheiro de configurações,
					// utiliza a definição por defeito
					BusinessFacade.converted_filename_base = BusinessFacade.DEFAULT_CONVERTED_FILENAME_CONFIG;

				if (BusinessFacade.original_file_placeholder == null) {

					// usa o que está definido no ficheiro de configurações
					BusinessFacade.original_file_placeholder = ProgramConfigurationSet.getConfigValue(BusinessFacade.CONVERTED_FILENAME_ORIGINAL_FILE_PLACEHOLDER_CONFIG);
					if (BusinessFacade.original_file_placeholder == null || BusinessFacade.original_file_placeholder.length() <= 0)
						// caso não esteja definido no ficheiro de configurações,
						// utiliza a definição por defeito
						BusinessFacade.original_file_placeholder = BusinessFacade.DEFAULT_CONVERTED_FILENAME_ORIGINAL_FILE_PLACEHOLDER_CONFIG;
				}
			}
		}
	}


	//  METHODS  ###########################################################


	/**
	 * Singleton. Obtém a instância única desta classe
	 * @return
	 */
	public static BusinessFacade getInstance() {
		// Every call after the first returns the same instance, so the naming configuration is
		// read once per run.
		if (BusinessFacade.instance == null)
			BusinessFacade.instance = new BusinessFacade();
		return BusinessFacade.instance;
	}

	/**
	 * Verifica se um ficheiro é suportado
	 * @param file é o ficheiro a testar
	 * @return se o ficheiro é suportado
	 */
	public boolean fileSupported(File file) {
		// The file counts as supported only when the IO factory maps it to a document IO class. A
		// null class name means nothing can read it.
		return DocumentIOFactory.getInstance().getFileIODocumentClassName(file) != null;
	}

	public boolean isFileEncodingDependable(File file) {
		boolean ret = false;
		// True only for files handled by the HTML, XML or text IO classes. Every other type, and
		// unsupported files, give false.
		String className = DocumentIOFactory.getInstance().getFileIODocumentClassName(file);
		if ((className != null) &&
				(className.equals(HtmlDocumentIO.class.getName()) ||
				className.equals(XmlDocumentIO.class.getName()) ||
				className.equals(TextDocumentIO.class.getName()))) {
			ret = true;
		}
		return ret;
	}


	/**
	 * Devolve o nome a dar ao ficheiro resultante da tradução, dado o original
	 * (baseado no "Mime Type" do ficheiro original)
	 * As devidas precauções foram tomadas de modo a não gerar um nome
	 * para um ficheiro traduzido, que já exista
	 *
	 * @param file ficheiro original
	 * @param toDir directório de destino
	 * @return o nome a dar ao novo ficheiro (sem o percurso)
	 */
	public String getTranslatedFileName(File file, String toDir) {

		String filename = null;
		// Returns null when the file is null, does not exist or is not a regular file. No name is
		// computed in that case.
		if (file != null && file.isFile()) {

			String mime = this.getFileMimeType(file);

			String baseName = null;
			String extension = null;

			// se não se sabe o mime type usa-se o nome completo, sem extenção
			if (mime == null) {
				// When the mime type is unknown, the whole name is used as the base and no
				// extension is added. Any original extension stays inside the base.
				baseName  = file.getName();
			}
			else {
				// Se entretanto, alguém tiver retirado a extenção
				int index = file.getName().lastIndexOf(".");
				if (index < 0) {
					// não há ponto no nome do ficheiro - usa o nome completo
					baseName = file.getName();
				}
				else {
					// obtém antes do ponto ("." o nome do ficheiro original)
					baseName = file.getName().substring(0, index);
					// obtém a extenção para o ficheiro convertido
					extension = ProgramConfigurationSet.getConfigValue(mime + "." + BusinessFacade.TRANSLATED_FILE_TYPE);
					if (extension == null) {
						// When no translated type is configured for this mime type, the original
						// extension is kept, dot included. For example, "report.docx" gives base
						// "report" and extension ".docx".
						extension = file.getName().substring(index);
					}
				}
			}

			// precisa-do o nome convertido não usado
			filename = this.calculateUnusedTranslatedFileName(baseName, extension, toDir);
		}

		return filename;
	}


	/**
	 * Precisa do nome de um ficheiro traduzido, que não já esteja em uso,
	 * testando a existência do ficheiro traduzido, no directório de destino
	 * @param originalNameWOTranslatedTag nome do ficheiro sem o "translated tag"
	 * @param extension extenção a acrescentar (pode ser null)
	 * @param dir directório onde se deverá situar o ficheiro (destino)
	 * @return o nome não usado, que poderá ser dado ao ficheiro traduzido
	 */
	private String calculateUnusedTranslatedFileName(String originalNameWOTranslatedTag, String extension, String dir) {

		// usa-se o nome base para criar o nome para o ficheiro convertido
		String filename = converted_filename_base.replace(original_file_placeholder, originalNameWOTranslatedTag);
		// The base from configuration has its placeholder replaced by the original name without
		// its extension.
		StringBuilder candidate = new StringBuilder();
		StringBuilder temp = new StringBuilder();
		File file = null;

		// acrescenta-se o local ao testar o ficheiro existente
		temp.append(dir);
		// dir must not be null. The directory prefix is used only to test whether the file exists,
		// and the returned name carries no path.
		if (!dir.endsWith(File.separator))
			temp.append(File.separator);

		// Calcula-se enquanto, se encontre um nome não usado
		int i = 0;
		// Candidates are tried in order until none exists on disk. With base "report" and
		// extension ".docx" they are "report.docx", "report_1.docx", "report_2.docx" and so on.
		// The name is only checked, not reserved, so the file is not created here.
		do {
			candidate.setLength(0);
			candidate.append(filename);

			// apenas se pode começar a acrescentar valor ao nome, depois de existir a 1º vez
			if (i > 0) {
				candidate.append("_"); // separador de uma potencial indexação do ficheiro (depois do 1º)
				candidate.append(i);
			}

			if (extension != null)
				candidate.append(extension);
			file = new File(temp + candidate.toString());
			i++;
		} while (file.exists());

		return candidate.toString();
	}


	/**
	 * Obtém o tipo de mime do ficheiro
	 * @param file é o ficheiro ser verificado
	 * @return uma string com o mime type do ficheiro (ou "null" caso não seja reconhecido)
	 */
	public static String getFileMimeType(File file) {
		return DocumentIOFactory.getInstance().getFileMimeType(file);
	}

	/**
	 * Lança a tradução dos documentos do lote
	 *
	 * @param batch é o lote de ficheiros a traduzir
	 */
	public void translateFiles(TranslationBatch batch) {

		// Cria uma tarefa de tradução por cada work item do lote
		List<TranslationTask> tasks = new ArrayList<TranslationTask>();
		// Each task copies the batch listener list as it is now. Listeners added to the batch
		// after this call do not reach these tasks.
		List<TranslationBatchWorkItem> workItems = batch.getWorkItems();
		TranslationBatchWorkItem workItem = null;
		for (int i = 0; i < workItems.size(); i++) {
			workItem = workItems.get(i);
			TranslationTask task = new TranslationTask(
							workItem.getInputDocument(), workItem.getOutputDocument(), workItem.getTranslationDialect(),
							workItem.getFileEncoding(), workItem.isFootnote(), workItem.isComments(),workItem.getSelectionType());
			task.addListeners(batch.getListeners());
			tasks.add(task);
		}

		// The tasks are stored in the batch before any of them is launched, so a cancelBatch call
		// during launch can still flag the tasks that are queued.
		batch.setTranslationTasks(tasks);

		// O número de threads não pode ser superior ao número de tarefas
		Integer numtasks = null;
		try {
			// A missing or non-numeric config value, or any parse failure, falls back to
			// DEFAULT_NUMBER_THREADS.
			numtasks = Integer.parseInt(ProgramConfigurationSet.getConfigValue(TranslationBatch.NUMBER_TRANSLATION_THREADS));
		}
		catch(Exception e) {
			numtasks = TranslationBatch.DEFAULT_NUMBER_THREADS; // valor por defeito
		}
		// For example, 2 work items with 5 configured threads give a pool of 2 threads.
		if (tasks.size() < numtasks)
			numtasks = tasks.size();
		// ThreadPoolExecutor rejects a maximum pool size of zero. An empty batch therefore starts
		// no pool and notifies no one.
		if (numtasks > 0) {
			// The queue can hold every task, so execute never rejects one while the fixed-size
			// pool is busy.
			ThreadPoolExecutor exec =
				new ThreadPoolExecutor(
					numtasks,
					numtasks,
					0L,
					TimeUnit.SECONDS,
					new ArrayBlockingQueue<Runnable>(tasks.size())
				);
			for (TranslationTask task : tasks) {
				exec.execute(task); // lança a tarefa
			}
			// shutdown does not wait. The method returns at once, the queued tasks still run, and
			// results arrive only through the listeners.
			exec.shutdown(); // faz a limpeza das tarefas quando as tarefas terminarem
		}
	}


	/**
	 * Pede o cancelamento do lote de ficheiros a traduzir
	 */
	public void cancelBatch(TranslationBatch batch) {
		if (batch != null)
			batch.cancelBatch();
	}
}
