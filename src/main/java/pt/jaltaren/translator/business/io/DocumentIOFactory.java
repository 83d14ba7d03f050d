package pt.jaltaren.translator.business.io;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.activation.MimetypesFileTypeMap;

import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.io.exception.FileIOUserException;
import pt.jaltaren.translator.business.io.exception.UnsupportedFileTypeException;
import pt.jaltaren.translator.business.io.txt.TextDocumentIO;

/**
 * Supplies the instances used in the process of translation to manipulate
 * the files to be translated based on their type.
 */
public class DocumentIOFactory {

    /**
     * Stores the only instance of this class.
     */
    private static DocumentIOFactory instance = null;

    /**
     * Utility variable to identify MIME types of files.
     */
    private static MimetypesFileTypeMap typesMap = null;

    /**
     * Mapping of the implementations of the IDocumentIO that supports each
     * document type.
     */
    private static Map<String, String> typeDocumentIO = null;

    /**
     * Mapping of the each document type supported description.
     */
    private static Map<String, String> typeDocumentDesc = null;

    /** Word document mime type. */
    private static final String MIME_DOC =
        "application/msword";
    /** PDF document mime type. */
    private static final String MIME_PDF =
        "application/pdf";

    /** RTF document mime type. */
    private static final String MIME_RTF =
        "application/rtf";
    /** OpenDocument/OpenOffice document mime type. */
    private static final String MIME_ODT =
        "application/vnd.oasis.opendocument.text";

    /** Word document 2007+ mime type. */
    private static final String MIME_DOCX =
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    /**HTML TXT mime type. */
    private static final String MIME_HTML = "text/html";

    /**XHTML TXT mime type. */
    private static final String MIME_XHTML = "application/xhtml+xml";

    /** PLAIN TXT mime type. */
    private static final String MIME_TXT = "text/plain";

    /** XML TXT mime type. */
    private static final String MIME_XML = "text/xml";

    /**
     * Mime types mappings to implementations.<br>
     * Each entry is split in 4 parts:<br>
     * 1. The mime type;<br>
     * 2. The file extensions associated with the mime type;<br>
     * 3. The file IO implementation class name to handle that type;<br>
     * 4. The type description.<br>
     */
    private static final String [][] types =
        {
            {
                 /* The mime type. */
                 MIME_DOC,
                 /* Extensions values. */
                 "doc DOC",
                 /* Implementation class name. */
                 "pt.jaltaren.translator.business.io.aspose.AsposeDocumentIO",
                 /* Type description. */
                 "Microsoft Word Document"
            },
            {
                 /* The mime type. */
                 MIME_PDF,
                 /* Extensions values. */
                 "pdf PDF",
                 /* Implementation class name. */
                 "pt.jaltaren.translator.business.io.pdf.PdfDocumentIO",
                 /* Type description. */
                 "Portable document Format"
            },
            {
                 /* The mime type. */
                 MIME_RTF,
                 /* Extensions values. */
                 "rtf RTF",
                 /* Implementation class name. */
                 "pt.jaltaren.translator.business.io.aspose.AsposeDocumentIO",
                 /* Type description. */
                 "Rich Text Format"
            },
            {
                 /* The mime type. */
                 MIME_ODT,
                 /* Extensions values. */
                 "odt ODT",
                 /* Implementation class name. */
                 "pt.jaltaren.translator.business.io.aspose.AsposeDocumentIO",
                 /* Type description. */
                 "OpenDocument Format"
            },
            {
                 /* The mime type. */
                 MIME_DOCX,
                 /* Extensions values. */
                 "docx DOCX",
                 /* Implementation class name. */
                 "pt.jaltaren.translator.business.io.aspose.AsposeDocumentIO",
                 /* Type description. */
                 "Microsoft Word Document"
            },
            {
                /* The mime type. */
                MIME_HTML,
                /* Extensions values. */
                "html HTML htm HTM",
                /* Implementation class name. */
                "pt.jaltaren.translator.business.io.html.HtmlDocumentIO",
                /* Type description. */
                "Hyper Text Markup Language"
            },
            {
                /* The mime type. */
                MIME_XHTML,
                /* Extensions values. */
                "xhtml XHTML",
                /* Implementation class name. */
                "pt.jaltaren.translator.business.io.html.HtmlDocumentIO",
                /* Type description. */
                "eXtensible Hyper Text Markup Language"
            },
            {
                /* The mime type. */
                MIME_TXT,
                /* Extensions values. */
                "txt TXT",
                /* Implementation class name. */
                "pt.jaltaren.translator.business.io.txt.TextDocumentIO",
                /* Type description. */
                "Text document"
            },
            {
                /* The mime type. */
                MIME_XML,
                /* Extensions values. */
                "xml XML",
                /* Implementation class name. */
                "pt.jaltaren.translator.business.io.xml.XmlDocumentIO",
                /* Type description. */
                "Extensible Markup Language"
            }
        };

