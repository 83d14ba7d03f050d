package pt.jaltaren.translator.business.engine.exception;

import pt.jaltaren.translator.business.exception.TranslatorBusinessUserException;

/**
 * Exception for user-based errors in translator entities.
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
public class TranslatorUserException extends
		TranslatorBusinessUserException {

	/**
	 * Fixed serialization id. Changing it makes instances serialized with the old id unreadable.
	 */
	private static final long serialVersionUID = -3609043618396826563L;

	/**
	 * Creates Document translator user exception with given message
	 * 
	 * @param message
	 */
	public TranslatorUserException(String message) {
		super(message);
	}

	/**
	 * Creates document translator user exception with given message and underlying
	 * cause
	 * 
	 * @param message
	 * @param cause
	 */
	public TranslatorUserException(String message, Throwable cause) {
		// The cause is passed unchanged to the superclass constructor so the underlying failure
		// stays attached.
		super(message, cause);
	}
}
