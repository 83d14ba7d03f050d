package pt.jaltaren.translator.business.engine;

import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.engine.exception.TranslatorUserException;
import pt.jaltaren.translator.business.io.IDocumentIO;
import pt.jaltaren.translator.business.text.Dialect;

/**
 * Factory for engine implementation of DocumentTranslator
 * 
 */
public class DocumentTranslatorFactory {
	
	/**
	 * Instantiates an implementation of DocumentTranslator
	 * 
	 * @return implementation of DocumentTranslator
	 */
	public static DocumentTranslator getInstance(IDocumentIO documentIO, Dialect documentDialect) throws TranslatorUserException, TranslatorSystemException{
		// Always returns the word-sequence aware translator. Its constructor checks the arguments,
		// so invalid IO or dialect fail here with a translator exception.
		return new WordSequenceAwareDocumentTranslator(documentIO, documentDialect);
	}

}
