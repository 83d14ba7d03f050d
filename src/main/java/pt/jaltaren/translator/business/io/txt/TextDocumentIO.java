package pt.jaltaren.translator.business.io.txt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.regex.Matcher;

import pt.jaltaren.translator.business.io.DocumentIOBase;
import pt.jaltaren.translator.business.io.DocumentIOState;
import pt.jaltaren.translator.business.io.IDocumentIO;
import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.io.exception.FileIOUserException;
import pt.jaltaren.translator.business.text.TextPart;
import pt.jaltaren.translator.data.DatabaseException;
import pt.jaltaren.translator.data.DatabaseFacade;

/**
 * A class that writes translated text to a .txt document (i.e. common file text). Such formats usually do not retain document properties such as text underlining, font, alignments, etc.
 */
public class TextDocumentIO extends DocumentIOBase implements IDocumentIO {

	/*
	 * The document is read line by line with the stated document encoding, and each line is broken
	 * into the phrases that are retrieved for translation.
	 */
	/** The input document, to where the initial text must be provided */
	private BufferedReader documentInput = null;
	/** The output document, to where the translated text must be outputted */
	private BufferedWriter documentOutput = null;
	/** The matcher used to split the current line into phrases */
	private Matcher textPartRetriever = null;

	/** Calls super constructor, which initializes common state for any DocumentIO */
	public TextDocumentIO() throws FileIOSystemException {
		super();
	}

	/**
	 * Returns the next phrase, or null at end of file. A line with phrases left is resumed on the
	 * next call. Each line that runs out of phrases, an empty one included, gives a CRLF part, so
	 * blank lines are kept.
	 */
	@Override
	public TextPart nextTextPart() throws FileIOSystemException, FileIOUserException {

		this.initFileIO();

		// The process must be initialized, i.e., if the state is still INIT, then change it
		if (DocumentIOState.INIT.equals(this.getState())) {
			// Must come before any part is read: a word's flags depend on the state it is read in,
			// and writeTextPart throws in INIT.
			this.updateState(DocumentIOState.TRANSLATING);
		}

		// The objective here is to retrieve the next text part which will be appropriate
		// We will start from the already initialized phrase splitter (which is null when we have yet to begin)
		TextPart curTextPart = null;

		// Keep reading lines until a text part is found or the document has reached its end
		boolean continueLineRead = true;

		while (continueLineRead && curTextPart == null) {
			String nextPart = null;

			// if there is not an already initialized thing to get phrases from, retrieve one
			if (this.textPartRetriever == null) {
				// readLine drops the line terminator; the CRLF written below restores it.
				try {
					// Retrieve a line from the original file
					String curLine = this.documentInput.readLine();
					// Was it a success?
					if (curLine != null) {
						// If there was text, break it by phrases to get easily desired output
						this.textPartRetriever = this.getPhraseSplitterPattern().matcher(curLine);
					} else {
						// The document has reached it's end, stop fetching it's content
						continueLineRead = false;
					}
				} catch (IOException e) {
					throw new FileIOSystemException("Failed to read original document", e);
				}
			}

			// If there is a phrase left in the current line, generate its text part
			if (this.textPartRetriever != null && this.textPartRetriever.find()) {
				nextPart = this.textPartRetriever.group();
				curTextPart = this.generateTextPartForDocumentRetrievedText(nextPart);

			}

			// The current line has no more phrases: move on to the next line
			if (continueLineRead && nextPart == null) {
				// Cleared so the next call reads a new line. Not reached at end of file, so
				// no break follows the last line.
				this.textPartRetriever = null;
				// The line break is a part of its own, so it is written after any part the
				// translator still holds. Always CRLF, whatever the source used; "a\nb" comes out
				// with "\r\n" between the two lines.
				curTextPart = this.generateTextPartForDocumentRetrievedText("\r\n");
			}
		}

		// Hold reference to current TextPart and return
		this.setPreviousTextPart(curTextPart);
		return curTextPart;
	}

