package pt.jaltaren.translator.business.io.aspose;

import com.aspose.words.Comment;
import com.aspose.words.CommentRangeEnd;
import com.aspose.words.CommentRangeStart;
import com.aspose.words.ControlChar;
import com.aspose.words.Document;
import com.aspose.words.Paragraph;
import com.aspose.words.Run;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.jaltaren.translator.business.config.ProgramConfigurationSet;
import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.engine.rules.TranslatorUtil;
import pt.jaltaren.translator.business.io.DocumentIOBase;
import pt.jaltaren.translator.business.io.DocumentIOState;
import pt.jaltaren.translator.business.io.IDocumentIO;
import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.io.exception.FileIOUserException;
import pt.jaltaren.translator.business.text.TextPart;
import pt.jaltaren.translator.business.text.util.WordComparissonUtil;
import pt.jaltaren.translator.business.text.util.WordModificationOperation;
import pt.jaltaren.translator.business.text.util.WordModificationOperationType;
import pt.jaltaren.translator.data.DatabaseException;
import pt.jaltaren.translator.data.DatabaseFacade;

/**
 * This class allows to perform document parsing and text input/output
 * operations needed to translate a complete document. It uses Aspose
 * library to perform all operations.<br>
 * To access all translatable parts or all translatable phrases inside
 * of a document, the document is analyzed using XPath queries to find
 * relevant nodes. A node of a document is a structural part of that
 * document. It may represent an individual atomic piece of text or
 * a split phrase that is scattered across a document. For example, a
 * word may have multiple characters following a specific format, the
 * document contains that text inside a specific node. Usually there
 * is one node per formatting region and paragraph.
 */
public class AsposeDocumentIO extends DocumentIOBase implements IDocumentIO {
	
	private FileInputStream inputDocumentStream;
	private Matcher inputMatcher;
	private List<TextPart> translatedTextParts;
	private AsposeDocumentNavigator docNavigator;
	private Map.Entry<Paragraph, List<Run>> paragraphBeingEdited;
	private List<TextPart> partsToComment = null;

	/**
	 * Creates a new instance to access the contents of
	 * a document.
	 */
	public AsposeDocumentIO() throws FileIOSystemException {
		inputDocumentStream = null;
		inputMatcher = null;
		translatedTextParts = new ArrayList<TextPart>();
		paragraphBeingEdited = null;
		partsToComment = new ArrayList<TextPart>();
		ProgramConfigurationSet.initAsposeLicense();
	}
	
	@Override
	public void close() throws FileIOSystemException {
		super.close();
		/*
		 * Close the input resources (if this class was used for reading).
		 */
		if (inputDocumentStream != null) {
			try {
				inputDocumentStream.close();
			} catch (IOException e) {
				throw new FileIOSystemException(
						"Failed to close original document input structure", e);
			}
		}
	}
	
	@Override
	public void writeTextPart(TextPart part) throws FileIOSystemException {
		if (!DocumentIOState.TRANSLATING.equals(getState()) 
				&& !DocumentIOState.TRANSLATION_EXCLUSION.equals(getState())) {
			throw new FileIOSystemException("To write a text piece, one must have "
					+ "been previously fetched");
		}
		if (part != null) {
			if (translatedTextParts == null) {
				translatedTextParts = new ArrayList<TextPart>();
			}
			translatedTextParts.add(part);
		}
	}
	
	@Override
	public TextPart nextTextPart() throws FileIOSystemException, FileIOUserException {
		if (DocumentIOState.INIT.equals(getState())) {
			initFileIO();
			updateState(DocumentIOState.TRANSLATING);
		}
		return retrieveNextTextPart();
	}
	
