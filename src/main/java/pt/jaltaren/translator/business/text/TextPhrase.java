/*
 * Holds a phrase as two lists of text parts, words and parts, returned as they are for callers to
 * fill; only the parts list is used when rendering it as text.
 */
package pt.jaltaren.translator.business.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Phrase generic data type
 */
public class TextPhrase {

	/**
	 * List of words
	 */
	private List<TextPart> words = new ArrayList<TextPart>();

	/**
	 * List of parts
	 */
	private List<TextPart> parts = new ArrayList<TextPart>();

	//METHODS
	public List<TextPart> getWords() {
		return words;
	}

	public List<TextPart> getParts() {
		return parts;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for(TextPart part : parts){
			String partValue = part.getPart();
			// Null or empty values are skipped, so a phrase without non-empty parts renders as an
			// empty string.
			if(partValue != null && partValue.length() > 0){
				sb.append(partValue);
			}
		}
		return sb.toString();
	}
}
