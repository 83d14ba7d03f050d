/*
 * Declares the two Boolean columns beside an Outline's tree and writes edits back to the domain
 * objects. getValueFor returns null for every cell, so what a cell shows has to come from its
 * renderer. setValueFor ignores the value it is given and records the edited column itself as the
 * chosen preferred form.
 */
package pt.jaltaren.translator.gui.tree;

import org.netbeans.swing.outline.Outline;
import org.netbeans.swing.outline.RowModel;

import pt.jaltaren.translator.data.domain.Lemma;
import pt.jaltaren.translator.data.domain.Radical;

public class RadicalLemmaRowModel implements RowModel {

	private Outline outline = null;

	public RadicalLemmaRowModel(Outline outline) {
		this.outline = outline;
	}

	public Class getColumnClass(int column) {
		switch (column) {
		case 0:
			return Boolean.class;
		case 1:
			return Boolean.class;
		default:
			// assert false only trips when assertions are enabled; otherwise an unknown column
			// falls through and returns null.
			assert false;
		}

		return null;
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return "variante 1";
		case 1:
			return "variante 2";
		default:
			assert false;
		}

		return null;
	}

	public Object getValueFor(Object o, int column) {
		return null;
	}

	public boolean isCellEditable(Object o, int column) {
		return true;
	}

	public void setValueFor(Object o, int column, Object v) {
		// v is never read, so an edit always selects that column's form, even when v is false.
		if (o instanceof Radical) {
			Radical r = (Radical) o;
			for (int i = 0; i < r.getLemmas().size(); i++) {
				// Every lemma of the radical gets column + 1 (column 0 gives 1, column 1 gives 2),
				// unlike the Lemma branch, which uses the named constants.
				r.getLemmas().get(i).setUserEditingPreferredForm(column + 1);
			}
		} else if (o instanceof Lemma) {
			Lemma l = (Lemma) o;
			if (column == 0) {
				l.setUserEditingPreferredForm(Lemma.PREFERRED_FORM_OLD);
			} else if (column == 1) {
				l.setUserEditingPreferredForm(Lemma.PREFERRED_FORM_NEW);
			}
		}
	}
}
