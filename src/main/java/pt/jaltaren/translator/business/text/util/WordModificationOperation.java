package pt.jaltaren.translator.business.text.util;

/**
 * Data structure to latter hold a word modification operation to transform a given word, into a modified one, using one single operation at a time.
 * This is part of the data structure of Levenstein modification distances   
 */
public class WordModificationOperation {
	/**
	 * Original character that will be replaced, removed, etc.
	 */
	private Character originalChar;
	/**
	 * Character that will replace the original one
	 */
	private Character replaceChar;
	/**
	 * Type of modification operation
	 */
	private WordModificationOperationType opType;
	
	//CONSTRUCTORS
	
	public WordModificationOperation(WordModificationOperationType opType, Character originalChar, Character replaceChar) {
		super();
		// opType is required; NONE, REMOVE and REPLACE also need originalChar, while ADD and
		// REPLACE need replaceChar.
		if(opType == null){
			throw new IllegalArgumentException("opType must be given");
		}
		this.opType = opType;
		if((opType.equals(WordModificationOperationType.NONE)
				|| opType.equals(WordModificationOperationType.REMOVE)
				|| opType.equals(WordModificationOperationType.REPLACE))
				&& originalChar == null){
			throw new IllegalArgumentException("Original char must be given");
		}
		// originalChar is stored as given, so for ADD it may be null.
		this.originalChar = originalChar;
		if(opType.equals(WordModificationOperationType.REPLACE) || this.opType.equals(WordModificationOperationType.ADD) ){
			if(replaceChar == null){
				throw new IllegalArgumentException("Replacing char must be given");
			}
			// replaceChar is stored only for ADD and REPLACE; for NONE and REMOVE it stays null
			// whatever is passed.
			this.replaceChar = replaceChar;
		}
	}

	//METHODS
	public WordModificationOperationType getOpType() {
		return opType;
	}

	public Character getOriginalChar() {
		return originalChar;
	}

	public Character getReplaceChar() {
		return replaceChar;
	}
	
	@Override
	public String toString() {
		// Prints only the characters the type uses, e.g. REPLACE of g by p gives "Char g has been
		// replace by p."
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append("Char ");
		switch (opType) {
			case ADD:
				messageBuilder.append(replaceChar);
				messageBuilder.append(" has been added to original word.");
				break;
			case NONE:
				messageBuilder.append(originalChar);
				messageBuilder.append(" has not been modified.");
				break;
			case REMOVE:
				messageBuilder.append(originalChar);
				messageBuilder.append(" has been removed from the original word.");
				break;
			case REPLACE:
				messageBuilder.append(originalChar);
				messageBuilder.append(" has been replace by ");
				messageBuilder.append(replaceChar);
				messageBuilder.append(".");
				break;
			default:
				break;
		}
		return messageBuilder.toString();
	}
}
