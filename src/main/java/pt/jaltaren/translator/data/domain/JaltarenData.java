/*
 * Carries the raw text of every data resource before parsing. ClassLoaderDatabase.getData fills it
 * with the version properties text, the forms, lemmas, radicais, prefixes and exclusions CSV
 * contents, the prefix rules properties text and, for each localized resource, one row per locale.
 * Getters and setters hand the same strings and arrays in and out without parsing or copying.
 */
package pt.jaltaren.translator.data.domain;

public class JaltarenData {
	
	/**
	 * Unparsed text of the version properties file; reading a value needs a Properties load, as
	 * ClassLoaderDatabase.loadPropertiesFromString does.
	 */
	private String versionData;
	private String forms;
	private String lemmas;
	private String prefixes;
	private String exclusions;
	private String radicais;
	/**
	 * Each localized field is an array of two-element rows, locale code then file contents, e.g.
	 * {"PT", html text} then {"BR", html text}, in the order the file names were listed.
	 */
	private String[][] welcomeHtml;
	private String[][] apresentacaoAcordoHtml;
	private String[][] criteriosHtml;
	private String[][] textoAOHtml;
	private String[][] ajudaHtml;
	private String regrasPrefixo;
	private String[][] textosApp;

	
	/**
	 * All parameters are positional and most share type String or String[][], so a swapped
	 * argument compiles without error and only shows up as the wrong content in a field.
	 */
	public JaltarenData(String versionData, String forms, String lemmas, String radicais, String prefixes, String exclusions, String[][] welcomeHtml, String[][] apresentacaoAcordoHtml, String[][] criteriosHtml, String[][] textoAOHtml, String[][] ajudaHtml, String regrasPrefixo, String[][] textosApp) {
		super();
		this.versionData = versionData;
		this.forms = forms;
		this.lemmas = lemmas;
		this.radicais = radicais;
		this.prefixes = prefixes;
		this.exclusions = exclusions;
		this.welcomeHtml = welcomeHtml;
		this.apresentacaoAcordoHtml = apresentacaoAcordoHtml;
		this.criteriosHtml = criteriosHtml;
		this.textoAOHtml = textoAOHtml;
		this.ajudaHtml = ajudaHtml;
		this.regrasPrefixo = regrasPrefixo;
		this.textosApp = textosApp;
	}
	
	public String getLemmas() {
		return lemmas;
	}

	public void setLemmas(String lemmas) {
		this.lemmas = lemmas;
	}

	public String getPrefixes() {
		return prefixes;
	}

	public void setPrefixes(String prefixes) {
		this.prefixes = prefixes;
	}

	public String getExclusions() {
		return exclusions;
	}

	public void setExclusions(String exclusions) {
		this.exclusions = exclusions;
	}

	public String getRadicais() {
		return radicais;
	}

	public void setRadicais(String radicais) {
		this.radicais = radicais;
	}

	public String getVersionData() {
		return versionData;
	}
	public void setVersionData(String versionData) {
		this.versionData = versionData;
	}
	public String getForms() {
		return forms;
	}
	public void setForms(String forms) {
		this.forms = forms;
	}
	public String[][] getWelcomeHtml() {
		return welcomeHtml;
	}
	public void setWelcomeHtml(String[][] welcomeHtml) {
		this.welcomeHtml = welcomeHtml;
	}
	public String[][] getApresentacaoAcordoHtml() {
		return apresentacaoAcordoHtml;
	}
	public void setApresentacaoAcordoHtml(String[][] apresentacaoAcordoHtml) {
		this.apresentacaoAcordoHtml = apresentacaoAcordoHtml;
	}
	public String[][] getCriteriosHtml() {
		return criteriosHtml;
	}
	public void setCriteriosHtml(String[][] criteriosHtml) {
		this.criteriosHtml = criteriosHtml;
	}
	public String[][] getTextoAOHtml() {
		return textoAOHtml;
	}
	public void setTextoAOHtml(String[][] textoAOHtml) {
		this.textoAOHtml = textoAOHtml;
	}
	public String[][] getAjudaHtml() {
		return ajudaHtml;
	}
	public void setAjudaHtml(String[][] ajudaHtml) {
		this.ajudaHtml = ajudaHtml;
	}
	public String getRegrasPrefixo() {
		return regrasPrefixo;
	}
	public void setRegrasPrefixo(String regrasPrefixo) {
		this.regrasPrefixo = regrasPrefixo;
	}
	public String[][] getTextosApp() {
		return textosApp;
	}
}
