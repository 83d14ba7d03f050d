package pt.jaltaren.translator.business.engine.rules;

/**
 * Result enum for ITranslationRule implementations.
 * 
 * CONTINUE implies that no term has been found and/or translated revealing to
 * the translator engine that the word must be evaluated by the next rule in the
 * ordered rule list.
 * 
 * STOP implies that a record has been found implying that explicit evaluation is
 * complete
 * 
 */
public enum TranslationRuleResult {

	/**
	 * Indicates that no word evaluation is complete and that processing should
	 * continue
	 */
	CONTINUE,

	/**
	 * Indicates that the matching word exists and that evaluation can be
	 * stopped
	 */
	STOP
}
