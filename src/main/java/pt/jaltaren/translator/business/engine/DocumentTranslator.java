/*
 * Declares the single call that translates a whole document, reporting file and translation
 * failures as separate checked exceptions.
 */
package pt.jaltaren.translator.business.engine;

import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.engine.exception.TranslatorUserException;
import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.io.exception.FileIOUserException;

public interface DocumentTranslator {

	/**
	 * Takes no arguments; implementations work on the document reader and dialect given when they
	 * were built.
	 */
	public void translateDocument() throws FileIOSystemException,
			FileIOUserException, TranslatorSystemException,
			TranslatorUserException;
}
