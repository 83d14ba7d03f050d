/*
 * Checked exception for RemoteDatabase failures; the cause is null for input-check errors.
 */
package pt.jaltaren.translator.data.remote;

public class RemoteDatabaseException extends Exception {

	private static final long serialVersionUID = -7648198256481916113L;

	public RemoteDatabaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
