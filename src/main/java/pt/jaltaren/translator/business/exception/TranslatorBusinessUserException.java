/*
 * Checked exception for user-facing translation failures; TranslationTask.run passes its message
 * unchanged to each listener's error callback.
 */
package pt.jaltaren.translator.business.exception;

public class TranslatorBusinessUserException extends Exception {

	// FIELDS ##############################################################

	private static final long serialVersionUID = -3069905288704086458L;

	// CONSTRUCTORS ########################################################

	public TranslatorBusinessUserException(String msg) {
		super(msg);
	}

	/**
	 * Keeps the cause for the printed stack trace.
	 */
	public TranslatorBusinessUserException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
