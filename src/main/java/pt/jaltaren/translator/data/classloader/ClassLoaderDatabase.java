package pt.jaltaren.translator.data.classloader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import pt.jaltaren.translator.data.domain.JaltarenData;

/**
 * Access DB files from the classloader.
 */
public class ClassLoaderDatabase {
	/**
	 * Size of each read into the buffer. Contents are accumulated chunk by chunk, so this does not
	 * limit how large a file can be.
	 */
	private static final int MAX_CLASSLOADER_CHUNK_SIZE = 2048;
	/**
	 * Resource names given to the class loader are relative to the classpath root, so this prefix
	 * has no leading slash.
	 */
	private static final String PKGBASE = "pt/jaltaren/translator/data/classloader/resources/";
	
	private static final String FILENAME_VERSAO = PKGBASE+"versao.properties";
	private static final String FILENAME_FORMS = PKGBASE+"formas.csv";
	private static final String FILENAME_LEMMAS = PKGBASE+"lemas.csv";
	private static final String FILENAME_RADICAIS = PKGBASE+"radicais.csv";
	private static final String FILENAME_PREFIXES = PKGBASE+"prefixos.csv";
	private static final String FILENAME_EXCLUSIONS = PKGBASE+"exclusoes.csv";
	/**
	 * Each row is a {code, path} pair. getClassLoaderFiles returns the same codes, in the same
	 * order, paired with the file contents.
	 */
	private static final String[][] FILENAME_WELCOME_HTML = new String[][] { {"PT", PKGBASE+"welcome_pt-PT.html" } , {"BR", PKGBASE+"welcome_pt-BR.html" } };
	private static final String[][] FILENAME_APRESENTACAOACORDO_HTML = new String[][] { {"PT", PKGBASE+"ApresentacaoAcordo_pt-PT.html" } , {"BR", PKGBASE+"ApresentacaoAcordo_pt-BR.html" } };
	private static final String[][] FILENAME_CRITERIOS_HTML = new String[][] { {"PT", PKGBASE+"Criterios_pt-PT.html" } , {"BR", PKGBASE+"Criterios_pt-BR.html" } };
	private static final String[][] FILENAME_TEXTOAO_HTML = new String[][] { {"PT", PKGBASE+"TextoAO_pt-PT.html" } , {"BR", PKGBASE+"TextoAO_pt-BR.html" } };
	private static final String[][] FILENAME_AJUDA_HTML = new String[][] { {"PT", PKGBASE+"Ajuda_pt-PT.html" } , {"BR", PKGBASE+"Ajuda_pt-BR.html" } };
	private static final String FILENAME_REGRAS_PREFIXO = PKGBASE+"regras_prefixos.properties";
	private static final String[][] FILENAME_APP_TEXTOS = new String[][] { {"PT", PKGBASE+"textos_pt-PT.properties" } , {"BR", PKGBASE+"textos_pt-BR.properties" } };
	
	/* Singleton */
	private static ClassLoaderDatabase instance;
	private ClassLoaderDatabase() {
	}
	public static ClassLoaderDatabase getInstance() {
		if ( null == instance ) instance = new ClassLoaderDatabase();
		return instance;
	}

	/**
	 * 
	 * @return the contents of the "versao.properties" file as string.
	 * @throws ClassLoaderDatabaseException 
	 */
	public String getVersionFileData() throws ClassLoaderDatabaseException {
		return getClassLoaderFile(FILENAME_VERSAO);
	}
	
	/**
	 * 
	 * @return the version specified in the "versao.properties" file.
	 * @throws ClassLoaderDatabaseException 
	 */
	public int getVersion() throws ClassLoaderDatabaseException {
		// Reads the file again on every call. If "lince.version" is absent or not an integer,
		// Integer.parseInt throws NumberFormatException rather than ClassLoaderDatabaseException.
		Properties data = loadPropertiesFromString(getVersionFileData());
		return Integer.parseInt(data.getProperty("lince.version"));
	}
	
	/**
	 * 
	 * @return the setting "lince.encrypted" in the "versao.properties" file.
	 * @throws ClassLoaderDatabaseException 
	 */
	public boolean isEncrypted() throws ClassLoaderDatabaseException {
		Properties data = loadPropertiesFromString(getVersionFileData());
		// Gives true only for "true", ignoring case. A missing key or any other value gives false.
		return Boolean.parseBoolean(data.getProperty("lince.encrypted"));
	}
	
