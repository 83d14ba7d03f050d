/*
 * Keeps translation data in memory and answers lookups against it: word forms, lemmas grouped
 * under radicals, prefixes, prefix rules, exclusion phrases, and per-dialect HTML and text
 * properties. updateDatabase parses a JaltarenData bundle into locals, decrypting it first when
 * the version data asks for that, and assigns the fields only at the end. getTranslatedWord,
 * prefixExists and evaluatePhraseCaseSentitiveExclusion then read those fields, so updateDatabase
 * must run before any of them because every field starts null. Lemma preferences are edited in a
 * sequence: startTransaction or assignEditingJaltarenDefaults, then rollbackTransaction or
 * commitTransaction. applyPreferences and commitTransaction also replace the user exclusions and
 * rebuild the merged exclusion map that phrase evaluation reads.
 */
package pt.jaltaren.translator.data.memory;

import au.com.bytecode.opencsv.CSVReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import pt.jaltaren.translator.data.ExclusionComparisonResult;
import pt.jaltaren.translator.data.domain.Dialect;
import pt.jaltaren.translator.data.domain.Form;
import pt.jaltaren.translator.data.domain.JaltarenData;
import pt.jaltaren.translator.data.domain.Lemma;
import pt.jaltaren.translator.data.domain.Preferences;
import pt.jaltaren.translator.data.domain.PrefixRuleDefinition;
import pt.jaltaren.translator.data.domain.Radical;
import pt.jaltaren.translator.data.muffin.preferences.PreferencesDatabase;
import pt.jaltaren.translator.data.muffin.preferences.PreferencesDatabaseException;

// This class follows the SINGLETON pattern
public class MemoryDatabase {

	// Base64 encoded DES key used to decrypt the data
	private static final String base64EncodedDESKey = "REPLACE_WITH_BASE64_DES_KEY";

	/**
	 * Shared single instance; getInstance creates it lazily and every caller works on the same
	 * state.
	 */
	private static MemoryDatabase instance = null;

	private int version;
	/**
	 * Each radical holds the lemmas that updateDatabase attached to it; the preference and
	 * transaction methods reach every lemma by walking this list.
	 */
	private List<Radical> radicaisList = null;
	/**
	 * Key is the lowercased old form, "#" and the dialect, so the old form "Ab" in dialect X is
	 * stored under "ab#X".
	 */
	private Map<String, Form> formsIndex = null;
	/**
	 * Each prefix is both key and value; only the presence of a key is ever checked.
	 */
	private Map<String, String> prefixesMap = null;
	private Map<String, ExclusionComparisonResult> caseSensitiveExclusions = null;				// Read from lince
	private Map<String, ExclusionComparisonResult> preferencesCaseSensitiveExclusions = null;	// Read from user preferences
	/**
	 * Rebuilt by reloadCaseSensitiveExclusions whenever either source map changes; phrase
	 * evaluation reads only this merged map.
	 */
	private Map<String, ExclusionComparisonResult> allCaseSensitiveExclusions = null;			// Aggregated read from lince and user preferences
	
	/**
	 * This field and the next four map a dialect to an HTML text; a dialect that is not in the map
	 * yields null from the getters.
	 */
	private Map<String, String> welcomeHtml = null;
	private Map<String, String> apresentacaoAcordoHtml = null;
	private Map<String, String> criteriosHtml = null;
	private Map<String, String> textoAOHtml = null;
	private Map<String, String> ajudaHtml = null;
	private List<PrefixRuleDefinition> definicoesRegrasPrefixo = null;
	/**
	 * Dialect to its application texts, read by getAppText.
	 */
	private Map<String, Properties> textosAplicacao = null;

	/**
	 * Token replaced by the 1-based rule number, so rule 3 becomes "prefix_translation_rule.rule3"
	 * before a pattern suffix is appended.
	 */
	private static final String RULE_INDEX_HOLDER = "#RULE_INDEX#";
	private static final String PREFIX_RULE_CONFIG = "prefix_translation_rule.rule"+RULE_INDEX_HOLDER;
	private static final String PREFIX_RULE_SEARCH_PATTERN_CONFIG = ".searchpattern";
	private static final String PREFIX_RULE_REPLACE_PATTERN_CONFIG = ".replacepattern";

	// Singleton Pattern
	private MemoryDatabase() {
	}

	/**
	 * The first call creates the instance and later calls return that same object.
	 */
	public static MemoryDatabase getInstance() {
		if (instance == null)
			instance = new MemoryDatabase();
		return instance;
	}

	public int getVersion() {
		return this.version;
	}

