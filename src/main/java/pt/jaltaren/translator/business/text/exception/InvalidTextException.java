package pt.jaltaren.translator.business.text.exception;

/**
 * When text data, like a text piece, is not correct
 */
public class InvalidTextException extends Exception {

	/**
	 * Default serial version UID
	 */
	private static final long serialVersionUID = 7563439297582138202L;
	
	/**
	 * Checked exception carrying only a message, with no cause.
	 */
	public InvalidTextException(String message){
		super(message);
	}

}
