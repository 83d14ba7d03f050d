/*
 * Holds the user's preferences as two parallel sets of fields, active and editing, plus one map of
 * preferred lemma forms that has no editing copy. The constructor parses a Properties object, puts
 * a default wherever a value can't be read, and then copies every active value into its editing
 * field. getProperties writes only the active values back. Reading and writing through Properties
 * round-trips, except that blank exclusion phrases are dropped and the rest are renumbered from 1.
 */
package pt.jaltaren.translator.data.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The user's preferences. Each value has an active copy, used by the conversions, and an editing
 * copy, changed by the options screens and made active by PreferencesDatabase.commitTransaction.
 * Read from and written to java.util.Properties; a value that cannot be read keeps its default.
 */
public class Preferences {
	/**
	 * Property keys. The two that end in a dot are prefixes completed by a number, such as
	 * exclusion_phrase.1 or lemma_preferred_form.9.
	 */
	private static final String DIALECT = "dialect";
	private static final String EXCLUSION_ACTIVE = "exclusion_active";
	private static final String EXCLUSION_PREFIX = "exclusion_prefix";
	private static final String EXCLUSION_SUFFIX = "exclusion_suffix";
	private static final String EXCLUSION_COUNT = "exclusion_count";
	private static final String EXCLUSION_PHRASE = "exclusion_phrase.";
	private static final String HIDE_WELCOME_SCREEN = "hide_welcome_screen";
	private static final String OUTPUT_DIRECTORY_PREFERENCE = "output_directory_preference";
	private static final String OUTPUT_DIRECTORY = "output_directory";
	private static final String FOOTNOTE = "footnote";
	private static final String LEMMA_PREFERRED_FORM = "lemma_preferred_form.";

	/** Output beside each input file. */
	private static final int OUTPUT_BESIDE_INPUT = 1;

	private String dialect;
	private boolean exclusionActive;
	private String exclusionPrefix;
	private String exclusionSuffix;
	/**
	 * The constructor sets this to the number of phrases actually read, not to the stored count.
	 * The setters can later make it differ from the list size.
	 */
	private int exclusionCount;
	/**
	 * Phrases in the order they were read. getExclusionPhrases returns this same list, so any
	 * change made through it changes the active values.
	 */
	private List<String> exclusionPhrases;
	private boolean hideWelcomeScreen;
	private int outputDirectoryPreference;
	private String outputDirectory;
	private String footnote;
	/**
	 * Maps a lemma id to its preferred form. When filled by the constructor, it holds only ids of
	 * zero or more and forms equal to PREFERRED_FORM_OLD or PREFERRED_FORM_NEW.
	 */
	private Map<Integer, Integer> lemmasPreferredForms = new HashMap<Integer, Integer>();

	private String editingDialect;
	private boolean editingExclusionActive;
	private String editingExclusionPrefix;
	private String editingExclusionSuffix;
	private int editingExclusionCount;
	private List<String> editingExclusionPhrases;
	private boolean editingHideWelcomeScreen;
	private int editingOutputDirectoryPreference;
	private String editingOutputDirectory;
	private String editingFootnote;

