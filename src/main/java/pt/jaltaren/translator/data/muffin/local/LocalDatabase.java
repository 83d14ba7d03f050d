package pt.jaltaren.translator.data.muffin.local;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import pt.jaltaren.translator.data.domain.JaltarenData;
import pt.jaltaren.translator.data.muffin.FilesystemHelper;
import pt.jaltaren.translator.data.muffin.MuffinException;

/**
 * Muffin - Multi FIle-FormatteD dataINterface Data layer Assistant module that
 * abstracts the Local Database storage access so that other modules can easily
 * integrate with it without worrying with their internal storage model.
 * 
 */
public class LocalDatabase {

  /** Muffin String identifiers for the supported internal data storage. */
  private static String MUFFIN_VERSION = "VERSION";
  /**
   * These are base file names. The stored files are named base_version, for example FORMS_3. Only
   * the VERSION file has no suffix.
   */
  private static String MUFFIN_FORMS = "FORMS";
  private static String MUFFIN_LEMMAS = "LEMMAS";
  private static String MUFFIN_RADICAIS = "RADICAIS";
  private static String MUFFIN_PREFIXES = "PREFIXES";
  private static String MUFFIN_EXCLUSIONS = "EXCLUSIONS";
  /**
   * Each row is {key, base file name}. The keys must equal the keys in the content arrays passed
   * to storeStringsToFiles, or that content is not stored.
   */
  private static String[][] MUFFIN_WELCOME_HTML = { { "PT", "WELCOME_pt-PT_HTML" }, { "BR", "WELCOME_pt-BR_HTML" } };
  private static String[][] MUFFIN_APRESENTACAOACORDO_HTML = { { "PT", "APRESENTACAOACORDO_pt-PT_HTML" },
      { "BR", "APRESENTACAOACORDO_pt-BR_HTML" } };
  private static String[][] MUFFIN_CRITERIOS_HTML = { { "PT", "CRITERIOS_pt-PT_HTML" }, { "BR", "CRITERIOS_pt-BR_HTML" } };
  private static String[][] MUFFIN_TEXTOAO_HTML = { { "PT", "TEXTOAO_pt-PT_HTML" }, { "BR", "TEXTOAO_pt-BR_HTML" } };
  private static String[][] MUFFIN_AJUDA_HTML = { { "PT", "AJUDA_pt-PT_HTML" }, { "BR", "AJUDA_pt-BR_HTML" } };
  private static String MUFFIN_DEFINICAO_REGRAS_PREFIXO = "REGRAS_PREFIXO";
  private static String[][] MUFFIN_TEXTOS_APP = { { "PT", "TEXTOS_pt-PT" }, { "BR", "TEXTOS_pt-BR" } };

  /** Constant used to represent the a missing version file. */
  private static final int VERSION_MISSING = -1;

  /** Singleton instance. */
  private static LocalDatabase instance;

  /**
   * Utility method to get the unique Muffin instance.
   * 
   * @return the single Muffin instance
   */
  public static LocalDatabase getInstance() {
    // The instance is created on the first call and reused afterwards.
    if (instance == null) {
      instance = new LocalDatabase();
    }
    return instance;
  }

  /**
   * Private empty constructor.
   */
  private LocalDatabase() {

  }

  /**
   * Simple utility method to test the local storage for data that indicates a
   * working local database. Check's for the existence of the properties file
   * holding the version number.
   * 
   * @return false if data is present or true if the the local database is empty
   */
  public boolean isEmpty() {
    try {
      // Only the VERSION file is checked, not the data files. Any failure during the check counts
      // as an empty database.
      return !FilesystemHelper.fileExists(MUFFIN_VERSION);
    } catch (Exception e) {
      return true;
    }
  }

  /**
   * Utility method to extract the raw version data from local storage.
   * 
   * @return the raw data that defines the database version
   * 
   * @throws LocalDatabaseException
   *           if any problems occurred reading data from local storage
   */
  public String getVersionFileData() throws LocalDatabaseException {
    try {
      // This returns the raw properties text. A missing file surfaces as a LocalDatabaseException.
      return FilesystemHelper.retrieveStringFromFile(MUFFIN_VERSION);
    } catch (MuffinException e) {
      throw new LocalDatabaseException(e.getMessage(), e);
    }
  }

