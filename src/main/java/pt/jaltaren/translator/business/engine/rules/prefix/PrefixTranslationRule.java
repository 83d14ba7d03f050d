/*
 * Applies database-defined prefix actions to words with a registered prefix that are also
 * multi-component words with a suffix. The action list is loaded once when the rule is built. The
 * actions then run in list order until one of them reports success. The rule returns STOP on every
 * path that does not throw.
 */
package pt.jaltaren.translator.business.engine.rules.prefix;

import java.util.List;

import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.engine.rules.ITranslationRule;
import pt.jaltaren.translator.business.engine.rules.TranslationRuleResult;
import pt.jaltaren.translator.business.engine.rules.TranslatorUtil;
import pt.jaltaren.translator.business.engine.rules.prefix.actions.PrefixAction;
import pt.jaltaren.translator.business.engine.rules.prefix.actions.PrefixActionFactory;
import pt.jaltaren.translator.business.text.Dialect;
import pt.jaltaren.translator.business.text.TextPart;

/**
 * Applies the registered prefix actions to words that have a registered prefix.
 * 
 * 
 */
public class PrefixTranslationRule implements ITranslationRule {

	/**
	 * Filled once by the constructor. Its order decides which action wins when several could
	 * match.
	 */
	private List<PrefixAction> prefixActions;

	/**
	 * Construction fails with TranslatorSystemException if the action list cannot be loaded.
	 */
	public PrefixTranslationRule() throws TranslatorSystemException {
		this.prefixActions = PrefixActionFactory.getPrefixActionList();
	}

	/**
	 * Translates a given word by applying the appropriate prefix rules.
	 */
	public TranslationRuleResult processWord(TextPart toProcess, Dialect translationDialect) throws TranslatorSystemException {
		if (toProcess == null)
			throw new TranslatorSystemException("A null word was given for processing");

		if (translationDialect == null)
			throw new TranslatorSystemException("Translation dialect cannot be null");

		TranslationRuleResult result = TranslationRuleResult.STOP;
		try {
			// Both checks must pass; otherwise the word is left unchanged.
			if (TranslatorUtil.checkIfWordHasRegisteredPrefix(toProcess) && TranslatorUtil.isMultiComponentWordWithSuffix(toProcess)) {

				// Run actions until first success
				boolean success = false;
				// Stops at the first action that returns true. For example, with actions A, B and
				// C, if A returns false and B returns true, C is never run.
				for (int i = 0; i < prefixActions.size() && !success; i++)
					success = prefixActions.get(i).runActionOnWord(toProcess);
			}
		}
		catch (Exception e) {
			// The message retrieves the prefix again from the word's current text.
			throw new TranslatorSystemException("An error occurred while applying prefix rules to prefix " + TranslatorUtil.retrieveWordPrefix(toProcess.getPart()) + " for word " + toProcess.getPart(), e);
		}

		return result;
	}
}
