/*
 * Checks plain text, tagged text and xml conversions, line ends, dialect rules, hyphenation, lemma
 * preferences, the footnote and exclusion phrases and markers, all through TestSupport.translate.
 * Tests that need other preferences store them through preferences, which rebuilds them from the
 * defaults each time. The After method then stores the defaults again, so no test sees another's
 * settings.
 */
package pt.jaltaren.translator.business.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import pt.jaltaren.translator.TestSupport;
import pt.jaltaren.translator.business.io.DocumentSelectionType;
import pt.jaltaren.translator.business.text.Dialect;
import pt.jaltaren.translator.data.DatabaseFacade;
import pt.jaltaren.translator.data.domain.Preferences;
import pt.jaltaren.translator.data.muffin.preferences.PreferencesDatabase;

/**
 * Text and xml files converted through a translation batch, as the wizard and the command line
 * run them.
 */
public class TextTranslationTest {
	/**
	 * The text folder, emptied once when the class loads.
	 */
	private static final File DIR = TestSupport.folder("text");

	private static String convert(String name, String text, Dialect dialect, boolean footnote,
			DocumentSelectionType type) throws Exception {
		File input = TestSupport.write(DIR, name, text);
		// The output name is the input name with "convertido_" in front.
		File output = new File(DIR, "convertido_" + name);
		// Every input here is written as UTF-8 and converted with that encoding and with comments
		// off.
		assertNull(TestSupport.translate(input, output, dialect, "UTF8", footnote, false, type));
		return TestSupport.read(output);
	}

	private static String convert(String text, Dialect dialect) throws Exception {
		return convert("texto.txt", text, dialect, false, DocumentSelectionType.DEFAULT);
	}

	/** Stores the default preferences with the given values changed, as the options dialog does. */
	private static void preferences(String... keysAndValues) throws Exception {
		// Starts from the default preferences each time, so one call replaces every change made by
		// an earlier call instead of adding to it.
		Properties properties = PreferencesDatabase.getInstance().getDefaultPreferences().getProperties();
		// Arguments come as key and value pairs, and an odd count throws
		// ArrayIndexOutOfBoundsException at the last key.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		DatabaseFacade.getInstance().updatePreferences(new Preferences(properties));
	}

	@After
	public void defaultPreferences() throws Exception {
		// With no arguments, this stores the defaults and undoes whatever the test changed.
		preferences();
	}

	@Test
	public void europeanPortugueseKeepsCaseSentenceStartsAndCapitals() throws Exception {
		// Each \n in the input comes out as \r\n. "Janeiro" loses its capital inside a sentence
		// but keeps it at the start of a line. All-capital words stay capital, and "idéia" is left
		// alone in the European dialect.
		assertEquals("A ação do diretor foi ótima.\r\nEm janeiro, AÇÃO ATUAL e a idéia.\r\nJaneiro é o mês.\r\n",
				convert("A acção do director foi óptima.\nEm Janeiro, ACÇÃO ACTUAL e a idéia.\nJaneiro é o mês.\n",
						Dialect.EUROPEAN_PORTUGUESE));
	}

	@Test
	public void brazilianPortugueseUsesItsOwnAndTheSharedForms() throws Exception {
		// In the Brazilian dialect "idéia", "freqüente" and "pára" change and "Março" is
		// lowercased, but the European "acção" is left alone.
		assertEquals("A ideia é frequente, em março, e a acção para.\r\n",
				convert("A idéia é freqüente, em Março, e a acção pára.\n", Dialect.BRAZILIAN_PORTUGUESE));
	}

	@Test
	public void hyphenatedWordsPrefixesAndSuffixes() throws Exception {
		// Shows the hyphen rules: ex- keeps its hyphen, "pára-quedas" loses it, "anti-semita"
		// doubles the s, and "anti-inflamatório" keeps the hyphen between equal vowels.
		assertEquals("o ex-diretor, o para-choques, o paraquedas, o antissemita, a autoestrada e o anti-inflamatório\r\n",
				convert("o ex-director, o pára-choques, o pára-quedas, o anti-semita, a auto-estrada e o anti-inflamatório\n",
						Dialect.EUROPEAN_PORTUGUESE));
	}

