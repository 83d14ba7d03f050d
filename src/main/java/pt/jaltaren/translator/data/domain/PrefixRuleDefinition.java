/*
 * Holds one search pattern and its replacement as plain strings, set once in the constructor and
 * only read afterwards. The patterns are not compiled or checked here.
 */
package pt.jaltaren.translator.data.domain;

/**
 * A prefix rule as read from regras_prefixos.properties: a regular expression to find in a word
 * and its replacement.
 */
public class PrefixRuleDefinition {
	private String searchPattern;
	private String replacePattern;

	public PrefixRuleDefinition(String searchPattern, String replacePattern) {
		this.searchPattern = searchPattern;
		this.replacePattern = replacePattern;
	}
	public String getSearchPattern() {
		return searchPattern;
	}
	public String getReplacePattern() {
		return replacePattern;
	}
}
