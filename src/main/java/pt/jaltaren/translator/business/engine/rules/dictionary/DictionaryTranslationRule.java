/*
 * Translates a whole word by dictionary lookup for the given dialect through
 * TranslatorUtil.translateTextPart. It returns STOP when the lookup reports a translation, so
 * later rules are skipped, and CONTINUE otherwise.
 */
package pt.jaltaren.translator.business.engine.rules.dictionary;

import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.engine.rules.ITranslationRule;
import pt.jaltaren.translator.business.engine.rules.TranslationRuleResult;
import pt.jaltaren.translator.business.engine.rules.TranslatorUtil;
import pt.jaltaren.translator.business.text.Dialect;
import pt.jaltaren.translator.business.text.TextPart;

/**
 * Dictionary driven translation rule. This is the most basic rule for translating text.
 * 
 * 
 */
public class DictionaryTranslationRule implements ITranslationRule {

	/**
	 * Translates a given word using an pre-defined set of values in a database.
	 */
	public TranslationRuleResult processWord(TextPart toProcess, Dialect translationDialect) throws TranslatorSystemException {
		// Null input is rejected with the rule's own exception type instead of failing later
		// inside the lookup.
		if (toProcess == null)
			throw new TranslatorSystemException("A null word was given for processing");

		if (translationDialect == null)
			throw new TranslatorSystemException("Translation dialect cannot be null");

		// Defaults to CONTINUE so a word with no dictionary entry is handed on to the next rule.
		TranslationRuleResult result = TranslationRuleResult.CONTINUE;
		try {
			// Only a true return from the lookup switches the result to STOP.
			if (TranslatorUtil.translateTextPart(toProcess, translationDialect))
				result = TranslationRuleResult.STOP;
		}
		catch (Exception e) {
			// Any exception, checked or runtime, is wrapped. The message can safely call name()
			// because the dialect was checked for null above.
			StringBuilder excMsg = new StringBuilder();
			excMsg.append("An error occurred while trying to translate the word ");
			excMsg.append(toProcess.getPart());
			excMsg.append(" for dialect ");
			excMsg.append(translationDialect.name());
			throw new TranslatorSystemException(excMsg.toString(), e);
		}

		return result;
	}

}
