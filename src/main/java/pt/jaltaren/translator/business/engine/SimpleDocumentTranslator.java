package pt.jaltaren.translator.business.engine;

import java.util.List;

import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.engine.exception.TranslatorUserException;
import pt.jaltaren.translator.business.engine.rules.ITranslationRule;
import pt.jaltaren.translator.business.engine.rules.TranslationRuleFactory;
import pt.jaltaren.translator.business.engine.rules.TranslationRuleResult;
import pt.jaltaren.translator.business.io.IDocumentIO;
import pt.jaltaren.translator.business.text.Dialect;
import pt.jaltaren.translator.business.text.TextPart;

/**
 * Implements simple translation algorithm, one word at a time. Does not
 * consider any encompassing words previous to and subsequent to a given text
 * part. Translation logic may be performed by specific term rules that are
 * defined in a specific configuration.
 * 
 * Extend this class to implement aware document translators, that may perform
 * algorithms for language translation that go beyond one word at a time.
 * 
 */
public abstract class SimpleDocumentTranslator implements DocumentTranslator {
	
	/**
	 * list of rules to be used
	 * TODO Consider synchronization of statically available list
	 */
	private static List<ITranslationRule> orderedRuleList = null;

	/**
	 * Document IO implementation
	 */
	private IDocumentIO documentIO;
	
	/**
	 * Document dialect
	 */
	private Dialect documentDialect;
	
	
	/**
	 * Instantiates document translator class
	 * 
	 * @param documentIO Document IO implementation
	 * @param documentDialect Dialect of expected translation
	 * @throws TranslatorUserException
	 * @throws TranslatorSystemException
	 */
	public SimpleDocumentTranslator(IDocumentIO documentIO,
			Dialect documentDialect) throws TranslatorUserException, TranslatorSystemException {
		super();
		
		// A null or unready IO object is a system error, while a missing dialect is a user error.
		if (documentIO == null) {
			throw new TranslatorSystemException("No documents for translation given.");
		}
		
		if (!documentIO.isTranslationReady()) {
			throw new TranslatorSystemException("Translation IO object is not ready for translation");
		}
		
		if (documentDialect == null) {
			throw new TranslatorUserException("Given document dialect is null");
		}
		
		this.documentIO = documentIO;
		this.documentDialect = documentDialect;
		
		// The rule list is loaded once and shared by all instances. A configuration failure makes
		// this constructor throw.
		if (orderedRuleList == null){
			orderedRuleList = TranslationRuleFactory.getTranslationRuleList();
		}
	}

	/**
	 * Translate an individual word, essentially by iterating through a list of
	 * translation rules, until a rule matches or no more rules are available.
	 * 
	 * @param textPart
	 *            text part instance
	 * @param dialect
	 *            translation dialect
	 * @throws TranslatorSystemException
	 */
	protected void translateWord(TextPart textPart, Dialect dialect) throws TranslatorSystemException {
		// Rules run in configured order until one returns STOP or the list runs out.
		int ruleIndex = 0;
		ITranslationRule rule = null;
		TranslationRuleResult latestResult = null;
		
		// Non-words and parts flagged as excluded keep their text. The exclusion flag is set for
		// phrases that exactly match a database exclusion.
		if (textPart == null || textPart.getFlags().isWord() == false || textPart.getFlags().isTranslationExcluded() == true){
			return; //nothing to do
		}
		
		do {
			// No rule left once the end of the list is reached
			rule = ruleIndex < orderedRuleList.size() ? orderedRuleList.get(ruleIndex) : null;

			// Past the end of the list, rule is null, and the loop condition stops on that before
			// reading latestResult.
			if (rule != null) {
				latestResult = rule.processWord(textPart, dialect);
			}

			ruleIndex++;

		} while (rule != null
				&& latestResult.equals(TranslationRuleResult.CONTINUE));
	}

	/**
	 * @return the documentIO
	 */
	protected IDocumentIO getDocumentIO() {
		return documentIO;
	}

	/**
	 * @return Dialect instanceof given dialect
	 */
	protected Dialect getDialect() {
		return documentDialect;
	}
}
