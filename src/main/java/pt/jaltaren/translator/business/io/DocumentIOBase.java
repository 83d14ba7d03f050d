package pt.jaltaren.translator.business.io;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.jaltaren.translator.business.config.ProgramConfigurationSet;
import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.io.exception.FileIOUserException;
import pt.jaltaren.translator.business.text.TextPart;
import pt.jaltaren.translator.business.text.exception.InvalidTextException;

/**
 * Base file IO operations class.
 */
public abstract class DocumentIOBase implements IDocumentIO {

    /**
     * File patterns used as default to handle word recognition, in case the
     * configuration file does not provide a value for it, in order to avoid any
     * problem as the document IO base operates.
     */
    private static final String DEFAULT_WORD_RECOGNITION_PATTERN = "[-A-Za-z"
                                                                       + "çÇáéíóúàèìòùãõâêîôûÁÉÍÓÚÀÈÌÒÙÃÕÂÊÎÔÛ]+";

    /**
     * The expression instance, shared by all instances of this class, used to
     * recognize words.
     */
    private static Pattern wordRecognitionPattern =
        Pattern.compile("");

    /**
     * The expression instance, shared by all instances of this class, used to
     * recognize the words that terminate a phrase.
     */
    private static Pattern phraseTerminatingComponentPattern =
        Pattern.compile("");

    /**
     * Configuration name for the word recognition pattern.
     */
    private static final String WORD_RECOGNITION_PATTERN_CONFIG =
        "word_recognizing_pattern";

    /**
     * input file.
     */
    private File inputFile = null;

    /**
     * output file.
     */
    private File outputFile = null;

    /**
     * instance document encoding..
     */
    private String documentEncoding = null;

    /**
     * Whether footnotes are supposed to get translated.
     */
    private boolean footnote;

    /**
     * Whether comments are supposed to get translated.
     */
    private boolean comments;

    /**
     * Stores the document selection type, to properly configure document reading / writing.
     */
    private DocumentSelectionType selectionType;

    /**
     * Keeps the previous text part read.
     */
    private TextPart previousTextPart = null;

    /**
     * State machine for the file IO.
     */
    private DocumentIOStateMachine stateMachine =
        new DocumentIOStateMachine();

    /**
     * Module to translation exclusion feature.
     */
    private TranslationExclusion exclusionModule;

    /**
     * Pattern splitter to interpret text parts to Phrase.
     */
    private Pattern phraseSplitterPattern;

    /**
     * Default constructor.<br>
     * There's no functionality but required.
     *
     * @throws FileIOSystemException if the state machine cannot be
     *                                 initialized.
     */
    public DocumentIOBase() throws FileIOSystemException {

    }

    /**
     * Returns the input file specified for this instance.
     *
     * @return the input file specified for this instance.
     */
    protected File getInputFile() {

        return this.inputFile;
    }

    /**
     * Configures the input file; only allowed in the initial state.
     *
     * @param inputFile the input file.
     *
     * @throws FileIOSystemException if the instance is not in the initial
     *                                 state.
     */
    public void setInputFile(final File inputFile)
                      throws FileIOSystemException {

        // The setter works only while the machine is in INIT, so a starting_state configured as
        // any other state makes every call here throw. The factory calls it right after
        // construction, before anything changes the state.
        if (DocumentIOState.INIT.equals(this.getState())) {
            this.inputFile = inputFile;
        } else {
            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append("Instance is not in a state ");
            errorMsg.append("(current state:")
                    .append(this.getState())
                    .append(") that allows ")
                    .append("configuring of the input file.");
            throw new FileIOSystemException(errorMsg.toString());
        }
    }

    /**
     * Returns the output file specified for this instance.
     *
     * @return the output file specified for this instance.
     */
    protected File getOutputFile() {

        return this.outputFile;
    }

    /**
     * Configures the output file; only allowed in the initial state.
     *
     * @param outputFile the output file.
     *
     * @throws FileIOSystemException if the instance is not in the initial
     *                                 state.
     */
    public void setOutputFile(final File outputFile)
                      throws FileIOSystemException {

        // Same INIT-only rule as the input file setter.
        if (DocumentIOState.INIT.equals(this.getState())) {
            this.outputFile = outputFile;
        } else {
            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append("Instance is not in a state ");
            errorMsg.append("(current state:")
                    .append(this.getState())
                    .append(") that allows ")
                    .append("configuring of the output file.");
            throw new FileIOSystemException(errorMsg.toString());
        }
    }

