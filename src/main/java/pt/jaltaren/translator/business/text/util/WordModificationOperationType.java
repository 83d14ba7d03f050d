package pt.jaltaren.translator.business.text.util;

/**
 * Defines values for the various permitted kinds of word modification operations.<br/>
 * Allows to establish Levenstein modification distances by relating NONE, ADD, REMOVE and/or REPLACE values  
 */
public enum WordModificationOperationType {
	/**
	 * No modificationOperation was done in the char
	 */
	NONE,
	/**
	 * New char in the modifiedWord was added from previous modification pass
	 */
	ADD,
	/**
	 * Char within originalWord was removed from previous modification pass
	 */
	REMOVE,
	/**
	 * Original char to a new one in the modifiedWord in previous modification pass
	 */
	REPLACE
}