  /**
   * Utility method to extract version info from database present on the
   * filesystem. The version file is only a properties file on the standard
   * properties format used by the Properties class.
   * 
   * @return the version info associated with the database present on the file
   *         system
   * 
   * @throws LocalDatabaseException
   *           if any problems occur reading data from the local filesystem or
   *           parsing the actual data
   */
  public int getVersion() throws LocalDatabaseException {
    // If lince.version is absent or not a number, Integer.parseInt throws an unchecked
    // NumberFormatException rather than a LocalDatabaseException.
    Properties p = loadPropertiesFromString(getVersionFileData());
    return Integer.parseInt(p.getProperty("lince.version"));
  }

  /**
   * Utility method to extract if the database present on the filesystem is
   * encrypted or not. The version file is only a properties file on the
   * standard properties format used by the Properties class.
   * 
   * @return true if the database is encrypted and false otherwise
   * 
   * @throws LocalDatabaseException
   *           if any problems occur reading data from the local filesystem or
   *           parsing the actual data
   */
  public boolean isEncrypted() throws LocalDatabaseException {
    Properties p = loadPropertiesFromString(getVersionFileData());
    // A missing value, or any value other than "true" in any letter case, gives false.
    return Boolean.parseBoolean(p.getProperty("lince.encrypted"));
  }

  /**
   * Utility method that completely extracts the data from the filesystem into
   * an JaltarenData entity representation, making easy to access it.
   * 
   * @return the data from the local database
   * 
   * @throws LocalDatabaseException
   *           if any problems occurred reading data from the local storage
   */
  public JaltarenData getData() throws LocalDatabaseException {
    // The version is read first so that every data file name uses the number from the current
    // VERSION file. With lince.version=3 it reads FORMS_3, LEMMAS_3, and so on.
    int version = getVersion();

    try {
      // Any single missing data file aborts the whole load.
      return new JaltarenData(getVersionFileData(), FilesystemHelper.retrieveStringFromFile(MUFFIN_FORMS + "_" + version),
          FilesystemHelper.retrieveStringFromFile(MUFFIN_LEMMAS + "_" + version),
          FilesystemHelper.retrieveStringFromFile(MUFFIN_RADICAIS + "_" + version),
          FilesystemHelper.retrieveStringFromFile(MUFFIN_PREFIXES + "_" + version),
          FilesystemHelper.retrieveStringFromFile(MUFFIN_EXCLUSIONS + "_" + version),
          FilesystemHelper.retrieveStringsFromFiles(MUFFIN_WELCOME_HTML, version),
          FilesystemHelper.retrieveStringsFromFiles(MUFFIN_APRESENTACAOACORDO_HTML, version),
          FilesystemHelper.retrieveStringsFromFiles(MUFFIN_CRITERIOS_HTML, version),
          FilesystemHelper.retrieveStringsFromFiles(MUFFIN_TEXTOAO_HTML, version),
          FilesystemHelper.retrieveStringsFromFiles(MUFFIN_AJUDA_HTML, version),
          FilesystemHelper.retrieveStringFromFile(MUFFIN_DEFINICAO_REGRAS_PREFIXO + "_" + version),
          FilesystemHelper.retrieveStringsFromFiles(MUFFIN_TEXTOS_APP, version));
    } catch (MuffinException e) {
      throw new LocalDatabaseException(e.getMessage(), e);
    }
  }