    /**
     * Returns the document encoding for this instance.
     *
     * @return the document encoding for this instance.
     */
    protected String getDocumentEncoding() {

        return this.documentEncoding;
    }

    /**
     * Configures the document encoding, falling back to the platform default
     * when the provided one is empty or not supported.
     *
     * @param documentEncoding the document encoding.
     */
    public void setDocumentEncoding(final String documentEncoding) {

        // Starts from the JVM's file.encoding property, which is kept when the argument is null,
        // empty or names a charset this JVM cannot encode with.
        String selectedEncoding = System.getProperty("file.encoding");

        if (documentEncoding != null && documentEncoding.length() > 0) {

            /**
             * Check if the encoding is supported.
             */
            try {

                /* Try using the supposed to be the encoding. */
                "".getBytes(documentEncoding);

                // Reached only when encoding the empty string succeeded. That proves the charset
                // name is supported without producing any bytes.
                selectedEncoding = documentEncoding;

            /*
             * If does not work, we don't care at this point in this context.
             * We'll just use the default one.
             */
            } catch (UnsupportedEncodingException e) {
            }
        }

        this.documentEncoding = selectedEncoding;
    }

    /* (non-Javadoc)
     * @see pt.jaltaren.translator.business.io.IDocumentIO#isTranslationReady()
     */
    public boolean isTranslationReady() {

        // Ready only when both files are set. Whether they exist is not checked here; the factory
        // checks the input file before configuring it.
        boolean result = true;

        if (this.inputFile == null) {
            result = false;
        }

        if (this.outputFile == null) {
            result = false;
        }

        return result;
    }

    /**
     * Returns whether footnotes are to be translated.
     *
     * @return whether footnotes are to be translated.
     */
    public boolean isFootnote() {

        return this.footnote;
    }

    /**
     * Configures whether footnotes are to be translated.
     *
     * @param footnote whether footnotes are to be translated.
     */
    public void setFootnote(final boolean footnote) {

        this.footnote = footnote;
    }

    /**
     * Returns whether comments are to be translated.
     *
     * @return whether comments are to be translated.
     */
    public boolean isComments() {

        return this.comments;
    }

    /**
     * Configures whether comments are to be translated.
     *
     * @param comments whether comments are to be translated.
     */
    public void setComments(final boolean comments) {

        this.comments = comments;
    }

    /**
     * Returns the document selection type.
     *
     * @return the document selection type.
     */
    public DocumentSelectionType getSelectionType() {

        return this.selectionType;
    }

    /**
     * Configures document selection type.
     *
     * @param selectionType document selection type.
     */
    public void setSelectionType(final DocumentSelectionType selectionType) {

        this.selectionType = selectionType;
    }