	/**
	 * Reads the active values; the editing copy starts equal to them. A missing dialect stays null.
	 */
	public Preferences(Properties properties) {
		// getProperty returns null for a missing key, and the dialect keeps that null.
		dialect = properties.getProperty(DIALECT);
		// parseBoolean gives true only for "true" in any case; a missing or different value gives
		// false.
		exclusionActive = Boolean.parseBoolean(properties.getProperty(EXCLUSION_ACTIVE));
		exclusionPrefix = properties.getProperty(EXCLUSION_PREFIX, "");
		exclusionSuffix = properties.getProperty(EXCLUSION_SUFFIX, "");
		exclusionPhrases = new ArrayList<String>();
		// A missing or non-numeric count reads as 0, so no phrases are loaded; a negative count
		// also skips the loop.
		int count = parseInt(properties.getProperty(EXCLUSION_COUNT), 0);
		for (int i = 1; i <= count; i++) {
			String phrase = properties.getProperty(EXCLUSION_PHRASE + i);
			// Blank phrases and gaps are skipped. With count 3 and phrase.2 missing, only phrases
			// 1 and 3 are kept and exclusionCount becomes 2.
			if (phrase != null && phrase.trim().length() > 0) {
				exclusionPhrases.add(phrase);
			}
		}
		exclusionCount = exclusionPhrases.size();
		hideWelcomeScreen = Boolean.parseBoolean(properties.getProperty(HIDE_WELCOME_SCREEN));
		// A missing or unreadable value falls back to output beside each input file.
		outputDirectoryPreference = parseInt(properties.getProperty(OUTPUT_DIRECTORY_PREFERENCE), OUTPUT_BESIDE_INPUT);
		outputDirectory = properties.getProperty(OUTPUT_DIRECTORY, "");
		footnote = properties.getProperty(FOOTNOTE, "");
		// Lemma forms are found by scanning every key for the prefix, since their number is not
		// stored.
		for (String key : properties.stringPropertyNames()) {
			if (key.startsWith(LEMMA_PREFERRED_FORM)) {
				// The part after the prefix is the lemma id: lemma_preferred_form.9 gives 9, while
				// a non-numeric suffix gives -1 and the entry is dropped.
				int lemmaId = parseInt(key.substring(LEMMA_PREFERRED_FORM.length()), -1);
				int form = parseInt(properties.getProperty(key), Lemma.PREFERRED_FORM_NONE);
				// Any other form, including PREFERRED_FORM_NONE from an unreadable value, is
				// dropped, so an absent id means no choice was made.
				if (lemmaId >= 0 && (form == Lemma.PREFERRED_FORM_OLD || form == Lemma.PREFERRED_FORM_NEW)) {
					lemmasPreferredForms.put(lemmaId, form);
				}
			}
		}
		editingDialect = dialect;
		editingExclusionActive = exclusionActive;
		editingExclusionPrefix = exclusionPrefix;
		editingExclusionSuffix = exclusionSuffix;
		editingExclusionCount = exclusionCount;
		// The editing list is a separate copy, so changes made on the options screens leave the
		// active list untouched.
		editingExclusionPhrases = new ArrayList<String>(exclusionPhrases);
		editingHideWelcomeScreen = hideWelcomeScreen;
		editingOutputDirectoryPreference = outputDirectoryPreference;
		editingOutputDirectory = outputDirectory;
		editingFootnote = footnote;
	}

	/**
	 * Returns a new Properties object with the active values.
	 */
	public Properties getProperties() {
		Properties properties = new Properties();
		// A null dialect is left out, because Properties rejects null values; reading it back
		// gives null again.
		if (dialect != null) {
			properties.setProperty(DIALECT, dialect);
		}
		properties.setProperty(EXCLUSION_ACTIVE, String.valueOf(exclusionActive));
		properties.setProperty(EXCLUSION_PREFIX, String.valueOf(exclusionPrefix));
		properties.setProperty(EXCLUSION_SUFFIX, String.valueOf(exclusionSuffix));
		// Phrases are renumbered from 1 as they are written, skipping blanks: [a, " ", b] becomes
		// phrase.1=a, phrase.2=b and a count of 2.
		int count = 0;
		for (String phrase : exclusionPhrases) {
			if (phrase != null && phrase.trim().length() > 0) {
				count++;
				properties.setProperty(EXCLUSION_PHRASE + count, phrase);
			}
		}
		// The count written is the number of phrases actually stored, not exclusionCount.
		properties.setProperty(EXCLUSION_COUNT, String.valueOf(count));
		properties.setProperty(HIDE_WELCOME_SCREEN, String.valueOf(hideWelcomeScreen));
		properties.setProperty(OUTPUT_DIRECTORY_PREFERENCE, String.valueOf(outputDirectoryPreference));
		properties.setProperty(OUTPUT_DIRECTORY, String.valueOf(outputDirectory));
		properties.setProperty(FOOTNOTE, String.valueOf(footnote));
		// Only this active map is written. The constructor turns these keys back into lemma ids.
		for (Map.Entry<Integer, Integer> entry : lemmasPreferredForms.entrySet()) {
			properties.setProperty(LEMMA_PREFERRED_FORM + entry.getKey(), String.valueOf(entry.getValue()));
		}
		return properties;
	}

	/**
	 * Returns the default on any RuntimeException: a null value raises NullPointerException at
	 * trim, and bad digits raise NumberFormatException. Surrounding spaces are allowed, so " 2 "
	 * gives 2.
	 */
	private static int parseInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	/**
	 * Returns the form chosen by the user for the lemma, or null where nothing was chosen.
	 */
	public Integer getLemmaPreferredForm(int lemmaId) {
		// The id is boxed for the lookup, and any id never stored gives null.
		return lemmasPreferredForms.get(lemmaId);
	}

