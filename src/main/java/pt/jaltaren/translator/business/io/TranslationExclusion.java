package pt.jaltaren.translator.business.io;

import pt.jaltaren.translator.business.config.ProgramConfigurationSet;
import pt.jaltaren.translator.business.engine.rules.TranslatorUtil;
import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.data.DatabaseException;

/**
 * Decides whether and how translation exclusion applies to a document. For TAGGED_TEXT it is
 * always active, with < and > as markers, whatever the database says. For other selection types
 * the database flag and markers are used.
 */
public class TranslationExclusion {

    /**
     * Pattern splitter to interpret text parts to Phrase, when Translation Exclusion is disable.
     */
    public static final String NO_EXCLUSION_PHRASE_SPLITTER_PATTERN_CONFIG =
        "phrase_splitting_pattern";

    /**
     * Pattern splitter to interpret text parts to Phrase, when Translation Exclusion is enable.
     */
    private static final String EXCLUSION_PHRASE_SPLITTER_BASE_PATTERN_CONFIG =
        "translation_exclusion.base_phrase_splitting_pattern";

    /**
     * Configuration to identify translation exclusion text parts' start marker placeholder
     * to be replaced in the base pattern.
     */
    private static final String EXCLUSION_START_MARKER_PLACEHOLDER_CONFIG =
        "translation_exclusion." + "start_marker_pattern_placeholder";

    /**
     * Configuration to identify translation exclusion text parts' end marker placeholder
     * to be replaced in the base pattern.
     */
    private static final String EXCLUSION_END_MARKER_PLACEHOLDER_CONFIG =
        "translation_exclusion." + "end_marker_pattern_placeholder";


    /**
     * Whether translation exclusion feature is active for the document being translated.
     */
    private boolean translationExclusionActive;

    /**
     * Marker to identify translation exclusion text parts' start.
     */
    private String translationExclusionStartMarker;

    /**
     * Marker to identify translation exclusion text parts' end.
     */
    private String translationExclusionEndMarker;

    /**
     * Indicates the selection type: default; plain text; tagged text.
     */
    private DocumentSelectionType selectionType = null;

    /**
     * Main Constructor of the class.
     * @param selectionType Indicates the selection type: default; plain text; tagged text.
     * @throws FileIOSystemException if the exclusion settings cannot be
     *                                 retrieved.
     */
    public TranslationExclusion(DocumentSelectionType selectionType)
    				throws FileIOSystemException {
        this.selectionType = selectionType;

        try {
            // The database is queried even for tagged text, so a DatabaseException fails
            // construction for every selection type.
            this.translationExclusionActive =
                TranslatorUtil.getDatabaseFacade()
                    .isExclusionEnabled();

            if (this.translationExclusionActive) {

                this.translationExclusionStartMarker =
                    TranslatorUtil.getDatabaseFacade()
                        .getExclusionPrefix();

                this.translationExclusionEndMarker =
                    TranslatorUtil.getDatabaseFacade()
                        .getExclusionSuffix();

            } else {
                // The markers stay null when the feature is off, so outside tagged text the
                // getters then return null.
                this.translationExclusionStartMarker = null;
                this.translationExclusionEndMarker = null;
            }
        } catch (DatabaseException e) {

            throw new FileIOSystemException(
                          "Failed to initialize for translation exclusion "
                          + "feature.",
                          e);
        }
    }

    /**
     * Returns whether exclusion is active.
     *
     * @return whether exclusion is active.
     */
    public boolean isTranslationExclusionActive() {

    	// Tagged text forces the feature on regardless of the database flag.
    	if (this.selectionType == DocumentSelectionType.TAGGED_TEXT) {
    		return true;
    	}

        return this.translationExclusionActive;
    }

    /**
     * Returns the marker that identifies translation exclusion to initialize.
     *
     * @return the marker that identifies translation exclusion to initialize.
     */
    public String getTranslationExclusionStartMarker() {

    	if (this.selectionType == DocumentSelectionType.TAGGED_TEXT) {
    		return "<";
    	}

        return this.translationExclusionStartMarker;
    }