	public List<Radical> getRadicais() {
		return this.radicaisList;
	}

	/**
	 * Tries the dialect-specific form first, then the Dialect.ALL form, and returns null when
	 * neither exists. The lemma's preference then picks the old or new spelling, and any other
	 * preference value throws. The spelling's case is adjusted to the input word before it is
	 * returned.
	 */
	public String getTranslatedWord(String word, boolean isWordAtBegginingOfSentence, String dialecto) throws MemoryDatabaseException {

		Form formLemma = null;

		// Builds the same key shape as the index in updateDatabase; the input is trimmed and
		// lowercased, so " Ab " finds "ab#X".
		formLemma = this.formsIndex.get(word.toLowerCase().trim() + "#" + dialecto);
		if (formLemma == null) {

			// Fall back to the forms valid for all dialects
			formLemma = this.formsIndex.get(word.toLowerCase().trim() + "#" + Dialect.ALL);

			if (formLemma == null)
				return null;
		}

		// A form whose lemma id matched no parsed lemma has no lemma and gets the new form.
		int preference = Lemma.PREFERRED_FORM_NEW;

		if (formLemma.getLemma() != null)
			preference = formLemma.getLemma().getPreferredForm();

		String translatedWord = null;

		if (preference == Lemma.PREFERRED_FORM_OLD)
			translatedWord = formLemma.getOldForm();
		else if (preference == Lemma.PREFERRED_FORM_NEW)
			translatedWord = formLemma.getNewForm();
		else
			throw new MemoryDatabaseException("Word " + word + " has an invalid preferred form " + preference, null);

		// The word is passed as typed so that its capitalization can be copied onto the result.
		return adjustTranslatedCase(word, translatedWord, isWordAtBegginingOfSentence);
	}

	public boolean prefixExists(String prefix) {
		// Matches only stored prefixes that equal the trimmed, lowercased input, because stored
		// keys are kept exactly as they were read.
		return (this.prefixesMap.get(prefix.trim().toLowerCase()) != null);
	}
	
	/**
	 * Merge rule: the LINCE entries go in first and a user entry is added only for a phrase that
	 * is not already present. For example, LINCE "a b" PARTIAL and user "a b" EXACT leave "a b" as
	 * PARTIAL.
	 */
	private void reloadCaseSensitiveExclusions () {
		
		this.allCaseSensitiveExclusions = new HashMap<String,ExclusionComparisonResult>();
		
		// First add all the exclusions obtained from the LINCE database
		this.allCaseSensitiveExclusions.putAll(this.caseSensitiveExclusions);
		
		// Then add all from user preferences
		if (this.preferencesCaseSensitiveExclusions != null) {

			// If the key already exist in the set of all sensitive exclusions,
			// do not assign the exclusion value from user preferences because LINCE has greater precedente than user preferences
			for (String excludedPhrase : this.preferencesCaseSensitiveExclusions.keySet()) {
				if (this.allCaseSensitiveExclusions.get(excludedPhrase) == null)	// First occurrence of the excluded phrase
					this.allCaseSensitiveExclusions.put(excludedPhrase, this.preferencesCaseSensitiveExclusions.get(excludedPhrase));
			}
		}
	}
	
	/**
	 * Joins the words one at a time with single spaces and looks up each leading sequence,
	 * comparing case exactly. EXACT_MATCH returns at once, PARTIAL_MATCH continues, and a missing
	 * entry returns NO_MATCH. With "a b" loaded, [a, b, c] gives EXACT at "a b", [a, z] gives
	 * NO_MATCH, and [a] gives PARTIAL, telling the caller that more words could complete a phrase.
	 */
	public ExclusionComparisonResult evaluatePhraseCaseSentitiveExclusion(List<String> phrase) {

		String stringPhraseToFindInMap = "";
		ExclusionComparisonResult currentEvaluationResult = ExclusionComparisonResult.NO_MATCH;
		boolean patternFound = false;
		
		for (int ii = 0; ii < phrase.size(); ii++) {
			if (ii != 0)
				stringPhraseToFindInMap += " ";
			stringPhraseToFindInMap += phrase.get(ii);
			
			// Check to see if the current phrase exists in the map
			currentEvaluationResult = this.allCaseSensitiveExclusions.get(stringPhraseToFindInMap);
			if (currentEvaluationResult == ExclusionComparisonResult.EXACT_MATCH)
				return currentEvaluationResult;
			else patternFound = (currentEvaluationResult == ExclusionComparisonResult.PARTIAL_MATCH);
			
			if (!patternFound)
				return ExclusionComparisonResult.NO_MATCH;
		}
		
		// An empty phrase matches nothing
		return patternFound ? ExclusionComparisonResult.PARTIAL_MATCH : ExclusionComparisonResult.NO_MATCH;

	}