    /**
     * Creates a text part for the text retrieved from the input text document.
     *
     * @param textFromDocument the text retrieved from the input text document
     *                         that was calculated based on the document to
     *                         translate reading mechanism implemented by the
     *                         specific document IO implementation.
     *
     * @return the new text part instance.
     *
     * @throws FileIOSystemException whenever a system error occurs while
     *                                 performing the operation
     *                                 successfully.
     */
    protected TextPart generateTextPartForDocumentRetrievedText(
                           final String textFromDocument)
                      throws FileIOSystemException {

        // Stays null for null or empty text. The method then returns null without checking either
        // exclusion marker or touching the state machine.
        TextPart textPart = null;

        /* Only if not empty. */
        if (textFromDocument != null && textFromDocument.length() > 0) {

            /**
             * Before anything we check if it is starting document
             * translation exclusion.
             */
            this.evaluateTranslationExceptionStart(textFromDocument);

            /* Start by instantiating it properly regardless of anything else. */
            try {
                // The start marker was already checked above, before the part is built and
                // flagged, so the marker itself is handled in TRANSLATION_EXCLUSION state. That
                // check uses exclusionModule, which is created by getPhraseSplitterPattern.
                textPart = new TextPart(textFromDocument);
            } catch (InvalidTextException e) {
                StringBuilder errorMessage = new StringBuilder(
                                                     "An error occurred while processing text part '");
                errorMessage.append(textFromDocument)
                            .append("' from input document.");
                throw new FileIOSystemException(errorMessage.toString(), e);
            }

            /* Property checking on whether it is a word or not. */
            Pattern wordRecognizerPattern = getWordRecognitionPattern();

            // matches() requires the whole text to fit the pattern. With the default pattern,
            // "well-known" is a word but "word." is not, because the period is outside the
            // character class.
            Matcher matcher = wordRecognizerPattern.matcher(textFromDocument);

            /* If it is a word. */
            if (matcher.matches()) {

                textPart.getFlags().setIsWord(true);

                // The flags below depend on the state as it stands after the start-marker check.
                // In INIT or FINISH a word gets only the isWord flag.
                if (DocumentIOState.TRANSLATING.equals(this.getState())) {

                    textPart.getFlags().setTranslationExcluded(false);

                    /* If there's no previous text part, then it is to capitalize. */
                    if (this.previousTextPart == null) {

                        // The first word seen, with no earlier part recorded, keeps its leading
                        // capital.
                        textPart.getFlags().setRespectFirstLetterCase(true);

                    /* If the previous text part ends a phrase, then it is to capitalize. */
                    } else if (getTerminatingPhraseComponentRecognitionPattern()
                               .matcher(this.previousTextPart.getPart())
                               .find()) {

                        // find() looks anywhere in the previous part, so a part that merely
                        // contains a terminator match counts as ending the phrase.
                        textPart.getFlags().setRespectFirstLetterCase(true);

                    /* Otherwise, it is not to capitalize. */
                    } else {

                        textPart.getFlags().setRespectFirstLetterCase(false);
                    }
                } else if (DocumentIOState.TRANSLATION_EXCLUSION.equals(this.getState())) {

                    // Words between the start and end markers are flagged as excluded from
                    // translation.
                    textPart.getFlags().setTranslationExcluded(true);

                }

            /* If it is not a word. */
            } else {

                textPart.getFlags().setIsWord(false);
            }
        }

        // The end marker is checked only after flagging. The part that closes the exclusion is
        // therefore still flagged as excluded, if it is a word, and only the following parts are
        // back in TRANSLATING.
        if (textPart != null) {

            /* This might actually end up updating the stage once again. */
            this.evaluateTranslationExceptionEnd(textPart.getPart());
        }

        return textPart;
    }

    /**
     * Provides phrase splitter pattern for as phrase should be considered
     * ending at a certain point when translating file.
     *
     * @return phrase splitter pattern for as phrase should be considered
     *         ending at a certain point when translating file.
     *
     * @throws FileIOSystemException whenever the translation exclusion
     *                                 module cannot be created.
     */
    protected Pattern getPhraseSplitterPattern() throws FileIOSystemException {

        /* Emulate a singleton. */
        if (this.exclusionModule == null) {

            // A non-null exclusionModule marks the pattern as built, so the module and the pattern
            // are created at most once per instance. The selection type must already be set,
            // because it decides whether the tagged-text markers apply.
            this.exclusionModule = new TranslationExclusion(this.selectionType);

            String patternString = this.exclusionModule.calculatePhraseSplitterPattern();

            this.phraseSplitterPattern = Pattern.compile(patternString);
        }

        return this.phraseSplitterPattern;
    }

    /**
     * Returns the current state of this instance.
     *
     * @return the current state of this instance.
     */
    protected DocumentIOState getState() {

        return this.stateMachine.getCurrentState();
    }

    /**
     * Updates the state of the machine.
     *
     * @param newState the state to which the machine is to get updated.
     *
     * @throws FileIOSystemException whenever a system error occurs while
     *                                 performing the operation
     *                                 successfully.
     */
    protected void updateState(final DocumentIOState newState)
                      throws FileIOSystemException {

        // The machine checks the transition and throws InvalidStateTransition when the configured
        // transitions do not allow newState.
        this.stateMachine.updateState(newState);
    }

    /**
     * Returns the previous text part read in the process of translating
     * a file.
     *
     * @return the previous text part read in the process of translating
     *         a file.
     */
    protected TextPart getPreviousTextPart() {

        return this.previousTextPart;
    }

    /**
     * Configures the previous text part read in the process of translating
     * a file.
     *
     * @param textPart the previous text part read in the process of translating
     *                 a file.
     */
    protected void setPreviousTextPart(final TextPart textPart) {

        // Subclasses record the last part here, and whether the next word keeps its capital
        // depends on it.
        this.previousTextPart = textPart;
    }

