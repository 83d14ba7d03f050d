package pt.jaltaren.translator.business.io.xml;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.regex.Matcher;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.XMLEvent;

import org.codehaus.stax2.XMLInputFactory2;
import org.codehaus.stax2.XMLOutputFactory2;
import org.codehaus.stax2.ri.evt.CharactersEventImpl;

import pt.jaltaren.translator.business.io.DocumentIOBase;
import pt.jaltaren.translator.business.io.DocumentIOState;
import pt.jaltaren.translator.business.io.IDocumentIO;
import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.io.exception.FileIOUserException;
import pt.jaltaren.translator.business.text.TextPart;

/**
 * Handling of XML files I/O operations
 */
public class XmlDocumentIO extends DocumentIOBase implements IDocumentIO {

	/**
	 * Provides input operations for the original XML document file 
	 */
	private XMLEventReader originalDocumentReader = null;

	/**
	 * Provides output operations for the translated XML document file
	 */
	private XMLEventWriter translatedDocumentWriter = null;

	/**
	 * Provides matching and separation of XML character elements considered valid for translation
	 */
	private Matcher textPhraseSplitter = null;

	/**
	 * Holds last retrieved XML element that suffers modifications (i.e. translation)
	 */
	private XMLEvent currentXMLTextElement = null;

	/**
	 * Holds translated text from an original document text element that may span several text piece provides to translator
	 */
	private StringBuilder internalBuffer = null;

	/**
	 * Set when the input fails to parse right after its document start; close() then ignores a
	 * failure to close the writer, which has received only that document start.
	 */
	private boolean emptyXML = false;

	/**
	 * The last part handed to writeTextPart. While it is not the last part read, the translator
	 * still holds parts of the current text element.
	 */
	private TextPart lastWrittenPart = null;

	/**
	 * A line break handed to the translator where a text element ends while it still holds parts
	 * of it: the line break ends their phrase, so they are written back to their element. It is
	 * not written itself.
	 */
	private TextPart elementEnd = null;
	
	// METHODS
	/**
	 * Default constructor
	 */
	public XmlDocumentIO() throws FileIOSystemException{
		super();
	}
	