	// Atomic transaction to replace ALL local data
	public void updateDatabase(JaltarenData jaltarenData) throws MemoryDatabaseException {

		// Local variables - to not affect the singleton attributes
		String formsStr, lemmasStr, radicaisStr, regrasPrefixesStr, exclusionsStr, prefixesStr;
		boolean encrypted = false;
		List<Lemma> lemmas;
		List<Radical> radicais;
		List<Form> forms;
		List<String> prefixes;
		Map<String, Form> newFormsIndex;
		Map<String, ExclusionComparisonResult> newCaseSensitiveExclusions;
		int newVersion;

		Map<String, String> newWelcomeHtml;
		Map<String, String> newApresentacaoAcordoHtml;
		Map<String, String> newCriteriosHtml;
		Map<String, String> newTextoAOHtml;
		Map<String, String> newAjudaHtml;
		List<PrefixRuleDefinition> newRegrasPrefixo;
		Map<String, Properties> newTextosAplicacao;

		// Any exception thrown before the field assignments at the end leaves the previous data
		// untouched. A missing or non-numeric lince.version throws NumberFormatException from
		// parseInt, not MemoryDatabaseException.
		Properties versionData = loadPropertiesFromString(jaltarenData.getVersionData());

		// Read values from version data
		newVersion = Integer.parseInt(versionData.getProperty("lince.version"));
		// A missing lince.encrypted parses as false, so the sections are then read as plain text.
		encrypted = Boolean.parseBoolean(versionData.getProperty("lince.encrypted"));

		// Variables to use later to access the data bytes
		formsStr = jaltarenData.getForms();
		lemmasStr = jaltarenData.getLemmas();
		radicaisStr = jaltarenData.getRadicais();
		regrasPrefixesStr = jaltarenData.getRegrasPrefixo();
		exclusionsStr = jaltarenData.getExclusions();
		prefixesStr = jaltarenData.getPrefixes();

		// Each section is Base64 text that is decoded and decrypted as one block and then read as
		// UTF-8; a failure on any section aborts the whole update.
		if (encrypted) {
			byte[] key = Base64Coder.decode(base64EncodedDESKey);
			SecretKeySpec secretKey = new SecretKeySpec(key, "DES");

			try {
				// ECB mode takes no IV, and doFinal resets the cipher, so one init serves all six
				// sections.
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, secretKey);
				formsStr = new String(cipher.doFinal(Base64Coder.decodeLines(jaltarenData.getForms())), "UTF8");
				lemmasStr = new String(cipher.doFinal(Base64Coder.decodeLines(jaltarenData.getLemmas())), "UTF8");
				radicaisStr = new String(cipher.doFinal(Base64Coder.decodeLines(jaltarenData.getRadicais())), "UTF8");
				regrasPrefixesStr = new String(cipher.doFinal(Base64Coder.decodeLines(jaltarenData.getRegrasPrefixo())), "UTF8");
				exclusionsStr = new String(cipher.doFinal(Base64Coder.decodeLines(jaltarenData.getExclusions())), "UTF8");
				prefixesStr = new String(cipher.doFinal(Base64Coder.decodeLines(jaltarenData.getPrefixes())), "UTF8");
			} catch (Exception e) {
				throw new MemoryDatabaseException("Error decreypting data", e);
			}
		}

		// Lemmas are indexed by id so that forms can be linked to them and lemmas can be attached
		// to radicals.
		lemmas = parseLemmas(lemmasStr);
		Map<Integer, Lemma> lemmasIndex = new HashMap<Integer, Lemma>();
		Lemma lemma;
		for (int ii = 0; ii < lemmas.size(); ii++) {
			lemma = lemmas.get(ii);
			lemmasIndex.put(lemma.getId(), lemma);
		}

		radicais = parseRadicais(radicaisStr);
		Map<Integer, Radical> radicaisIndex = new HashMap<Integer, Radical>();
		Radical radical;
		for (int ii = 0; ii < radicais.size(); ii++) {
			radical = radicais.get(ii);
			radicaisIndex.put(radical.getId(), radical);
		}
		// Every lemma's radical id must exist among the parsed radicals, because the lookup result
		// is used without a null check.
		for (int ii = 0; ii < lemmas.size(); ii++) {
			lemma = lemmas.get(ii);
			radical = radicaisIndex.get(lemma.getRadicalId());
			radical.addLemma(lemma);
		}

