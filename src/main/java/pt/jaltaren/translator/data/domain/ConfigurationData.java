/*
 * Holds the application's configuration: a list of Radical entries and a Preferences object, both
 * given at construction and replaceable through setters.
 */
package pt.jaltaren.translator.data.domain;

import java.util.List;

public class ConfigurationData {
	
	//Dados de configuracao da aplicação
	private List<Radical> radicalLemma = null;
	private Preferences preferences = null;
	
	
	public ConfigurationData(List<Radical> radicalLemma,Preferences preferences) {
		// Stores the caller's list reference itself, so later changes to that list are seen here.
		this.radicalLemma =radicalLemma;
		this.preferences = preferences;
				
	}

	public List<Radical> getRadicalLemma() {
		return radicalLemma;
	}

	public void setRadicalLemma(List<Radical> radicalLemma) {
		this.radicalLemma = radicalLemma;
	}

	public Preferences getPreferences() {
		return preferences;
	}

	public void setPreferences(Preferences preferences) {
		this.preferences = preferences;
	}
	
}
