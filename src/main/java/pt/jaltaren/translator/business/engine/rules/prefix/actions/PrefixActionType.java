/*
 * Lists two prefix action kinds: simple pattern and general case.
 */
package pt.jaltaren.translator.business.engine.rules.prefix.actions;

public enum PrefixActionType {
	
	SIMPLE_PATTERN,
	GENERAL_CASE_RULE
}
