/*
 * Singleton that picks, once per JVM run, the data the translator works from, then answers lookups
 * through the in-memory store and preference reads through the preferences store. Construction
 * reads an offline flag. If the local store is empty, it seeds it from the remote service or, if
 * that yields nothing, from the classloader store. If the local store is populated, it tries a
 * remote update and takes the classloader data when its version is higher. Each load fills memory
 * and then applies current preferences. Many store failures are rethrown as DatabaseException with
 * the original as cause.
 */
package pt.jaltaren.translator.data;

import java.util.List;

import pt.jaltaren.translator.data.classloader.ClassLoaderDatabase;
import pt.jaltaren.translator.data.classloader.ClassLoaderDatabaseException;
import pt.jaltaren.translator.data.domain.JaltarenData;
import pt.jaltaren.translator.data.domain.Preferences;
import pt.jaltaren.translator.data.domain.PrefixRuleDefinition;
import pt.jaltaren.translator.data.memory.MemoryDatabase;
import pt.jaltaren.translator.data.memory.MemoryDatabaseException;
import pt.jaltaren.translator.data.muffin.local.LocalDatabase;
import pt.jaltaren.translator.data.muffin.local.LocalDatabaseException;
import pt.jaltaren.translator.data.muffin.preferences.PreferencesDatabase;
import pt.jaltaren.translator.data.muffin.preferences.PreferencesDatabaseException;
import pt.jaltaren.translator.data.remote.RemoteDatabase;
import pt.jaltaren.translator.data.remote.RemoteDatabaseException;

public class DatabaseFacade {

  /**
   * Set only after a construction succeeds; if initialize throws, this stays null and the next
   * getInstance call tries the whole startup again.
   */
  private static DatabaseFacade instance = null;
  /**
   * Only the presence of this system property matters, not its value, so -DofflineMode=false still
   * turns offline mode on.
   */
  private static final String OFFLINE_JVM_PROPERTY = "offlineMode";
  /**
   * Fixed once in initialize; when true, initialize and isThereANewerAppVersion never contact the
   * remote store, though the public update methods do not check it.
   */
  private boolean offlineMode;

  private DatabaseFacade() throws DatabaseException {
    initialize();
  }

  /**
   * The first call runs the full startup, which may reach the network and local storage; later
   * calls return the same object.
   */
  public static DatabaseFacade getInstance() throws DatabaseException {
    if (instance == null) {
      instance = new DatabaseFacade();
    }

    return instance;
  }

  private void initialize() throws DatabaseException {

    if (System.getProperty(OFFLINE_JVM_PROPERTY) != null) {
      offlineMode = true;
    } else {
      offlineMode = false;
    }

    // Stays null when offline, which is why the empty-store branch tests both the flag and null
    // before using it.
    RemoteDatabase remote = null;
    if (!offlineMode) {
      remote = RemoteDatabase.getInstance();
    }

    LocalDatabase local = LocalDatabase.getInstance();
    ClassLoaderDatabase classloader = ClassLoaderDatabase.getInstance();
    MemoryDatabase memory = MemoryDatabase.getInstance();
    PreferencesDatabase preferences = null;
    // Both branches need current preferences to apply to memory, so failing to reach this store
    // aborts startup.
    try {
      preferences = PreferencesDatabase.getInstance();
    } catch (PreferencesDatabaseException e1) {
      throw new DatabaseException(e1.getMessage(), e1);
    }

    if (local.isEmpty()) { // DATABASE EMPTY ==>
      // RETRIEVE FROM REMOTE OR
      // CLASSLOADER
      JaltarenData data = null;

      if (!offlineMode && remote != null) { // Try to retrieve from remote
        try {
          data = remote.getData();
        } catch (RemoteDatabaseException e) {
          // A remote failure is only printed; data stays null, so the classloader fallback below
          // runs.
          e.printStackTrace();
        }
      }

      if (data == null) { // Try to retrieve from the classloader
        try {
          // The classloader store is the last resort, so its failure is the one that aborts
          // startup on an empty local store.
          data = classloader.getData();
        } catch (ClassLoaderDatabaseException e) {
          throw new DatabaseException(e.getMessage(), e);
        }
      }

      // Initialize databases, either from remote or classloader
      try {
        // Memory is filled and preferences applied before the local copy is written, so a failing
        // local write is thrown after memory already holds the new data.
        memory.updateDatabase(data);
        memory.applyPreferences(preferences.getCurrentPreferences());
        local.updateDatabase(data);
      } catch (LocalDatabaseException e) {
        throw new DatabaseException(e.getMessage(), e);
      } catch (MemoryDatabaseException e) {
        throw new DatabaseException(e.getMessage(), e);
      }

    } else { // DATABASE IS POPULATED ==> RETRIEVE FROM LOCAL

      // Offline, the remote is not contacted. A failed update is ignored so startup continues
      // with whatever is stored locally.
      if (!offlineMode) {
        try { // UPDATE LOCAL DATABASE FROM REMOTE IF NEEDED
          updateLocalDatabase();
        } catch (DatabaseException e) {
          // a failed remote update falls back to the local data below
        }
      }

      try {
        JaltarenData data = null;

        // This comparison runs after any remote update, so it sees the version that update may
        // have written. For example, with local at 3 and classloader at 5, the classloader data
        // overwrites the local store and feeds memory; with local at 5 or 6, the local data is
        // used.
        if (local.getVersion() < classloader.getVersion()) {
          // Update local database with fallback version (classloader)
          data = classloader.getData();
          local.updateDatabase(data);
        } else {
          data = local.getData();
        }

        // Initialize memory database
        memory.updateDatabase(data);
        memory.applyPreferences(preferences.getCurrentPreferences());
      } catch (MemoryDatabaseException e) {
        throw new DatabaseException(e.getMessage(), e);
      } catch (LocalDatabaseException e) {
        throw new DatabaseException(e.getMessage(), e);
      } catch (ClassLoaderDatabaseException e) {
        throw new DatabaseException(e.getMessage(), e);
      }
    }
  }

