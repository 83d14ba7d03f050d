package pt.jaltaren.translator.data.muffin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filesystem helper methods centralizer. This class offers static methods for
 * filesystem based storage of Java Strings.
 * 
 */
public class FilesystemHelper {

  /** The max size of the file chunk to read/write. */
  private static final int MAX_FILE_CHUNK_SIZE = 1024;

  /** The base directory under the user home where data files are stored. */
  private static final String JALTAREN_DIR = ".lince";

  /** The directory under the base directory where log files are stored. */
  private static final String JALTAREN_LOG_DIR = "logs";
  
  /**
   * Utility method that exposes the checking for the existence of a certain
   * file. This is quite useful to check the health status of the local
   * database. This method should not be considered as a standard way of
   * checking the existence of a file, in fact it is only prepared to check the
   * existence of files in the defined $USER_HOME/.lince path.
   * 
   * @param fileName
   *          the filename to check for
   * 
   * @return true if the file exists and false in any other case
   */
  public static boolean fileExists(String fileName) {
    // The name is always resolved under the base directory in the user home, so callers pass only
    // a bare file name.
    return new File(getAbsoluteFileName(fileName)).exists();
  }

  /**
   * Utility method to retrieve a String from a previously stored file at the
   * predefined path.
   * 
   * @param fileName
   *          the name of the file where data is stored
   * 
   * @return the string resident on the given file
   * 
   * @throws MuffinException
   *           if any problem occurs while retrieving data from the filesystem.
   */
  public static String retrieveStringFromFile(String fileName) throws MuffinException {
    StringBuilder result = new StringBuilder();
    InputStream is = null;

    BufferedInputStream bis = null;
    try {
      is = new FileInputStream(getAbsoluteFileName(fileName));
      bis = new BufferedInputStream(is);

      File queryFile = new File(getAbsoluteFileName(fileName));
      long size = queryFile.length();

      byte[] chunk = new byte[MAX_FILE_CHUNK_SIZE];
      // The target array is sized from the file length, so the decoded string covers exactly that
      // many bytes. A 2500-byte file arrives as chunks of 1024, 1024 and 452 copied at the running
      // offset.
      byte[] bytes = new byte[(int) size];
      int offset = 0;
      int i = 0;

      while ((i = bis.read(chunk)) != -1) {
        System.arraycopy(chunk, 0, bytes, offset, i);
        offset += i;
      }
      // The bytes are decoded as UTF-8, the same encoding storeStringToFile writes with.
      result.append(new String(bytes, 0, (int) size, "UTF8"));
    } catch (IOException e) {
      throw new MuffinException(e.getMessage(), e.getCause());
    } finally {
      // Failures while closing are ignored so they cannot replace the result or the exception
      // already being thrown.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {}
      }
      if (bis != null) {
        try {
          bis.close();
        } catch (IOException e) {}
      }
    }
    return result.toString();
  }

  /**
   * Utility method that copies a set of local relative data from files to the
   * the given set of Strings. The output is an array of arrays of Strings, with
   * one level being the key and the other the data. For the given algorithm,
   * each key Strings inside each array of Strings has to map into the file
   * names to be imported.
   * 
   * @param files
   *          an array of arrays, holding at each array an unique identifier and
   *          the file to be read into it
   * @param version
   *          the version of the files to read
   * 
   * @return an array of arrays of Strings with the same level of recursion as
   *         the input param containing the data copied from the file
   * 
   * @throws MuffinException
   *           if any problem occurs while retrieving data from the filesystem.
   */
  public static String[][] retrieveStringsFromFiles(String[][] files, int version) throws MuffinException {
    // A null array is rejected, but an empty array yields an empty result.
    if (files == null) {
      throw new MuffinException("No files given.", null);
    }
    List<String[]> result = new ArrayList<String[]>();
    for (String[] file : files) {
      // Each row must hold at least two elements: the key, then the base file name. The file read
      // is base_version, so {"PT", "WELCOME_pt-PT_HTML"} with version 3 reads
      // WELCOME_pt-PT_HTML_3.
      result.add(new String[] { file[0], retrieveStringFromFile(file[1] + "_" + version) });
    }
    // Rows come back in input order, each as {key, contents}.
    return result.toArray(new String[result.size()][2]);
  }

  /**
   * Utility method to store a Java String into the filesystem.
   * 
   * @param contents
   *          the data to store
   * @param fileName
   *          the file where to store
   * 
   * @throws MuffinException
   *           if any problem occurs while storing data to the filesystem.
   */
  public static void storeStringToFile(String contents, String fileName) throws MuffinException {
    FileOutputStream fos = null;
    try {
      // Null contents are stored as an empty file, so a later read returns an empty string.
      if (contents == null) {
        contents = "";
      }
      // This creates the base directory when it is absent and removes any earlier file of the same
      // name before writing.
      createFile(fileName);
      fos = new FileOutputStream(getAbsoluteFileName(fileName));
      // UTF-8 here must match the decoding in retrieveStringFromFile.
      fos.write(contents.getBytes("UTF8"));
    } catch (IOException e) {
      e.printStackTrace();
      throw new MuffinException(e.getMessage(), e.getCause());
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {}
      }
    }
  }

  /**
   * Utility method that copies a set of local relative data from Strings to the
   * the given set of files. The mapping between the String Array data and the
   * files to store is given by the corresponding Array of arrays of Strings,
   * with one level holding the key and the other the data.
   * 
   * @param contents
   *          the data to store (each array position corresponds to a file)
   * @param files
   *          the files where to store, each Array has the key for the data
   * @param version
   *          the version of the files to store
   * 
   * @throws MuffinException
   *           if any problem occurs while storing data to the filesystem.
   */
  public static void storeStringsToFiles(String[][] contents, String[][] files, int version) throws MuffinException {
    // If either array is null, nothing is stored and no error is raised.
    if (contents != null && files != null) {
      Map<String, String> mappings = new HashMap<String, String>();
      for (String[] file : files) {
        // Only the last entry for a repeated key is kept.
        mappings.put(file[0], file[1] + "_" + version);
      }
      for (String[] content : contents) {
        String file = mappings.get(content[0]);
        // Content whose key has no matching file entry is silently skipped.
        if (file != null) {
          storeStringToFile(content[1], file);
        }
      }
    }
  }

  /**
   * Utility method to delete the a set of files.
   * 
   * @param files
   *          the location of the files to be deleted
   * @param version
   *          the version of the files to delete
   */
  public static void deleteFiles(String[][] files, int version) {
    if (files != null) {
      for (String[] file : files) {
        // Rows that do not hold exactly two elements are skipped.
        if (file.length == 2) {
          deleteFile(file[1] + "_" + version);
        }
      }
    }
  }

  /**
   * Utility method to delete the given file.
   * 
   * @param fileName
   *          the location of the file
   */
  public static void deleteFile(String fileName) {
    File fileToDelete = new File(getAbsoluteFileName(fileName));
    // A missing file is not an error, and the result of the delete is not checked.
    if (fileToDelete.exists()) {
      fileToDelete.delete();
    }
  }

  /**
   * Utility method to create a file on the filesystem.
   * 
   * @param fileName
   *          the file to create
   */
  private static void createFile(String fileName) {
    File baseDir = new File(getBaseDir());
    if (!baseDir.exists()) {
      // mkdirs also creates any missing parent directories.
      baseDir.mkdirs();
    }
    File fileToCreate = new File(getAbsoluteFileName(fileName));
    if (fileToCreate.exists()) {
      // An existing file is removed first so the write starts from an empty file.
      deleteFile(fileName);
    }
    try {
      fileToCreate.createNewFile();
    } catch (IOException e) {
      // A creation failure is only printed here. The FileOutputStream opened afterwards is what
      // reports a failure to the caller.
      e.printStackTrace();
    }
  }

  // getters

  /**
   * Getter for the log directory to use with the logging facility.
   * 
   * @return the directory where to write log files to
   */
  public static String getLogFileDirectory() {
    // This yields, for example, /home/u/.lince/logs. The directory is not created here.
    return new StringBuilder(getBaseDir()).append(getFileCharSeparator()).append(JALTAREN_LOG_DIR).toString();
  }

  /**
   * Centralized method to extract the absolute filename for the LINCE database.
   * 
   * @param fileName
   *          the relative file name
   * 
   * @return the absolute filename
   */
  private static String getAbsoluteFileName(String fileName) {
    // With home /home/u this gives /home/u/.lince/FORMS_3 for "FORMS_3".
    return getBaseDir() + getFileCharSeparator() + fileName;
  }

  /**
   * Centralized method for the base storage directory to be used.
   * 
   * @return the base storage directory
   */
  private static String getBaseDir() {
    return getUserHome() + getFileCharSeparator() + JALTAREN_DIR;
  }

  /**
   * Centralized method for the user home directory.
   * 
   * @return the user home directory
   */
  private static String getUserHome() {
    return System.getProperty("user.home");
  }

  /**
   * Centralized method for the file separator to use.
   * 
   * @return the file separator
   */
  private static String getFileCharSeparator() {
    return System.getProperty("file.separator");
  }
}
