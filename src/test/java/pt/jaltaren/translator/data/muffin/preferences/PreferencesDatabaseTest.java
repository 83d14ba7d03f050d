/*
 * Tests PreferencesDatabase, a singleton whose instance field is cleared by reflection so that
 * getInstance builds a new one that reads the store again. Editing setters are called between
 * startTransaction and commitTransaction, which also takes a map from lemma ids to preferred
 * forms. updatePreferences stores a Preferences built from Properties. Both paths are checked by
 * reading the values back after such a restart.
 */
package pt.jaltaren.translator.data.muffin.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pt.jaltaren.translator.TestSupport;
import pt.jaltaren.translator.data.domain.Preferences;

public class PreferencesDatabaseTest {

	@Before
	@After
	public void freshStart() throws Exception {
		TestSupport.clearStore();
		// Clearing the cached instance before and after each test keeps a store read by one test
		// from serving the next.
		TestSupport.setStatic(PreferencesDatabase.class, "instance", null);
	}

	private PreferencesDatabase restart() throws Exception {
		TestSupport.setStatic(PreferencesDatabase.class, "instance", null);
		return PreferencesDatabase.getInstance();
	}

	@Test
	public void committedPreferencesAreStoredAndReadBackOnTheNextStart() throws Exception {
		PreferencesDatabase database = PreferencesDatabase.getInstance();
		Preferences preferences = database.getCurrentPreferences();
		// The default dialect may be either PT or BR, so both are accepted.
		assertTrue(preferences.getDialect().equals("PT") || preferences.getDialect().equals("BR"));
		assertEquals(2, preferences.getExclusionPhrases().size());

		database.startTransaction();
		preferences.setEditingDialect("BR");
		preferences.setEditingExclusionActive(true);
		preferences.setEditingExclusionPhrases(Arrays.asList("Diário de Notícias", " "));
		preferences.setEditingOutputDirectoryPreference(2);
		preferences.setEditingOutputDirectory("/tmp/saída");
		preferences.setEditingFootnote("Nota de rodapé");
		// The map sets lemma 7 to form 1; lemma 8 was never set and must read back as null.
		database.commitTransaction(Collections.singletonMap(7, 1));

		Preferences read = restart().getCurrentPreferences();
		assertEquals("BR", read.getDialect());
		assertTrue(read.isExclusionActive());
		// The prefix was never edited, so << is the stored default.
		assertEquals("<<", read.getExclusionPrefix());
		// The blank entry is dropped, which leaves one phrase and a count of 1.
		assertEquals(Arrays.asList("Diário de Notícias"), read.getExclusionPhrases());
		assertEquals(1, read.getExclusionCount());
		assertEquals(2, read.getOutputDirectoryPreference());
		assertEquals("/tmp/saída", read.getOutputDirectory());
		assertEquals("Nota de rodapé", read.getFootnote());
		assertEquals(Integer.valueOf(1), read.getLemmaPreferredForm(7));
		assertNull(read.getLemmaPreferredForm(8));
	}

	@Test
	public void importedFileWithBadValuesKeepsTheDefaults() throws Exception {
		// The values below are a word where a number is expected, a word where a boolean is
		// expected, a lemma key that is not a number, and form 9 for lemma 3. Each must be
		// refused, so reading back gives inactive exclusion, no phrases, directory preference 1
		// and no form for lemma 3.
		Properties imported = new Properties();
		imported.setProperty("exclusion_count", "muitas");
		imported.setProperty("exclusion_active", "sim");
		imported.setProperty("output_directory_preference", "x");
		imported.setProperty("lemma_preferred_form.abc", "1");
		imported.setProperty("lemma_preferred_form.3", "9");
		PreferencesDatabase database = PreferencesDatabase.getInstance();
		database.updatePreferences(new Preferences(imported));

		Preferences read = restart().getCurrentPreferences();
		assertFalse(read.isExclusionActive());
		assertTrue(read.getExclusionPhrases().isEmpty());
		assertEquals(1, read.getOutputDirectoryPreference());
		assertNull(read.getLemmaPreferredForm(3));
	}
}
