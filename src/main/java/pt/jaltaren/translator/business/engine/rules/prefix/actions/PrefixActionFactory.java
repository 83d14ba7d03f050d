package pt.jaltaren.translator.business.engine.rules.prefix.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pt.jaltaren.translator.business.engine.exception.TranslatorSystemException;
import pt.jaltaren.translator.business.engine.rules.prefix.actions.impl.SimplePatternReplacementPrefixAction;
import pt.jaltaren.translator.data.DatabaseException;
import pt.jaltaren.translator.data.DatabaseFacade;
import pt.jaltaren.translator.data.domain.PrefixRuleDefinition;

/**
 * Factory for obtaining a list of PrefixAction objects.
 * 
 * 
 */
public class PrefixActionFactory {

	/**
	 * Loads the prefix concatenation definitions from the database and creates its PrefixAction
	 * implementations.
	 * 
	 * @return list of PrefixAction objects, one for each prefix rule found in the DB
	 * @throws TranslatorSystemException if a database failure occurs or PrefixActions could not be
	 * generated
	 */
	public static List<PrefixAction> getPrefixActionList() throws TranslatorSystemException {
		// Database failures are wrapped; a null list from the facade would fail at iterator().
		List<PrefixRuleDefinition> prefixRuleObjs = null;
		try {
			prefixRuleObjs = DatabaseFacade.getInstance().getDefinicoesRegrasPrefixo();
		}
		catch (DatabaseException e) {
			throw new TranslatorSystemException("An error occurred while loading prefix definition rules", e);
		}

		// One action per definition, in the order the facade returned them; a failure on any
		// single definition aborts the whole list.
		List<PrefixAction> actions = new ArrayList<PrefixAction>();
		Iterator<PrefixRuleDefinition> iter = prefixRuleObjs.iterator();
		while (iter.hasNext())
			actions.add(PrefixActionFactory.getPrefixAction(iter.next()));

		return actions;
	}

	/**
	 * Builds a Prefix Action object based on the given prefix rule definition.
	 * 
	 * @param definition the prefix rule definition
	 * @return an implementation of PrefixAction based in the given definition
	 * @throws TranslatorSystemException
	 */
	public static PrefixAction getPrefixAction(PrefixRuleDefinition definition) throws TranslatorSystemException {
		if (definition == null)
			throw new TranslatorSystemException("null prefix rule definition given for creating prefix action");

		// Every definition becomes a simple pattern replacement. The constructor rejects a null
		// pattern or replacement, and an invalid regex throws PatternSyntaxException here.
		return new SimplePatternReplacementPrefixAction(definition.getSearchPattern(), definition.getReplacePattern());
	}

}
