/*
 * Defines the three ways a chosen document can be read. Each constant carries a fixed description
 * shown to the user, and getDescription returns it.
 */
package pt.jaltaren.translator.business.io;

/**
 * How a document chosen for translation is to be read: by its own type, as plain text, or as
 * tagged text (text between "<" and ">" is not translated).
 */
public enum DocumentSelectionType {

    /** Read according to the document type, as DocumentIOFactory maps it. */
    DEFAULT("Documento"),

    /** Read as plain text, whatever its extension. */
    PLAIN_TEXT("Texto simples"),

    /** Read as plain text whose tagged parts are excluded from translation. */
    TAGGED_TEXT("Texto com etiquetas");

    /** Description shown to the user. */
    private final String description;

    /**
     * The description is set once per constant here and never changes.
     */
    private DocumentSelectionType(final String description) {
        this.description = description;
    }

    /**
     * Returns the description shown to the user.
     *
     * @return the description shown to the user.
     */
    public String getDescription() {
        return this.description;
    }
}
