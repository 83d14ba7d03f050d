package pt.jaltaren.translator.business.text;

/**
 * Flags holder data structure for a translatable part
 */
public class TextPartFlags {
	/**
	 * Indicates that the case of the first letter of The translation for this text part must respect the original one
	 */
	private boolean respectFirstLetterCase = false;

	/**
	 * Signals this part is a word
	 */
	private boolean isWord = false;

	/**
	 * Signals a text part translation should be excluded from translation
	 */
	private boolean translationExcluded = false;

	//METHODS
	public boolean isRespectFirstLetterCase() {
		return respectFirstLetterCase;
	}

	public void setRespectFirstLetterCase(boolean respectFirstLetterCase) {
		this.respectFirstLetterCase = respectFirstLetterCase;
	}

	public boolean isWord() {
		return isWord;
	}

	public void setIsWord(boolean isWord) {
		this.isWord = isWord;
	}

	public boolean isTranslationExcluded() {
		return translationExcluded;
	}

	public void setTranslationExcluded(boolean translationExcluded) {
		this.translationExcluded = translationExcluded;
	}

	/**
	 * Copies this flags to the given textPart
	 */
	public void copyFlags(TextPart textPart){
		// Overwrites all three flags of the target with this object's values; a null target, or a
		// target without flags, is left as it is.
		if(textPart != null && textPart.getFlags() != null){
			textPart.getFlags().setIsWord(isWord);
			textPart.getFlags().setRespectFirstLetterCase(respectFirstLetterCase);
			textPart.getFlags().setTranslationExcluded(translationExcluded);
		}
	}
}
