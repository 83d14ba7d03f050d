/*
 * Checked exception for system-side translation failures; TranslationTask.run catches it and shows
 * listeners a fixed generic message instead of this one.
 */
package pt.jaltaren.translator.business.exception;

public class TranslatorBusinessSystemException extends Exception {

	// FIELDS ##############################################################

	private static final long serialVersionUID = -3671111022041841317L;

	// CONSTRUCTORS ########################################################

	public TranslatorBusinessSystemException(String msg) {
		super(msg);
	}

	/**
	 * Keeps the cause, so the printed stack trace also shows the underlying failure.
	 */
	public TranslatorBusinessSystemException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
