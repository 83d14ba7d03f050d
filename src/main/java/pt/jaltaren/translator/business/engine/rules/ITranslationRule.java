package pt.jaltaren.translator.business.engine.rules;

import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.text.Dialect;
import pt.jaltaren.translator.business.text.TextPart;

/**
 * Translation Rule interface.
 * 
 * ITranslationRule is an interface for implementing translation rules to be
 * used during a simple/aware document translator engine processing and handling
 * of individual words.
 * 
 * Rules should be executed in an order, that is specified in an external
 * configuration. Each rule receives a single TextPart instance, and acts
 * accordingly, returning a TranslationRuleResult instance.
 * 
 * If rule is final, and word should not be processed further by the engine, it
 * must return TranslationRuleResult.STOP, otherwise it must return
 * TranslationRuleResult.CONTINUE.
 * 
 */
public interface ITranslationRule {

	/**
	 * Process a single word, reports to engine if further processing is
	 * necessary.
	 * 
	 * @param textPart
	 *            word being processed
	 * @param dialect
	 *            language dialect
	 * @return TranslationRuleResult - CONTINUE or STOP
	 * @throws TranslatorSystemException
	 */
	public TranslationRuleResult processWord(TextPart textPart, Dialect dialect)
			throws TranslatorSystemException;

}
