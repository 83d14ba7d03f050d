package pt.jaltaren.translator.data.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the lemmas that share an old and a new radical, so that a preferred form can be chosen
 * for all of them at once.
 */
public class Radical {
	private int id;
	private String oldForm;
	private String newForm;
	private List<Lemma> lemmas = new ArrayList<Lemma>();

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	/**
	 * Returns the live list, so callers that add to it change this radical. addLemma appends in
	 * call order and keeps duplicates.
	 */
	public List<Lemma> getLemmas() {
		return lemmas;
	}
	public void addLemma(Lemma lemma) {
		lemmas.add(lemma);
	}
}