	/**
	 * Replaces all the lemma preferred forms.
	 */
	public void setLemmasPreferredForms(Map<Integer, Integer> lemmasPreferredForms) {
		// The map is copied, so later changes to the caller's map do not reach these preferences.
		// Unlike in the constructor, its entries are not checked.
		this.lemmasPreferredForms = new HashMap<Integer, Integer>(lemmasPreferredForms);
	}

	public String getDialect() {
		return dialect;
	}
	public void setDialect(String dialect) {
		this.dialect = dialect;
	}
	public boolean isExclusionActive() {
		return exclusionActive;
	}
	public void setExclusionActive(boolean exclusionActive) {
		this.exclusionActive = exclusionActive;
	}
	public String getExclusionPrefix() {
		return exclusionPrefix;
	}
	public void setExclusionPrefix(String exclusionPrefix) {
		this.exclusionPrefix = exclusionPrefix;
	}
	public String getExclusionSuffix() {
		return exclusionSuffix;
	}
	public void setExclusionSuffix(String exclusionSuffix) {
		this.exclusionSuffix = exclusionSuffix;
	}
	public int getExclusionCount() {
		return exclusionCount;
	}
	public void setExclusionCount(int exclusionCount) {
		this.exclusionCount = exclusionCount;
	}
	public List<String> getExclusionPhrases() {
		return exclusionPhrases;
	}
	/**
	 * Stores the caller's list itself, with no copy and without updating exclusionCount.
	 */
	public void setExclusionPhrases(List<String> exclusionPhrases) {
		this.exclusionPhrases = exclusionPhrases;
	}
	public boolean isHideWelcomeScreen() {
		return hideWelcomeScreen;
	}
	public void setHideWelcomeScreen(boolean hideWelcomeScreen) {
		this.hideWelcomeScreen = hideWelcomeScreen;
	}
	public int getOutputDirectoryPreference() {
		return outputDirectoryPreference;
	}
	public void setOutputDirectoryPreference(int outputDirectoryPreference) {
		this.outputDirectoryPreference = outputDirectoryPreference;
	}
	public String getOutputDirectory() {
		return outputDirectory;
	}
	public void setOutputDirectory(String outputDirectory) {
		this.outputDirectory = outputDirectory;
	}
	public String getFootnote() {
		return footnote;
	}
	public void setFootnote(String footnote) {
		this.footnote = footnote;
	}

	/**
	 * Editing values are read and written only through these accessors here, and getProperties
	 * never includes them.
	 */
	public String getEditingDialect() {
		return editingDialect;
	}
	public void setEditingDialect(String editingDialect) {
		this.editingDialect = editingDialect;
	}
	public boolean isEditingExclusionActive() {
		return editingExclusionActive;
	}
	public void setEditingExclusionActive(boolean editingExclusionActive) {
		this.editingExclusionActive = editingExclusionActive;
	}
	public String getEditingExclusionPrefix() {
		return editingExclusionPrefix;
	}
	public void setEditingExclusionPrefix(String editingExclusionPrefix) {
		this.editingExclusionPrefix = editingExclusionPrefix;
	}
	public String getEditingExclusionSuffix() {
		return editingExclusionSuffix;
	}
	public void setEditingExclusionSuffix(String editingExclusionSuffix) {
		this.editingExclusionSuffix = editingExclusionSuffix;
	}
	public int getEditingExclusionCount() {
		return editingExclusionCount;
	}
	public void setEditingExclusionCount(int editingExclusionCount) {
		this.editingExclusionCount = editingExclusionCount;
	}
	public List<String> getEditingExclusionPhrases() {
		return editingExclusionPhrases;
	}
	public void setEditingExclusionPhrases(List<String> editingExclusionPhrases) {
		this.editingExclusionPhrases = editingExclusionPhrases;
	}
	public boolean isEditingHideWelcomeScreen() {
		return editingHideWelcomeScreen;
	}
	public void setEditingHideWelcomeScreen(boolean editingHideWelcomeScreen) {
		this.editingHideWelcomeScreen = editingHideWelcomeScreen;
	}
	public int getEditingOutputDirectoryPreference() {
		return editingOutputDirectoryPreference;
	}
	public void setEditingOutputDirectoryPreference(int editingOutputDirectoryPreference) {
		this.editingOutputDirectoryPreference = editingOutputDirectoryPreference;
	}
	public String getEditingOutputDirectory() {
		return editingOutputDirectory;
	}
	public void setEditingOutputDirectory(String editingOutputDirectory) {
		this.editingOutputDirectory = editingOutputDirectory;
	}
	public String getEditingFootnote() {
		return editingFootnote;
	}
	public void setEditingFootnote(String editingFootnote) {
		this.editingFootnote = editingFootnote;
	}
}
