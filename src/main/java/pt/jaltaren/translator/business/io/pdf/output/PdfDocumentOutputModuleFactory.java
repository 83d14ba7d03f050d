package pt.jaltaren.translator.business.io.pdf.output;

import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.io.pdf.output.impl.HtmlDocumentOutputModule;

/**
 * A factory for module which the {@link pt.jaltaren.translator.business.io.pdf.PdfDocumentIO} may use to write text to the final document.
 */
public class PdfDocumentOutputModuleFactory {

	/**
	 * Generates a new PDF output module.
	 * 
	 * @return An instance of a PDF output module.
	 * 
	 * @throws FileIOSystemException
	 *             An error occurs.
	 */
	public static PdfDocumentOutputModule createInstance() throws FileIOSystemException {
		// Each call builds a fresh module with its own empty document, so outputs never share
		// content.
		return HtmlDocumentOutputModule.getInstance();
	}
}
