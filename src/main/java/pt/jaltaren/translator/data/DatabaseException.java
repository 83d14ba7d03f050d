/*
 * Checked exception the data layer throws, keeping the store's original failure as cause.
 */
package pt.jaltaren.translator.data;

public class DatabaseException extends Exception {

  private static final long serialVersionUID = -1451041651015874995L;

  public DatabaseException(String message, Throwable cause) {
    super(message, cause);
  }

}
