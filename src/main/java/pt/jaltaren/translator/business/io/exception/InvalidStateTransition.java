package pt.jaltaren.translator.business.io.exception;

import pt.jaltaren.translator.business.io.DocumentIOState;

/**
 * A system-side exception: a rejected state change is a program flow problem, not something the
 * user caused.
 */
public class InvalidStateTransition extends FileIOSystemException {

	private static final long serialVersionUID = 4554857886865904364L;

	/**
	 * 
	 * Initializes & generates the description of this exception from the current DocumentIO state and the destination state that caused this exception to be instanciated (i.e., an
	 * invalid transition request).
	 * 
	 * @param currentDocumentIOState
	 *            The current DocumentIO state.
	 * @param destinationState
	 *            The destination state: the state we were trying to transition to (which resulted in this exception being thrown).
	 */
	public InvalidStateTransition(DocumentIOState currentDocumentIOState, DocumentIOState destinationState) {
		// The message uses each state's string form, e.g. "[INIT --/-> TRANSLATING".
		super("Invalid DocumentIO state transition request detected [" + currentDocumentIOState + " --/-> " + destinationState);
	}

}
