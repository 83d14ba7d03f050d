/*
 * Checked exception that PreferencesDatabase throws to wrap failures when checking, loading or
 * storing preferences, keeping the cause.
 */
package pt.jaltaren.translator.data.muffin.preferences;

public class PreferencesDatabaseException extends Exception {
	
	private static final long serialVersionUID = -8050233384408005423L;

	
	public PreferencesDatabaseException(String message, Throwable cause) {
		super(message, cause);
	}

}
