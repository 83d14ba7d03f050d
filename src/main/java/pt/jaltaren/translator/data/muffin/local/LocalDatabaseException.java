package pt.jaltaren.translator.data.muffin.local;

/**
 * This is thrown by LocalDatabase when reading, writing or parsing local storage fails. It wraps
 * the underlying exception.
 */
public class LocalDatabaseException extends Exception {


	/** {@inheritDoc} */
	private static final long serialVersionUID = -8483574193661924395L;

	/**
	 * Default constructor with message and throwable.
	 * 
	 * @param message
	 *            the message details of this exception
	 * @param throwable
	 *            the throwable cause of this exception
	 */
	public LocalDatabaseException(final String message, final Throwable throwable) {
		super(message, throwable);
	}

}
