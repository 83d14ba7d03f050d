package pt.jaltaren.translator.business.facade;

import java.io.File;

/**
 * Receives each task's outcome on the worker thread running that task.
 */
public interface TranslatorListener {
	public void success(File inputDocument, File outputDocument);
	public void error(File inputDocument, File outputDocument, String message);
}