		forms = parseForms(formsStr);
		newFormsIndex = new HashMap<String, Form>();
		Form form;
		for (int ii = 0; ii < forms.size(); ii++) {
			form = forms.get(ii);
			// Add foreign key to Lemma
			form.setLemma(lemmasIndex.get(form.getLemmaId()));
			// Add to the new index
			newFormsIndex.put(form.getOldForm().toLowerCase() + "#" + form.getDialect(), form);
		}

		prefixes = parseStringList(prefixesStr);
		Map<String, String> newPrefixesMap = new HashMap<String, String>();
		// Prefixes are stored as read, without lowercasing, which prefixExists relies on when it
		// matches.
		for (int ii = 0; ii < prefixes.size(); ii++)
			newPrefixesMap.put(prefixes.get(ii), prefixes.get(ii));

		newRegrasPrefixo = loadPrefixRuleDefinitions(regrasPrefixesStr);

		// Only the LINCE exclusions are replaced here; the user exclusions from the last
		// applyPreferences or commit are kept and merged in at the reload below.
		newCaseSensitiveExclusions = parseExclusionsFile(exclusionsStr);

		// Load the HTML contents from files in the parameter jaltaren data object
		newWelcomeHtml = loadStringFileContents(jaltarenData.getWelcomeHtml());
		newApresentacaoAcordoHtml = loadStringFileContents(jaltarenData.getApresentacaoAcordoHtml());
		newCriteriosHtml = loadStringFileContents(jaltarenData.getCriteriosHtml());
		newTextoAOHtml = loadStringFileContents(jaltarenData.getTextoAOHtml());
		newAjudaHtml = loadStringFileContents(jaltarenData.getAjudaHtml());
		newTextosAplicacao = loadPropertyFileContents(jaltarenData.getTextosApp());