	/**
	 * Reads every resource on each call, and the first missing file aborts with
	 * ClassLoaderDatabaseException. Arguments are positional and must follow the JaltarenData
	 * constructor, where radicais comes before prefixes.
	 */
	public JaltarenData getData() throws ClassLoaderDatabaseException {
		return new JaltarenData(
				getVersionFileData(),
				getClassLoaderFile(FILENAME_FORMS),
				getClassLoaderFile(FILENAME_LEMMAS),
				getClassLoaderFile(FILENAME_RADICAIS),
				getClassLoaderFile(FILENAME_PREFIXES),
				getClassLoaderFile(FILENAME_EXCLUSIONS),
				getClassLoaderFiles(FILENAME_WELCOME_HTML),
				getClassLoaderFiles(FILENAME_APRESENTACAOACORDO_HTML),
				getClassLoaderFiles(FILENAME_CRITERIOS_HTML),
				getClassLoaderFiles(FILENAME_TEXTOAO_HTML),
				getClassLoaderFiles(FILENAME_AJUDA_HTML),
				getClassLoaderFile(FILENAME_REGRAS_PREFIXO),
				getClassLoaderFiles(FILENAME_APP_TEXTOS));
	}
	
	/**
	 * Get the contents of a classloader  file as an UTF-8 String.
	 * @param name is the filename to open
	 * @return the contents of the specified file.
	 * @throws ClassLoaderDatabaseException
	 */
	public String getClassLoaderFile(String name) throws ClassLoaderDatabaseException {
		StringBuilder builder = new StringBuilder();
		InputStream in = null;
		InputStreamReader reader = null;
		try {
			in = this.getClass().getClassLoader().getResourceAsStream(name);
			// getResourceAsStream returns null rather than throwing when the resource is not
			// found.
			if ( null == in )
				throw new ClassLoaderDatabaseException("File "+name+" is missing.", null);
			// Decodes as UTF-8 whatever the platform default charset is.
			reader = new InputStreamReader(in, "UTF8");
			char[] buffer = new char[ MAX_CLASSLOADER_CHUNK_SIZE ];
			// Only charsRead characters are appended, because the last chunk may be shorter than
			// the buffer. The loop ends when read returns -1.
			for ( int charsRead = 0 ; (charsRead = reader.read(buffer)) != -1; )
				builder.append(buffer, 0, charsRead);
		}
		catch(IOException ioe)
		{
			throw new ClassLoaderDatabaseException(ioe.getMessage(), ioe);
		}
		finally
		{
			if ( null != in )
				try { in.close(); } catch(IOException ignore) {}
			if ( null != reader )
				try { reader.close(); } catch(IOException ignore) {}
		}
		return builder.toString();
	}
	
	/**
	 * 
	 * @param filenames
	 * @return the data of the filenames given as an array of arrays.
	 * @throws ClassLoaderDatabaseException
	 */
	private String[][] getClassLoaderFiles(String[][] filenames) throws ClassLoaderDatabaseException {
		// Each row must have at least two elements: the code at index 0 and the path at index 1.
		if ( null == filenames ) throw new ClassLoaderDatabaseException("No files given.", null);
		List<String[]> list = new ArrayList<String[]>();
		for ( String[] filename : filenames )
		{
			String fdata = getClassLoaderFile(filename[1]);
			list.add(new String[] { filename[0], fdata });
		}
		String[][] r = new String[list.size()][2];
		for ( int i = 0 ; i < list.size() ; ++i )
			r[i] = list.get(i);
		return r;
	}	
	
	public static void main(String[] args) throws Exception {
		getInstance().getClassLoaderFile(PKGBASE+"welcome.html");
	}

	/**
	 * 
	 * @param propertiesAsString
	 * @return the Properties object with the contents of the string.
	 * @throws ClassLoaderDatabaseException 
	 */
	public static Properties loadPropertiesFromString(String propertiesAsString)
			throws ClassLoaderDatabaseException {
		InputStream in = null;
		Properties versionProperties = new Properties();
		// A null string yields an empty Properties object, not an exception.
		if ( propertiesAsString != null ) {
			try {
				in = new ByteArrayInputStream(propertiesAsString.getBytes("ISO-8859-1"));
				versionProperties.load(in);
			}
			catch(IOException ioe)
			{
				throw new ClassLoaderDatabaseException(ioe.getMessage(), ioe);
			}
			finally
			{
				if ( null != in )
					try { in.close(); } catch(IOException ignore) {}
			}
		}
		return versionProperties;
	}
}
