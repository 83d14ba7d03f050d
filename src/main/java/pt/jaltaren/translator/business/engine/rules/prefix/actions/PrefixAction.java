package pt.jaltaren.translator.business.engine.rules.prefix.actions;

import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.text.TextPart;

/**
 * Defines an action associated with a PrefixRule.
 * 
 * 
 */
public abstract class PrefixAction {

	/**
	 * Performs a certain action to a given TextPart of a word.
	 * 
	 * @param word the WordPart that will suffer the prefix transformation
	 * @return true if the action was performed, false otherwise
	 */
	public abstract boolean runActionOnWord(TextPart word) throws TranslatorSystemException;

}