    /**
     * Default constructor.<br>
     * Builds the mappings from MIME types to extensions, implementations
     * and descriptions.
     */
    private DocumentIOFactory() {

        /* Initializes the utility variables. */
        if (typesMap == null) {

            // The shared maps are built only once for the whole class; the typesMap null check
            // stops later constructions from rebuilding them.
            typesMap = new MimetypesFileTypeMap();
            typeDocumentIO = new HashMap<String, String>();
            typeDocumentDesc = new HashMap<String, String>();

            for (int i = 0; i < types.length; i++) {

                // Each entry becomes a mime.types style line, e.g. "text/plain txt TXT". Files are
                // therefore recognised by extension, and both letter cases are listed so that
                // upper-case extensions map too.
                typesMap.addMimeTypes(types[i][0] + " " + types[i][1]);

                // Keyed by MIME type, so several types can share one implementation class, as the
                // DOC, DOCX, RTF and ODT entries do.
                typeDocumentIO.put(types[i][0], types[i][2]);

                typeDocumentDesc.put(types[i][0], types[i][3]);
            }
        }
    }

    /**
     * Returns the only instance of this class.
     *
     * @return the only instance of this class.
     */
    public static DocumentIOFactory getInstance() {

        // The first call creates the instance, and with it the shared MIME maps.
        if (instance == null) {
            instance = new DocumentIOFactory();
        }

        return instance;
    }

    /**
     * Creates a IDocumentIO instance for the intended operations in a given
     * document.
     *
     * @param inputFile the input file to translate.
     * @param outputFile the output file to write translated content.
     * @param documentEncoding the encoding used by the document to translate.
     * @param footnote whether footnotes are supposed to get translated.
     * @param comments whether comments are supposed to get translated.
     * @param type the type of selection of documents to translate.
     *
     * @return the IDocumentIO instance for the file to be translated.
     *
     * @throws FileIOSystemException if an unexpected error occurs.
     * @throws FileIOUserException if a user error occurred preventing the
     *                                 operation to be successfully performed.
     */
    public IDocumentIO createInstance(final File inputFile,
                                      final File outputFile,
                                      final String documentEncoding,
                                      final boolean footnote,
                                      final boolean comments,
                                      final DocumentSelectionType type)
                      throws FileIOSystemException, FileIOUserException {

        /* Before anything, check the validity of the files. */
        this.checkInputFileValidity(inputFile);
        // Validation runs before any instance is created, so a missing or unreadable input fails
        // with a user exception rather than a system one.
        this.checkOutputFileValidity(outputFile);

        DocumentIOBase instance = null;

        /* Default. */
        if (type == DocumentSelectionType.DEFAULT) {
            /* Retrieve the class that is responsible for the file to be handled. */
            String fileIODocumentClassName = this.getFileIODocumentClassName(inputFile);

            // An unknown extension makes the map return its default type,
            // application/octet-stream. That type has no entry here, so the class name is null and
            // the file is reported as unsupported.
            if (fileIODocumentClassName == null) {
                throw new UnsupportedFileTypeException(inputFile);
            }

            try {
                // The configured class needs a public no-argument constructor and must extend
                // DocumentIOBase. Reflection failures and a failed cast are all wrapped as a
                // system exception.
                instance = (DocumentIOBase) Class.forName(fileIODocumentClassName)
                                                 .newInstance();
            } catch (Exception e) {
                throw new FileIOSystemException(
                        "Failed to instanciate Document IO implementation", e);
            }
        }

        /* Plain Text. */
        else if (type == DocumentSelectionType.PLAIN_TEXT) {
            // Plain and tagged text both use the text implementation whatever the file extension.
            // The selection type set below is what makes tagged text use the < and > exclusion
            // markers.
            instance = new TextDocumentIO();
        }

        /* Tagged Text. */
        else if (type == DocumentSelectionType.TAGGED_TEXT) {
            instance = new TextDocumentIO();
        }

        /* This should never happen really. */
        if (instance == null) {
            // Reached when type is null or is a value not handled above.
            throw new UnsupportedFileTypeException(inputFile,
                    "Failed to instanciate Document IO implementation "
                    + "(retrieved null instance)");
        }

        /* Configure the created instance. */
        instance.setInputFile(inputFile);
        // These setters require the new instance to still be in INIT, so nothing may change its
        // state before this point.
        instance.setOutputFile(outputFile);
        instance.setDocumentEncoding(documentEncoding);
        instance.setFootnote(footnote);
        instance.setComments(comments);
        // Must be set before the first getPhraseSplitterPattern call, which reads it to build the
        // exclusion module.
        instance.setSelectionType(type);

        return instance;
    }

