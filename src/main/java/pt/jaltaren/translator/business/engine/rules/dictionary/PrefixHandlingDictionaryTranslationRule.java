/*
 * Translates only the leading prefix of a multi-component word. The prefix is treated as its own
 * TextPart carrying the word's flags, and its translation is spliced in front of the unchanged
 * remainder. The rule returns STOP on every path that does not throw, including words that are not
 * multi-component.
 */
package pt.jaltaren.translator.business.engine.rules.dictionary;

import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.engine.rules.ITranslationRule;
import pt.jaltaren.translator.business.engine.rules.TranslationRuleResult;
import pt.jaltaren.translator.business.engine.rules.TranslatorUtil;
import pt.jaltaren.translator.business.text.Dialect;
import pt.jaltaren.translator.business.text.TextPart;

/**
 * Tries to translate the prefix for 2-part words.
 * 
 * 
 */
public class PrefixHandlingDictionaryTranslationRule implements ITranslationRule {

	public TranslationRuleResult processWord(TextPart toProcess, Dialect translationDialect) throws TranslatorSystemException {
		if (toProcess == null)
			throw new TranslatorSystemException("A null word was given for processing");

		if (translationDialect == null)
			throw new TranslatorSystemException("Translation dialect cannot be null");

		// Never reassigned, so this rule always stops the rule chain.
		TranslationRuleResult result = TranslationRuleResult.STOP;
		try {
			if (!TranslatorUtil.isMultiComponentWord(toProcess))
				return result;

			String wordPrefix;
			if ((wordPrefix = TranslatorUtil.retrieveWordPrefix(toProcess.getPart())) != null) {
				TextPart prefixTextPart = new TextPart(wordPrefix);
				// The prefix gets the original word's flags so that its lookup follows the same
				// settings.
				TranslatorUtil.copyTextPartFlags(toProcess, prefixTextPart);

				// Try to translate prefix
				if (TranslatorUtil.translateTextPart(prefixTextPart, translationDialect)) {
					StringBuilder sb = new StringBuilder();
					sb.append(prefixTextPart.getPart());
					// The remainder starts at the untranslated prefix length. For example, word
					// "abcd" with prefix "ab" translated to "x" becomes "xcd".
					sb.append(toProcess.getPart().substring(wordPrefix.length()));
					toProcess.setPart(sb.toString());
				}
			}
		}
		catch (Exception e) {
			// Any failure, including from setPart, is wrapped with the word's text.
			throw new TranslatorSystemException("Failed to apply suffix translation rule to word " + toProcess.toString(), e);
		}

		return result;
	}
}