	@Override
	public void close() throws FileIOSystemException{
		super.close();
		
		try {
			if(originalDocumentReader != null)
				originalDocumentReader.close();
		} catch (XMLStreamException e) {
			throw new FileIOSystemException("Failed to close original document input structure", e);
		}
		
		try{
			if(translatedDocumentWriter != null)
				translatedDocumentWriter.close();
		} catch (XMLStreamException e) {
			if(!emptyXML){
				throw new FileIOSystemException("Failed to close converted document output structure", e);
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see pt.jaltaren.translator.business.io.IDocumentIO#nextTextPart()
	 */	
	public TextPart nextTextPart() throws FileIOSystemException, FileIOUserException {
		// Opens the reader and writer on the first call only; later calls find both already set.
		initFileIO();
		
		// Only the first call moves the state from INIT to TRANSLATING; later calls leave the
		// state as it is.
		if(DocumentIOState.INIT.equals(getState())){
			updateState(DocumentIOState.TRANSLATING);
		}
		
		TextPart nextPart = null;
		XMLEvent previousXMLElement = null;
		boolean moreElements = true;
		// Repeats until a match yields a part or the input runs out, in which case the method
		// returns null.
		while(nextPart == null && moreElements){
			boolean hasNext = true;
			// find() advances the matcher, so each call resumes with the next match in the same
			// text element; the next event is read only once this element has no more matches.
			while(moreElements && (textPhraseSplitter == null || !textPhraseSplitter.find())){
				
				// Nothing is written past a text element while the translator holds parts of it.
				if(getPreviousTextPart() != lastWrittenPart){
					nextPart = elementEnd = generateTextPartForDocumentRetrievedText("\n");
					break;
				}

				// Text pieces "pool" is empty so previous XML element has been kept in memory till it needs to be updated in translated document file.
				flushCurrentXMLElementToTranslatedFile();
				
				// Input is exhausted and the last element has just been flushed
				if(!hasNext){
					// Both loops end here and nextPart stays null; the last buffered translation
					// was written by the flush just above.
					moreElements = false;
					continue;
				}
				
				// Dropped before reading, so a non-text event leaves no matcher behind and the
				// loop keeps reading.
				textPhraseSplitter = null;
				XMLEvent currentXMLElement = null;
	
				// The result is kept so that the next pass flushes the pending element once more
				// before stopping.
				if((hasNext = originalDocumentReader.hasNext())){
					try {
						currentXMLElement = originalDocumentReader.nextEvent();
					} catch (XMLStreamException e) {
						// A failure right after the document start means the XML document is empty
						if(previousXMLElement == null || previousXMLElement.getEventType() != XMLEvent.START_DOCUMENT){
							throw new FileIOSystemException("An error occurred while retrieving next XML element from input document", e);
						}else{
							hasNext = false;
							emptyXML = true;
						}
					}
					
					// Check if retrieved xml element could be read
					if(currentXMLElement != null){
						// Check if element is or contains text parts
						if(currentXMLElement.getEventType() == XMLEvent.CDATA || currentXMLElement.getEventType() == XMLEvent.CHARACTERS){
							// Text and CDATA events are held rather than written: the parts
							// collected by writeTextPart replace them when the flush at the top of
							// the loop runs.
							Characters currentCharacterXMLElement = currentXMLElement.asCharacters();
							textPhraseSplitter = getPhraseSplitterPattern().matcher(currentCharacterXMLElement.getData());
							currentXMLTextElement = currentCharacterXMLElement;
						}else{
							// Write current XML element with no translation intentions
							writeXMLEventToTranslatedDocument(currentXMLElement);
						}
						previousXMLElement = currentXMLElement;
					}
				}
			}
			if(nextPart == null && textPhraseSplitter != null)
				nextPart = generateTextPartForDocumentRetrievedText(textPhraseSplitter.group());
		}
		
		// Recorded even when null, at end of input.
		setPreviousTextPart(nextPart);
		
		return nextPart;
	}
	
	/*
	 * (non-Javadoc)
	 * @see pt.jaltaren.translator.business.io.IDocumentIO#writeTextPart(pt.jaltaren.translator.business.text.TextPart)
	 */
	public void writeTextPart(TextPart textPart) throws FileIOSystemException{
		// Writing is accepted only in the TRANSLATING or TRANSLATION_EXCLUSION states.
		if(!DocumentIOState.TRANSLATING.equals(getState()) && !DocumentIOState.TRANSLATION_EXCLUSION.equals(getState())){
			throw new FileIOSystemException("To write a text piece, one must have been previously fetched");
		}
		// When a previous text part is retrieved, on a next request if there is an exception, 
		// retrieved text part may not be translated and updated. When exception is resolved and client attempt
		// to retrieve another text part, that part may be null, so this check is performed.
		lastWrittenPart = textPart;
		if(textPart != null && textPart != elementEnd){
			if(internalBuffer == null)
				internalBuffer = new StringBuilder();
			// getPart() is appended, not getTranslatedPart(); parts for one text element are
			// joined in call order with no separator, e.g. "Ola" then " mundo" give "Ola mundo".
			internalBuffer.append(textPart.getPart());
		}
	}

	/**
	 * Opens original document file for reading and stores reading controlling structure in the originalDocumentReader variable
	 * @throws FileNotFoundException - Whenever document file isn't found
	 * @throws XMLStreamException - Whenever reader creation fails
	 */
	private void initOriginalDocumentReader() throws FileNotFoundException, XMLStreamException{
		XMLInputFactory inputFactory = XMLInputFactory2.newInstance();
		// External entities are not resolved
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		// Closing the reader closes the file too
		inputFactory.setProperty(XMLInputFactory2.P_AUTO_CLOSE_INPUT, Boolean.TRUE);
		// The input is decoded with getDocumentEncoding(), the same encoding given to the output
		// writer.
		originalDocumentReader = inputFactory.createXMLEventReader(
				new FileInputStream(getInputFile()), getDocumentEncoding());
	}

	/**
	 * Opens translated document file for editing (writing) and stores writing controlling structure in the translatedDocumentWriter variable
	 * @throws FileNotFoundException - Whenever document file cannot be created or opened
	 * @throws XMLStreamException - Whenever writer creation fails
	 */
	private void initTranslatedDocumentWriter() throws FileNotFoundException, XMLStreamException{
		// false truncates any existing output file instead of appending to it.
		// Closing the writer closes the file too
		XMLOutputFactory outputFactory = XMLOutputFactory2.newInstance();
		outputFactory.setProperty(XMLOutputFactory2.P_AUTO_CLOSE_OUTPUT, Boolean.TRUE);
		translatedDocumentWriter = outputFactory.createXMLEventWriter(
				new FileOutputStream(getOutputFile(), false), getDocumentEncoding());
	}

	/**
	 * Writes given XML element into the translated document
	 * @param elementToWrite - Element to be written
	 * @throws FileIOSystemException - Whenever an exception occurs during the element writing
	 */
	private void writeXMLEventToTranslatedDocument(XMLEvent elementToWrite) throws FileIOSystemException{
		// A null event is skipped without error.
		if(elementToWrite != null){
			try {
				translatedDocumentWriter.add(elementToWrite);
				// Flushed after every event so written events reach the file without waiting for
				// close().
				translatedDocumentWriter.flush();
			} catch (XMLStreamException e) {
				throw new FileIOSystemException("Failed to write non-text xml element to translated document file", e);
			} 
		}
	}

	/**
	 * Validates need to flush XML element holding in current buffer.
	 * If there are translated text parts held in current buffer, then the current XML element will have new text set and will be written to translated document file
	 * @throws FileIOSystemException - Whenever an exception occurs during the element updating
	 */
	private void flushCurrentXMLElementToTranslatedFile() throws FileIOSystemException {
		// Nothing is written when no part was appended since the last flush.
		if(internalBuffer != null && currentXMLTextElement != null 
				&& (currentXMLTextElement.getEventType() == XMLEvent.CDATA || currentXMLTextElement.getEventType() == XMLEvent.CHARACTERS)){
			Characters currentCharacterXMLElement = currentXMLTextElement.asCharacters();
			// The new event keeps the original location and CDATA flag, so a CDATA section is
			// written back as CDATA holding the translated text.
			writeXMLEventToTranslatedDocument(new CharactersEventImpl(currentCharacterXMLElement.getLocation(), internalBuffer.toString(), currentCharacterXMLElement.isCData()));
			// Reset so a later flush with no new parts writes nothing; currentXMLTextElement is
			// kept.
			internalBuffer = null;
		}
	}

	/**
	 * Validates I/O operations are initialized properly (reader and writer have been created).<br/>
	 * Trigger reader initialization if input reader isn't already initialized<br/>
	 * Trigger writer initialization if writer isn't already initialized
	 * @throws FileIOSystemException - Whenever reader or writer creation fails
	 * @throws FileIOUserException - Whenever input file isn't found or output file can't be created
	 */
	private void initFileIO() throws FileIOSystemException, FileIOUserException {
		if(originalDocumentReader == null){
			try{
				initOriginalDocumentReader();
			}catch (FileNotFoundException e) {
				// A missing input file is reported as a user error, without the cause.
				throw new FileIOUserException("Input document file not found:" + getInputFile().getAbsolutePath());
			} catch (XMLStreamException e) {
				throw new FileIOSystemException("Unable to open input document for XML handling.", e);
			}
		}
		if(translatedDocumentWriter == null){
			try{
				initTranslatedDocumentWriter();
			}catch (FileNotFoundException e) {
				StringBuilder errorMessage = new StringBuilder();
				errorMessage.append("Unable to create destination file.");
				// An existing path that is not a regular file is reported as a directory.
				if(getOutputFile().exists() && !getOutputFile().isFile()){
					errorMessage.append(getOutputFile().getAbsolutePath());
					errorMessage.append(" is a directory.");
				}else{
					errorMessage.append("Please check that you have write permitions on ");
					String parentPath = getOutputFile().getParent();
					// getParent() is null when the output path has no parent part, e.g. a bare
					// file name.
					if(parentPath == null){
						errorMessage.append("output folder");
					}else{
						errorMessage.append(parentPath);
						errorMessage.append(" folder");
					}
				}
				throw new FileIOUserException(errorMessage.toString());
			} catch (XMLStreamException e) {
				throw new FileIOSystemException("Failed to create translated document file", e);
			}
		}
	}

	@Override
	public void splitRunsIntoWords() throws FileIOSystemException,
			FileIOUserException {
		// Splitting runs into words is not supported for XML documents.
		throw new UnsupportedOperationException();
	}

	
}