    /**
     * Returns the class name to handle the file and document operations
     * to/from file.
     *
     * @param file the file to handle.
     *
     * @return the class name to handle the file and document operations
     *         to/from file.<br>
     *         <code>null</code> if no class for handling the file was
     *         identified.
     */
    public String getFileIODocumentClassName(final File file) {

        String result = null;

        String fileMimeType = this.getFileMimeType(file);

        if (fileMimeType != null) {

            result = typeDocumentIO.get(fileMimeType);
        }

        return result;
    }

    /**
     * Returns the type description of the type the provided file in case of
     * being recognized.
     *
     * @param file the file whose type description is to be retrieved.
     *
     * @return the description of the file type.<br>
     *         <code>null</code> if the file type is not recognized.
     */
    public String getFileIODocumentTypeDescription(final File file) {

        String result = null;

        String fileMimeType = this.getFileMimeType(file);

        if (fileMimeType != null) {

            result = typeDocumentDesc.get(fileMimeType);
        }

        return result;
    }

    /**
     * Identifies a file's MIME type.
     *
     * @param file the file whose MIME type is to be identified.
     *
     * @return the MIME type identified for the file.<br>
     *         <code>null</code> if no file is provided.
     */
    public String getFileMimeType(final File file) {

        String result = null;

        if (file != null) {

            // The lookup uses the file name's extension only; the file's contents are not
            // inspected.
            result = typesMap.getContentType(file);
        }

        return result;
    }

    /**
     * Checks the validity of the input file.
     *
     * @param inputFile the file whose validity is to be checked.
     *
     * @throws FileIOUserException if a user error occurred preventing the
     *                                 operation to be successfully performed.
     */
    private void checkInputFileValidity(final File inputFile)
                 throws FileIOUserException {

        if (inputFile == null) {
            throw new FileIOUserException(
                          "Input document file is required.");
        }

        // The checks run in order, so the message names the first failed condition: missing, then
        // not a regular file, then unreadable.
        if (!inputFile.exists()) {

            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append("Input document (")
                    .append(inputFile.getAbsolutePath())
                    .append(") does not exist.");

            throw new FileIOUserException(errorMsg.toString());
        }

        if (!inputFile.isFile()) {

            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append("Input document (")
                    .append(inputFile.getAbsolutePath())
                    .append(") is not a valid file.");

            throw new FileIOUserException(errorMsg.toString());
        }

        if (!inputFile.canRead()) {

            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append("Input document (")
                    .append(inputFile.getAbsolutePath())
                    .append(") cannot be read.");

            throw new FileIOUserException(errorMsg.toString());
        }
    }

    /**
     * Checks the validity of the output file.
     *
     * @param outputFile the file whose validity is to be checked.
     *
     * @throws FileIOUserException if a user error occurred preventing the
     *                                 operation to be successfully performed.
     */
    private void checkOutputFileValidity(final File outputFile)
                 throws FileIOUserException {

        // Only null is rejected. The output file need not exist, and its directory is not checked.
        if (outputFile == null) {
            throw new FileIOUserException(
                    "Output document file is required.");
        }
    }
}