  /**
   * Utility method to update the local database with the given data, removing
   * the files of an older version afterwards.
   * 
   * @param data
   *          the data used to populate the files stored on the filesystem
   * 
   * @throws LocalDatabaseException
   *           if any problems occurred writing data to the local storage
   */
  public void updateDatabase(JaltarenData data) throws LocalDatabaseException {
    // The new version comes from the supplied data, not from disk, and follows the same parse rule
    // as getVersion.
    int newVersion = Integer.parseInt(loadPropertiesFromString(data.getVersionData()).getProperty("lince.version"));
    try {
      // All data files are written before the VERSION file. An interrupted update therefore leaves
      // VERSION pointing at the previous, still complete set.
      FilesystemHelper.storeStringToFile(data.getForms(), MUFFIN_FORMS + "_" + newVersion);
      FilesystemHelper.storeStringToFile(data.getLemmas(), MUFFIN_LEMMAS + "_" + newVersion);
      FilesystemHelper.storeStringToFile(data.getRadicais(), MUFFIN_RADICAIS + "_" + newVersion);
      FilesystemHelper.storeStringToFile(data.getPrefixes(), MUFFIN_PREFIXES + "_" + newVersion);
      FilesystemHelper.storeStringToFile(data.getExclusions(), MUFFIN_EXCLUSIONS + "_" + newVersion);
      FilesystemHelper.storeStringsToFiles(data.getWelcomeHtml(), MUFFIN_WELCOME_HTML, newVersion);
      FilesystemHelper.storeStringsToFiles(data.getApresentacaoAcordoHtml(), MUFFIN_APRESENTACAOACORDO_HTML, newVersion);
      FilesystemHelper.storeStringsToFiles(data.getCriteriosHtml(), MUFFIN_CRITERIOS_HTML, newVersion);
      FilesystemHelper.storeStringsToFiles(data.getTextoAOHtml(), MUFFIN_TEXTOAO_HTML, newVersion);
      FilesystemHelper.storeStringsToFiles(data.getAjudaHtml(), MUFFIN_AJUDA_HTML, newVersion);
      FilesystemHelper.storeStringToFile(data.getRegrasPrefixo(), MUFFIN_DEFINICAO_REGRAS_PREFIXO + "_" + newVersion);
      FilesystemHelper.storeStringsToFiles(data.getTextosApp(), MUFFIN_TEXTOS_APP, newVersion);

      // The old version must be read before VERSION is overwritten. Afterwards only the new number
      // can be read.
      int oldVersion = VERSION_MISSING;
      boolean coldRun = isEmpty();
      if (!coldRun) {
        oldVersion = getVersion();
      }
      FilesystemHelper.storeStringToFile(data.getVersionData(), MUFFIN_VERSION);

      // Old files are removed only when an older version existed. With equal numbers the files
      // were just overwritten in place, so deleting them would remove the new data.
      if (!coldRun && oldVersion < newVersion) {
        FilesystemHelper.deleteFile(MUFFIN_FORMS + "_" + oldVersion);
        FilesystemHelper.deleteFile(MUFFIN_LEMMAS + "_" + oldVersion);
        FilesystemHelper.deleteFile(MUFFIN_RADICAIS + "_" + oldVersion);
        FilesystemHelper.deleteFile(MUFFIN_PREFIXES + "_" + oldVersion);
        FilesystemHelper.deleteFile(MUFFIN_EXCLUSIONS + "_" + oldVersion);
        FilesystemHelper.deleteFiles(MUFFIN_WELCOME_HTML, oldVersion);
        FilesystemHelper.deleteFile(MUFFIN_DEFINICAO_REGRAS_PREFIXO + "_" + oldVersion);
        FilesystemHelper.deleteFiles(MUFFIN_APRESENTACAOACORDO_HTML, oldVersion);
        FilesystemHelper.deleteFiles(MUFFIN_CRITERIOS_HTML, oldVersion);
        FilesystemHelper.deleteFiles(MUFFIN_TEXTOAO_HTML, oldVersion);
        FilesystemHelper.deleteFiles(MUFFIN_AJUDA_HTML, oldVersion);
        FilesystemHelper.deleteFiles(MUFFIN_TEXTOS_APP, oldVersion);
      }
    } catch (MuffinException e) {
      throw new LocalDatabaseException(e.getMessage(), e);
    }
  }

  /**
   * Getter for the the location of the log file used by the logging facility.
   * 
   * @return the location where to write log to
   */
  public String getLogFileLocation() {
    // This returns a directory, not a file path.
    return FilesystemHelper.getLogFileDirectory();
  }

  /**
   * Utility method to load a properties object based on a properties String.
   * 
   * @param contents
   *          the properties to load as a String with newlines
   * 
   * @return the properties map using the standard Properties class, so that it
   *         can easily be reused in other places
   * 
   * @throws LocalDatabaseException
   *           if any problems occur reading data from the string
   */
  public static Properties loadPropertiesFromString(String contents) throws LocalDatabaseException {
    InputStream properIn = null;
    Properties configProps = new Properties();

    // Null contents give empty Properties, so every getProperty call then returns null.
    if (contents != null) {
      try {
        // Properties.load(InputStream) reads ISO-8859-1. Characters outside that charset are
        // replaced by getBytes before loading.
        properIn = new ByteArrayInputStream(contents.getBytes("ISO-8859-1"));
        configProps.load(properIn);
      } catch (IOException e) {
        throw new LocalDatabaseException(e.getMessage(), e);
      } finally {
        if (properIn != null) {
          try {
            properIn.close();
          } catch (IOException e) {}
        }
      }
    }
    return configProps;
  }
}