	@Test
	public void chosenFormOfALemmaIsUsed() throws Exception {
		// sector allows both spellings and keeps the old one unless the user prefers the new one.
		assertEquals("o sector\r\n", convert("o sector\n", Dialect.EUROPEAN_PORTUGUESE));
		// Stores preferred forms for lemmas 9 and 1 by their keys. The next line shows "sector"
		// changed and "acção" kept.
		preferences("lemma_preferred_form.9", "2", "lemma_preferred_form.1", "1");
		assertEquals("o setor e a acção\r\n", convert("o sector e a acção\n", Dialect.EUROPEAN_PORTUGUESE));
	}

	@Test
	public void footnoteEndsTheText() throws Exception {
		// The footnote follows the text after five blank lines and has no line end of its own.
		assertEquals("ação\r\n\r\n\r\n\r\n\r\n\r\nDocumento convertido para a nova ortografia da língua portuguesa.",
				convert("nota.txt", "acção\n", Dialect.EUROPEAN_PORTUGUESE, true, DocumentSelectionType.DEFAULT));
	}

	@Test
	public void bundledAndUserExclusionPhrasesAreKept() throws Exception {
		// The count must be set, because only phrases numbered up to exclusion_count are read.
		preferences("exclusion_count", "1", "exclusion_phrase.1", "Director Geral");
		// "Acção Católica" is kept by a bundled phrase and "Director Geral" by the user's, while
		// the lone "director" and "acção" change.
		assertEquals("A Acção Católica, o Director Geral e o diretor da ação.\r\n",
				convert("A Acção Católica, o Director Geral e o director da acção.\n", Dialect.EUROPEAN_PORTUGUESE));
	}

	@Test
	public void wordHeldForAnExclusionPhraseStaysInItsLine() throws Exception {
		// "Acção" ends a line that could begin a phrase. It is still converted and written in its
		// own line, not carried into the next one.
		assertEquals("Viva a Ação\r\nO diretor.\r\n", convert("Viva a Acção\nO director.\n", Dialect.EUROPEAN_PORTUGUESE));
	}

	@Test
	public void wordHeldForAnExclusionPhraseStaysInItsElement() throws Exception {
		String output = convert("held.xml", "<doc><p>Viva a Acção</p><q>Projecto</q><r>actual</r></doc>",
				Dialect.EUROPEAN_PORTUGUESE, false, DocumentSelectionType.DEFAULT);
		// endsWith allows for a declaration written before the root element.
		assertTrue(output, output.endsWith("<doc><p>Viva a Ação</p><q>Projeto</q><r>atual</r></doc>"));
	}

	@Test
	public void markersExcludeTextOnlyWhenExclusionIsOn() throws Exception {
		String text = "A acção <<do director>> óptima.\n";
		// With exclusion off, which is the default, the text between the markers is converted.
		assertEquals("A ação <<do diretor>> ótima.\r\n", convert(text, Dialect.EUROPEAN_PORTUGUESE));
		preferences("exclusion_active", "true");
		assertEquals("A ação <<do director>> ótima.\r\n", convert(text, Dialect.EUROPEAN_PORTUGUESE));
		// Markers are literal text, whatever regular-expression characters they hold.
		preferences("exclusion_active", "true", "exclusion_prefix", "((", "exclusion_suffix", "))");
		assertEquals("A ação ((do director)) ótima.\r\n",
				convert("A acção ((do director)) óptima.\n", Dialect.EUROPEAN_PORTUGUESE));
	}

	@Test
	public void taggedTextKeepsWhatIsBetweenTags() throws Exception {
		// Text inside angle brackets is kept, whether it is a word or a tag name, and text between
		// the tags is converted.
		assertEquals("A <acção> e <b>ação</b> ótima.\r\n",
				convert("tags.txt", "A <acção> e <b>acção</b> óptima.\n", Dialect.EUROPEAN_PORTUGUESE, false,
						DocumentSelectionType.TAGGED_TEXT));
	}

	@Test
	public void xmlTextAndCdataAreConvertedAndMarkupKept() throws Exception {
		String output = convert("doc.xml",
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><doc><p lang=\"pt\">O director actual.</p><![CDATA[Uma acção]]></doc>",
				Dialect.EUROPEAN_PORTUGUESE, false, DocumentSelectionType.DEFAULT);
		// The attribute and the CDATA wrapper are kept, while the text and the CDATA content are
		// converted.
		assertTrue(output, output.endsWith("<doc><p lang=\"pt\">O diretor atual.</p><![CDATA[Uma ação]]></doc>"));
	}
}
