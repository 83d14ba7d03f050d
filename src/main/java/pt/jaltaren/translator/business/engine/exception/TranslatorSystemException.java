package pt.jaltaren.translator.business.engine.exception;

import pt.jaltaren.translator.business.exception.TranslatorBusinessSystemException;

/**
 * Exception for some translator processing error.
 * 
 * Translation Exceptions are of two types: System and User.
 * 
 * System Exceptions occur when something involuntarily fails and the system
 * reports an error to the user, which in turn can be sent to software
 * development teams to evaluate and fix.
 * 
 * User Exceptions are usually non-expected Exceptions that are sent to the user
 * as a handled or unhandled result of a user action.
 * 
 */
public class TranslatorSystemException extends
		TranslatorBusinessSystemException {

	/**
	 * Fixed serialization id. Changing it makes instances serialized with the old id unreadable.
	 */
	private static final long serialVersionUID = -4069610569381888901L;

	/**
	 * Creates translator system exception with given message
	 * 
	 * @param message
	 */
	public TranslatorSystemException(String message) {
		super(message);
	}

	/**
	 * Creates translator system exception with given message and underlying
	 * cause
	 * 
	 * @param message
	 * @param cause
	 */
	public TranslatorSystemException(String message, Throwable cause) {
		// The cause is passed unchanged to the superclass constructor so the underlying failure
		// stays attached.
		super(message, cause);
	}
}