  public int getLocalDatabaseVersion() throws DatabaseException {
    try {
      return LocalDatabase.getInstance().getVersion();
    } catch (LocalDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
  }

  /**
   * Does not look at offlineMode. An empty local store counts as needing an update without asking
   * the remote. Otherwise, local 4 and remote 7 give true. A remote failure gives false, so no
   * update is tried, while a local read failure gives true.
   */
  public boolean localDatabaseNeedsUpdate() throws DatabaseException {
    RemoteDatabase remote = RemoteDatabase.getInstance();

    LocalDatabase local = LocalDatabase.getInstance();

    boolean updateNeeded = false;
    if (local.isEmpty()) {
      updateNeeded = true;
    } else {
      try {
        updateNeeded = local.getVersion() < remote.getVersion();
      } catch (RemoteDatabaseException e) {
        updateNeeded = false;
      } catch (LocalDatabaseException e) {
        updateNeeded = true;
      }
    }
    return updateNeeded;
  }

  /**
   * Returns true only when remote data reached both memory and the local store. Failures after the
   * preferences lookup return false instead of throwing. If memory was updated but the local write
   * then fails, memory keeps the new data even though false is returned.
   */
  public boolean updateLocalDatabase() throws DatabaseException {
    if (!localDatabaseNeedsUpdate()) {
      return false;
    }

    LocalDatabase local = LocalDatabase.getInstance();
    RemoteDatabase remote = RemoteDatabase.getInstance();
    MemoryDatabase memory = MemoryDatabase.getInstance();

    PreferencesDatabase preferences = null;
    try {
      preferences = PreferencesDatabase.getInstance();
    } catch (PreferencesDatabaseException e1) {
      throw new DatabaseException(e1.getMessage(), e1);
    }

    try {
      // Same order as startup: memory, then preferences applied, then the local write.
      JaltarenData data = remote.getData();
      memory.updateDatabase(data);
      memory.applyPreferences(preferences.getCurrentPreferences());
      local.updateDatabase(data);
      return true;
    } catch (RemoteDatabaseException e) {
      return false;
    } catch (LocalDatabaseException e) {
      return false;
    } catch (MemoryDatabaseException e) {
      return false;
    }
  }

  /**
   * Preferences are persisted before memory is changed, so if persisting fails, the translation
   * data keeps the old settings.
   */
  public void updatePreferences(Preferences preferences) throws DatabaseException {
    MemoryDatabase memory = null;
    PreferencesDatabase preferencesDB = null;
    try {
      memory = MemoryDatabase.getInstance();
      preferencesDB = PreferencesDatabase.getInstance();

      preferencesDB.updatePreferences(preferences);
      memory.applyPreferences(preferences);
    } catch (MemoryDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    } catch (PreferencesDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
  }

  /**
   * Each call returns a new Transaction bound to this facade; the state it edits lives in the
   * store singletons.
   */
  public Transaction getTransaction() {
    return new Transaction(this);
  }

  public String getTranslatedWord(String word, boolean capitalized, String dialect)
      throws DatabaseException {
    MemoryDatabase memory = null;
    try {
      memory = MemoryDatabase.getInstance();
      return memory.getTranslatedWord(word, capitalized, dialect);
    } catch (MemoryDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
  }

  public boolean prefixExists(String prefix) throws DatabaseException {
    MemoryDatabase memory = MemoryDatabase.getInstance();
    return memory.prefixExists(prefix);
  }

  public ExclusionComparisonResult evaluatePhraseCaseSentitiveExclusion(List<String> phraseWords) {
    MemoryDatabase memory = MemoryDatabase.getInstance();
    return memory.evaluatePhraseCaseSentitiveExclusion(phraseWords);
  }

  /**
   * Each preference getter reads the current preferences afresh, so a change made through
   * updatePreferences shows on the next call.
   */
  public boolean isExclusionEnabled() throws DatabaseException {
    PreferencesDatabase preferences = null;
    try {
      preferences = PreferencesDatabase.getInstance();
    } catch (PreferencesDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
    return preferences.getCurrentPreferences().isExclusionActive();
  }

  public String getExclusionPrefix() throws DatabaseException {
    PreferencesDatabase preferences = null;
    try {
      preferences = PreferencesDatabase.getInstance();
    } catch (PreferencesDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
    return preferences.getCurrentPreferences().getExclusionPrefix();
  }

  public String getExclusionSuffix() throws DatabaseException {
    PreferencesDatabase preferences = null;
    try {
      preferences = PreferencesDatabase.getInstance();
    } catch (PreferencesDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
    return preferences.getCurrentPreferences().getExclusionSuffix();
  }

  public String getDialect() throws DatabaseException {
    PreferencesDatabase preferences = null;
    try {
      preferences = PreferencesDatabase.getInstance();
    } catch (PreferencesDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
    return preferences.getCurrentPreferences().getDialect();
  }

  public String getFootnote() throws DatabaseException {
    PreferencesDatabase preferences = null;
    try {
      preferences = PreferencesDatabase.getInstance();
    } catch (PreferencesDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
    return preferences.getCurrentPreferences().getFootnote();
  }

  public String getWelcomeHtml(String dialect) throws DatabaseException {
    try {
      return MemoryDatabase.getInstance().getWelcomeHtml(dialect);
    } catch (MemoryDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
  }

  /**
   * This and the other no-argument document and text getters use the "PT" dialect.
   */
  public String getWelcomeHtml() throws DatabaseException {
    return getWelcomeHtml("PT");
  }

  public String getApresentacaoAcordoHtml(String dialect) throws DatabaseException {
    try {
      return MemoryDatabase.getInstance().getApresentacaoAcordoHtml(dialect);
    } catch (MemoryDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
  }

  public String getApresentacaoAcordoHtml() throws DatabaseException {
    return getApresentacaoAcordoHtml("PT");
  }

  public String getCriteriosHtml(String dialect) throws DatabaseException {
    try {
      return MemoryDatabase.getInstance().getCriteriosHtml(dialect);
    } catch (MemoryDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
  }

  public String getCriteriosHtml() throws DatabaseException {
    return getCriteriosHtml("PT");
  }

  public String getTextoAOHtml(String dialect) throws DatabaseException {
    try {
      return MemoryDatabase.getInstance().getTextoAOHtml(dialect);
    } catch (MemoryDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
  }

  public String getTextoAOHtml() throws DatabaseException {
    return getTextoAOHtml("PT");
  }

  public String getAjudaHtml(String dialect) throws DatabaseException {
    try {
      return MemoryDatabase.getInstance().getAjudaHtml(dialect);
    } catch (MemoryDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
  }

  public String getAjudaHtml() throws DatabaseException {
    return getAjudaHtml("PT");
  }

  public List<PrefixRuleDefinition> getDefinicoesRegrasPrefixo() {
    return MemoryDatabase.getInstance().getDefinicaoRegrasPrefixo();
  }

  public String getLogFileLocation() throws DatabaseException {
    return LocalDatabase.getInstance().getLogFileLocation();
  }

  public String getAppText(String dialect, String key) throws DatabaseException {
    try {
      return MemoryDatabase.getInstance().getAppText(dialect, key);
    } catch (MemoryDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
  }

  public String getAppText(String key) throws DatabaseException {
    return getAppText("PT", key);
  }

  /**
   * Joins the JAR manifest's implementation version, a dot and the local data version, e.g. "1.4"
   * and 12 give "1.4.12". A missing manifest version gives "X.X.12", and a local read failure
   * gives "1.4.X".
   */
  public String getAppVersion() {
    StringBuilder appVersion = new StringBuilder();
    try {
      String versaoAplicacao = this.getClass().getPackage().getImplementationVersion();
      if (versaoAplicacao == null) {
        // Thrown only to reach the catch below, which substitutes the placeholder.
        throw new DatabaseException("Unable to retrieve application version number.", null);
      }
      appVersion.append(versaoAplicacao);
    } catch (DatabaseException e) {
      appVersion.append("X.X");
    }
    appVersion.append(".");

    try {
      appVersion.append(getLocalDatabaseVersion());
    } catch (DatabaseException e) {
      appVersion.append("X");
    }
    return appVersion.toString();
  }

  /**
   * Any difference from the remote value counts as newer, not only a higher one. A null package
   * version throws inside the try and is caught, so the result is false, as it is offline.
   */
  public boolean isThereANewerAppVersion() {
    boolean newerVersionFound = false;
    String packageVersion = this.getClass().getPackage().getImplementationVersion();

    try {
      // Offline, remoteVersion is null, so the comparison is skipped and the result stays false.
      String remoteVersion = offlineMode ? null : RemoteDatabase.getInstance().getAppVersion();
      if (remoteVersion != null && !packageVersion.equals(remoteVersion)) {
        newerVersionFound = true;
      }

    } catch (RemoteDatabaseException e) {
      e.printStackTrace();
    } catch (java.lang.NumberFormatException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return newerVersionFound;
  }

}
