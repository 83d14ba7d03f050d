package pt.jaltaren.translator.data.muffin.preferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import pt.jaltaren.translator.data.domain.Preferences;
import pt.jaltaren.translator.data.muffin.FilesystemHelper;
import pt.jaltaren.translator.data.muffin.MuffinException;

/**
 * Singleton over the preferences kept in Muffin under the key PREFERENCES. Defaults come from a
 * properties file on the classpath. The same Preferences object holds both the active values and
 * the "editing" copy used by the transaction methods below.
 */
public class PreferencesDatabase {
	
	private static final String MUFFIN_PREFERENCES = "PREFERENCES";
	private static final String DEFAULT_PREFS_PROPS = "pt/jaltaren/translator/data/muffin/preferences/defaultPreferences.properties";
	
	private static PreferencesDatabase instance;
	
	private Preferences preferences = null;
	
	/**
	 * A failure here comes out of getInstance and leaves instance null, so the next call tries
	 * again.
	 */
	private PreferencesDatabase() throws PreferencesDatabaseException {
		super();
		initialize();
	}
	
	public static PreferencesDatabase getInstance() throws PreferencesDatabaseException {
		if (instance == null) {
			instance = new PreferencesDatabase();
		}
		return instance;
	}

	/**
	 * Returns the shared live object. Setter changes are seen by every caller but reach Muffin
	 * only through updatePreferences.
	 */
	public Preferences getCurrentPreferences() {
		return preferences;
	}
	
	/**
	 * Reads the classpath file again on each call, so the result is a fresh object that is not
	 * linked to the current preferences.
	 */
	public Preferences getDefaultPreferences() throws PreferencesDatabaseException {
		return loadPreferencesFromClassloader();
	}
	
	/**
	 * Stores first and swaps the in-memory reference second, so a failed store leaves the current
	 * preferences reference unchanged.
	 */
	public void updatePreferences(Preferences preferences) throws PreferencesDatabaseException {
	    storePreferencesToMuffin(preferences);
	    this.preferences = preferences;
	}
	
	private void initialize() throws PreferencesDatabaseException {
		// First-run path. The defaults are written at once so later starts take the else branch.
		if (isEmpty()) {
			// Se estamos a correr a aplicação pela primeira vez,
			// as preferências não existem no Muffin.
			// Assim, vamos carregar valores iniciais a partir
			// do ficheiro de defaultPreferences java.util.Properties
			Preferences prefs = loadPreferencesFromClassloader();
			
			// Se o dialeto de português é indefinido
			// e o locale do JVM é "pt-BR",
			// então definimos português BR no dialeto...
			if (prefs.getDialect() == null) {
				String dialect;
				if ("BR".equals(System.getProperty("user.country"))) {
					dialect = "BR";
				}
				else {
					dialect = "PT";
				}
				prefs.setDialect(dialect);
			}
			
			// Stored after the dialect is filled in, so the chosen dialect is persisted.
			storePreferencesToMuffin (prefs);
			
			this.preferences = prefs;
			
		}
		else {
			this.preferences = loadPreferencesFromMuffin();
			
			// Se o dialeto de português é indefinido e o locale do JVM é "pt-BR",
			// então definimos português BR no dialeto...
			if (preferences.getDialect() == null) {
				String dialect;
				if ("BR".equals(System.getProperty("user.country"))) {
					dialect = "BR";
				}
				else {
					dialect = "PT";
				}
				// On this path the filled-in dialect lives only in memory until the next
				// updatePreferences.
				preferences.setDialect(dialect);
			}
		}
	}
	
	/**
	 * An error while checking existence is reported, so the saved preferences are not replaced by
	 * the defaults.
	 */
	private boolean isEmpty() throws PreferencesDatabaseException {
		try {
			return !FilesystemHelper.fileExists(MUFFIN_PREFERENCES);
		}
		catch (Exception e) {
			throw new PreferencesDatabaseException(e.getMessage(), e);
		}
	}
	
