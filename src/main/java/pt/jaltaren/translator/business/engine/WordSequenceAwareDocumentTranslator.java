package pt.jaltaren.translator.business.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.jaltaren.translator.business.config.ProgramConfigurationSet;
import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.engine.exception.TranslatorUserException;
import pt.jaltaren.translator.business.engine.rules.TranslatorUtil;
import pt.jaltaren.translator.business.io.IDocumentIO;
import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.io.exception.FileIOUserException;
import pt.jaltaren.translator.business.text.Dialect;
import pt.jaltaren.translator.business.text.TextPart;
import pt.jaltaren.translator.business.text.exception.InvalidTextException;
import pt.jaltaren.translator.data.DatabaseException;
import pt.jaltaren.translator.data.DatabaseFacade;
import pt.jaltaren.translator.data.ExclusionComparisonResult;

/**
 * Document translator that extends SimpleDocumentTranslator and adds awareness
 * to word sequence, by remembering the TextParts that have been read from the
 * document and analyzing the resulting text sequence.
 * 
 * Depending on the algorithm being used for the analysis, output may be
 * performed only when the text can be sent to document.
 * 
 * The current implementation uses a the phrase_termination_component_pattern
 * configuration to indicate the end of sequence, and has the purpose to parse
 * phrases one at a time.
 * 
 * Storing of parts is performed in FIFO order, using a List, so when
 * text is flushed it is sent to output in its correct, original order, whereas
 * evaluation of text sequence for existing database phrase is performed in a
 * stored order, filtering the original text parts to ignore empty
 * spaces.
 * 
 */
