package pt.jaltaren.translator.business.config;

import com.aspose.words.License;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import pt.jaltaren.translator.business.io.aspose.AsposeDocumentIO;
import pt.jaltaren.translator.business.io.exception.FileIOSystemException;

/**
 * Program configuration setup
 * 
 */
public class ProgramConfigurationSet {

	/**
	 * Default configuration file
	 */
	private static final String CONFIG_PROPERTIES_FILE = "pt/jaltaren/translator/business/config/program.config.properties";

	/**
	 * String matching splitter when using list of strings in the config.
	 */
	public static final String CONFIG_LIST_SPLITTER = ";";

	/**
	 * Configuration
	 */
	private static Properties config = null;

	/**
	 * The license is read through the class loader, so the file must be on the classpath under
	 * this exact path.
	 */
	private static final String ASPOSE_LICENSE_FILE = "pt/jaltaren/translator/business/config/Aspose.Words.lic";
	/**
	 * flag to indicate if ASPOSE library has already initialized so it does
	 * not need to be reinitialized
	 */
	private static boolean asposeLicenseInitialized = false;

	/**
	 * phrase_termination_component_pattern
	 */
	private static final String PHRASE_TERMINATION_PATTERN_CONFIG = "phrase_termination_component_pattern";
	/**
	 * Ends a phrase at an ellipsis, a single dot, "!", "?", or one or more line breaks optionally
	 * followed by "-" and a space. Callers only test it with find(), so a match anywhere in a part
	 * counts.
	 */
	private static final String DEFAULT_PHRASE_TERMINATING_COMPONENT_PATTERN = "\\.{3}|\\.{1}|!|\\?|[\n\r]+[-]?[ ]?";
	/**
	 * An empty string marks "not loaded yet"; getPhraseTerminationPattern fills it on first use.
	 */
	private static String phraseTerminationPattern = "";

	/**
	 * Retrieves configuration value for given key
	 * 
	 * @param key
	 * @return
	 */
	public static String getConfigValue(String key) {
		// A null key returns null without loading the configuration.
		if (key == null) {
			return null;
		}

		// The configuration is loaded lazily, on the first lookup.
		if (config == null) {
			initConfig();
		}

		// Absent keys give null, which callers treat as "use default" or "end of list".
		return config.getProperty(key);
	}
	
	/**
	 * Expects configuration value and parses it into list of string values, based
	 * on CONFIG_LIST_SPLITTER
	 * 
	 * @param key
	 *            to match in the configuration file
	 * @return List of strings
	 */
	public static String[] getConfigValueAsList(String key) {
		String configValue = getConfigValue(key);
		String[] values = null;
		if (configValue != null){
			// Regex split on ";" with trailing empty entries dropped, e.g. "a;;b;" gives ["a", "",
			// "b"].
			values = configValue.split(CONFIG_LIST_SPLITTER);
		}
		return values;
	}

	/**
	 * Initializes configuration
	 */
	synchronized private static void initConfig() {
		InputStream inStream = null;
		try {

			inStream = ProgramConfigurationSet.class.getClassLoader()
					.getResourceAsStream(CONFIG_PROPERTIES_FILE);
			config = new Properties();
			config.load(inStream);

		} catch (IOException ioEx) {
			// Leaving config null makes the next lookup try to load it again.
			config = null;
			// TODO log error
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
				// TODO log
			}
		}
	}

	/**
	 * Initializes Aspose library license
	 * 
	 * @throws FileIOSystemException
	 */
	public static void initAsposeLicense() throws FileIOSystemException {

		// Load license for Aspose word document library
		if (!asposeLicenseInitialized) {
			// License setup is serialized across threads on the AsposeDocumentIO class object.
			synchronized (AsposeDocumentIO.class) {
				InputStream licenceInputStream = ProgramConfigurationSet.class
						.getClassLoader().getResourceAsStream(
								ASPOSE_LICENSE_FILE);
				License asposeLicense = new License();
				try {
					asposeLicense.setLicense(licenceInputStream);
				} catch (Exception e) {
					// Any failure to apply the license is reported as a FileIOSystemException,
					// keeping the original cause.
					throw new FileIOSystemException(
							"Unable to load ASPOSE license for document handling.",
							e);
				}
				try {
					licenceInputStream.close();
				} catch (IOException ioe) {
					// TODO log error
				}
			}
		}

	}

	/**
	 * Retrieve pattern string which marks the end of a phrase. It will break the word sequence processing
	 * when a non-word text part matches it.
	 * 
	 * @return string pattern to be fed to a Pattern object
	 */
	public static String getPhraseTerminationPattern() {
		synchronized (phraseTerminationPattern) {
			if (phraseTerminationPattern.length() == 0){
				// A missing key falls back to the built-in pattern.
				phraseTerminationPattern = getConfigValue(PHRASE_TERMINATION_PATTERN_CONFIG);
				if (phraseTerminationPattern == null){
					phraseTerminationPattern = DEFAULT_PHRASE_TERMINATING_COMPONENT_PATTERN;
				}
			}
		}
		return phraseTerminationPattern;
	}

}
