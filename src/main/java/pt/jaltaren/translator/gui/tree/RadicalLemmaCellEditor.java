/*
 * Edits the two choice columns of a NetBeans Outline tree table as a radio button inside a white
 * panel. For each edit, the row's node is read from the outline model. A Lemma's button shows its
 * old or new form and is selected when its preferred form matches the column. A Radical's button
 * shows the radical's own form in bold and is selected only when all its lemmas prefer that form.
 * Any toggle stops editing at once, and the button's selection becomes the cell value.
 */
package pt.jaltaren.translator.gui.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.netbeans.swing.outline.Outline;

import pt.jaltaren.translator.data.domain.Lemma;
import pt.jaltaren.translator.data.domain.Radical;

public class RadicalLemmaCellEditor extends DefaultCellEditor implements
		ItemListener {

	private List<Radical> radicais;
	private Outline outline = null;

	private JPanel editorPanel = null;
	private JRadioButton radioButton = null;

	public RadicalLemmaCellEditor(Outline outline, List<Radical> radicais) {
		// DefaultCellEditor needs a delegate component, but this check box is never shown, because
		// getTableCellEditorComponent always returns editorPanel.
		super(new JCheckBox());
		this.outline = outline;
		this.radicais = radicais;
		editorPanel = new JPanel();
		editorPanel.setLayout(new BorderLayout());
		editorPanel.setBackground(Color.WHITE);
		radioButton = new JRadioButton();
		radioButton.setFocusPainted(false);
		radioButton.setBackground(Color.WHITE);
		radioButton.addItemListener(this);
		editorPanel.add(radioButton);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		// Column 0 of the outline model holds the tree node itself, so the row's Lemma or Radical
		// is read from there and value is not used.
		Object valueAt = outline.getOutlineModel().getValueAt(row, 0);
		if (column == 1) {
			if (valueAt instanceof Lemma) {
				radioButton
						.setSelected(((Lemma) valueAt).getUserEditingPreferredForm() == Lemma.PREFERRED_FORM_OLD);
				radioButton.setText(((Lemma) valueAt).getOldForm());
				radioButton.setForeground(Color.BLACK);
				radioButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
			} else if (valueAt instanceof Radical) {
				// lock stays true only if every lemma prefers the old form, and the loop stops at
				// the first lemma that does not. For example, with preferences old, new, old it
				// stops after index 1 and leaves the button unselected. A radical with no lemmas
				// leaves lock true, so its button shows as selected.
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
		return editorPanel;
	}

	/**
	 * Any change of selection, on or off, ends editing immediately, so one click commits. The
	 * repaint refreshes the other rows, whose state comes from the same lemma preferences.
	 */
	public void itemStateChanged(ItemEvent e) {
		super.fireEditingStopped();
		outline.repaint();
	}

	/**
	 * Autoboxed to Boolean, which matches the column class the Outline expects for these columns.
	 */
	public Object getCellEditorValue() {
		return radioButton.isSelected();
	}

}
