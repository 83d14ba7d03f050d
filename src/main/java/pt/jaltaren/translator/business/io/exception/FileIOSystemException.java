package pt.jaltaren.translator.business.io.exception;

import pt.jaltaren.translator.business.exception.TranslatorBusinessSystemException;

/**
 * A {@link TranslatorBusinessSystemException} for IO problems when handling the document's files (other than logic
 * matters, i.e. :
 * <ul>
 * <li>Invalid state transition attempt</li>
 * <li>Error when reading/writing</li>
 * <li>Document miss-formatting</li>
 * </ul>
 */
public class FileIOSystemException extends TranslatorBusinessSystemException {

	/**
	 * Fixed so serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = -4069610569381888901L;

	/**
	 * Creates a new instance with a description of the problem.
	 * 
	 * @param description
	 *            The problem description.
	 */
	public FileIOSystemException(String description) {
		super(description);
	}

	/**
	 * Creates a new instance with a description of the problem and its cause.
	 * 
	 * @param description
	 *            The problem description.
	 * @param cause
	 *            The cause of the problem.
	 */
	public FileIOSystemException(String description, Throwable cause) {
		// Keeps the cause chain, so the underlying failure is still visible to whoever handles
		// this exception.
		super(description, cause);
	}

}
