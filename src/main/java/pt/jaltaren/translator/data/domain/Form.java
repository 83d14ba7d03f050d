/*
 * Pairs an old spelling with its new spelling for one dialect and ties it to a lemma, either
 * through a Lemma object or only by numeric id; toString joins the id, both forms and the dialect
 * with colons.
 */
package pt.jaltaren.translator.data.domain;

public class Form {

	private String oldForm;
	private String newForm;
	private String dialect;
	private int lemmaId;
	private Lemma lemma;
	
	public Form() {
	}

	public Form(String oldForm, String newForm, String dialect, Lemma lemma) {
		this.oldForm = oldForm;
		this.newForm = newForm;
		this.dialect = dialect;
		this.lemma = lemma;
	}

	public String getOldForm() {
		return oldForm;
	}

	public void setOldForm(String oldForm) {
		this.oldForm = oldForm;
	}

	public String getNewForm() {
		return newForm;
	}

	public void setNewForm(String newForm) {
		this.newForm = newForm;
	}

	public String getDialect() {
		return dialect;
	}

	public void setDialect(String dialect) {
		this.dialect = dialect;
	}

	public int getLemmaId() {
		return lemmaId;
	}

	public void setLemmaId(int lemmaId) {
		this.lemmaId = lemmaId;
	}

	public Lemma getLemma() {
		return lemma;
	}

	public void setLemma(Lemma lemma) {
		this.lemma = lemma;
	}

	public String toString() {
		StringBuilder r = new StringBuilder();
		// The linked lemma's id wins over lemmaId, so with lemma null, lemmaId 7, forms "a" and
		// "b" and dialect "pe" the result is "7:a:b:pe".
		if ( null != lemma )
			r.append(lemma.getId());
		else
			r.append(lemmaId);
		r.append(":");
		r.append(oldForm);
		r.append(":");
		r.append(newForm);
		r.append(":");
		r.append(dialect);
		return r.toString();
	}
}
