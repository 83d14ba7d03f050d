/*
 * Groups edits to the in-memory store and the preferences store so they are kept or discarded
 * together. start opens a transaction on both and returns the roots list with current preferences
 * for editing. setDefaults resets both stores' editing state. commit or rollback then closes both
 * stores in the same order, memory first.
 */
package pt.jaltaren.translator.data;

import java.util.List;
import java.util.Map;

import pt.jaltaren.translator.data.domain.ConfigurationData;
import pt.jaltaren.translator.data.domain.Preferences;
import pt.jaltaren.translator.data.domain.Radical;
import pt.jaltaren.translator.data.memory.MemoryDatabase;
import pt.jaltaren.translator.data.memory.MemoryDatabaseException;
import pt.jaltaren.translator.data.muffin.preferences.PreferencesDatabase;
import pt.jaltaren.translator.data.muffin.preferences.PreferencesDatabaseException;

public class Transaction {

  public DatabaseFacade database;

  public Transaction(DatabaseFacade database) {
    this.database = database;
  }

  public ConfigurationData start() throws DatabaseException {
    MemoryDatabase memory = MemoryDatabase.getInstance();
    // The memory transaction is opened before the preferences one, matching the order commit and
    // rollback later use.
    memory.startTransaction();
    List<Radical> rootsList = memory.getRadicais();

    Preferences currentPrefs = null;
    try {
      PreferencesDatabase prefs = PreferencesDatabase.getInstance();
      prefs.startTransaction();
      currentPrefs = prefs.getCurrentPreferences();
    } catch (PreferencesDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }

    return new ConfigurationData(rootsList, currentPrefs);
  }

  /**
   * Memory defaults are assigned first; if that fails, preferences defaults are not touched.
   */
  public void setDefaults() throws DatabaseException {
    MemoryDatabase memory = MemoryDatabase.getInstance();
    try {
      memory.assignEditingJaltarenDefaults();
    } catch (MemoryDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }

    try {
      PreferencesDatabase.getInstance().assignEditingJaltarenDefaults();
    } catch (PreferencesDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
  }

  public void rollback() throws DatabaseException {
    MemoryDatabase memory = MemoryDatabase.getInstance();
    // Memory is rolled back before preferences; a preferences failure is thrown after memory has
    // already reverted.
    memory.rollbackTransaction();

    try {
      PreferencesDatabase.getInstance().rollbackTransaction();
    } catch (PreferencesDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
  }

  public void commit() throws DatabaseException {
    MemoryDatabase memory = MemoryDatabase.getInstance();

    try {
      // The integer-to-integer map produced by the memory commit is passed to the preferences
      // commit, so memory must commit first. If the memory commit throws, preferences are not
      // committed.
      Map<Integer, Integer> rootsTranslationHashMap = memory.commitTransaction();
      PreferencesDatabase.getInstance().commitTransaction(rootsTranslationHashMap);
    } catch (MemoryDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    } catch (PreferencesDatabaseException e) {
      throw new DatabaseException(e.getMessage(), e);
    }
  }

}
