package pt.jaltaren.translator.data.muffin;

/**
 * Simple exception thrown by the local database management classes.
 * 
 */
public class MuffinException extends Exception {

  /** {@inheritDoc} */
  private static final long serialVersionUID = 5134780900795018264L;

  /**
   * Default constructor with message and throwable.
   * 
   * @param message
   *          the message details of this exception
   * @param throwable
   *          the throwable cause of this exception
   */
  public MuffinException(final String message, final Throwable throwable) {
    // Both the message and the cause are kept, so the caller can reach the underlying failure.
    super(message, throwable);
  }
}
