package pt.jaltaren.translator.business.text;

import com.aspose.words.Run;

import java.util.ArrayList;
import java.util.List;

import pt.jaltaren.translator.business.text.exception.InvalidTextException;

/**
 * Data structure for a document text piece<br/>
 * Holds text piece original and translated values<br/>
 * Holds text piece handling flags, like "to be split", or "not to be translated", etc.
 */
public class TextPart {

	/**
	 * Original text
	 */
	private String originalPart;

	/**
	 * Translated text
	 */
	private String translatedPart;

	/**
	 * Current (Partial) text
	 */
	private String part;

	/**
	 * Runs that this text has
	 */
	List<Run> runs = null;

	/**
	 * Text flags
	 */
	private TextPartFlags flags;
	
	// CONSTRUCTORS

	/**
	 * Default constructor
	 * @param partText - The text for the text piece
	 */
	public TextPart(String partText) throws InvalidTextException{
		// A null text is rejected; the original, translated and current texts all start equal, so
		// isTranslated() is false until setTranslatedPart() changes the translation.
		if(partText == null){
			throw new InvalidTextException("Text is null");
		}
		originalPart = partText;
		translatedPart = partText;
		part = partText;
		runs = new ArrayList<Run>();
		flags = new TextPartFlags();
	}

	// METHODS

	public String getPart() {
		return part;
	}

	public String getOriginalPart() {
		return originalPart;
	}

	/**
	 * Changes only the current text; the original and translated texts are untouched.
	 */
	public void setPart(String partText) throws InvalidTextException {
		if(partText == null){
			throw new InvalidTextException("Text is null");
		}
		part = partText;
	}

	public String getTranslatedPart() {
		return translatedPart;
	}

	/**
	 * null is accepted here and makes isTranslated() return true.
	 */
	public void setTranslatedPart(String translatedPart) {
		this.translatedPart = translatedPart;
	}

	public boolean isTranslated(){
		// Only the original and translated texts are compared; the current part is not considered
		return !originalPart.equals(translatedPart);
	}

	public void addRun(Run run){
		runs.add(run);
	}

	/**
	 * The list itself is returned, so changes through it affect this part.
	 */
	public List<Run> getRuns() {
		return runs;
	}

	@Override
	public boolean equals(Object o) {
		// Another TextPart is equal if it has the same part assigned
		if((o != null) && (o instanceof TextPart)){
			TextPart otherObject = (TextPart)o;
			// The constructor and setPart() reject null, so part is never null here; runs, flags,
			// original and translated texts play no part in equality, as in hashCode().
			if(part == null && otherObject.getPart() != null){
				return false;
			}else if(!part.equals(otherObject.part)){
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return part == null ? 0 : part.hashCode();
	}

	public TextPartFlags getFlags() {
		return flags;
	}

	@Override
	public String toString() {
		return part;
	}

	public int length(){
		if(part == null){
			return 0;
		}else{
			return part.length();
		}
	}

}