    /* (non-Javadoc)
     * @see pt.jaltaren.translator.business.io.IDocumentIO#deleteTranslatedFile()
     */
    public void deleteTranslatedFile() {

        if (this.outputFile != null && this.outputFile.isFile()
            && this.outputFile.exists()) {
            // The boolean result of delete is ignored, so a file that cannot be removed stays in
            // place without any error.
            this.outputFile.delete();
        }
    }

    /**
     * Splits the document's runs so that each holds one word, where the document type has runs.
     * By default nothing is split; the types without runs override this to refuse.
     *
     * @throws FileIOSystemException whenever a system error occurs.
     * @throws FileIOUserException whenever a user error occurs.
     */
    public void splitRunsIntoWords()
                      throws FileIOSystemException, FileIOUserException {
    }

    /* (non-Javadoc)
     * @see pt.jaltaren.translator.business.io.IDocumentIO#close()
     */
    public void close() throws FileIOSystemException {

        // Succeeds only if FINISH is a configured transition from the current state.
        this.updateState(DocumentIOState.FINISH);
    }

    /**
     * Returns the pattern according which words are to be recognized in
     * the input document.
     *
     * @return the pattern according which words are to be recognized in
     *         the input document.
     */
    private static Pattern getWordRecognitionPattern() {

        // An empty pattern string marks the pattern as not yet loaded. The initial
        // Pattern.compile("") is replaced on first use, and the compiled pattern is then shared by
        // all instances.
        synchronized (wordRecognitionPattern) {

            if (wordRecognitionPattern.pattern().length() == 0) {

                String pattern =
                    ProgramConfigurationSet.getConfigValue(
                        WORD_RECOGNITION_PATTERN_CONFIG);

                // A missing or empty configuration value falls back to the built-in
                // letters-and-hyphen pattern.
                if (pattern == null || pattern.length() == 0) {
                    pattern = DEFAULT_WORD_RECOGNITION_PATTERN;
                }

                wordRecognitionPattern = Pattern.compile(pattern);
            }
        }

        return wordRecognitionPattern;
    }

    /**
     * Returns the pattern according which phrase terminating words are to be
     * recognized in the input document.
     *
     * @return the pattern according which phrase terminating words are to be
     *         recognized in the input document.
     */
    private static Pattern getTerminatingPhraseComponentRecognitionPattern() {

        synchronized (phraseTerminatingComponentPattern) {

            // Uses the same empty-pattern marker as the word pattern. There is no default here, so
            // the configured termination pattern is used as given.
            if (phraseTerminatingComponentPattern.pattern().length() == 0) {

                phraseTerminatingComponentPattern =
                    Pattern.compile(
                        ProgramConfigurationSet.getPhraseTerminationPattern());
            }
        }

        return phraseTerminatingComponentPattern;
    }

    /**
     * Determines whether a provided text can be considered to be the start
     * mark to exclude translation.
     *
     * @param textFromDocument the provided text.
     *
     * @throws FileIOSystemException whenever a system error occurs while
     *                                 performing the operation successfully.
     */
    private void evaluateTranslationExceptionStart(final String textFromDocument)
            throws FileIOSystemException {

        /*
         * Since this is to identify starting point, it does not matter
         * what stage it is at as it cannot get updated to anything else
         * as return.
         */
        if (this.exclusionModule.isTranslationExclusionActive()
            && DocumentIOState.TRANSLATING.equals(this.getState())
            && textFromDocument != null
            && textFromDocument.equals(this.exclusionModule.getTranslationExclusionStartMarker())) {

            /* This function also checks if the transition is allowed. */
            this.updateState(DocumentIOState.TRANSLATION_EXCLUSION);
        }
    }

    /**
     * Determines whether a provided text can be considered to be the end
     * mark to opt out translation exclusion.
     *
     * @param textFromDocument the provided text.
     *
     * @throws FileIOSystemException whenever a system error occurs while
     *                                 performing the operation successfully.
     */
    private void evaluateTranslationExceptionEnd(final String textFromDocument)
            throws FileIOSystemException {

        /* Regardless we only check if it is exception end if at exception state. */
        if (this.exclusionModule.isTranslationExclusionActive()
            && DocumentIOState.TRANSLATION_EXCLUSION.equals(this.getState())
            && textFromDocument != null
            && textFromDocument.equals(this.exclusionModule.getTranslationExclusionEndMarker())) {

            /* This function also checks if the transition is allowed. */
            this.updateState(DocumentIOState.TRANSLATING);

        }
    }
}
