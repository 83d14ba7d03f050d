/*
 * Edits the footnote text kept in a ConfigurationData's Preferences through a single text pane.
 * setData stores the data and shows the current footnote. From then on, each key release in the
 * pane copies its full text into Preferences and calls notifyChangeEvent, which passes a new
 * ChangeEvent to every registered listener. The key listener reads the data field, so setData has
 * to come before any typing.
 */
package pt.jaltaren.translator.gui.options;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pt.jaltaren.translator.data.domain.ConfigurationData;
import pt.jaltaren.translator.data.domain.Preferences;

public class PreferencesMorePanel extends javax.swing.JPanel {

    public PreferencesMorePanel() {
        initComponents();
        // Only key releases store the text; the setText calls in setData and checkControlState do
        // not write back.
        footnoteTextField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent evt) {
                data.getPreferences().setEditingFootnote(((JTextPane) evt.getSource()).getText());
                PreferencesMorePanel.this.notifyChangeEvent();
            }
        });

    }

    /**
     * Creates the list on first use. Listeners are kept in the order they were added, duplicates
     * included.
     */
    public void addChangeListener(ChangeListener cl) {
        if (changeListeners == null) {
            changeListeners = new ArrayList<ChangeListener>();
        }
        changeListeners.add(cl);
    }
    private List<ChangeListener> changeListeners;

    /**
     * Reads changeListeners directly, so it relies on addChangeListener having run at least once.
     * Each listener gets a new ChangeEvent with this panel as its source.
     */
    public void notifyChangeEvent() {
        for (int i = 0; i < changeListeners.size(); i++) {
            changeListeners.get(i).stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * The footnote is set here and again by checkControlState; both read the same Preferences
     * value.
     */
    public void setData(ConfigurationData data) {
        this.data = data;
        Preferences pref = data.getPreferences();
        footnoteTextField.setText(pref.getEditingFootnote());
        checkControlState();
    }
    private ConfigurationData data;

    /**
     * Reloads the pane from Preferences; needs setData to have run first.
     */
    public void checkControlState() {
        Preferences pref = data.getPreferences();
        footnoteTextField.setText(pref.getEditingFootnote());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        centerPanel = new javax.swing.JPanel();
        firstPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        footnoteTextField = new javax.swing.JTextPane();

        setName("Form"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        // Colors and the pane's initial text come from this class's resource map; setData later
        // replaces that text.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(pt.jaltaren.translator.gui.TranslatorFrame.class).getContext().getResourceMap(PreferencesMorePanel.class);
        centerPanel.setBackground(resourceMap.getColor("centerPanel.background")); // NOI18N
        centerPanel.setName("centerPanel"); // NOI18N
        centerPanel.setLayout(new java.awt.BorderLayout());

        firstPanel.setBackground(resourceMap.getColor("firstPanel.background")); // NOI18N
        firstPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Texto informativo sobre a origem do documento final"));
        firstPanel.setName("firstPanel"); // NOI18N
        firstPanel.setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(resourceMap.getColor("jPanel1.background")); // NOI18N
        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        footnoteTextField.setText(resourceMap.getString("footnoteTextField.text")); // NOI18N
        footnoteTextField.setMinimumSize(new java.awt.Dimension(6, 60));
        footnoteTextField.setName("footnoteTextField"); // NOI18N
        // The pane gets a minimum height of 60 and a preferred height of 100 inside the scroll
        // pane.
        footnoteTextField.setPreferredSize(new java.awt.Dimension(6, 100));
        jScrollPane1.setViewportView(footnoteTextField);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.NORTH);

        firstPanel.add(jPanel1, java.awt.BorderLayout.NORTH);

        centerPanel.add(firstPanel, java.awt.BorderLayout.PAGE_START);

        add(centerPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel centerPanel;
    private javax.swing.JPanel firstPanel;
    private javax.swing.JTextPane footnoteTextField;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
