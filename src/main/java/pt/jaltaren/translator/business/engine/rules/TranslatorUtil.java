package pt.jaltaren.translator.business.engine.rules;

import pt.jaltaren.translator.business.config.ProgramConfigurationSet;
import pt.jaltaren.translator.business.text.Dialect;
import pt.jaltaren.translator.business.text.TextPart;
import pt.jaltaren.translator.business.text.exception.InvalidTextException;
import pt.jaltaren.translator.data.DatabaseException;
import pt.jaltaren.translator.data.DatabaseFacade;

/**
 * Utility class for translation rule implementations
 * 
 */
public class TranslatorUtil {

	
	/**
	 * Default prefix splitting pattern
	 */
	private static final String DEFAULT_PREFIX_SPLITTING_PATTERN = "-";
	
	/**
	 * Configured regex for splitting a word into prefix and rest; when absent, "-" is used.
	 */
	private static final String PREFIX_SPLITTING_PATTERN_CONFIG = "prefix_translation_rule.prefix_splitting_pattern";
	
	/**
	 * Null means the configuration has not been read yet.
	 */
	private static String prefixSplitter = null;

	/**
	 * Instantiates database facade object for querying database.
	 * 
	 * @return DatabaseFacade instance
	 * @throws DatabaseException
	 */
	public static synchronized DatabaseFacade getDatabaseFacade()
			throws DatabaseException {
		// Delegates to DatabaseFacade.getInstance while holding this class lock.
		return DatabaseFacade.getInstance();
	}

	/**
	 * Extracts word prefix, if exists.
	 * 
	 * @param text
	 *            text to retrieve word from
	 * @return word prefix or null if no prefix can be extracted.
	 */
	public static String retrieveWordPrefix(String text) {
		String prefix = null;

		// Split text by prefix separator
		String[] components = splitByPrefixSeparator(text, 2);

		// With a limit of 2, "ex-aluno" gives ["ex", "aluno"] and prefix "ex". Text without the
		// separator gives one element and no prefix.
		if (components != null && components.length != 1) {
			prefix = components[0];
		}

		return prefix;
	}
	
	public static String retrieveWordSuffix(String text){
		// Without a separator, the suffix is the whole text, e.g. "aluno" stays "aluno".
		// "ex-aluno" gives "aluno", and null text gives null.
		String suffix = text;
		
		// Split text by prefix separator
		String[] components = splitByPrefixSeparator(text, 2);

		if (components != null && components.length != 1) {
			suffix = components[1];
		}
		
		return suffix;
	}

	/**
	 * Check if given text part is a word with multiple components
	 * 
	 * @param textPart
	 *            text part
	 * @return true if text part is a word with multiple components
	 */
	public static boolean isMultiComponentWord(TextPart textPart) {
		boolean multi = false;
		
		if (textPart != null) {
			// Split text by prefix separator
			String[] components = splitByPrefixSeparator(textPart.getPart(), 2);
			// Only the presence of a separator counts. With a limit of 2, trailing empties are
			// kept, so "ex-" gives ["ex", ""] and still counts.
			if (components != null && components.length > 1) {
				multi = true;
			}
		}
		
		return multi;
	}
	
	/**
	 * Check if given text part is a multicomponent word with a valid suffix word
	 * @param textPart
	 * @return true if is a multicomponent word with valid suffix word
	 */
	public static boolean isMultiComponentWordWithSuffix(TextPart textPart){
		boolean multiSuffix = false;
		
		if (textPart != null) {
			// Split text by prefix separator
			String[] components = splitByPrefixSeparator(textPart.getPart(), 2);
			if (components != null && components.length > 1) {
				// Both sides must be non-blank: "ex-aluno" passes, while "ex-" and "-aluno" do
				// not.
				multiSuffix = components != null && components.length > 1 && components[0] != null && components[0].trim().length() != 0 && components[1] != null && components[1].trim().length() != 0;
			}
		}
		
		return multiSuffix;
	}

