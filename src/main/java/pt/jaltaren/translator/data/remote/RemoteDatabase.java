/*
 * Downloads dictionary data over HTTP from a base address that the constructor reads from a
 * classpath properties file. The version file text is fetched once and cached, and getVersion,
 * getAppVersion and isEncrypted each parse that cached text into Properties. getData uses the
 * parsed version number to name the zip, downloads it, unpacks every entry into a map from name to
 * text, then picks single files and PT/BR pairs out of that map to build JaltarenData. The one
 * instance is created lazily by getInstance.
 */
package pt.jaltaren.translator.data.remote;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import pt.jaltaren.translator.data.domain.JaltarenData;

public class RemoteDatabase {

    /**
     * Buffer size in bytes for each read, in both the plain and the zipped downloads.
     */
    private static final int MAX_HTTP_CHUNK_SIZE = 2048;
    /**
     * Connect timeout in milliseconds; only the connection step is bounded, since neither download
     * sets a read timeout.
     */
    private static final int TIMEOUT = 2000;

    private static final String FILENAME_VERSAO = "versao.properties";

    private static final String DICIONARIO_FILENAME = "dicionario";
    private static final String DICIONARIO_EXTENSION = "zip";
    private static final String FILENAME_FORMS = "formas.csv";
    private static final String FILENAME_LEMMAS = "lemas.csv";
    private static final String FILENAME_RADICAIS = "radicais.csv";
    private static final String FILENAME_PREFIXES = "prefixos.csv";
    private static final String FILENAME_EXCLUSIONS = "exclusoes.csv";
    /**
     * Each row pairs a dialect code with a file name inside the zip; getMultipleFileContents keeps
     * the code and swaps the name for that entry's text.
     */
    private static final String[][] FILENAME_WELCOME_HTML = {{"PT", "welcome_pt-PT.html"}, {"BR", "welcome_pt-BR.html"}};
    private static final String[][] FILENAME_APRESENTACAOACORDO_HTML = {{"PT", "ApresentacaoAcordo_pt-PT.html"}, {"BR", "ApresentacaoAcordo_pt-BR.html"}};
    private static final String[][] FILENAME_CRITERIOS_HTML = {{"PT", "Criterios_pt-PT.html"}, {"BR", "Criterios_pt-BR.html"}};
    private static final String[][] FILENAME_TEXTOAO_HTML = {{"PT", "TextoAO_pt-PT.html"}, {"BR", "TextoAO_pt-BR.html"}};
    private static final String[][] FILENAME_AJUDA_HTML = {{"PT", "Ajuda_pt-PT.html"}, {"BR", "Ajuda_pt-BR.html"}};
    private static final String FILENAME_REGRAS_PREFIXO = "regras_prefixos.properties";

    private static final String[][] FILENAME_TEXTOS_APP = {{"PT", "textos_pt-PT.properties"}, {"BR", "textos_pt-BR.properties"}};

    private static RemoteDatabase instance;

    private String remoteAddress;
    /**
     * Holds the version file text after the first successful download, so later calls skip the
     * network; it stays null when the download throws, so the next call tries again.
     */
    private String remoteVersionFileCache = null;