	/**
	 * Returns the next phrase piece, or null once every paragraph has been read; in that case the
	 * document has already been saved.
	 */
	private TextPart retrieveNextTextPart() throws FileIOSystemException {
		TextPart result = null;
		boolean matchFound = false;
		do {
			// Advances to the next paragraph when none is loaded or the current one has no more
			// matches. Because of short-circuiting, find() runs only when a paragraph and matcher
			// exist.
			if (paragraphBeingEdited == null || inputMatcher == null 
					|| !(matchFound = inputMatcher.find())) {
				if (paragraphBeingEdited != null) {
					
					// Get the translated paragraphs, to be added as comment.
					if (this.isComments()) {
						// Collect before flushing: flushParagraphChanges removes entries from this
						// same list, and the run links it adds to these parts are still seen later
						// through partsToComment.
						for (int i = 0; i < translatedTextParts.size(); i++) {
							final TextPart translatedPart = translatedTextParts.get(i);
							// Compared by identity: TextPart.equals compares the text, and a word
							// changed twice is two parts with a comment each.
							if (partsToComment.stream().noneMatch(part -> part == translatedPart)
									&& translatedPart.isTranslated()) {
								partsToComment.add(translatedPart);
							}
						}
					}
					
					try {
						flushParagraphChanges(paragraphBeingEdited,
								translatedTextParts);
					} catch (Exception e) {
						throw new FileIOSystemException(
								"Unable to update original text with translated content.",
								e);
					}
					// Keeps parts written for this paragraph from being flushed into the next one.
					translatedTextParts.clear();
				}
				paragraphBeingEdited = docNavigator.getNextParagraphIndex();
				if (paragraphBeingEdited != null) {
					try {
						inputMatcher = getPhraseSplitterPattern().matcher(
								getParagraphText(paragraphBeingEdited));
					} catch (Exception e) {
						throw new FileIOSystemException(
								"Unable to read original document content", e);
					}
				}
			}
			// A false value here means the paragraph was just switched, so the loop searches the
			// new paragraph on the next pass.
			if (matchFound) {
				result = generateTextPartForDocumentRetrievedText(inputMatcher
						.group());
			}
		} while (paragraphBeingEdited != null && result == null);
		// Reached only when the navigator is exhausted, so the document is saved once, after the
		// last paragraph.
		if (result == null) {
			saveDocumentChanges();
		}
		setPreviousTextPart(result);
		return result;
	}
	
	/**
	 * Writes the accumulated comments and the optional footnote, then saves to the output file.
	 * Any failure is wrapped in FileIOSystemException.
	 */
	protected void saveDocumentChanges() throws FileIOSystemException {
		try {
			/*
			 * Implement comments on file.
			 */
			if (isComments()) {
				Run originalRunStart = null;
				Run originalRunEnd = null;
				for (int i = 0; i < partsToComment.size(); i++) {
					TextPart part = partsToComment.get(i);
					// A part's runs are attached during flushing. Parts with no runs get no
					// comment.
					if (part.getRuns().size() > 0) {
						originalRunStart = part.getRuns().get(0);
						originalRunEnd = part.getRuns().get(
								part.getRuns().size() - 1);

						Comment comment = new Comment(originalRunStart.getDocument(),
								"Lince", "Lince", new Date());
						comment.setText(part.getOriginalPart()
								+ " convertido para " + part.getTranslatedPart());

						// Set the range of text the comment refers to.
						CommentRangeStart commentRangeStart = new CommentRangeStart(
								originalRunStart.getDocument(), comment.getId());
						CommentRangeEnd commentRangeEnd = new CommentRangeEnd(
								originalRunStart.getDocument(), comment.getId());
						// The range start goes before the first run and the range end after the
						// last. The comment node follows the range end, so a part spread over
						// several runs gets one comment.
						originalRunStart.getParentNode().insertBefore(
								commentRangeStart, originalRunStart);
						originalRunEnd.getParentNode().insertAfter(commentRangeEnd,
								originalRunEnd);
						originalRunEnd.getParentNode().insertAfter(comment,
								commentRangeEnd);
					}
					else{
						System.out.println("Comentários vazios: " + part.getRuns().size());
					}
				}
			}
			
			/*
			 * Implement footnote on the file.
			 */
			if (isFootnote()) {
				DatabaseFacade databaseFacade = null;
				try {
					databaseFacade = TranslatorUtil.getDatabaseFacade();
				} catch (DatabaseException e1) {
					throw new TranslatorSystemException(
							"An error occurred while retrieving reference to internal database.",
							e1);
				}
	
				// Added as a new paragraph at the end of the last section's body. Five paragraph
				// breaks separate the italic footnote text from the content.
				Paragraph footnoteParagraph = new Paragraph(docNavigator.getDocument());
				Run footnoteRun = new Run(
						docNavigator.getDocument(),
						ControlChar.PARAGRAPH_BREAK + ControlChar.PARAGRAPH_BREAK
								+ ControlChar.PARAGRAPH_BREAK
								+ ControlChar.PARAGRAPH_BREAK
								+ ControlChar.PARAGRAPH_BREAK
								+ databaseFacade.getFootnote()); 
				footnoteRun.getFont().setItalic(true);
				footnoteParagraph.appendChild(footnoteRun);

				docNavigator.getDocument().getLastSection().getBody()
						.appendChild(footnoteParagraph);
			}

			/*
			 * Save document.
			 */
			docNavigator.getDocument().getSaveOptions()
					.setHtmlExportEncoding(Charset.forName(getDocumentEncoding()));
			docNavigator.getDocument().save(getOutputFile().getAbsolutePath());
		} catch (Exception excpt) {
			excpt.printStackTrace();
			throw new FileIOSystemException("Unable to save translated content to file.", excpt);
		}
	}
	