	/**
	 * Translates a given word, based on its string, respective first letter case flag and
	 * given target dialect, using most up-to-date terminology list.
	 * 
	 * If a text part exists, its part is replaced with its translation and the
	 * method returns true.
	 * 
	 * @param textPart
	 *            text part object to be used for retrieving the word and/or replacing it.
	 * @param targetDialect
	 *            target dialect of word.
	 * @return true if word has been translated.
	 * @throws DatabaseException
	 * @throws InvalidTextException
	 */
	public static boolean translateTextPart(TextPart textPart,
			Dialect targetDialect) throws DatabaseException, InvalidTextException {

		boolean translated = false;
		
		// A null answer means no entry was found, and the part is left unchanged.
		String translatedText = getDatabaseFacade().getTranslatedWord(
				textPart.getPart(),
				textPart.getFlags().isRespectFirstLetterCase(),
				targetDialect.toString());

		if (translatedText != null) {
			textPart.setPart(translatedText);
			translated = true;
		}
		
		return translated;
	}
	
	/**
	 * Translates text string
	 * 
	 * @param textToTranslate text to translate
	 * @param respectFirstLetterFlag if terminology entries containing first letter case shall be taken into account.
	 * @param targetDialect dialect in which text shall be translated to
	 * @return translated string or null if not found
	 * @throws DatabaseException
	 * @throws InvalidTextException 
	 */
	public static String translateTextString(String textToTranslate, boolean respectFirstLetterFlag, Dialect targetDialect) throws DatabaseException, InvalidTextException{
		return getDatabaseFacade().getTranslatedWord(textToTranslate, respectFirstLetterFlag, targetDialect.toString());
	}

	/**
	 * Copy TextFlags from source TextPart to target TextPart
	 * 
	 * @param source
	 *            source TextPart
	 * @param target
	 *            target TextPart
	 */
	public static void copyTextPartFlags(TextPart source, TextPart target) {
		// Only the source is checked; the target is passed on as given.
		if (source != null && source.getFlags() != null){
			source.getFlags().copyFlags(target);
		}
	}

	/**
	 * Checks if given TextPart instance is a word with multiple components
	 * with a prefix part that is registered on the database.
	 * 
	 * @param textPart string to be checked for prefix
	 * @return true if part contains prefix
	 * @throws DatabaseException 
	 */
	public static boolean checkIfWordHasRegisteredPrefix(TextPart textPart) throws DatabaseException {
		boolean prefixRegistered = false;
		if (textPart != null && isMultiComponentWord(textPart)) {
			// Retrieve prefix
			String prefixText = retrieveWordPrefix(textPart.getPart());
			// Check prefix against terminology list
			if (prefixText != null) {
				// The database is queried only when a separator is present and a prefix was
				// extracted.
				if (getDatabaseFacade().prefixExists(prefixText)){
					prefixRegistered = true;
				}
			}
		}
		return prefixRegistered;
	}
	
	/**
	 * Splits string by configured prefix splitter
	 * 
	 * @param text string to split
	 * @param maxNumber of times the text can be split
	 * @return array of strings or null, if text is also null
	 */
	public static String[] splitByPrefixSeparator(String text, int maxNumber){
		
		if (text == null){
			return null;
		}
		
		// A negative limit uses the one-argument split, which behaves as limit 0: unlimited pieces
		// with trailing empty strings removed.
		if (maxNumber < 0) {
			return text.split(getPrefixSplitter());
		}
		else {
			// The splitter is a regex, so a configured value with characters such as "." or "|" is
			// read as a pattern.
			return text.split(getPrefixSplitter(), maxNumber);
		}
	}
	
	/**
	 * Retrieves prefix splitter pattern
	 * 
	 * @return prefix splitter string pattern
	 */
	private static String getPrefixSplitter() {
		// Read from the configuration once, on first use.
		if (prefixSplitter == null) {
			prefixSplitter = ProgramConfigurationSet
					.getConfigValue(PREFIX_SPLITTING_PATTERN_CONFIG);

			if (prefixSplitter == null) {
				// No configuration found, use default
				prefixSplitter = DEFAULT_PREFIX_SPLITTING_PATTERN;
			}
		}
		return prefixSplitter;
	}
}
