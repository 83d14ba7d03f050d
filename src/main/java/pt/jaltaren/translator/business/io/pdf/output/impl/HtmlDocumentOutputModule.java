package pt.jaltaren.translator.business.io.pdf.output.impl;

import com.aspose.words.Document;
import com.aspose.words.DocumentBuilder;

import java.io.File;

import pt.jaltaren.translator.business.config.ProgramConfigurationSet;
import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.io.pdf.output.PdfDocumentOutputModule;
import pt.jaltaren.translator.business.text.TextPart;

/**
 * A class that assumes the role of an appropriate writer for documents translated from a PDF file. This implementation writes the output through an Aspose document.
 */
public class HtmlDocumentOutputModule implements PdfDocumentOutputModule {

	/**
	 * Set only by getInstance; an instance made any other way has no builder.
	 */
	private DocumentBuilder htmlDocBuilder;

	/**
	 * Generates a new instance.
	 * 
	 * @return An instance of this object.
	 * 
	 * @throws FileIOSystemException
	 *             In case of an error.
	 */
	public static HtmlDocumentOutputModule getInstance() throws FileIOSystemException {

		// The license must be initialized before any call to Aspose
		ProgramConfigurationSet.initAsposeLicense();

		// The license call comes first because every Aspose document created without it would run
		// unlicensed.
		try {
			// Create a new document where the output of the program will be written...
			Document curDoc = new Document();
			DocumentBuilder htmlDocBuilder = new DocumentBuilder(curDoc);
			HtmlDocumentOutputModule newInstance = new HtmlDocumentOutputModule();
			newInstance.htmlDocBuilder = htmlDocBuilder;
			return newInstance;
		} catch (Exception e) {
			throw new FileIOSystemException("Failed to instanciate PDF HTML output module.", e);
		}
	}

	@Override
	public void saveDocument(File outputFile) throws FileIOSystemException {
		// A null file or a missing builder skips saving without an error. Aspose picks the save
		// format from the file name's extension.
		if (outputFile != null && this.htmlDocBuilder != null) {
			try {
				this.htmlDocBuilder.getDocument().save(outputFile.getAbsolutePath());
			} catch (Exception e) {
				throw new FileIOSystemException("Failed to save document.", e);
			}
		}
	}

	@Override
	public void writeTextPart(TextPart textPart) throws FileIOSystemException {
		// Null parts are skipped.
		if (textPart != null) {
			try {
				this.htmlDocBuilder.write(textPart.getPart());
			} catch (Exception e) {
				throw new FileIOSystemException("Failed to write text to HTML document.", e);
			}
		}
	}

	@Override
	public void writeLineBreak() throws FileIOSystemException {
		try {
			// Ends the current paragraph, matching a line break of the source text.
			this.htmlDocBuilder.writeln();
		} catch (Exception e) {
			throw new FileIOSystemException("Failed to write line break to HTML document.", e);
		}
	}
}