	/**
	 * Rewrites each run in order. The paragraph text is split again with the same pattern used for
	 * reading, so paragraph pieces and runs are walked in step. With no written parts, nothing
	 * changes.
	 */
	private void flushParagraphChanges(Map.Entry<Paragraph, List<Run>> pgphEntry, List<TextPart> pgphParts)
			throws Exception {
		if (pgphEntry != null && pgphParts != null && pgphParts.size() > 0) {
			StringBuilder pgphTextBuffer = new StringBuilder();
			Matcher pgphMatcher = getPhraseSplitterPattern().matcher(
					getParagraphText(pgphEntry));
			for (Run pgphRun : pgphEntry.getValue()) {
				flushRunChanges(pgphRun, pgphTextBuffer, pgphMatcher, pgphParts);
			}
		}
	}
	
	private void flushRunChanges(Run run, StringBuilder pgphBuffer, Matcher pgphMatcher,
			List<TextPart> pgphParts) throws Exception {
		flushNormalRunChange(run, pgphBuffer, pgphMatcher, pgphParts);
	}
	
	private void flushNormalRunChange(Run run, StringBuilder pgphBuffer, Matcher pgphMatcher,
			List<TextPart> pgphParts) throws Exception {
		if (run != null && pgphParts != null && pgphParts.size() > 0) {
			run.setText(calculateNewRunTextAndUpdateTranslatedParagraphText(run, pgphBuffer,
					pgphMatcher, pgphParts));
		}
	}
	