	private Preferences loadPreferencesFromClassloader() throws PreferencesDatabaseException {
		InputStream stream = null;
		
		try {
			stream = this.getClass().getClassLoader().getResourceAsStream(DEFAULT_PREFS_PROPS);
			Properties properties = new Properties();
			properties.load(stream);
			
			return new Preferences(properties);
		}
		catch (IOException e) {
			throw new PreferencesDatabaseException(e.getMessage(), e);
		}
		finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) { }
			}
		}
	}
	
	private Preferences loadPreferencesFromMuffin() throws PreferencesDatabaseException {
		try {
			String fileContents = FilesystemHelper.retrieveStringFromFile(MUFFIN_PREFERENCES);

			Properties prefs = new Properties();
			prefs.load(new ByteArrayInputStream(fileContents.getBytes("UTF8")));
			
			return new Preferences(prefs);
		} catch (MuffinException e) {
			throw new PreferencesDatabaseException(e.getMessage(), e);
		} catch (IOException e) {
			throw new PreferencesDatabaseException(e.getMessage(), e);
		}
	}

	private void storePreferencesToMuffin(Preferences preferences) throws PreferencesDatabaseException{
		try {
			Properties properties = preferences.getProperties();
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// A null comment means only the timestamp header line is written.
			properties.store(baos, null);
			FilesystemHelper.storeStringToFile(new String(baos.toByteArray(),  "UTF8"), MUFFIN_PREFERENCES);
		} catch (IOException e) {
			throw new PreferencesDatabaseException(e.getMessage(), e);
		} catch (MuffinException e) {
			throw new PreferencesDatabaseException(e.getMessage(), e);
		}
	}
	
	/**
	 * Copies the active values into the editing fields, so it must run before the preferences GUI
	 * edits them. Otherwise the editing fields keep whatever an earlier session left. Lemma
	 * preferred forms are not copied; they come in through commitTransaction.
	 */
	public void startTransaction() throws PreferencesDatabaseException {
		
		// Definimos os valores temporários (na transacção) com os valores actuais:
		preferences.setEditingExclusionActive(preferences.isExclusionActive());
		preferences.setEditingExclusionPrefix(preferences.getExclusionPrefix());
		preferences.setEditingExclusionSuffix(preferences.getExclusionSuffix());
		preferences.setEditingHideWelcomeScreen(preferences.isHideWelcomeScreen());
		preferences.setEditingOutputDirectoryPreference(preferences.getOutputDirectoryPreference());
		preferences.setEditingOutputDirectory(preferences.getOutputDirectory());
		preferences.setEditingDialect(preferences.getDialect());
		preferences.setEditingFootnote(preferences.getFootnote());
		preferences.setEditingExclusionCount(preferences.getExclusionCount());
		
		// Copiamos a lista de exclusões para a lista de exclusões em edição
		List<String> exclusionPhrases = new ArrayList<String>();
		for (int i=0; i < preferences.getExclusionPhrases().size(); i++ ) {
			exclusionPhrases.add(preferences.getExclusionPhrases().get(i));
		}
		preferences.setEditingExclusionPhrases(exclusionPhrases);
		
	}


	/**
     * Retorno as característica de exclusão (e exclusões) para as
     * do dicionário I$TEC. As características presentes em preferences
     * ficam intactas, pois quem está a usar as preferências para aplicar
     * na tradução, continua a ver values activos de preferences.
     * 
     * Só muda o editing, mas apenas para permitir mudar o GUI de preferences
	 * @throws PreferencesDatabaseException 
     */
	public void assignEditingJaltarenDefaults() throws PreferencesDatabaseException {
		// Dialect is not reset, so the editing dialect stays as it was. The phrases list comes
		// from a freshly loaded object, so it shares nothing with the active list.
		Preferences jaltarenDefaults = getDefaultPreferences();
		preferences.setEditingExclusionActive(jaltarenDefaults.isExclusionActive());
		preferences.setEditingExclusionPrefix(jaltarenDefaults.getExclusionPrefix());
		preferences.setEditingExclusionSuffix(jaltarenDefaults.getExclusionSuffix());
		preferences.setEditingHideWelcomeScreen(jaltarenDefaults.isHideWelcomeScreen());
		preferences.setEditingOutputDirectoryPreference(jaltarenDefaults.getOutputDirectoryPreference());
		preferences.setEditingOutputDirectory(jaltarenDefaults.getOutputDirectory());
		preferences.setEditingFootnote(jaltarenDefaults.getFootnote());
		preferences.setEditingExclusionCount(jaltarenDefaults.getExclusionCount());
		preferences.setEditingExclusionPhrases(jaltarenDefaults.getExclusionPhrases());

	}
	
	/**
	 * Nothing to undo: edits only touch the editing fields, and the next startTransaction
	 * overwrites them.
	 */
	public void rollbackTransaction() {
		// Empty
	}
	
	/**
	 * Aplica os valores em edição às preferências e guarda-as.
	 * 
	 * @throws PreferencesDatabaseException 
	 */
	public void commitTransaction(Map<Integer, Integer> selectedPfs) throws PreferencesDatabaseException {
		// The active fields are overwritten before storing. If updatePreferences fails, they stay
		// changed in memory but not in Muffin. selectedPfs replaces the lemma preferred forms as a
		// whole.
		preferences.setExclusionActive(preferences.isEditingExclusionActive());
		preferences.setExclusionPrefix(preferences.getEditingExclusionPrefix());
		preferences.setExclusionSuffix(preferences.getEditingExclusionSuffix());
        preferences.setHideWelcomeScreen(preferences.isEditingHideWelcomeScreen());
        preferences.setOutputDirectoryPreference(preferences.getEditingOutputDirectoryPreference());
        preferences.setOutputDirectory(preferences.getEditingOutputDirectory());
        preferences.setDialect(preferences.getEditingDialect());
        preferences.setLemmasPreferredForms(selectedPfs);
        preferences.setFootnote(preferences.getEditingFootnote());
        preferences.setExclusionCount(preferences.getEditingExclusionCount());
        preferences.setExclusionPhrases(preferences.getEditingExclusionPhrases());
        updatePreferences(preferences);
	}

}