	@Override
	public void writeTextPart(TextPart part) throws FileIOSystemException {
		// Is this an acceptable state for writing to the output document?
		// Only if so should we proceed...
		if (!DocumentIOState.TRANSLATING.equals(this.getState()) && !DocumentIOState.TRANSLATION_EXCLUSION.equals(this.getState())) {
			// No matter the case, it was not a valid operation
			throw new FileIOSystemException("To write a text piece, one must have been previously fetched");
		}

		// A null part is ignored, but the state check above still applies.
		if (part != null) {
			try {
				this.documentOutput.write(part.toString());
			} catch (IOException e) {
				throw new FileIOSystemException("Failed to write translated phrase to output document.", e);
			}
		}
	}

	@Override
	public void close() throws FileIOSystemException {

		// The parent closes first, then the input, then the output.
		super.close();

		try {
			// Close the input reader
			if (this.documentInput != null) {
				this.documentInput.close();
			}
		} catch (IOException e) {
			throw new FileIOSystemException("Failed to close original document input structure", e);
		}

		try {
			// Close the output writer
			if (this.documentOutput != null) {

				// If a footnote is requested, write it before releasing file resources
				if (this.isFootnote()) {
					// The footnote follows five CRLF pairs. A database failure is only printed,
					// and the output is still closed without the footnote.
					try {
						String docFootnote = DatabaseFacade.getInstance().getFootnote();
						this.documentOutput.write("\r\n\r\n\r\n\r\n\r\n" + docFootnote);
					} catch (DatabaseException e) {
						e.printStackTrace();
					}
				}

				// Close the document
				this.documentOutput.close();
			}
		} catch (IOException e) {
			throw new FileIOSystemException("Failed to close converted document output structure", e);
		}
	}

	/**
	 * Initializes the IO environment of the object.
	 * 
	 * @throws FileIOSystemException
	 *             If an error occurs when initializing the conversion environment.
	 */
	private void initFileIO() throws FileIOSystemException, FileIOUserException {

		// Opened lazily on the first nextTextPart; later calls reuse the open reader and writer.
		if (this.documentInput == null) {

			// Open the input document reader if it has not been opened before
			if (this.getInputFile() == null) {
				// A missing setting is reported as a system error, before any file access.
				throw new FileIOSystemException("No stated input document has been set.");
			}
			try {
				this.documentInput = new BufferedReader(new InputStreamReader(new FileInputStream(this.getInputFile()), this.getDocumentEncoding()));
			} catch (FileNotFoundException e) {
				// A missing input file is the user's problem and becomes a user exception; any
				// other open failure is a system exception.
				StringBuilder fileName = new StringBuilder();
				fileName.append("Unable to find original document (");
				fileName.append(this.getInputFile().getAbsoluteFile());
				fileName.append(").");
				throw new FileIOUserException(fileName.toString(), e);
			} catch (Exception e) {
				StringBuilder fileName = new StringBuilder();
				fileName.append("Unable to open original document (");
				fileName.append(this.getInputFile().getAbsoluteFile());
				fileName.append(").");
				throw new FileIOSystemException(fileName.toString(), e);
			}

		}
		if (this.documentOutput == null) {
			// Open the converted document writer if it has not been opened before
			if (this.getOutputFile() == null) {
				throw new FileIOSystemException("No stated output document has been set.");
			}

			try {
				// append=false truncates any existing output, which is written in the same
				// encoding as the input.
				this.documentOutput = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.getOutputFile(), false), this.getDocumentEncoding()));
			} catch (IOException e) {
				StringBuilder error = new StringBuilder();
				error.append("Failed to open the output document (");
				error.append(this.getOutputFile().getAbsoluteFile());
				error.append(") for document translation purposes.");
				throw new FileIOSystemException(error.toString());
			}
		}
	}

	@Override
	public void splitRunsIntoWords() throws FileIOSystemException, FileIOUserException {
		// Word splitting is not available for plain text; any call throws.
		throw new UnsupportedOperationException();
	}
}