    /**
     * Returns the marker that identifies translation exclusion to end.
     *
     * @return the marker that identifies translation exclusion to end.
     */
    public String getTranslationExclusionEndMarker() {

    	if (this.selectionType == DocumentSelectionType.TAGGED_TEXT) {
    		return ">";
    	}

        return this.translationExclusionEndMarker;
    }

    /**
     * Calculates the phrase splitter pattern. This pattern contains placeholders
     * of where the specification for exclusion markers are to be added.
     * So this is a partial pattern that only gets its final form during this
     * calculation.
     *
     * @return phrase splitter pattern.<br>
     *         <code>null</code> in case of error.
     */
    public String calculatePhraseSplitterPattern() {

        /* Start by calculating the pattern. */
        String phraseSplitterPattern = null;

    	// The placeholders are replaced with String.replace, which is literal. The configured
    	// pattern quotes each placeholder (\Q...\E), so the markers match as literal text when
    	// the result is compiled as a regex.
    	if (this.selectionType == DocumentSelectionType.TAGGED_TEXT) {

    		/* However this time, preparation is already different. */
            String startPlaceholder =
                ProgramConfigurationSet.getConfigValue(
                    EXCLUSION_START_MARKER_PLACEHOLDER_CONFIG);
            String endPlaceholder =
                ProgramConfigurationSet.getConfigValue(
                    EXCLUSION_END_MARKER_PLACEHOLDER_CONFIG);

    		/* We already have the base. */
            phraseSplitterPattern =
                ProgramConfigurationSet.getConfigValue(
                    EXCLUSION_PHRASE_SPLITTER_BASE_PATTERN_CONFIG);

            // A missing base pattern leaves the result null.
            if (phraseSplitterPattern != null) {

		        /* But we do want to apply them. */
		        phraseSplitterPattern =
		            phraseSplitterPattern.replace(startPlaceholder, "<")
		                                 .replace(endPlaceholder, ">");
            }

	        System.out.println("Created pattern for tagged text: " + phraseSplitterPattern);
    	} else {

	        /*
	         * Case where translation exclusion feature is activated or not makes
	         * for differences in the way text parts are calculated.
	         */
	        if (this.translationExclusionActive) {

	            /* Retrieve the pattern for phrase splitter in this context. */
	            String startPlaceholder =
	                ProgramConfigurationSet.getConfigValue(
	                    EXCLUSION_START_MARKER_PLACEHOLDER_CONFIG);
	            String endPlaceholder =
	                ProgramConfigurationSet.getConfigValue(
	                    EXCLUSION_END_MARKER_PLACEHOLDER_CONFIG);

	            /*
	             * Both markers and both placeholders are required to build
	             * the pattern.
	             */
	            if (this.translationExclusionStartMarker != null
	                && this.translationExclusionStartMarker.length() > 0
	                && this.translationExclusionEndMarker != null
	                && this.translationExclusionEndMarker.length() > 0
	                && startPlaceholder != null && endPlaceholder != null) {

	                // Reached only when both markers are non-empty and both placeholders are
	                // configured; otherwise the result stays null.
	                phraseSplitterPattern =
	                    ProgramConfigurationSet.getConfigValue(
	                        EXCLUSION_PHRASE_SPLITTER_BASE_PATTERN_CONFIG);

	                if (phraseSplitterPattern != null) {

	                    // Every occurrence of each placeholder is substituted by the database
	                    // marker, inside the quoting that the configured pattern gives it.
	                    phraseSplitterPattern =
	                        phraseSplitterPattern.replace(
	                                                  startPlaceholder,
	                                                  this.translationExclusionStartMarker)
	                                             .replace(
	                                                  endPlaceholder,
	                                                  this.translationExclusionEndMarker);
	                }
	            }

	            System.out.println("Created pattern for non tagged text with exclusion: " + phraseSplitterPattern);
	    	} else {
	    		// With exclusion off, a separate pattern is read as is, with no placeholder
	    		// substitution.
	    		phraseSplitterPattern = ProgramConfigurationSet.getConfigValue(
	                    NO_EXCLUSION_PHRASE_SPLITTER_PATTERN_CONFIG);

	    		System.out.println("Created pattern for non tagged text without exclusion: " + phraseSplitterPattern);
	    	}
    	}

	    return phraseSplitterPattern;
    }
}
