package pt.jaltaren.translator.business.io;

import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.io.exception.FileIOUserException;
import pt.jaltaren.translator.business.text.TextPart;

/**
 * Interface that defines operations involved in the process of translation
 * of a file. It provides the next unit of text (a TextPart instance) to
 * translate and provides mean to write back the translated TextPart instance.
 */
public interface IDocumentIO {

    /**
     * Returns the next text part that still requires translation.
     *
     * @return the next text part that still requires translation.
     *
     * @throws FileIOSystemException whenever a system error occurs while
     *                                 performing the operation successfully.
     * @throws FileIOUserException whenever an operational/processing error
     *                                 occurs during file manipulation.
     */
    public TextPart nextTextPart()
                    throws FileIOSystemException, FileIOUserException;

    /**
     * Takes a provided text part and writes it to file.
     *
     * @param textPart the text part to write to out file.
     *
     * @throws FileIOSystemException whenever a system error occurs while
     *                                 performing the operation successfully.
     */
    public void writeTextPart(final TextPart textPart)
                    throws FileIOSystemException;

    /**
     * Returns whether this instance contains all the elements required to
     * proceed with translation.
     *
     * @return <code>true</code> if this instance contains all the elements
     *                           required  to proceed with translation;<br>
     *         <code>false</code> otherwise.
     */
    public abstract boolean isTranslationReady();

    /**
     * Cleans up the file IO operations taking place.
     *
     * @throws FileIOSystemException whenever there's a system error preventing
     *                                 the operation from succeeding on the
     *                                 complete intended manner.
     */
    public abstract void close() throws FileIOSystemException;

    /**
     * Deletes the translated files generated for this document.
     */
    public abstract void deleteTranslatedFile();
}
