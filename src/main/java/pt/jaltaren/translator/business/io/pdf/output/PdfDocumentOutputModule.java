package pt.jaltaren.translator.business.io.pdf.output;

import java.io.File;

import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.text.TextPart;

/**
 * An interface for module which the {@link pt.jaltaren.translator.business.io.pdf.PdfDocumentIO} may use to write text to the final document. Such module should be instanciated by a
 * {@link PdfDocumentOutputModuleFactory}.
 */
public interface PdfDocumentOutputModule {

	/**
	 * Writes a text part to the end of the converted document.
	 * 
	 * @param textPart
	 *            The text to be written.
	 * 
	 * @throws FileIOSystemException
	 *             If an error occurs.
	 */
	void writeTextPart(TextPart textPart) throws FileIOSystemException;

	/**
	 * Writes a line change to the converted document, matching a line break of the original document.
	 * 
	 * @throws FileIOSystemException
	 *             If an error occurs when trying to write the line break.
	 */
	void writeLineBreak() throws FileIOSystemException;

	/**
	 * Once the definitive document is ready (i.e., after all text retrieved from the original document has been written to the target document), it may be saved to the disk with a desired
	 * filename.
	 * 
	 * @param outputFile
	 *            The file which a user wishes to have as the translated document.
	 * 
	 * @throws FileIOSystemException
	 *             If an error occurs when saving the document.
	 */
	void saveDocument(File outputFile) throws FileIOSystemException;
}