public class WordSequenceAwareDocumentTranslator extends
		SimpleDocumentTranslator implements DocumentTranslator {

	/**
	 * Pattern used for detecting the end of a phrase
	 */
	private static Pattern endOfPhrasePattern = Pattern.compile("");

	/**
	 * Stack of text parts
	 */
	private List<TextPart> textPartSequenceStack = new ArrayList<TextPart>();

	/**
	 * Creates word-sequence aware document translator
	 */
	public WordSequenceAwareDocumentTranslator(IDocumentIO documentIO,
			Dialect documentDialect) throws TranslatorSystemException,
			TranslatorUserException {
		super(documentIO, documentDialect);
	}

	// TODO Throw translator rule exception and catch it, and produce a
	// translator report and release other resources
	@Override
	public void translateDocument() throws FileIOSystemException,
			FileIOUserException, TranslatorSystemException {
		TextPart textPart = null;
		DatabaseFacade databaseFacade = null;
		try {
			// A database lookup failure aborts before any part is read or written.
			databaseFacade = TranslatorUtil.getDatabaseFacade();
		} catch (DatabaseException e) {
			throw new TranslatorSystemException(
					"An error occurred while retrieving reference to internal database.",
					e);
		}

		// Parts are added one at a time and each addition may flush the stack. A null part ends
		// the input.
		while ((textPart = getDocumentIO().nextTextPart()) != null) {
			// Push TextPart into stack, make decisions on whether to flush it
			textPartSequenceStack.add(textPart);
			processTextPartStack(getDialect(), databaseFacade);
		}
		// Parts still held waiting for a possible exclusion phrase are written at the end.
		flushStack(getDialect());

	}

	/**
	 * Process the text part stack
	 * 
	 * @param dialect
	 * @param databaseFacade
	 * @throws TranslatorSystemException
	 * @throws FileIOSystemException
	 * @throws FileIOUserException
	 */
	private void processTextPartStack(Dialect dialect,
			DatabaseFacade databaseFacade) throws TranslatorSystemException,
			FileIOSystemException, FileIOUserException {

		// Never empty here, because translateDocument adds a part just before each call.
		TextPart latestPart = textPartSequenceStack
				.get(textPartSequenceStack.size() - 1);

		// Find phrase terminator in a non-word text part, forces the flushing of the stack
		if (!latestPart.getFlags().isWord() && hasEndOfPhrase(latestPart.getPart())) {
			// A terminator in a non-word part writes out everything held so far, the terminator
			// included. The exclusion check below then runs on an empty stack.
			flushStack(dialect);
			// TODO execute processing algorithm to parse now "plain" phrase
		}

		// Evaluate phrase from the entire stack part sequence
		ExclusionComparisonResult exclusionResult = databaseFacade
				.evaluatePhraseCaseSentitiveExclusion(retrieveText(this.textPartSequenceStack));

		// Only EXACT_MATCH and NO_MATCH flush. Any other result keeps the parts so the next one
		// can extend the candidate phrase.
		switch (exclusionResult) {
		case EXACT_MATCH:
			// The flags must be set before flushStack, which translates, writes and then clears
			// these parts.
			respectWordsFirstLetterCase(); // change flags to keep first letter
											// case if it is a word
			setWordsTranslationDisabled(); // change flags to disable
											// translation if it is a word
			flushStack(dialect); // flush exclusion
			break;
		case NO_MATCH:
			flushStack(dialect); // flush entire stack, no exclusion found
			break;
		default:
			break; // keep going until matching is resolved (either with an
					// exact match or a mismatch)
		}
	}

	/**
	 * Retrieves text parts string content from the entire part sequence held in
	 * stack
	 * 
	 * @return List of text parts
	 */
	private List<String> retrieveText(List<TextPart> textPartSequenceStack) {
		List<String> textContentList = null;

		// A null list gives null.
		if (textPartSequenceStack != null) {
			textContentList = new ArrayList<String>();

			// Read text parts in order
			for (TextPart currentPart : textPartSequenceStack) {
				
				// Only text parts with visible content are to be evaluated, except for spaces
				if (currentPart.getPart().trim().length() > 0) {
					// Whitespace-only parts are dropped and the rest trimmed, e.g. ["Bom", " ",
					// "dia"] gives ["Bom", "dia"], so spacing does not affect the phrase match.
					textContentList.add(currentPart.getPart().trim());
				}
			}

		}

		return textContentList;
	}

	/**
	 * Reports if the latest text part has an end of phrase, according to
	 * pattern defined in configuration
	 * 
	 * @param textPart
	 * @return true if text contains an end of phrase.
	 */
	private boolean hasEndOfPhrase(String textPart) {
		synchronized (endOfPhrasePattern) {
			// Initialize pattern the first time it is used
			if (endOfPhrasePattern.pattern().length() == 0) {
				endOfPhrasePattern = Pattern.compile(ProgramConfigurationSet
						.getPhraseTerminationPattern());
			}
		}

		boolean hasEndOfMatch = false;
		Matcher endOfPhraseMatcher = endOfPhrasePattern
				.matcher(textPart);
		// find() searches anywhere in the part, so "?)" also counts as a terminator.
		if (endOfPhraseMatcher.find()) {
			hasEndOfMatch = true;
		}

		return hasEndOfMatch;
	}

	/**
	 * Change flags to respect words first letter uppercase flag
	 */
	private void respectWordsFirstLetterCase() {
		for (TextPart currentPart : this.textPartSequenceStack) {
			if (currentPart.getFlags().isWord()) {
				currentPart.getFlags().setRespectFirstLetterCase(true);
			}
		}
	}

	/**
	 * Change flag to disable word translation
	 */
	private void setWordsTranslationDisabled() {
		for (TextPart currentPart : this.textPartSequenceStack) {
			if (currentPart.getFlags().isWord()) {
				currentPart.getFlags().setTranslationExcluded(true);
			}
		}
	}

	/**
	 * Flushes the stack by sending all the text parts stored in the stack to
	 * the document IO for writing, which in turn should write the translated
	 * text in the document being translated. This means that all
	 * non-translatable word text parts will remain in their original form in the
	 * document.
	 * 
	 * @throws FileIOSystemException
	 * @throws TranslatorSystemException
	 */
	private void flushStack(Dialect dialect) throws FileIOSystemException,
			TranslatorSystemException {
		// translateWord skips non-words and excluded words, so those are written with their text
		// unchanged.
		for (TextPart currentPart : this.textPartSequenceStack) {
			this.translateWord(currentPart, dialect);
			// Whatever text the rules left in the part becomes its translated text.
			currentPart.setTranslatedPart(currentPart.getPart());
			
			// Check for All uppercase text
			String originalString = currentPart.getOriginalPart();
			String uppercaseOriginal = originalString.toUpperCase();
			String uppercaseTranslated = currentPart.getTranslatedPart();
			// The upper-case test is on the original text. If it equals its own upper-case form,
			// e.g. "CASA", the translation is upper-cased too. Text with no letters, such as "."
			// or " ", also passes, and upper-casing leaves it unchanged.
			if (uppercaseOriginal.equals(originalString)) {
				uppercaseTranslated = uppercaseTranslated.toUpperCase();
				currentPart.setTranslatedPart(uppercaseTranslated);
				try {
					currentPart.setPart(uppercaseTranslated);
				} catch (InvalidTextException e) {
					//should not happen
				}
			}
			this.getDocumentIO().writeTextPart(currentPart);
		}
		// Cleared only after every part has been written; an exception above leaves the stack as
		// it was.
		this.textPartSequenceStack.clear();
	}
}
