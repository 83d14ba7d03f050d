package pt.jaltaren.translator.business.io.pdf;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Matcher;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;

import pt.jaltaren.translator.business.io.DocumentIOBase;
import pt.jaltaren.translator.business.io.DocumentIOState;
import pt.jaltaren.translator.business.io.IDocumentIO;
import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.io.exception.FileIOUserException;
import pt.jaltaren.translator.business.io.pdf.output.PdfDocumentOutputModule;
import pt.jaltaren.translator.business.io.pdf.output.PdfDocumentOutputModuleFactory;
import pt.jaltaren.translator.business.text.TextPart;

/**
 * A class that manages the PDF document, for retrieval & latter writing of the translated text, taking into consideration it's specific needs.
 */
public class PdfDocumentIO extends DocumentIOBase implements IDocumentIO {

	/*
	 * Since the DocumentIO requires that one can retrieve the document's next text to be translated, the whole text of
	 * the document is extracted once and its lines are cached.
	 */
	/** The iterator over the lines found in the original document that will be translated */
	private Iterator<String> cachedTextLinesIterator = null;
	/** The iterator phrases found in the document's current line */
	private Matcher phraseSplitter = null;

	/**
	 * "\r\n" comes first so a CRLF pair counts as one break: "a\r\nb" gives ["a", "b"], not ["a",
	 * "", "b"]. Split also drops trailing empty lines.
	 */
	private static final String PHRASE_SPLITTER = "\r\n|\n|\r";

	/** The module responsible for writing the resulting document */
	private PdfDocumentOutputModule outputModule = null;

	/** Calls super constructor, which initializes common state for any DocumentIO */
	public PdfDocumentIO() throws FileIOSystemException {
		super();
	}

	@Override
	public void close() throws FileIOSystemException {
		// Nothing to release: the output document is saved by nextTextPart once all text has been retrieved
	}

	/**
	 * Returns the next phrase, resuming the current line's matcher, or null once every line is
	 * consumed. Every call that returns null saves the output document again.
	 */
	@Override
	public TextPart nextTextPart() throws FileIOSystemException, FileIOUserException {
		this.initFileIO();

		// The process must be initialized, i.e., if the state is still INIT, then change it
		if (DocumentIOState.INIT.equals(this.getState())) {
			// Must happen before any write, since writeTextPart rejects INIT.
			this.updateState(DocumentIOState.TRANSLATING);
		}

		// The objective here is to retrieve the next text part which will be appropriate
		// We will start from the already initialized phrase splitter (which is null when we have yet to begin)
		boolean continueLineRead = true;
		TextPart curTextPart = null;

		while (continueLineRead && curTextPart == null) {

			// Has the phraseSplitter been consumed or is it still valid?
			boolean newPhraseAvailable = false;

			// find() runs only on an existing matcher. When it fails, a new line is loaded but
			// newPhraseAvailable stays false, so the loop goes round again to search the new
			// matcher.
			if (this.phraseSplitter == null || !(newPhraseAvailable = this.phraseSplitter.find())) {

				// If the phrase splitter is null or has been consumed, retrieve a new line from the original document
				String curLine = this.retrieveNextTextLine();

				// Was it a success?
				// If it was not, then there is no further input left to read
				if (curLine != null) {
					// If we already have text to write, create a new line before any new text
					if (this.phraseSplitter != null) {
						// Every line except the first is preceded by a break, so n lines give n -
						// 1 breaks, whether or not a line yields a phrase.
						this.outputModule.writeLineBreak();
					}
					// If there was text, break it by phrases
					this.phraseSplitter = this.getPhraseSplitterPattern().matcher(curLine);
				} else {
					// The document has been completely read, break out of the loop
					continueLineRead = false;
				}
			}

			String phrase = null;
			// If there are phrases left to process in the current line, generate the text part
			if (continueLineRead && newPhraseAvailable) {
				phrase = this.phraseSplitter.group();
				curTextPart = this.generateTextPartForDocumentRetrievedText(phrase);
			}
		}

		// Only reached after the cached lines run out.
		if (curTextPart == null) {
			// There is no further text left to retrieve
			// Therefore, write the document to the disk
			this.outputModule.saveDocument(this.getOutputFile());
		}

		// Hold reference to current TextPart and return
		this.setPreviousTextPart(curTextPart);
		return curTextPart;
	}

	/**
	 * Only TRANSLATING or TRANSLATION_EXCLUSION accept writes. Before the first nextTextPart the
	 * state is INIT, so this throws before the output module, still null, is used.
	 */
	@Override
	public void writeTextPart(TextPart part) throws FileIOSystemException {
		// Is this an acceptable state for writing to the output document?
		// Only if so should we proceed...
		if (!DocumentIOState.TRANSLATING.equals(this.getState()) && !DocumentIOState.TRANSLATION_EXCLUSION.equals(this.getState())) {
			// No matter the case, it was not a valid operation
			throw new FileIOSystemException("To write a text piece, one must have been previously fetched");
		}

		// Write the text to the output document
		this.outputModule.writeTextPart(part);
	}

	/**
	 * Initializes the IO environment of the object.
	 * 
	 * @throws FileIOSystemException
	 *             If an error occurs when initializing the conversion environment.
	 */
	private void initFileIO() throws FileIOSystemException {

		if (this.cachedTextLinesIterator == null) {

			// The whole text of the document is extracted and split into lines
			PDDocument document = null;
			StringWriter textWriter = null;
			// The whole text is extracted once and held in memory as lines. The PDF is closed in
			// finally, so later calls never touch the input file.
			try {
				// Load input document, create a structure to capture the text
				document = PDDocument.load(this.getInputFile());
				PDFTextStripper stripper = new PDFTextStripper();
				textWriter = new StringWriter();
				// Capture the text within that structure
				stripper.writeText(document, textWriter);
				// Split the captured text into lines and retrieve a array
				String[] textLinesForRetrieval = textWriter.toString().split(PHRASE_SPLITTER);
				// Turn the array into a collection and retrieve an iterator for it
				this.cachedTextLinesIterator = Arrays.asList(textLinesForRetrieval).iterator();
			} catch (Exception e) {
				// The iterator stays null on failure, so the next call tries to load the document
				// again.
				throw new FileIOSystemException("Failed to open input document.", e);
			} finally {
				// CLEAN
				try {
					if (document != null) {
						document.close();
					}
					if (textWriter != null) {
						textWriter.close();
					}
				} catch (Exception e) {
					// Not much one can do here...
				}
			}
		}

		// Created only after the text loaded, so a load failure leaves no module behind.
		if (this.outputModule == null) {
			this.outputModule = PdfDocumentOutputModuleFactory.createInstance();
		}
	}

	/**
	 * Retrieves the next input file line for it to be treated.
	 * 
	 * @return The document's next line, if any; null if there are no further lines left to process.
	 * 
	 * @throws FileIOSystemException
	 *             In case of an error raised when preparing to read text from the document.
	 */
	private String retrieveNextTextLine() throws FileIOSystemException {
		// Returns null both at the end and when nothing has been loaded; the caller treats either
		// as end of document.
		String phrase = null;
		// If the current iterator has already been initialized
		if (this.cachedTextLinesIterator != null) {
			// If there's text, retrieve it
			if (this.cachedTextLinesIterator.hasNext()) {
				phrase = this.cachedTextLinesIterator.next();
			}
		}

		return phrase;
	}

	@Override
	public void splitRunsIntoWords() throws FileIOSystemException, FileIOUserException {
		// Word splitting is not available for PDF input; any call throws.
		throw new UnsupportedOperationException();
	}
}
