/*
 * Checked exception that MemoryDatabase throws for load, parse and lookup failures, optionally
 * carrying a cause.
 */
package pt.jaltaren.translator.data.memory;

public class MemoryDatabaseException extends Exception {

	private static final long serialVersionUID = 9157374940157445122L;

	public MemoryDatabaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