	/**
	 * Consumes pgphParts from the head. A translation that fits in the run's remaining space is
	 * written whole and removed. Otherwise only the run's share is written, and the rest stays at
	 * the head for the next run. pgphBuffer carries the unread tail of a paragraph piece that
	 * spans runs.
	 */
	private String calculateNewRunTextAndUpdateTranslatedParagraphText(Run run,
			StringBuilder pgphBuffer, Matcher pgphMatcher,
			List<TextPart> pgphParts) throws Exception {
		String origRunText = run.toTxt();
		Matcher origRunTextMatcher = getPhraseSplitterPattern().matcher(origRunText);
		int runRemainingWrittingSpace = origRunText.length();
		StringBuilder runText = new StringBuilder();
		while (origRunTextMatcher.find()) {
			// origRunWordPart is used to determine the number of
			// characters in the run word to be replaced so that the
			// paragraph translation is aligned.
			String origRunWordPart = origRunTextMatcher.group();
			// An empty placeholder is used when parts run out. Parts whose original text is blank
			// are not linked to the run.
			TextPart transPart = new TextPart("");
			if (pgphParts.size() > 0) {
				transPart = pgphParts.get(0);
			}
			if (transPart.getOriginalPart().trim().length() != 0){
				transPart.addRun(run);
			}
			String origParagraphWordPart = getNextParagraphPart(pgphBuffer, pgphMatcher);
			if (transPart.length() <= runRemainingWrittingSpace) {
				runText.append(transPart.getPart());
				if (pgphParts.size() > 0) {
					pgphParts.remove(0);
				}
				// Space is reduced by the original piece length, not the translated one, because
				// the run's own text sets the limit.
				runRemainingWrittingSpace -= origRunWordPart.length();
				if (pgphBuffer.length() > 0) {
					pgphBuffer.setLength(0);
				}
			} else {
				String runPart = getRemainingRunText(origParagraphWordPart, transPart.getPart(), origRunWordPart);
				runText.append(runPart);
				pgphBuffer.setLength(0);
				// For example, a paragraph piece "abcd" split across runs "ab" and "cd" leaves
				// "cd" buffered for the next run.
				if (origParagraphWordPart.length() > origRunWordPart.length()) {
					pgphBuffer.append(origParagraphWordPart.substring(origRunWordPart.length()));
				}
				// The part is removed only once its whole translation has been written.
				if (transPart.length() > runPart.length()) {
					transPart.setPart(transPart.getPart().substring(
							runPart.length()));
				} else if (pgphParts.size() > 0) {
					pgphParts.remove(0);
				}
			}
		}
		return runText.toString();
	}
	
	/**
	 * A buffered leftover takes priority over a new match. Returns "" when both are exhausted.
	 */
	private String getNextParagraphPart(StringBuilder pgphBuffer, Matcher pgphMatcher) {
		String pgphPart = "";
		if (pgphBuffer != null && pgphBuffer.length() > 0) {
			pgphPart = pgphBuffer.toString();
		} else if (pgphMatcher.find()) {
			pgphPart = pgphMatcher.group();
		}
		return pgphPart;
	}
	
	/**
	 * This method builds a word from an sequence of
	 * modification operations. It ensures that the
	 * generated word ends and begins in the correct
	 * points.
	 * @param origParagraphWordPart the original paragraph word to be analyzed
	 * @param transRunWordPart a partial translation of the run word
	 * @param origRunWordPart the wanted run word length to be generated
	 * @return the generated run word
	 */
	private static String getRemainingRunText(String origParagraphWordPart,
			String transRunWordPart, String origRunWordPart) {
		StringBuilder runPart = new StringBuilder();
		List<WordModificationOperation> operations = null;
		operations = WordComparissonUtil.getWordDifferenceOperations(
				origParagraphWordPart, transRunWordPart);
		int j, opsSize, runLength = origRunWordPart.length();
		// Writes at most as many characters as the original run piece holds. An ADD inserts
		// without consuming an original character, so it extends the limit by one. For example,
		// for a two-character piece with operations NONE, ADD, NONE, three characters are written.
		// A null operation copies the translation character at the same index.
		for (j = 0, opsSize = operations.size(); j < opsSize && j < runLength; j++) {
			if (operations.get(j) == null) {
				runPart.append(transRunWordPart.charAt(j));
			} else {
				switch (operations.get(j).getOpType()) {
				case NONE:
					runPart.append(operations.get(j).getOriginalChar());
					break;
				case REPLACE:
					runPart.append(operations.get(j).getReplaceChar());
					break;
				case ADD:
					runPart.append(operations.get(j).getReplaceChar());
					runLength++;
					break;
				default:
					break;
				}
			}
		}
		// ADD operations directly after the limit are appended too, so an insertion at the end of
		// the piece stays in this run.
		while (j < operations.size() && operations.get(j) != null
				&& WordModificationOperationType.ADD.equals(operations.get(j).getOpType())) {
			runPart.append(operations.get(j).getReplaceChar());
			j++;
		}
		return runPart.toString();
	}
	
