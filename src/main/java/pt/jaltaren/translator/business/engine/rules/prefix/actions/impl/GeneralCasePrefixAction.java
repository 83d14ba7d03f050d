package pt.jaltaren.translator.business.engine.rules.prefix.actions.impl;

import pt.jaltaren.translator.business.config.ProgramConfigurationSet;
import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.engine.rules.prefix.actions.PrefixAction;
import pt.jaltaren.translator.business.text.TextPart;
import pt.jaltaren.translator.business.text.exception.InvalidTextException;

/**
 * 
 * Prefix Action applicable to the general case scenario. The prefix separator is
 * removed when the last letter of the prefix differs from the first letter of the
 * word.
 * 
 * @deprecated
 * 
 */
@Deprecated
public class GeneralCasePrefixAction extends PrefixAction {

	private static final String PREFIX_SPLITTING_PATTERN_CONFIG = "prefix_translation_rule.prefix_splitting_pattern";
	private static final String DEFAULT_PREFIX_SPLITTING_PATTERN = "-";

	private String prefixSplitter; // REGEX

	public GeneralCasePrefixAction() {
		// The configured value is passed to String.split, so it is read as a regex and
		// metacharacters must be escaped; it falls back to "-" when unset.
		this.prefixSplitter = ProgramConfigurationSet.getConfigValue(PREFIX_SPLITTING_PATTERN_CONFIG);
		if (this.prefixSplitter == null)
			this.prefixSplitter = DEFAULT_PREFIX_SPLITTING_PATTERN;
	}

	/**
	 * Runs the given join on the specified word.
	 * 
	 * @return always false, so that further actions are still tried
	 */
	public boolean runActionOnWord(TextPart word) throws TranslatorSystemException {
		if (word == null)
			throw new TranslatorSystemException("Word to process was null");

		String[] parts = splitWord(word.getPart());
		// Joins only when both sides are non-empty and the boundary letters differ: "ab-cd"
		// becomes "abcd", while "ab-bc" is left unchanged.
		if (parts != null && parts[0].length() > 0 && parts[1].length() > 0 && parts[0].charAt(parts[0].length() - 1) != parts[1].charAt(0)) {
			StringBuilder sb = new StringBuilder();
			sb.append(parts[0]);
			sb.append(parts[1]);
			try {
				word.setPart(sb.toString());
			}
			catch (InvalidTextException e) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("An error occurred while updating word ");
				errMsg.append(word.getPart());
				errMsg.append(" to ");
				errMsg.append(sb.toString());
				errMsg.append(".");
				throw new TranslatorSystemException(errMsg.toString(), e);
			}
		}

		// Always false, even after joining, so the following actions are still tried.
		return false;
	}

	private String[] splitWord(String word) {
		if (word == null)
			return null;

		// A limit of 2 splits at the first separator only: "a-b-c" gives "a" and "b-c". Without a
		// separator, null is returned.
		String[] parts = word.split(prefixSplitter, 2);
		if (parts.length == 1)
			return null;
		else
			return parts;
	}

}