    /**
     * On an IOException the stack trace is printed and remoteAddress stays null, and string
     * concatenation then puts the text "null" at the start of every address built later.
     */
    private RemoteDatabase() {
        Properties properties = new Properties();
        InputStream stream = null;
        try {
            stream = this.getClass().getClassLoader().getResourceAsStream("pt/jaltaren/translator/data/remote/RemoteDatabase.properties");
            properties.load(stream);
            remoteAddress = properties.getProperty("remote.address");
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {

                }
            }
        }
    }

    public static RemoteDatabase getInstance() {
        if (instance == null) {
            instance = new RemoteDatabase();
        }
        return instance;
    }

    public String getVersionFileData() throws RemoteDatabaseException {

        // The query carries the package's manifest implementation version;
        // getImplementationVersion returns null when the manifest has none, giving "?v=null".
        if (remoteVersionFileCache == null) {
            String implementationVersion = this.getClass().getPackage().getImplementationVersion();
            remoteVersionFileCache = getHttpResponse(remoteAddress + FILENAME_VERSAO + "?v=" + implementationVersion);
        }

        return remoteVersionFileCache;
    }

    /**
     * Reads "lince.version" as a decimal int, e.g. lince.version=42 gives 42; a missing or
     * non-numeric value makes parseInt throw NumberFormatException, which is not wrapped in
     * RemoteDatabaseException.
     */
    public int getVersion() throws RemoteDatabaseException {
        Properties versionFileProperties = loadPropertiesFromString(getVersionFileData());
        return Integer.parseInt(versionFileProperties.getProperty("lince.version"));
    }

    public String getAppVersion() throws RemoteDatabaseException {
        Properties versionFileProperties = loadPropertiesFromString(getVersionFileData());
        String appVersion = null;
        if (versionFileProperties != null) {
            // A missing key leaves appVersion null.
            appVersion = versionFileProperties.getProperty("lince.app.version");
        }
        return appVersion;
    }

    public boolean isEncrypted() throws RemoteDatabaseException {
        Properties versionFileProperties = loadPropertiesFromString(getVersionFileData());
        // parseBoolean gives true only for "true" in any case; a missing key or any other text
        // gives false.
        return Boolean.parseBoolean(versionFileProperties.getProperty("lince.encrypted"));
    }

    public JaltarenData getData() throws RemoteDatabaseException {
        // getVersion fetches the version file first if it is not cached; with version 42 the
        // address is remoteAddress + "dicionario_42.zip".
        Map<String, String> files = getZippedHttpResponse(remoteAddress + DICIONARIO_FILENAME + "_" + getVersion() + "." + DICIONARIO_EXTENSION);

        // Single files absent from the zip arrive as null, while the PT/BR tables come from
        // getMultipleFileContents, which throws if the zip had no entries at all.
        return new JaltarenData(
                getVersionFileData(),
                files.get(FILENAME_FORMS),
                files.get(FILENAME_LEMMAS),
                files.get(FILENAME_RADICAIS),
                files.get(FILENAME_PREFIXES),
                files.get(FILENAME_EXCLUSIONS),
                getMultipleFileContents(FILENAME_WELCOME_HTML, files),
                getMultipleFileContents(FILENAME_APRESENTACAOACORDO_HTML, files),
                getMultipleFileContents(FILENAME_CRITERIOS_HTML, files),
                getMultipleFileContents(FILENAME_TEXTOAO_HTML, files),
                getMultipleFileContents(FILENAME_AJUDA_HTML, files),
                files.get(FILENAME_REGRAS_PREFIXO),
                getMultipleFileContents(FILENAME_TEXTOS_APP, files));
    }

    /**
     * Each entry is read fully into memory and decoded as UTF-8, keyed by its name as stored in
     * the zip, folder path included; a repeated name overwrites the earlier entry.
     */
    private Map<String, String> getZippedHttpResponse(final String address) throws RemoteDatabaseException {
        InputStream stream = null;
        ZipInputStream zipStream = null;
        Map<String, String> files = new HashMap<String, String>();

        try {
            URL url = new URL(address);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setDoOutput(true);

            stream = (InputStream) conn.getContent();
            zipStream = new ZipInputStream(stream);
            ZipEntry ze = null;
            byte[] buffer = new byte[MAX_HTTP_CHUNK_SIZE];

            while ((ze = zipStream.getNextEntry()) != null) {
                ByteArrayOutputStream entryContents = new ByteArrayOutputStream();
                int bytesRead = 0;

                // ZipInputStream.read returns -1 at the end of the current entry, not of the whole
                // stream, so this loop gathers exactly one entry's bytes.
                while ((bytesRead = zipStream.read(buffer)) != -1) {
                    entryContents.write(buffer, 0, bytesRead);
                }
                String currentFilename = ze.getName();
                String currentFileContents = new String(entryContents.toByteArray(), "UTF8");
                files.put(currentFilename, currentFileContents);
            }
        } catch (FileNotFoundException ex) {
            throw new RemoteDatabaseException(ex.getMessage(), ex);
        } catch (IOException ex) {
            throw new RemoteDatabaseException(ex.getMessage(), ex);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            // Closing the zip wrapper also closes the raw stream already closed above; any
            // IOException from either close is ignored.
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return files;
    }

    /**
     * Reads the whole body into memory in MAX_HTTP_CHUNK_SIZE pieces and decodes it as UTF-8 once
     * at the end.
     */
    private String getHttpResponse(final String address) throws RemoteDatabaseException {
        InputStream stream = null;
        StringBuilder builder = new StringBuilder();

        try {
            URL url = new URL(address);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setDoOutput(true);

            stream = (InputStream) conn.getContent();
            byte[] partChunk = new byte[MAX_HTTP_CHUNK_SIZE];
            ByteArrayOutputStream completeChunks = new ByteArrayOutputStream();

            int bytesRead = 0;

            while ((bytesRead = stream.read(partChunk)) != -1) {
                completeChunks.write(partChunk, 0, bytesRead);
            }
            // Decoding only after all reads keeps a multi-byte character that is split across two
            // reads intact.
            builder.append(new String(completeChunks.toByteArray(), "UTF8"));


        } catch (FileNotFoundException ex) {
            throw new RemoteDatabaseException(ex.getMessage(), ex);
        } catch (IOException ex) {
            throw new RemoteDatabaseException(ex.getMessage(), ex);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return builder.toString();
    }

    /**
     * Turns rows of {dialect, file name} into rows of {dialect, contents} in the same order, e.g.
     * {{"PT","welcome_pt-PT.html"},{"BR","welcome_pt-BR.html"}} becomes {{"PT", text},{"BR",
     * text}}; a name missing from files gives null contents for that row.
     */
    private String[][] getMultipleFileContents(String[][] fileKeys, Map<String, String> files) throws RemoteDatabaseException {
        if (fileKeys == null || fileKeys.length == 0) {
            throw new RemoteDatabaseException("No files given", null);
        }

        // An empty map means the zip held no entries, so this throws rather than returning rows of
        // nulls.
        if (files == null || files.size() == 0) {
            throw new RemoteDatabaseException("No file contents given", null);
        }

        List<String[]> fileVersions = new ArrayList<String[]>();
        for (String[] fileKey : fileKeys) {
            // Each row must have at least two elements, the dialect first and the file name
            // second.
            String[] currentFile = {fileKey[0], files.get(fileKey[1])};
            fileVersions.add(currentFile);
        }

        // The list's size matches the array's length, so toArray fills and returns the array
        // passed in.
        return fileVersions.toArray(new String[fileVersions.size()][2]);
    }

    /**
     * Encodes the text as ISO-8859-1 because Properties.load(InputStream) reads bytes as
     * ISO-8859-1, so characters in that range come back unchanged and others turn into '?'. A null
     * string gives empty Properties rather than an exception.
     */
    public static Properties loadPropertiesFromString(String propertiesString) throws RemoteDatabaseException {
        InputStream stream = null;
        Properties properties = new Properties();
        if (propertiesString != null) {
            try {
                stream = new ByteArrayInputStream(propertiesString.getBytes("ISO-8859-1"));
                properties.load(stream);
            } catch (IOException e) {
                throw new RemoteDatabaseException(e.getMessage(), e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return properties;
    }
}
