/*
 * Translates a multi-component word piece by piece. The word is split at its prefix separator,
 * each piece is looked up through TranslatorUtil.translateTextString, and the pieces are rejoined
 * with hyphens and written back into the same TextPart. Every normal path returns CONTINUE,
 * because result is never reassigned, so later rules see the rewritten word.
 */
package pt.jaltaren.translator.business.engine.rules.dictionary;

import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.engine.rules.ITranslationRule;
import pt.jaltaren.translator.business.engine.rules.TranslationRuleResult;
import pt.jaltaren.translator.business.engine.rules.TranslatorUtil;
import pt.jaltaren.translator.business.text.Dialect;
import pt.jaltaren.translator.business.text.TextPart;
import pt.jaltaren.translator.business.text.exception.InvalidTextException;
import pt.jaltaren.translator.data.DatabaseException;

/**
 * This tries to translate words that are joined by a hyphen (-).
 * 
 * 
 */
public class HyphenatedPartsDictionaryTranslationRule implements ITranslationRule {

	/**
	 * Translates words separated by hyphen.
	 */
	public TranslationRuleResult processWord(TextPart toProcess, Dialect translationDialect) throws TranslatorSystemException {
		if (toProcess == null)
			throw new TranslatorSystemException("A null word was given for processing");

		if (translationDialect == null)
			throw new TranslatorSystemException("Translation dialect cannot be null");

		TranslationRuleResult result = TranslationRuleResult.CONTINUE;
		try {
			// A word that is not multi-component is returned untouched.
			if (!TranslatorUtil.isMultiComponentWord(toProcess))
				return result;

			String[] parts = TranslatorUtil.splitByPrefixSeparator(toProcess.getPart(), -1);
			// A single part means there was nothing to split, so the word is left as it is.
			if (parts.length > 1) {
				StringBuffer transl = new StringBuffer();
				String tempTrans = null;
				for (int i = 0; i < parts.length; i++) {
					// A null lookup keeps the original piece. For example, with parts "a" and "b"
					// where only "a" translates to "x", the result is "x-b".
					tempTrans = TranslatorUtil.translateTextString(parts[i], true, translationDialect);
					if (tempTrans != null)
						transl.append(tempTrans);
					else
						transl.append(parts[i]);

					// A hyphen goes between pieces but not after the last one, so n pieces get n-1
					// hyphens.
					if (i != parts.length - 1)
						transl.append("-");
				}
				toProcess.setPart(transl.toString());
			}

		}
		catch (InvalidTextException e) {
			// Only InvalidTextException and DatabaseException are wrapped here; runtime exceptions
			// pass through unchanged.
			throw new TranslatorSystemException("Failed to apply suffix translation rule to word " + toProcess.toString(), e);
		}
		catch (DatabaseException e) {
			throw new TranslatorSystemException("Failed to apply suffix translation rule to word " + toProcess.toString(), e);
		}

		return result;
	}

}
