package pt.jaltaren.translator.business.engine.rules;

import java.util.ArrayList;
import java.util.List;

import pt.jaltaren.translator.business.config.ProgramConfigurationSet;
import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;

/**
 * Factory class for translation rules.
 * 
 * This factory is responsible for creating a rule list from an
 * ordered sequence taken from the program configuration set
 * 
 */
public class TranslationRuleFactory {

	/**
	 * String that marks the placement of an index in the configuration for
	 * translation rule to use.
	 * 
	 * e.g. TRANSLATION_RULE_CONFIG.INDEX = classname
	 */
	private static final String CONFIG_INDEX_PLACEMENT = "#INDEX#";

	/**
	 * Configuration path for a specific translation rule, using a marked index
	 * - CONFIG_INDEX_PLACEMENT
	 */
	private static final String TRANSLATION_RULE_CONFIG = "translation_rule."
			+ CONFIG_INDEX_PLACEMENT;

	/**
	 * Ordered translation rule list
	 */
	private static List<ITranslationRule> orderedTranslationList = null;

	/**
	 * Retrieves ordered list of translation rules, in orderedTranslationList.
	 * If the list has been initialized, it is returned, otherwise this method
	 * instantiates the rule objects based on the configuration and adds them to
	 * the list
	 * 
	 * @return ordered list of translation rules.
	 * @throws TranslatorSystemException
	 */
	public static synchronized List<ITranslationRule> getTranslationRuleList()
			throws TranslatorSystemException {

		// Built once under the class lock. Later calls return the same list object, which
		// SimpleDocumentTranslator keeps.
		if (orderedTranslationList == null) {
			orderedTranslationList = new ArrayList<ITranslationRule>();
			String className = null;
			// Keys are read as translation_rule.1, translation_rule.2, and so on. The first
			// missing index ends the list, so keys 1, 2 and 4 load only rules 1 and 2.
			Integer configIndex = 1;

			do {
				className = ProgramConfigurationSet
						.getConfigValue(TRANSLATION_RULE_CONFIG.replace(
								CONFIG_INDEX_PLACEMENT, configIndex.toString()));

				if (className != null) {
					Object ruleClassObj = null;
					try {
						// Each configured class needs a public no-argument constructor.
						ruleClassObj = Class.forName(className).newInstance();

						if (ruleClassObj != null
								&& ruleClassObj instanceof ITranslationRule) {
							// cast object to rule
							orderedTranslationList
									.add((ITranslationRule) ruleClassObj);
						} else {
							StringBuilder errorBuilder = new StringBuilder();
							errorBuilder
									.append("Configured Translation Rule class ");
							errorBuilder.append(className);
							errorBuilder
									.append(" is not a valid class (not ITranslatorRule instance)");
							throw new TranslatorSystemException(errorBuilder
									.toString());
						}

					} catch (Exception e) {
						// Any failure, including the not-a-rule error just above, is reported as
						// this wrapped exception, and the next call builds the list again.
						orderedTranslationList = null;
						throw new TranslatorSystemException(
								"Failed to configure translation rule list", e);
					}
				}

				configIndex++;
			} while (className != null);
		}

		return orderedTranslationList;
	}
}
