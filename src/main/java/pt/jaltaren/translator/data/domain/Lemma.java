/*
 * Describes one lemma: its old and new forms, dialect, the id of its radical, and three preference
 * values that each hold one of the PREFERRED_FORM constants. getPreferredForm combines the user's
 * and the stored default preference into the one in effect.
 */
package pt.jaltaren.translator.data.domain;

public class Lemma {

	/**
	 * Zero means no choice, and since int fields start at zero a new Lemma has no preference from
	 * any source until a setter runs.
	 */
	public static final int PREFERRED_FORM_NONE = 0;
	public static final int PREFERRED_FORM_OLD = 1;
	public static final int PREFERRED_FORM_NEW = 2;
	
	/**
	 * This id is what Form.toString prints for a form linked to this lemma.
	 */
	private int id;
	private String oldForm;
	private String dialect;
	private String newForm;
	private int jaltarenPreferredForm;
	private int userPreferredForm;
	private int userEditingPreferredForm;
	/**
	 * Links to a radical by number only; no Radical object is held here.
	 */
	private int radicalId;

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
	public String getDialect() {
		return dialect;
	}
	public void setDialect(String dialect) {
		this.dialect = dialect;
	}
	public String getNewForm() {
		return newForm;
	}
	public void setNewForm(String newForm) {
		this.newForm = newForm;
	}
	/**
	 * The user's choice overrides the stored default unless it is NONE. For example, user 0 with
	 * jaltaren 2 gives 2, and user 1 with jaltaren 2 gives 1. userEditingPreferredForm is not consulted.
	 */
	public int getPreferredForm() {
		if ( userPreferredForm != PREFERRED_FORM_NONE )
			return userPreferredForm;
		return jaltarenPreferredForm;
	}
	public int getRadicalId() {
		return radicalId;
	}
	public void setRadicalId(int radicalId) {
		this.radicalId = radicalId;
	}
	public int getJaltarenPreferredForm() {
		return jaltarenPreferredForm;
	}
	public void setJaltarenPreferredForm(int jaltarenPreferredForm) {
		this.jaltarenPreferredForm = jaltarenPreferredForm;
	}
	public int getUserPreferredForm() {
		return userPreferredForm;
	}
	public void setUserPreferredForm(int userPreferredForm) {
		this.userPreferredForm = userPreferredForm;
	}
	public int getUserEditingPreferredForm() {
		return userEditingPreferredForm;
	}
	public void setUserEditingPreferredForm(int userEditingPreferredForm) {
		this.userEditingPreferredForm = userEditingPreferredForm;
	}
}
