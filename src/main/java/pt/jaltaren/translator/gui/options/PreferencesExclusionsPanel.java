/*
 * Edits the exclusion settings held in a ConfigurationData's Preferences through four controls: an
 * on/off checkbox, a start-marker text field, an end-marker text field and an editable one-column
 * table of phrases. setData must run first. It stores the data, loads the table into a fresh model
 * and syncs the controls. Every listener added in the constructor or in setData then writes
 * straight back into that same Preferences object. Checkbox and key changes also call
 * notifyChangeEvent, which informs registered ChangeListeners; table changes update Preferences
 * without calling it. stopEditing commits an open cell edit so its text reaches Preferences.
 */
package pt.jaltaren.translator.gui.options;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import pt.jaltaren.translator.data.domain.ConfigurationData;
import pt.jaltaren.translator.data.domain.Preferences;

public class PreferencesExclusionsPanel extends javax.swing.JPanel {

    /**
     * Builds the widgets, then wires the listeners. Every listener reads the data field, so all of
     * them assume setData has run before the user touches the panel.
     */
    public PreferencesExclusionsPanel() {
        initComponents();

        // A ChangeListener on a check box fires on every button-model change, such as rollover or
        // press, and not only on selection, so Preferences is written and listeners are notified
        // on each of those. After storing the state, it reloads the checkbox and both fields from
        // Preferences and enables the fields only while exclusion is active, the same steps as
        // checkControlState.
        exclusaoCheckbox.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                JCheckBox chkbox = (JCheckBox) evt.getSource();
                data.getPreferences().setEditingExclusionActive(chkbox.isSelected());
                PreferencesExclusionsPanel.this.notifyChangeEvent();
                Preferences pref = data.getPreferences();
                exclusaoCheckbox.setSelected(pref.isEditingExclusionActive());
                inicioExclusaoTextField.setEnabled(pref.isEditingExclusionActive());
                inicioExclusaoTextField.setText(pref.getEditingExclusionPrefix());
                fimExclusaoTextField.setEnabled(pref.isEditingExclusionActive());
                fimExclusaoTextField.setText(pref.getEditingExclusionSuffix());
            }
        });
        // Each key release copies the whole field text into the prefix, so the stored value
        // follows typing. Only key releases store the text; the setText calls in setData and
        // checkControlState do not write back.
        inicioExclusaoTextField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                data.getPreferences().setEditingExclusionPrefix(((JTextField) e.getSource()).getText());
                notifyChangeEvent();
            }
        });
        // The key listener sits on the field, not on its document, so it keeps working after the
        // document is swapped. From here on the field shows whatever the new document holds, and
        // setData fills it later.
        inicioExclusaoTextField.setDocument(new ExclusionDocumentFilter());
        // Same as the prefix field, but stores into the suffix.
        fimExclusaoTextField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                data.getPreferences().setEditingExclusionSuffix(((JTextField) e.getSource()).getText());
                notifyChangeEvent();
            }
        });
        fimExclusaoTextField.setDocument(new ExclusionDocumentFilter());
        // Enables removeButton only while a table row is selected; getSelectedRow returns -1 when
        // none is.
        ListSelectionListener sll = new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                if (PreferencesExclusionsPanel.this.expressoesList.getSelectedRow() == -1) {
                    PreferencesExclusionsPanel.this.removeButton.setEnabled(false);
                } else {
                    PreferencesExclusionsPanel.this.removeButton.setEnabled(true);
                }
            }
        };
        // Starts disabled because no row is selected yet.
        removeButton.setEnabled(false);
        expressoesList.getSelectionModel().addListSelectionListener(sll);
        // Registered on both the row and the column selection models, so the button state is
        // rechecked on either kind of selection change.
        expressoesList.getColumnModel().getSelectionModel().addListSelectionListener(sll);
        // Created in the constructor, so addChangeListener works even before setData is called.
        changeListeners = new ArrayList<ChangeListener>();
    }
    /**
     * Set by setData and read by every listener; it is null until then.
     */
    private ConfigurationData data;

    /**
     * Loads Preferences into the controls and replaces the table model. Each phrase becomes a
     * one-cell row: phrases ["a", "b"] give rows [["a"], ["b"]] under a single column. Each call
     * builds a new DefaultTableModel, so a listener from an earlier call stays attached only to
     * the old model.
     */
    public void setData(ConfigurationData data) {
        this.data = data;
        Preferences pref = data.getPreferences();
        exclusaoCheckbox.setSelected(pref.isEditingExclusionActive());
        inicioExclusaoTextField.setText(pref.getEditingExclusionPrefix());
        fimExclusaoTextField.setText(pref.getEditingExclusionSuffix());
        Vector v = null;
        Vector dados = new Vector();
        for (int i = 0; i < pref.getEditingExclusionPhrases().size(); i++) {
            v = new Vector();
            v.add(pref.getEditingExclusionPhrases().get(i));
            dados.add(v);
        }

        // Replaces the four-column placeholder model set up in initComponents.
        dm = new DefaultTableModel();

        Vector colunas = new Vector();
        colunas.addElement("Exclusão");
        dm.setDataVector(dados, colunas);
        // Fires on every insert, delete and cell update of the model, including rows added by
        // addButton and rows removed by removeButton. It writes to Preferences but does not call
        // notifyChangeEvent.
        dm.addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                Vector vs = null;
                int c = 0;
                List<String> phrases = new ArrayList<String>();
                // The phrase list is rebuilt from every row on each change. Null or blank cells
                // are skipped and the rest are stored untrimmed. For example, rows "x", "", null
                // and " y" store ["x", " y"], with a count of 2.
                for (int i = 0; i < dm.getDataVector().size(); i++) {
                    // DefaultTableModel pads rows added by addRow(new Vector()) to the column
                    // count, so their first cell is null rather than missing, and get(0) does not
                    // fail.
                    String val = (String) ((Vector) dm.getDataVector().get(i)).get(0);
                    if (val == null || val.trim().length() == 0) {
                        continue;
                    }
                    phrases.add(val);
                    c++;
                }
                // The count always equals phrases.size(), since both grow together in the loop.
                data.getPreferences().setEditingExclusionCount(c);
                data.getPreferences().setEditingExclusionPhrases(phrases);

            }
        });
        // No header is shown, so the single column title never appears.
        expressoesList.setTableHeader(null);
        expressoesList.setModel(dm);

        // One row at a time, matching removeButton, which removes only getSelectedRow.
        expressoesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        expressoesList.setRowSelectionAllowed(true);

        // Repeats the checkbox and text loads above, and also sets whether the fields are enabled.
        checkControlState();

    }
    /**
     * Null until setData. addButton, removeButton and the table listener all use it.
     */
    private DefaultTableModel dm = null;

    /**
     * Pushes Preferences into the checkbox and both fields, enabling the fields only while
     * exclusion is active. The table is not touched. Needs data to be set first.
     */
    public void checkControlState() {
        Preferences pref = data.getPreferences();
        exclusaoCheckbox.setSelected(pref.isEditingExclusionActive());
        inicioExclusaoTextField.setEnabled(pref.isEditingExclusionActive());
        inicioExclusaoTextField.setText(pref.getEditingExclusionPrefix());
        fimExclusaoTextField.setEnabled(pref.isEditingExclusionActive());
        fimExclusaoTextField.setText(pref.getEditingExclusionSuffix());
    }

    /**
     * Listeners are kept in the order they were added, duplicates included, and are called in that
     * order.
     */
    public void addChangeListener(ChangeListener cl) {
        changeListeners.add(cl);
    }
    private List<ChangeListener> changeListeners;

    /**
     * Calls each listener with a new ChangeEvent whose source is this panel.
     */
    public void notifyChangeEvent() {
        for (int i = 0; i < changeListeners.size(); i++) {
            changeListeners.get(i).stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Commits an open cell edit. stopCellEditing stores the editor's text in the model, which
     * fires the table listener and updates the stored phrases. Without this step, text still being
     * typed in a cell is absent from Preferences. Does nothing when no cell is being edited.
     */
    public void stopEditing() {
        if (expressoesList.isEditing()) {
            DefaultCellEditor de = (DefaultCellEditor) this.expressoesList.getCellEditor(this.expressoesList.getEditingRow(), 0);
            de.stopCellEditing();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Lays out the checkbox at NORTH and a center panel below it. The center panel holds the
        // marker fields above the phrase table and its add and remove buttons.
        exclusaoCheckboxPanel = new javax.swing.JPanel();
        exclusaoCheckbox = new javax.swing.JCheckBox();
        centerPanel = new javax.swing.JPanel();
        exclusaoFormPanel = new javax.swing.JPanel();
        exclusaoFieldsPanel = new javax.swing.JPanel();
        inicioExclusaoPanel = new javax.swing.JPanel();
        inicioExclusaoLabel = new javax.swing.JLabel();
        inicioExclusaoTextField = new javax.swing.JTextField();
        fimExclusaoPanel = new javax.swing.JPanel();
        fimExclusaoLabel = new javax.swing.JLabel();
        fimExclusaoTextField = new javax.swing.JTextField();
        exclusaoExpressoesPanel = new javax.swing.JPanel();
        exclusaoExpressoesAlignPanel = new javax.swing.JPanel();
        expressoesListPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        expressoesList = new javax.swing.JTable();
        addRemButtonsPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();

        // Colors and texts are looked up by key in this class's resource map, taken from the
        // TranslatorFrame application context.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(pt.jaltaren.translator.gui.TranslatorFrame.class).getContext().getResourceMap(PreferencesExclusionsPanel.class);
        setBackground(resourceMap.getColor("Form.background")); // NOI18N
        setName("Form"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        exclusaoCheckboxPanel.setBorder(javax.swing.BorderFactory.createLineBorder(resourceMap.getColor("exclusaoCheckboxPanel.border.lineColor"), 10));
        exclusaoCheckboxPanel.setName("exclusaoCheckboxPanel"); // NOI18N
        exclusaoCheckboxPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        exclusaoCheckbox.setBackground(resourceMap.getColor("exclusaoCheckbox.background")); // NOI18N
        exclusaoCheckbox.setText(resourceMap.getString("exclusaoCheckbox.text")); // NOI18N
        exclusaoCheckbox.setName("exclusaoCheckbox"); // NOI18N
        // Placed at position 0,0 with width 619; a height of -1 uses the checkbox's preferred
        // height.
        exclusaoCheckboxPanel.add(exclusaoCheckbox, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 619, -1));

        add(exclusaoCheckboxPanel, java.awt.BorderLayout.NORTH);

        centerPanel.setBackground(resourceMap.getColor("centerPanel.background")); // NOI18N
        centerPanel.setName("centerPanel"); // NOI18N
        centerPanel.setLayout(new java.awt.BorderLayout());

        exclusaoFormPanel.setBackground(resourceMap.getColor("exclusaoFormPanel.background")); // NOI18N
        exclusaoFormPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, resourceMap.getString("exclusaoFormPanel.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), resourceMap.getColor("exclusaoFormPanel.border.titleColor"))); // NOI18N
        exclusaoFormPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        exclusaoFormPanel.setName("exclusaoFormPanel"); // NOI18N
        exclusaoFormPanel.setLayout(new java.awt.BorderLayout());

        exclusaoFieldsPanel.setName("exclusaoFieldsPanel"); // NOI18N
        exclusaoFieldsPanel.setLayout(new java.awt.BorderLayout());

        inicioExclusaoPanel.setBackground(resourceMap.getColor("inicioExclusaoPanel.background")); // NOI18N
        inicioExclusaoPanel.setName("inicioExclusaoPanel"); // NOI18N
        inicioExclusaoPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        inicioExclusaoLabel.setBackground(resourceMap.getColor("inicioExclusaoLabel.background")); // NOI18N
        inicioExclusaoLabel.setText(resourceMap.getString("inicioExclusaoLabel.text")); // NOI18N
        inicioExclusaoLabel.setName("inicioExclusaoLabel"); // NOI18N
        inicioExclusaoLabel.setPreferredSize(new java.awt.Dimension(150, 14));
        inicioExclusaoPanel.add(inicioExclusaoLabel);

        inicioExclusaoTextField.setText(resourceMap.getString("inicioExclusaoTextField.text")); // NOI18N
        inicioExclusaoTextField.setName("inicioExclusaoTextField"); // NOI18N
        inicioExclusaoTextField.setPreferredSize(new java.awt.Dimension(120, 20));
        inicioExclusaoPanel.add(inicioExclusaoTextField);

        exclusaoFieldsPanel.add(inicioExclusaoPanel, java.awt.BorderLayout.NORTH);

        fimExclusaoPanel.setBackground(resourceMap.getColor("fimExclusaoPanel.background")); // NOI18N
        fimExclusaoPanel.setName("fimExclusaoPanel"); // NOI18N
        fimExclusaoPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        fimExclusaoLabel.setText(resourceMap.getString("fimExclusaoLabel.text")); // NOI18N
        fimExclusaoLabel.setName("fimExclusaoLabel"); // NOI18N
        fimExclusaoLabel.setPreferredSize(new java.awt.Dimension(150, 14));
        fimExclusaoPanel.add(fimExclusaoLabel);

        fimExclusaoTextField.setText(resourceMap.getString("fimExclusaoTextField.text")); // NOI18N
        fimExclusaoTextField.setName("fimExclusaoTextField"); // NOI18N
        fimExclusaoTextField.setPreferredSize(new java.awt.Dimension(120, 20));
        fimExclusaoPanel.add(fimExclusaoTextField);

        exclusaoFieldsPanel.add(fimExclusaoPanel, java.awt.BorderLayout.CENTER);

        exclusaoFormPanel.add(exclusaoFieldsPanel, java.awt.BorderLayout.WEST);

        centerPanel.add(exclusaoFormPanel, java.awt.BorderLayout.NORTH);

        exclusaoExpressoesPanel.setBackground(resourceMap.getColor("exclusaoExpressoesFormPanel.background")); // NOI18N
        exclusaoExpressoesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Exclusão de expressões", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), null)); // NOI18N
        exclusaoExpressoesPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        exclusaoExpressoesPanel.setName("exclusaoExpressoesFormPanel"); // NOI18N
        exclusaoExpressoesPanel.setPreferredSize(new java.awt.Dimension(297, 160));
        exclusaoExpressoesPanel.setLayout(new java.awt.BorderLayout());

        exclusaoExpressoesAlignPanel.setBackground(resourceMap.getColor("exclusaoExpressoesAlignPanel.background")); // NOI18N
        exclusaoExpressoesAlignPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        exclusaoExpressoesAlignPanel.setName("exclusaoExpressoesAlignPanel"); // NOI18N
        exclusaoExpressoesAlignPanel.setLayout(new java.awt.BorderLayout());

        expressoesListPanel.setName("expressoesListPanel"); // NOI18N
        expressoesListPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Four-column placeholder model, shown only until setData installs the one-column phrase
        // model.
        expressoesList.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        expressoesList.setName("expressoesList"); // NOI18N
        jScrollPane1.setViewportView(expressoesList);

        expressoesListPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        exclusaoExpressoesAlignPanel.add(expressoesListPanel, java.awt.BorderLayout.CENTER);

        addRemButtonsPanel.setBackground(resourceMap.getColor("addRemButtonsPanel.background")); // NOI18N
        addRemButtonsPanel.setMaximumSize(new java.awt.Dimension(100, 100));
        addRemButtonsPanel.setMinimumSize(new java.awt.Dimension(100, 100));
        addRemButtonsPanel.setName("addRemButtonsPanel"); // NOI18N

        addButton.setText(resourceMap.getString("addButton.text")); // NOI18N
        addButton.setName("addButton"); // NOI18N
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        addRemButtonsPanel.add(addButton);

        removeButton.setText(resourceMap.getString("remButton.text")); // NOI18N
        removeButton.setMaximumSize(new java.awt.Dimension(79, 23));
        removeButton.setMinimumSize(new java.awt.Dimension(79, 23));
        removeButton.setName("remButton"); // NOI18N
        // Minimum, maximum and preferred sizes are all 79x23, so any layout that honors one of
        // them keeps the button at that size.
        removeButton.setPreferredSize(new java.awt.Dimension(79, 23));
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        addRemButtonsPanel.add(removeButton);

        exclusaoExpressoesAlignPanel.add(addRemButtonsPanel, java.awt.BorderLayout.SOUTH);

        exclusaoExpressoesPanel.add(exclusaoExpressoesAlignPanel, java.awt.BorderLayout.CENTER);

        centerPanel.add(exclusaoExpressoesPanel, java.awt.BorderLayout.CENTER);

        add(centerPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Appends an empty row and opens it for typing. With three phrases, the new row index is 3.
     * That row is selected, put into edit mode in column 0, and the table takes focus. The insert
     * fires the table listener, but the null cell is skipped, so Preferences keeps three phrases
     * until the edit is committed.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        /* Add new row to the table model */
        dm.addRow(new Vector());
        /* Select the new row */

        int row = dm.getRowCount() - 1;
        expressoesList.getSelectionModel().setSelectionInterval(row, row);

        expressoesList.editCellAt(row, 0);
        /* Request focus */
        expressoesList.requestFocus();
        // The cast holds for JTable's default editor for an Object column, which extends
        // DefaultCellEditor.
        DefaultCellEditor de = (DefaultCellEditor) expressoesList.getCellEditor(row, 0);
        de.shouldSelectCell(new ListSelectionEvent(expressoesList, row, row, true));
    }//GEN-LAST:event_addButtonActionPerformed

    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        // The fired tableChanged rebuilds the stored phrase list without this row. An open editor
        // is closed first, so it writes nothing into a row that is gone.
        if (expressoesList.isEditing())
            expressoesList.getCellEditor().cancelCellEditing();
        // The selection listener enables this button only while a row is selected, so when the
        // button is clicked the index is not -1.
        dm.removeRow(expressoesList.getSelectedRow());

    }//GEN-LAST:event_removeButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JPanel addRemButtonsPanel;
    private javax.swing.JPanel centerPanel;
    private javax.swing.JCheckBox exclusaoCheckbox;
    private javax.swing.JPanel exclusaoCheckboxPanel;
    private javax.swing.JPanel exclusaoExpressoesAlignPanel;
    private javax.swing.JPanel exclusaoExpressoesPanel;
    private javax.swing.JPanel exclusaoFieldsPanel;
    private javax.swing.JPanel exclusaoFormPanel;
    /**
     * Shows the phrases; after setData its model is dm.
     */
    private javax.swing.JTable expressoesList;
    private javax.swing.JPanel expressoesListPanel;
    private javax.swing.JLabel fimExclusaoLabel;
    private javax.swing.JPanel fimExclusaoPanel;
    private javax.swing.JTextField fimExclusaoTextField;
    private javax.swing.JLabel inicioExclusaoLabel;
    private javax.swing.JPanel inicioExclusaoPanel;
    private javax.swing.JTextField inicioExclusaoTextField;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton removeButton;
    // End of variables declaration//GEN-END:variables
}
