package pt.jaltaren.translator.business.io.exception;

import pt.jaltaren.translator.business.exception.TranslatorBusinessUserException;

/**
 * A {@link TranslatorBusinessUserException} for IO problems when handling the document's files (other than logic
 * matters, i.e. :
 * <ul>
 * <li>Invalid state transition attempt</li>
 * <li>Error when reading/writing</li>
 * <li>Document miss-formatting</li>
 * </ul>
 */
public class FileIOUserException extends TranslatorBusinessUserException {

	/**
	 * Fixed so serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = -3609043618396826563L;

	/**
	 * Creates a new element. Receives a description of the problem.
	 * 
	 * @param description
	 *            A description of the problem.
	 */
	public FileIOUserException(String description) {
		super(description);
	}

	/**
	 * Creates a new element. Receives a description of the problem and the cause of the exception.
	 * 
	 * @param description
	 *            A description of the problem.
	 * @param cause
	 *            The cause of the exception.
	 */
	public FileIOUserException(String description, Throwable cause) {
		// Keeps the cause chain, so the underlying failure is still visible to whoever handles
		// this exception.
		super(description, cause);
	}

}