	/**
	 * This method is called by other to ensure that it is
	 * allowed to request some part of the document content
	 * and also to start the document data structures.
	 * @throws FileIOUserException thrown if the original document cannot be found
	 * @throws FileIOSystemException thrown if the original document cannot be opened
	 */
	protected void initFileIO() throws FileIOUserException, FileIOSystemException {
		// Only the first call opens the document. The stream stays open until close().
		if (docNavigator == null) {
			try {
				this.inputDocumentStream = new FileInputStream(getInputFile());
				Document document = new Document(inputDocumentStream, "", 2, "");
				document.joinRunsWithSameFormatting();
				
				// With comments enabled, each run is split so it holds at most one phrase piece.
				// Comment ranges can then start and end exactly on run boundaries.
				if (isComments()) {
					docNavigator = new AsposeDocumentNavigator(document);
					
					// Split each run so that it holds at most one phrase part.
					Pattern splitPattern = Pattern.compile(ProgramConfigurationSet
							.getConfigValue("phrase_splitting_pattern"));
					Map.Entry<Paragraph, List<Run>> pgphRunsEntry = null;
					while ((pgphRunsEntry = docNavigator
							.getNextParagraphIndex()) != null) {
						String runTextStr = null;
						Run runClone = null;
						Matcher runTextMatcher = null;
						for (int i = 0; i < pgphRunsEntry.getValue().size(); i++) {
							Run run = pgphRunsEntry.getValue().get(i);
							boolean found = false;
							do {
								runTextStr = run.toTxt();
								runTextMatcher = splitPattern
										.matcher(runTextStr);
								if (runTextMatcher.find()) {
									String runPart = runTextMatcher.group();
									// The first match stays in the run and the remainder moves to
									// a clone inserted after it. The loop then continues on the
									// clone. For example, if "Ab " is matched in "Ab cd.", the run
									// keeps "Ab " and the clone holds "cd.".
									if (runPart.length() < runTextStr.length()) {
										runClone = (Run) run.deepClone(true);
										runClone.setText(runTextStr
												.substring(
														runPart.length(),
														runTextStr.length()));
										run.setText(runTextStr.substring(0,
												runPart.length()));
										run.getParentNode().insertAfter(
												runClone, run);
										run = runClone;
									} else {
										found = true;
									}
								} else {
									found = true;
								}
							} while (!found);
						}
					}
				
				} 
				// A fresh navigator is needed because the first one's iterator is used up and its
				// index lacks the inserted clones.
				docNavigator = new AsposeDocumentNavigator(document);
			} catch (FileNotFoundException excpt) {
				throw new FileIOUserException(
						"Failed to open original document. Please check if you have "
								+ "permission to read it or if it exists.", excpt);
			} catch (Exception excpt) {
				excpt.printStackTrace();
				throw new FileIOSystemException("Failed to open original document.",
						excpt);
			}
		}
	}
	
	/**
	 * This method joins the text of all runs of the received
	 * paragraph entry.
	 * @param pgphRunEntry the entry which the correspondent text is to be built
	 * @return the built paragraph text.
	 * @throws Exception thrown if there is any error in the process of the text
	 * requested for this executions.
	 */
	private String getParagraphText(Map.Entry<Paragraph, List<Run>> pgphRunEntry)
			throws Exception {
		StringBuilder pgphTextBuilder = new StringBuilder();
		if (pgphRunEntry != null) {
			for (Run run : pgphRunEntry.getValue()) {
				pgphTextBuilder.append(run.toTxt());
			}
		}
		// Add a new line at the end of the paragraph text.
		pgphTextBuilder.append(System.getProperty("line.separator"));
		return pgphTextBuilder.toString();
	}
}
