package pt.jaltaren.translator.business.text;

import pt.jaltaren.translator.business.config.ProgramConfigurationSet;

/**
 * Defines text dialects supported by the Portuguese translator
 */
public enum Dialect {

	/**
	 * European Portuguese dialect (core dialect)
	 */
	EUROPEAN_PORTUGUESE,
	
	/**
	 * Brazilian Portuguese dialect
	 */
	BRAZILIAN_PORTUGUESE;

	/**
	 * Placeholder for specifying the dialect name in database form
	 */
	private static final String DIALECT_NAME_PLACEHOLDER = "#DIALECT_NAME#";
	
	/**
	 * Configuration entry for the dialect name in database form
	 */
	private static final String DATABASE_FORM_CONFIG = "dialect." + DIALECT_NAME_PLACEHOLDER + ".database_form";
	
	/**
	 * Dialect name in database form
	 */
	private String databaseForm = null;
	
	/**
	 * Default constructor
	 */
	private Dialect(){
		// Reads "dialect.<NAME>.database_form" once per constant, e.g.
		// "dialect.BRAZILIAN_PORTUGUESE.database_form"; without that entry the constant name is
		// used.
		databaseForm = ProgramConfigurationSet.getConfigValue(DATABASE_FORM_CONFIG.replace(DIALECT_NAME_PLACEHOLDER, name()));
		if(databaseForm == null){
			databaseForm = name();
		}
	}
	
	@Override
	public String toString() {
		// Returns the database form rather than name(), so this value may not be accepted by
		// valueOf().
		return databaseForm;
	}
}