		// caseSensitiveExclusions must be assigned before the reload, because the reload merges
		// from the fields and not from the locals.
		this.formsIndex = newFormsIndex;
		this.radicaisList = radicais;
		this.prefixesMap = newPrefixesMap;
		this.caseSensitiveExclusions = newCaseSensitiveExclusions;
		this.reloadCaseSensitiveExclusions();
		this.version = newVersion;
		this.welcomeHtml = newWelcomeHtml;
		this.apresentacaoAcordoHtml = newApresentacaoAcordoHtml;
		this.criteriosHtml = newCriteriosHtml;
		this.textoAOHtml = newTextoAOHtml;
		this.ajudaHtml = newAjudaHtml;
		this.definicoesRegrasPrefixo = newRegrasPrefixo;
		this.textosAplicacao = newTextosAplicacao;

	}

	/**
	 * The five HTML getters reject a null dialect but return null for an unknown one instead of
	 * throwing.
	 */
	public String getWelcomeHtml (String dialecto) throws MemoryDatabaseException {

		if (dialecto == null)
			throw new MemoryDatabaseException("Dialect is required", null);
		else
			return this.welcomeHtml.get(dialecto);

	}

	public String getApresentacaoAcordoHtml (String dialecto) throws MemoryDatabaseException {

		if (dialecto == null)
			throw new MemoryDatabaseException("Dialect is required", null);
		else
			return this.apresentacaoAcordoHtml.get(dialecto);

	}

	public String getCriteriosHtml (String dialecto) throws MemoryDatabaseException {

		if (dialecto == null)
			throw new MemoryDatabaseException("Dialect is required", null);
		else
			return this.criteriosHtml.get(dialecto);

	}

	public String getTextoAOHtml (String dialecto) throws MemoryDatabaseException {

		if (dialecto == null)
			throw new MemoryDatabaseException("Dialect is required", null);
		else
			return this.textoAOHtml.get(dialecto);
	}

	public String getAjudaHtml (String dialecto) throws MemoryDatabaseException {

		if (dialecto == null)
			throw new MemoryDatabaseException("Dialect is required", null);
		else
			return this.ajudaHtml.get(dialecto);
	}

	public List<PrefixRuleDefinition> getDefinicaoRegrasPrefixo () {
		return this.definicoesRegrasPrefixo;
	}

	/**
	 * Unlike the HTML getters, this throws for an unknown dialect and for a text id that dialect
	 * lacks.
	 */
	public String getAppText (String dialecto, String textId) throws MemoryDatabaseException {

		String val;
		Properties dialectProps;

		if (dialecto == null)
			throw new MemoryDatabaseException("Dialect indication is obligatory", null);
		else if (textId == null)
			throw new MemoryDatabaseException("Text id indication is obligatory", null);
		else {

			dialectProps = this.textosAplicacao.get(dialecto);

			if (dialectProps == null)
				throw new MemoryDatabaseException("Invalid dialect " + dialecto, null);
			else {
				val = dialectProps.getProperty(textId);
				if (val == null)
					throw new MemoryDatabaseException("Non-existing text with id " + textId + " for dialect " + dialecto, null);
				else
					return val;
			}

		}
	}

	/**
	 * Every lemma receives the stored preference or PREFERRED_FORM_NONE, so a choice that is
	 * absent from preferences is cleared rather than kept. The preference phrases then replace the
	 * user exclusions, and the merged map is rebuilt.
	 */
	public void applyPreferences(Preferences preferences) throws MemoryDatabaseException {

		Radical radical;
		Lemma lemma;
		Integer preferredForm;

		for (int ii = 0; ii < radicaisList.size(); ii++) {
			radical = radicaisList.get(ii);
			for (int jj = 0; jj < radical.getLemmas().size(); jj++) {
				lemma = radical.getLemmas().get(jj);
				preferredForm = preferences.getLemmaPreferredForm(lemma.getId());
				if (preferredForm != null)
					lemma.setUserPreferredForm(preferredForm);
				else
					lemma.setUserPreferredForm(Lemma.PREFERRED_FORM_NONE);
			}
		}
		
		// Assign the exclusions from the preferences object
		this.preferencesCaseSensitiveExclusions = parseExclusionsList(preferences.getExclusionPhrases());
		this.reloadCaseSensitiveExclusions();

	}

	// All changes are limited by a transaction
	// 1. Start transaction
	public void startTransaction() {
		// Seeds every lemma's editing slot with its current preference, so that editing starts
		// from what translation uses now.
		Radical radical;
		Lemma lemma;

		for (int ii = 0; ii < radicaisList.size(); ii++) {
			radical = radicaisList.get(ii);
			for (int jj = 0; jj < radical.getLemmas().size(); jj++) {
				lemma = radical.getLemmas().get(jj);
				lemma.setUserEditingPreferredForm(lemma.getPreferredForm());
			}
		}
	}

	// 2. Change forms
	public void assignEditingJaltarenDefaults() throws MemoryDatabaseException {
		// Resets the editing slots to the Jaltaren defaults; the live user preferences change only
		// when commitTransaction runs.
		Radical radical;
		Lemma lemma;

		for (int ii = 0; ii < radicaisList.size(); ii++) {
			radical = radicaisList.get(ii);
			for (int jj = 0; jj < radical.getLemmas().size(); jj++) {
				lemma = radical.getLemmas().get(jj);
				lemma.setUserEditingPreferredForm(lemma.getJaltarenPreferredForm());
			}
		}
		// The exclusions in use stay until the commit, which loads the editing phrases.
	}

	// 3-A. Cancel transaction
	public void rollbackTransaction() {
		// Clears every editing slot and leaves the live user preferences as they were.
		Radical radical;
		Lemma lemma;

		for (int ii = 0; ii < radicaisList.size(); ii++) {
			radical = radicaisList.get(ii);
			for (int jj = 0; jj < radical.getLemmas().size(); jj++) {
				lemma = radical.getLemmas().get(jj);
				lemma.setUserEditingPreferredForm(Lemma.PREFERRED_FORM_NONE);
			}
		}
	}

	// 3-B. Commit transaction
	// Returns a map of <lemmaId,newPreferredForm>
	public Map<Integer, Integer> commitTransaction() throws MemoryDatabaseException {

		// An editing value that differs from the Jaltaren default becomes the user preference and
		// is reported; an equal one clears the user preference. With a default of NEW, editing to
		// OLD yields {id: OLD}, while editing back to NEW clears the preference and leaves the id
		// out of the map.
		Map<Integer, Integer> changedLemmas = new HashMap<Integer, Integer>();

		Radical radical;
		Lemma lemma;

		for (int ii = 0; ii < radicaisList.size(); ii++) {
			radical = radicaisList.get(ii);
			for (int jj = 0; jj < radical.getLemmas().size(); jj++) {
				lemma = radical.getLemmas().get(jj);

				// Copy from editing to current
				if (lemma.getUserEditingPreferredForm() != lemma.getJaltarenPreferredForm()) {
					lemma.setUserPreferredForm(lemma.getUserEditingPreferredForm());
					changedLemmas.put(lemma.getId(), lemma.getUserEditingPreferredForm());
				} else
					// Change was made back to system-default
					lemma.setUserPreferredForm(Lemma.PREFERRED_FORM_NONE);

				// Clearing the slot ends the edit for this lemma, the same way rollbackTransaction
				// does.
				lemma.setUserEditingPreferredForm(Lemma.PREFERRED_FORM_NONE);
			}
		}
		
		try {
			// Get the new editing value of the exclusions if it exists in the preferences object
			this.preferencesCaseSensitiveExclusions = parseExclusionsList(PreferencesDatabase.getInstance().getCurrentPreferences().getEditingExclusionPhrases());
			this.reloadCaseSensitiveExclusions();
		} catch (PreferencesDatabaseException e) {
			throw new MemoryDatabaseException(e.getMessage(), e);
		}

		return changedLemmas;
	}

	// private methods

	private List<Radical> parseRadicais(String csvStr) throws MemoryDatabaseException {
		String[] line;
		List<Radical> radicais = new ArrayList<Radical>();
		Radical radical;
		// Colon-separated rows of id, old form and new form; a non-numeric id throws
		// NumberFormatException.
		CSVReader reader = new CSVReader(new StringReader(csvStr), ':');

		try {
			while ((line = reader.readNext()) != null) {
				radical = new Radical();
				radical.setId(Integer.parseInt(line[0]));
				radical.setOldForm(line[1]);
				radical.setNewForm(line[2]);
				radicais.add(radical);
			}
		} catch (IOException e) {
			throw new MemoryDatabaseException(e.getMessage(), e);
		}
		return radicais;
	}

	private List<Lemma> parseLemmas(String csvStr) throws MemoryDatabaseException {
		String[] line;
		List<Lemma> lemmas = new ArrayList<Lemma>();
		Lemma lemma;
		// Colon-separated columns: id, old form, dialect, new form, Jaltaren preferred form and
		// radical id.
		CSVReader reader = new CSVReader(new StringReader(csvStr), ':');

		try {
			while ((line = reader.readNext()) != null) {
				lemma = new Lemma();
				lemma.setId(Integer.parseInt(line[0]));
				lemma.setOldForm(line[1]);
				lemma.setDialect(line[2]);
				lemma.setNewForm(line[3]);
				lemma.setJaltarenPreferredForm(Integer.parseInt(line[4]));
				lemma.setRadicalId(Integer.parseInt(line[5]));

				lemmas.add(lemma);
			}
		} catch (IOException e) {
			throw new MemoryDatabaseException(e.getMessage(), e);
		}
		return lemmas;
	}

	private List<Form> parseForms(String csvStr) throws MemoryDatabaseException {
		String[] line;
		List<Form> forms = new ArrayList<Form>();
		Form form;
		// Colon-separated columns: lemma id, old form, dialect and new form; the lemma link is set
		// later in updateDatabase.
		CSVReader reader = new CSVReader(new StringReader(csvStr), ':');

		try {
			while ((line = reader.readNext()) != null) {
				form = new Form();
				form.setLemmaId(Integer.parseInt(line[0]));
				form.setOldForm(line[1]);
				form.setDialect(line[2]);
				form.setNewForm(line[3]);

				forms.add(form);
			}
		} catch (IOException e) {
			throw new MemoryDatabaseException(e.getMessage(), e);
		}
		return forms;
	}

	// Returns a map of phrases (and their leading parts) as keys and the kind of match as value
	private Map<String, ExclusionComparisonResult> parseExclusionsFile(String csvExlusionsStr) throws MemoryDatabaseException {
		// Each CSV row contributes its first column as one exclusion phrase.
		return parseExclusionsList(parseStringList(csvExlusionsStr));
	}
	
	/**
	 * Every leading word sequence that is shorter than the whole phrase is marked PARTIAL unless
	 * it already has a value, and the whole phrase is marked EXACT and overwrites any value. "a b
	 * c" gives "a" PARTIAL, "a b" PARTIAL and "a b c" EXACT. If "a b" is also listed, it stays
	 * EXACT in either order, so evaluating [a, b, c] stops at "a b".
	 */
	private Map<String, ExclusionComparisonResult> parseExclusionsList(List<String> excludedPhrases) throws MemoryDatabaseException {

		Map<String, ExclusionComparisonResult> res = new HashMap<String, ExclusionComparisonResult>();

		for (int ii = 0; ii < excludedPhrases.size(); ii++) {

			// Splitting on a single whitespace character turns runs of spaces into empty strings;
			// those are dropped below, so "a  b" gives the words [a, b].
			String[] wordsInExclusionPhrase = excludedPhrases.get(ii).split("\\s");

			// The concept that an empty string is a 0-length word is not respected.
			// Let's disregard empty words, and phrases with no words !!!
			List<String> phrase = new ArrayList<String>();
			for (String word: wordsInExclusionPhrase)
				// Only AFTER trimming do we care of whether this is a 0-length word or not
				if (word.trim().length() > 0)
					phrase.add(word);
			if (phrase.isEmpty())
				continue;

			String stringPhraseToAddToMap = "";
			for (int jj = 0; jj < phrase.size()-1; jj++) {

				if (jj != 0)
					stringPhraseToAddToMap += " ";
				stringPhraseToAddToMap += phrase.get(jj);

				// Only write if first occurrence, otherwise keep the same value
				if (res.get(stringPhraseToAddToMap) == null)
					res.put(stringPhraseToAddToMap, ExclusionComparisonResult.PARTIAL_MATCH);
			}

			// Last word on the phrase is part of the exact match
			if (stringPhraseToAddToMap.trim().length() != 0)
				stringPhraseToAddToMap += " ";
			// For a one-word phrase the loop above does nothing, and the key is just that word
			// marked EXACT.
			stringPhraseToAddToMap += phrase.get(phrase.size()-1);

			// PUT in the map - ASSUMMES NO EQUAL PHRASE WITH TWO EXPRESSIONS OF PARTIAL OR EXACT MATCH - IF YES, USE WITH CAUTION
			res.put(stringPhraseToAddToMap, ExclusionComparisonResult.EXACT_MATCH);

		}

		return res;
	}
	
	/**
	 * Reads every row with the default comma separator and keeps only column 0, so an unquoted
	 * phrase that contains a comma is cut at the comma.
	 */
	private List<String> parseStringList (String contents) throws MemoryDatabaseException {
		String[] val;
		List<String> strList = new ArrayList<String>();
		CSVReader reader = new CSVReader(new StringReader(contents));

		List<String[]> auxRes;
		try {
			auxRes = reader.readAll();
		} catch (IOException e2) {
			throw new MemoryDatabaseException(e2.getMessage(), e2);
		}

		for (int ii = 0; ii < auxRes.size(); ii++) {
			val = auxRes.get(ii);
			strList.add(val[0]);
		}

		return strList;
	}

	// Assumes format prefix_translation_rule.rule1.searchpattern, prefix_translation_rule.rule1.replacepattern, ... , prefix_translation_rule.ruleN.searchpattern, prefix_translation_rule.ruleN.replacepattern
	// It will stop the consecutive search after a failed ruleN in which both patters are not defined
	private List<PrefixRuleDefinition> loadPrefixRuleDefinitions (String contents) throws MemoryDatabaseException {

		String currentPropertyToSearch;
		PrefixRuleDefinition prefixRule;
		List<PrefixRuleDefinition> rules = new ArrayList<PrefixRuleDefinition>();
		prefixRule = null;
		Properties prefixRulesProperties = loadPropertiesFromString(contents);

		for (Integer index= 1; ; index++) {

			// Index 2 gives "prefix_translation_rule.rule2". The loop stops at the first index
			// that lacks either pattern, so rules numbered after a gap are never loaded.
			currentPropertyToSearch = PREFIX_RULE_CONFIG.replace(RULE_INDEX_HOLDER, index.toString());
			if (currentPropertyToSearch != null)
				prefixRule = getPrefixRuleDefinition(currentPropertyToSearch, prefixRulesProperties);

			// Add the rule to the list
			if (prefixRule == null)
				break;
			rules.add(prefixRule);

		}

		return rules;
	}

	// Reads a prefix rule (search and replace patterns) from the given properties
	private PrefixRuleDefinition getPrefixRuleDefinition(String property, Properties prefixRulesProperties) {
		PrefixRuleDefinition definicaoRegraAltPrefixo = null;
		String searchPattern = null;
		String replacePattern = null;

		if (property == null)
			return null;
		if (prefixRulesProperties == null)
			return null;
		
		// A rule needs both keys; if either is missing, null is returned and the loading loop
		// stops.
		searchPattern = prefixRulesProperties.getProperty(property + PREFIX_RULE_SEARCH_PATTERN_CONFIG);
		replacePattern = prefixRulesProperties.getProperty(property + PREFIX_RULE_REPLACE_PATTERN_CONFIG);

		if ((searchPattern != null) && (replacePattern != null))
			definicaoRegraAltPrefixo = new PrefixRuleDefinition(searchPattern, replacePattern);

		return definicaoRegraAltPrefixo;
	}

	/**
	 * Each entry must be the pair {dialect, properties text}; any other shape, or a null array,
	 * throws, and a repeated dialect keeps the last entry.
	 */
	private Map<String, Properties> loadPropertyFileContents (String[][] textosApp) throws MemoryDatabaseException {

		Properties prop;

		if (textosApp == null)
			throw new MemoryDatabaseException ("No property file contents given for load operation", null);
		else {

			Map<String, Properties> aux = new HashMap<String, Properties>();
			for (String[] obj: textosApp)
				if ((obj.length !=2) || (obj[0] == null) || (obj[1] == null))
					throw new MemoryDatabaseException ("Invalid file content entry", null);
				else {
					prop = loadPropertiesFromString(obj[1]);
					aux.put(obj[0], prop);
				}

			return aux;
		}
	}

	/**
	 * Same entry rules as loadPropertyFileContents, but the text is stored as it is, without
	 * parsing.
	 */
	private Map<String, String> loadStringFileContents (String[][] texto)  throws MemoryDatabaseException {

		if (texto == null)
			throw new MemoryDatabaseException ("No file contents given for load operation", null);
		else {

			Map<String, String> aux = new HashMap<String, String>();
			for (String[] obj: texto)
				if ((obj.length !=2) || (obj[0] == null) || (obj[1] == null))
					throw new MemoryDatabaseException ("Invalid file content entry", null);
				else
					aux.put(obj[0], obj[1]);

			return aux;
		}
	}

	/**
	 * Null contents yield empty Properties, so later getProperty calls return null instead of
	 * failing.
	 */
	public static Properties loadPropertiesFromString (String contents) throws MemoryDatabaseException {

		Properties prop = new Properties();
		if (contents != null) {
			//load a properties file
			InputStream input = null;
			try {
				// ISO-8859-1 is the default encoding for properties files
				input = new ByteArrayInputStream(contents.getBytes("ISO-8859-1"));
				prop.load(input);
			} catch (IOException ex) {
				throw new MemoryDatabaseException (ex.getMessage(), ex);
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return prop;
	}

	/**
	 * Returns newWord unchanged when either word is null or empty. Otherwise the first letter of
	 * each new token takes the case of the first letter of the matching old token, and at sentence
	 * start the first letter of the whole word follows the old word's first letter.
	 */
	private String adjustTranslatedCase(String oldWord, String newWord, boolean isWordAtTheBeginningOfSentence) {

		if ((oldWord != null) && (oldWord.length() != 0) && (newWord != null) && (newWord.length() != 0)) {

			// Only rearrange the tokens when the words differ in more than case and hyphens
			if (!oldWord.replace('-', ' ').equalsIgnoreCase(newWord.replace('-', ' '))) {
				// Rearrange the case of all the tokens (separated by "-"
				String[] oldTokens = oldWord.split("-");
				String[] newTokens = newWord.split("[- ]");		// new tokens are SEPARATED BY SPACE !!!

				StringBuilder newWordStrBuilder = new StringBuilder();
				String sample;
				for (int ii = 0; (ii < oldTokens.length) && (ii < newTokens.length); ii++) {
					// A first character whose uppercase equals itself, such as a capital letter or
					// a digit, counts as capitalized.
					sample = oldTokens[ii].substring(0, 1);
					if (sample.equals(sample.toUpperCase()))
						newWordStrBuilder.append(newTokens[ii].substring(0, 1).toUpperCase() + newTokens[ii].substring(1));
					else
						newWordStrBuilder.append(newTokens[ii].substring(0, 1).toLowerCase() + newTokens[ii].substring(1));

					// After each token, the separator at the same position in newWord is copied.
					// Old "Ab-Cd" and new "xy zw" give "Xy", then "Xy ", then "Xy Zw", which has
					// length 5 and so takes nothing more.
					if (newWordStrBuilder.length() < newWord.length()) {
						newWordStrBuilder.append(newWord.substring(newWordStrBuilder.length(), newWordStrBuilder.length() + 1));

						// When there are more new tokens than old ones, the rest of the new word
						// follows the last old token
						if (newTokens.length > oldTokens.length && ii == oldTokens.length - 1)
							newWordStrBuilder.append(newWord.substring(newWordStrBuilder.length()));
					}
				}

				newWord = newWordStrBuilder.toString();
			}

			// If beginning of sentence
			if (isWordAtTheBeginningOfSentence) {

				// First letter of the old word is capitalized
				String sample = oldWord.substring(0, 1);
				if (sample.equals(sample.toUpperCase())) {
					newWord = newWord.substring(0, 1).toUpperCase() + newWord.substring(1);
				}
				// Else: First letter of the old word is lower case
				else {
					newWord = newWord.substring(0, 1).toLowerCase() + newWord.substring(1);
				}

			}
		}

		return newWord;
	}

}
