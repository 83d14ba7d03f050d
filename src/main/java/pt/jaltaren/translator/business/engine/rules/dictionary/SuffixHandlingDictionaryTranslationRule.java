/*
 * Translates only the trailing suffix of a multi-component word. The suffix is looked up as its
 * own TextPart and the word is rebuilt from its untouched head plus the translated suffix. Every
 * normal path returns CONTINUE, so later rules still run.
 */
package pt.jaltaren.translator.business.engine.rules.dictionary;

import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.engine.rules.ITranslationRule;
import pt.jaltaren.translator.business.engine.rules.TranslationRuleResult;
import pt.jaltaren.translator.business.engine.rules.TranslatorUtil;
import pt.jaltaren.translator.business.text.Dialect;
import pt.jaltaren.translator.business.text.TextPart;

/**
 * Tries to translate the suffix for 2-part words.
 * 
 * 
 */
public class SuffixHandlingDictionaryTranslationRule implements ITranslationRule {

	public TranslationRuleResult processWord(TextPart toProcess, Dialect translationDialect) throws TranslatorSystemException {
		if (toProcess == null)
			throw new TranslatorSystemException("A null word was given for processing");

		if (translationDialect == null)
			throw new TranslatorSystemException("Translation dialect cannot be null");

		// Never reassigned; the rule never stops the chain.
		TranslationRuleResult result = TranslationRuleResult.CONTINUE;
		try {
			if (!TranslatorUtil.isMultiComponentWord(toProcess))
				return result;

			String wordSuffix;
			// Try to convert suffix first
			if ((wordSuffix = TranslatorUtil.retrieveWordSuffix(toProcess.getPart())) != null) {

				TextPart suffixTextPart = new TextPart(wordSuffix);
				TranslatorUtil.copyTextPartFlags(toProcess, suffixTextPart);
				// Turns off the first-letter case handling copied from the word, since the suffix
				// does not begin the word.
				suffixTextPart.getFlags().setRespectFirstLetterCase(false);
				// Computed from the original lengths before any change. For example, a 7-character
				// word with a 3-character suffix gives a start index of 4.
				int suffixStartIndex = toProcess.length() - wordSuffix.length();

				if (TranslatorUtil.translateTextPart(suffixTextPart, translationDialect)) {
					StringBuilder sb = new StringBuilder();
					// The head, indexes 0 up to suffixStartIndex, is kept verbatim, and only the
					// suffix is replaced.
					sb.append(toProcess.getPart().substring(0, suffixStartIndex));
					sb.append(suffixTextPart.getPart());
					toProcess.setPart(sb.toString());
				}
			}
		}
		catch (Exception e) {
			// Any exception is wrapped with the word's text.
			throw new TranslatorSystemException("Failed to apply suffix translation rule to word " + toProcess.toString(), e);
		}

		return result;
	}
}
