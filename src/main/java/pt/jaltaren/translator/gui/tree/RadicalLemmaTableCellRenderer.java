/*
 * Draws the two choice columns of an Outline as a radio button in a new white panel for each cell,
 * using the same selection logic as RadicalLemmaCellEditor. The row's node is read from column 0
 * of the outline model. A Lemma's button is selected when its preferred form matches the column
 * and shows that form in plain text. A Radical's button shows the radical's own form in bold and
 * is selected only when all its lemmas share the column's form.
 */
package pt.jaltaren.translator.gui.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.netbeans.swing.outline.Outline;

import pt.jaltaren.translator.data.domain.Lemma;
import pt.jaltaren.translator.data.domain.Radical;

public class RadicalLemmaTableCellRenderer implements TableCellRenderer {

	private List<Radical> radicais = null;
	private Outline outline = null;

	public RadicalLemmaTableCellRenderer(Outline outline, List<Radical> radicais) {
		this.outline = outline;
		this.radicais = radicais;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// A fresh panel and button are built on every call, so nothing carries over from one
		// rendered cell to the next.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBackground(Color.WHITE);
		// This renderer must only be used for columns 1 and 2, the only columns for which a button
		// is created.
		JRadioButton radioButton = null;

		// Column 0 of the outline model is the tree node, so the Lemma or Radical for this row is
		// read from there instead of from value.
		Object valueAt = outline.getOutlineModel().getValueAt(row, 0);
		if (column == 1) {
			radioButton = new JRadioButton();
			if (valueAt instanceof Lemma) {
				radioButton
						.setSelected(((Lemma) valueAt).getUserEditingPreferredForm() == Lemma.PREFERRED_FORM_OLD);
				radioButton.setText(((Lemma) valueAt).getOldForm());
				radioButton.setForeground(Color.BLACK);
				radioButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
			} else if (valueAt instanceof Radical) {
				// lock is cleared by the first lemma not preferring the old form, which ends the
				// loop early. For example, preferences old, old, new give an unselected button. A
				// radical with no lemmas stays selected.
				boolean lock = true;
				Radical r = ((Radical) valueAt);
				int index = 0;
				while (index < r.getLemmas().size() && lock) {
					if (r.getLemmas().get(index)
							.getUserEditingPreferredForm() != Lemma.PREFERRED_FORM_OLD) {
						lock = false;
					}

					index++;
				}
				radioButton.setSelected(lock);
				radioButton.setText(((Radical) valueAt).getOldForm());
				radioButton.setForeground(Color.BLACK);
				radioButton.setFont(new Font("Tahoma", Font.BOLD,
				11));
			}
		} else if (column == 2) {
			radioButton = new JRadioButton();
			if (valueAt instanceof Lemma) {
				radioButton
						.setSelected(((Lemma) valueAt).getUserEditingPreferredForm() == Lemma.PREFERRED_FORM_NEW);
				radioButton.setText(((Lemma) valueAt).getNewForm());
				radioButton.setForeground(Color.BLACK);
				radioButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
			} else if (valueAt instanceof Radical) {
				boolean lock = true;
				Radical r = ((Radical) valueAt);
				int index = 0;
				while (index < r.getLemmas().size() && lock) {
					if (r.getLemmas().get(index)
							.getUserEditingPreferredForm() != Lemma.PREFERRED_FORM_NEW) {
						lock = false;
					}

					index++;
				}
				radioButton.setSelected(lock);
				radioButton
						.setText(((Radical) valueAt).getNewForm());
				radioButton.setForeground(Color.BLACK);
				radioButton.setFont(new Font("Tahoma", Font.BOLD,
				11));
			}
		}

		// This styling applies after both branches, so a node that is neither Lemma nor Radical
		// still gets an empty, unselected button.
		radioButton.setFocusPainted(false);
		radioButton.setBackground(Color.WHITE);
		panel.add(radioButton);

		return panel;
	}

}
