package pt.jaltaren.translator.data.classloader;

/**
 * Exception thrown when there are problems with the ClassLoaderDatabase.
 */
public class ClassLoaderDatabaseException extends Exception { 
	private static final long serialVersionUID = 1554735202541337135L;
	/**
	 * cause may be null, as when a resource is missing.
	 */
	public ClassLoaderDatabaseException(String message, Throwable cause) { 
		super(message, cause);
	}
}
