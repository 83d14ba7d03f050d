package pt.jaltaren.translator.business.io;

/**
 * Enumeration of the states of the document IO operation.
 */
public enum DocumentIOState {

    /** Initial state of the instance. */
    INIT,

    /** Obtaining/writing text parts that need translation. */
    TRANSLATING,

    /** Obtaining/writing text parts that require no translation. */
    TRANSLATION_EXCLUSION,

    /** Final state. */
    FINISH;

}
