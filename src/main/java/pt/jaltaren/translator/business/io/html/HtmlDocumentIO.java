package pt.jaltaren.translator.business.io.html;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import pt.jaltaren.translator.business.io.IDocumentIO;
import pt.jaltaren.translator.business.io.aspose.AsposeDocumentIO;
import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.io.exception.FileIOUserException;

/**
 * A class whose objective is to appropriately control the translation process for the document on the file system.
 */
public class HtmlDocumentIO extends AsposeDocumentIO implements IDocumentIO {
	/**
	 * Compared by exact string, so only the name "UTF8" skips the rewrite; "UTF-8", for instance,
	 * still goes through it.
	 */
	private static String ASPOSE_REQUIRED_ENCODING = "UTF8";

	/**
	 * Guards against converting twice: the stated encoding stays non-UTF8 afterwards, so without
	 * this flag the converted copy would be read again with the old encoding.
	 */
	private boolean initialized = false;

	/** Calls super constructor, which initializes common state for any DocumentIO */
	public HtmlDocumentIO() throws FileIOSystemException {
		super();
	}

	@Override
	protected void initFileIO() throws FileIOUserException, FileIOSystemException {
		if ((!this.initialized) && (!this.getDocumentEncoding().equals(ASPOSE_REQUIRED_ENCODING))) {

			BufferedReader docInput = null;
			BufferedWriter docOutput = null;

			// Aspose requires UTF-8 encoded documents, so the input document is converted to ensure this property
			try {
				// Streams: load the file
				docInput = new BufferedReader(new InputStreamReader(new FileInputStream(this.getInputFile()), this.getDocumentEncoding()));
				// The converted copy is written to the output file, which then becomes the input
				// that the parent class reads.
				docOutput = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.getOutputFile()), ASPOSE_REQUIRED_ENCODING));

				String curLine;
				// Read it & write it with the right encoding
				while ((curLine = docInput.readLine()) != null) {
					docOutput.write(curLine);
					// Line endings become the platform separator, and the last line always ends
					// with one.
					docOutput.newLine();
				}
				docInput.close();
				docOutput.close();
			} catch (Exception e) {
				throw new FileIOSystemException("Failed to prepare html file for translation.", e);
			} finally {
				// Closing again after success does nothing; after a failure it releases the files.
				try {
					if (docInput != null) docInput.close();
					if (docOutput != null) docOutput.close();
				} catch (IOException e) {
				}
			}
			// Reached only on success; after a failure the input file is left unchanged and the
			// flag stays false.
			this.setInputFile(this.getOutputFile());

			this.initialized = true;
		}
		super.initFileIO();
	}
}
