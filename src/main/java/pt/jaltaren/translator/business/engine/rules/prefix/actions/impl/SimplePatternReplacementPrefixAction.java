package pt.jaltaren.translator.business.engine.rules.prefix.actions.impl;

import java.util.regex.Pattern;

import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.engine.rules.prefix.actions.PrefixAction;
import pt.jaltaren.translator.business.text.TextPart;
import pt.jaltaren.translator.business.text.exception.InvalidTextException;

/**
 * 
 * PrefixAction implementation for simple replacement action. Basically, if the word matches a
 * determined pattern, then the pattern found is replaced with given replacement text.
 * 
 * 
 */
public class SimplePatternReplacementPrefixAction extends PrefixAction {

	private Pattern searchPattern;
	private String replacePattern;

	/**
	 * Constructor that sets up the prefix transformation rule.
	 * 
	 * @param pattern the REGEX to find within a word
	 * @param replacement the replacement text
	 * @throws TranslatorSystemException if null parameters were given.
	 */
	public SimplePatternReplacementPrefixAction(String pattern, String replacement) throws TranslatorSystemException {
		if (pattern == null)
			throw new TranslatorSystemException("Prefix action cannot be configured with a null search REGEX pattern.");
		if (replacement == null)
			throw new TranslatorSystemException("Prefix action cannot be configured with a null replacement pattern.");

		// Compiled once per action; an invalid regex throws PatternSyntaxException from the
		// constructor.
		this.searchPattern = Pattern.compile(pattern);
		this.replacePattern = replacement;
	}

	/**
	 * Runs the given join on the specified word.
	 * 
	 */
	public boolean runActionOnWord(TextPart word) throws TranslatorSystemException {
		if (word == null)
			throw new TranslatorSystemException("Word to process was null");

		// Only parts flagged as words are processed; anything else returns false so the next
		// action is tried.
		if (word.getFlags().isWord()) {
			// find() matches anywhere in the word, not only at its start.
			if (searchPattern.matcher(word.getPart()).find()) {

				// Replaces only the first match. The replacement may refer to groups with $n, so a
				// literal "$" or "\" in it must be escaped.
				String replacedWord = word.getPart().replaceFirst(searchPattern.pattern(), replacePattern);
				// The word is updated only when the replacement actually changes its text.
				if (!word.getPart().equals(replacedWord))
					try {
						word.setPart(replacedWord);
					}
					catch (InvalidTextException e) {
						StringBuilder errMsg = new StringBuilder();
						errMsg.append("An error occurred while updating word ");
						errMsg.append(word.getPart());
						errMsg.append(" to ");
						errMsg.append(replacedWord);
						errMsg.append(".");
						throw new TranslatorSystemException(errMsg.toString(), e);
					}
				// True once the pattern is found, even if the text came out unchanged, which still
				// stops the action loop.
				return true;
			}
		}

		return false;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("SimplePattern Prefix Action.[");
		sb.append("search_pattern:").append(searchPattern.pattern()).append("| ");
		sb.append("replace_pattern:").append(replacePattern).append("]");
		return sb.toString();
	}
}
