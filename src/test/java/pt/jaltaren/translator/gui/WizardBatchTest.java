/*
 * Runs a translation batch as the wizard does. Files go into InputFilesTableModel, batch turns
 * each into a TranslationBatchWorkItem whose output sits beside its input, and a listener writes
 * each success or error message into the state column of ConversionTableModel. BusinessFacade runs
 * the batch without blocking, so the test polls that column until no row is still waiting, then
 * checks the states and the output files. A second test cancels a batch before its only task runs.
 */
package pt.jaltaren.translator.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pt.jaltaren.translator.TestSupport;
import pt.jaltaren.translator.business.facade.BusinessFacade;
import pt.jaltaren.translator.business.facade.TranslationBatch;
import pt.jaltaren.translator.business.facade.TranslationBatchWorkItem;
import pt.jaltaren.translator.business.facade.TranslationTask;
import pt.jaltaren.translator.business.facade.TranslatorListener;
import pt.jaltaren.translator.business.io.DocumentSelectionType;
import pt.jaltaren.translator.business.text.Dialect;
import pt.jaltaren.translator.gui.conversiontable.ConversionTableModel;
import pt.jaltaren.translator.gui.inputfiles.InputFilesEncoding;
import pt.jaltaren.translator.gui.inputfiles.InputFilesTableModel;

/**
 * The wizard's batch: the input table, the output names beside the inputs, the work items, and
 * the per-file results of the conversion table.
 */
public class WizardBatchTest {
	private static final File DIR = TestSupport.folder("wizard");

	/** Builds the batch as the wizard's last step does, writing each result into the table. */
	private static TranslationBatch batch(InputFilesTableModel inputs, final ConversionTableModel results) {
		TranslationBatch batch = null;
		try {
			// A failing constructor becomes an AssertionError, since this helper declares no
			// checked exceptions.
			batch = new TranslationBatch();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		for (int i = 0; i < inputs.fileCount(); i++) {
			File input = inputs.getFiles().get(i);
			String folder = input.getParent() + File.separator;
			// The output is named by getTranslatedFileName inside the input's own folder, e.g.
			// carta.txt gives carta_convertido.txt beside it.
			File output = new File(folder + BusinessFacade.getInstance().getTranslatedFileName(input, folder));
			// The dialect is always European Portuguese and both flags are false; the encoding and
			// the selection type come from the input table's row.
			batch.addWorkItem(new TranslationBatchWorkItem(input, output, Dialect.EUROPEAN_PORTUGUESE,
					inputs.getEncodings().get(i).getCode(), false, false, inputs.getSelectionTypes().get(i)));
		}
		batch.addTranslationListener(new TranslatorListener() {
			// Both methods are synchronized, so reports from different tasks reach the table one
			// at a time; a success writes the fixed text Convertido and an error writes the task's
			// message.
			public synchronized void success(File inputDocument, File outputDocument) {
				results.setConversionStateForFile(inputDocument, outputDocument, "Convertido");
			}

			public synchronized void error(File inputDocument, File outputDocument, String message) {
				results.setConversionStateForFile(inputDocument, outputDocument, message);
			}
		});
		return batch;
	}

	@Test
	public void convertsEachFileBesideItsInputAndReportsEachResult() throws Exception {
		File text = TestSupport.write(DIR, "carta.txt", "O director.\n");
		File plain = TestSupport.write(DIR, "notas.dat", "A acção.\n");
		File word = TestSupport.write(DIR, "relatorio.docx", "não lido sem licença");
		InputFilesTableModel inputs = new InputFilesTableModel();
		inputs.addFile(text, DocumentSelectionType.DEFAULT);
		inputs.addFile(plain, DocumentSelectionType.PLAIN_TEXT);
		inputs.addFile(word, DocumentSelectionType.DEFAULT);
		// The table gives UTF8 to the .txt and to the .dat added as plain text, and NONE to the
		// .docx.
		assertEquals(Arrays.asList(InputFilesEncoding.UTF8, InputFilesEncoding.UTF8, InputFilesEncoding.NONE),
				inputs.getEncodings());

		ConversionTableModel results = new ConversionTableModel(inputs.getFiles());
		BusinessFacade.getInstance().translateFiles(batch(inputs, results));
		// Polls every 100 ms, for at most 600 rounds or about a minute, until no row's column 2
		// still shows ESTADO_ESPERA.
		for (int wait = 0; wait < 600 && (results.getValueAt(0, 2).equals(ConversionTableModel.ESTADO_ESPERA)
				|| results.getValueAt(1, 2).equals(ConversionTableModel.ESTADO_ESPERA)
				|| results.getValueAt(2, 2).equals(ConversionTableModel.ESTADO_ESPERA)); wait++) {
			Thread.sleep(100);
		}
		assertEquals("Convertido", results.getValueAt(0, 2));
		assertEquals("Convertido", results.getValueAt(1, 2));
		// The .docx holds plain text rather than a Word package, so its conversion fails with the
		// generic system error.
		assertEquals("Ocorreu um erro de sistema", results.getValueAt(2, 2));
		assertEquals(new File(DIR, "carta_convertido.txt"), results.getOutputFile(0));
		// The table is told before each task closes its file.
		for (int wait = 0; wait < 50 && new File(DIR, "notas_convertido.dat").length() == 0; wait++) {
			Thread.sleep(100);
		}
		assertTrue(TestSupport.read(new File(DIR, "carta_convertido.txt")).startsWith("O diretor."));
		assertTrue(TestSupport.read(new File(DIR, "notas_convertido.dat")).startsWith("A ação."));

		inputs.removeFile(0);
		// Removing row 0 moves the other files up and keeps their order.
		assertEquals(Arrays.asList(plain, word), inputs.getFiles());
	}

	@Test
	public void cancelledBatchReportsEveryWaitingFile() throws Exception {
		File text = TestSupport.write(DIR, "cancelada.txt", "O director.\n");
		InputFilesTableModel inputs = new InputFilesTableModel();
		inputs.addFile(text, DocumentSelectionType.DEFAULT);
		ConversionTableModel results = new ConversionTableModel(inputs.getFiles());
		TranslationBatch batch = batch(inputs, results);
		List<TranslationTask> tasks = new ArrayList<TranslationTask>();
		TranslationBatchWorkItem item = batch.getWorkItems().get(0);
		// The task is built by hand from the work item and set on the batch, so that cancelBatch
		// has a task to cancel before anything runs.
		TranslationTask task = new TranslationTask(item.getInputDocument(), item.getOutputDocument(),
				item.getTranslationDialect(), item.getFileEncoding(), false, false, item.getSelectionType());
		task.addListeners(batch.getListeners());
		tasks.add(task);
		batch.setTranslationTasks(tasks);

		BusinessFacade.getInstance().cancelBatch(batch);
		// Running the task after cancelBatch must report the cancel message through the listeners
		// and must create no output file.
		task.run();
		assertEquals("Cancelada pelo utilizador.", results.getValueAt(0, 2));
		assertFalse(new File(DIR, "cancelada_convertido.txt").exists());
	}
}
