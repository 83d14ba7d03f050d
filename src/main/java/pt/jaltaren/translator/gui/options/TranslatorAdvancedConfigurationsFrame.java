/*
 * A modal-capable dialog that edits the stored configuration inside one database transaction,
 * split over three tabbed panels. setData decides which tabs appear, opens a transaction and hands
 * the data it returns to all three panels, so it has to run before the dialog is shown. Each panel
 * is given one shared listener, which enables OK only while the preferences are complete.
 * Disposing the dialog, by OK, by Cancel or by the window's close button, lands in windowClosed,
 * which commits or rolls back according to the commit flag. The defaults button writes default
 * values through the same open transaction, and Ctrl+1 opens a help page.
 */
package pt.jaltaren.translator.gui.options;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.application.Action;

import pt.jaltaren.translator.data.DatabaseException;
import pt.jaltaren.translator.data.DatabaseFacade;
import pt.jaltaren.translator.data.Transaction;
import pt.jaltaren.translator.data.domain.ConfigurationData;
import pt.jaltaren.translator.data.domain.Preferences;
import pt.jaltaren.translator.gui.TranslatorFrame;
import pt.jaltaren.translator.gui.dialog.AskOkCancelDialog;
import pt.jaltaren.translator.gui.dialog.HtmlViewerDialog;

public class TranslatorAdvancedConfigurationsFrame extends JDialog {

    /**
     * Replaced on each setData call and ended by commit or rollback when the window closes.
     */
    private Transaction transaction = null;
    /**
     * The data returned by transaction.start(); the three panels and the OK check all work on this
     * one object.
     */
    private ConfigurationData data = null;
    /**
     * Set only by clickedOk; setData and clickedCancel clear it, and windowClosed reads it.
     */
    private boolean commit;
    private PreferencesRadicalLemmaPanel radicalLemmaPanel = null;
    private PreferencesExclusionsPanel exclusionsPanel = null;
    private PreferencesMorePanel footnotePanel = null;
    private AskOkCancelDialog predefinitionsDialog = null;
    private HtmlViewerDialog htmlViewerDialog;

    public TranslatorAdvancedConfigurationsFrame(java.awt.Frame parent, boolean modal) {

        super(parent, modal);
        initComponents();

        // OK is enabled unless the footnote is null or blank, or the exclusion override is on
        // while the prefix or suffix is blank after trimming. For example, override on with prefix
        // "[" and suffix "  " disables OK, while the same values with override off leave it
        // enabled if a footnote is set. Prefix and suffix are only trimmed when override is on, so
        // they must be non-null then.
        ChangeListener changeListener = new ChangeListener() {

            public void stateChanged(ChangeEvent e) {

                Preferences preferences = data.getPreferences();
                boolean override = preferences.isEditingExclusionActive();
                String prefix = preferences.getEditingExclusionPrefix();
                String suffix = preferences.getEditingExclusionSuffix();
                String footnote = preferences.getEditingFootnote();
                boolean enabled = true;
                if (override) {
                    if (prefix.trim().length() == 0 || suffix.trim().length() == 0) {
                        enabled = false;
                    }
                }
                if (footnote == null || footnote.trim().length() == 0) {
                    enabled = false;
                }
                buttonOk.setEnabled(enabled);
            }
        };

        // Sharing one listener means an edit in any tab re-checks the preferences of all tabs.
        radicalLemmaPanel = new PreferencesRadicalLemmaPanel();
        radicalLemmaPanel.addChangeListener(changeListener);
        radicalLemmaPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        exclusionsPanel = new PreferencesExclusionsPanel();
        exclusionsPanel.addChangeListener(changeListener);
        exclusionsPanel.setBackground(buttonOk.getBackground());
        exclusionsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // This replaces the background copied from buttonOk two lines above.
        exclusionsPanel.setBackground(new Color(250, 250, 250));

        footnotePanel = new PreferencesMorePanel();
        footnotePanel.addChangeListener(changeListener);
        footnotePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        footnotePanel.setBackground(new Color(250, 250, 250));

        // windowClosed fires after dispose(), which clickedOk, clickedCancel and the close button
        // (DISPOSE_ON_CLOSE) all reach. The commit flag alone picks commit or rollback. A failed
        // commit is shown, since the changes were not saved.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent e) {
                try {
                    if (commit) {
                        transaction.commit();
                    } else {
                        transaction.rollback();
                    }
                } catch (DatabaseException ex) {
                    ex.printStackTrace();
                    if (commit)
                        JOptionPane.showMessageDialog(getOwner(), "Não foi possível guardar as opções.\n" + ex.getMessage());
                }
            }
        });

        // These replace the 400 by 500 minimum and the size that pack() gave in initComponents.
        setSize(new Dimension(500, 550));
        setMinimumSize(new Dimension(500, 550));
        setMaximumSize(new Dimension(500, 550));
        setPreferredSize(new Dimension(500, 550));
    }

    /**
     * JDialog's constructor calls createRootPane, so this Ctrl+1 binding to showAjuda exists
     * before initComponents runs, and it fires wherever focus is inside the window. The
     * deprecation suppression covers registerKeyboardAction and CTRL_MASK.
     */
    @Override
    @SuppressWarnings("deprecation")
    public javax.swing.JRootPane createRootPane() {

        ActionListener actionListener = new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
                showAjuda();
            }
        };

        JRootPane rootPane = new JRootPane();
        rootPane.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_1, KeyEvent.CTRL_MASK),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Tabs are added in a fixed order, each only if its flag is set; with showLema false and the
     * other two true, the dialog shows Exclusões then Rodapé. All three panels still get the data,
     * whether or not their tab shows.
     */
    public void setData(boolean showLema, boolean showExclusion, boolean showMore) {

        // Removing first lets a reused dialog call setData again without doubling its tabs.
        jTabbedPane1.remove(radicalLemmaPanel);
        jTabbedPane1.remove(exclusionsPanel);
        jTabbedPane1.remove(footnotePanel);
        jTabbedPane1.remove(rootPane);

        int abasCount = 0;
        if (showLema) {
            jTabbedPane1.addTab("Preferências", radicalLemmaPanel);
            abasCount += 1;
        }
        if (showExclusion) {
            jTabbedPane1.addTab("Exclusões", exclusionsPanel);
            abasCount += 1;
        }
        if (showMore) {
            jTabbedPane1.addTab("Rodapé", footnotePanel);
            abasCount += 1;
        }

        // Cleared here so that a dialog reused after an OK needs another OK before it commits.
        commit = false;

        // A failure here is only printed, and the panels below get whatever data then holds.
        try {
            transaction = DatabaseFacade.getInstance().getTransaction();
            data = transaction.start();
        } catch (DatabaseException ex) {
            ex.printStackTrace();
        }

        radicalLemmaPanel.setData(data);
        exclusionsPanel.setData(data);
        footnotePanel.setData(data);
    }

    /**
     * Picks the help HTML by the editing dialect of the dialog's own data, so the edits in
     * progress are left as they are. The viewer is created once and reused.
     */
    @Action
    public void showAjuda() {

        System.out.println("showAjuda optins");
        try {
            DatabaseFacade Db = DatabaseFacade.getInstance();

            // Owned by the main frame, not by this dialog.
            if (htmlViewerDialog == null) {
                JFrame mainFrame = TranslatorFrame.getApplication().getMainFrame();
                htmlViewerDialog = new HtmlViewerDialog(mainFrame, true);
                htmlViewerDialog.setLocationRelativeTo(mainFrame);
            }
            // data must have been set by setData, since the dialect comes from its preferences.
            htmlViewerDialog.setMessage("Ajuda", Db.getAjudaHtml(data.getPreferences().getEditingDialect()));

            // The viewer is modal, so this call blocks until the help closes.
            htmlViewerDialog.setVisible(true);
        } catch (DatabaseException ex) {
            ex.printStackTrace();
        }
    }

    @Action
    public void clickedCancel() {

        // dispose leads to windowClosed, which rolls back because commit is false.
        commit = false;
        dispose();
    }

    @Action
    public void clickedOk() {

        // Editing in the exclusions panel is stopped before dispose, because windowClosed commits
        // right after dispose.
        commit = true;
        exclusionsPanel.stopEditing();
        dispose();
    }

    /**
     * Asks for confirmation. show() on the modal dialog blocks until it closes. A return status of
     * 1 is treated as confirmed. The defaults are written through the current transaction, so a
     * later Cancel still discards them. The panels then refresh their controls, the phrase table
     * included.
     */
    @Action
    public void clickedDefaultDefinitions() {

        // Created on first use, owned by the main frame and modal.
        if (predefinitionsDialog == null) {
            JFrame mainFrame = TranslatorFrame.getApplication().getMainFrame();
            predefinitionsDialog = new AskOkCancelDialog(mainFrame, true);
            predefinitionsDialog.setLocationRelativeTo(mainFrame);
        }
        predefinitionsDialog.setMessage(3, "Quer repor os valores originais?");
        predefinitionsDialog.setTitle("Pré-definições");
        TranslatorFrame.getApplication().show(predefinitionsDialog);
        // getReturnStatus is read after show returns; any status other than 1 leaves the data
        // untouched.
        if (predefinitionsDialog.getReturnStatus() == 1) {
            try {
                // If setting defaults fails, the error is only printed and the dialog stays open,
                // with OK and Cancel still ending the transaction.
                transaction.setDefaults();
                repaint();
                exclusionsPanel.setData(data);
                footnotePanel.checkControlState();
            } catch (DatabaseException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Lays out the bottom bar with Defaults at the left, OK and Cancel at the right and a
        // label above them, and puts the tab pane in the center of mainPanel.
        mainPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        buttonOk = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        buttonPredefined = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTabbedPane1 = new javax.swing.JTabbedPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(pt.jaltaren.translator.gui.TranslatorFrame.class).getContext().getResourceMap(TranslatorAdvancedConfigurationsFrame.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(400, 500));
        setName("Form"); // NOI18N

        mainPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.setMaximumSize(new java.awt.Dimension(500, 550));
        mainPanel.setMinimumSize(new java.awt.Dimension(500, 550));
        mainPanel.setName("mainPanel"); // NOI18N
        mainPanel.setPreferredSize(new java.awt.Dimension(500, 550));
        mainPanel.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                None(evt);
            }
        });
        mainPanel.setLayout(new java.awt.BorderLayout());

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setName("jPanel4"); // NOI18N

        // The framework's ActionMap binds these buttons to the @Action methods of this class by
        // method name, so renaming one of those methods must be matched by the keys used here.
        ActionMap actionMap = org.jdesktop.application.Application.getInstance(pt.jaltaren.translator.gui.TranslatorFrame.class).getContext().getActionMap(TranslatorAdvancedConfigurationsFrame.class, this);
        buttonOk.setAction(actionMap.get("clickedOk")); // NOI18N
        buttonOk.setText(resourceMap.getString("buttonOk.text")); // NOI18N
        buttonOk.setName("buttonOk"); // NOI18N
        buttonOk.setPreferredSize(new java.awt.Dimension(75, 23));
        jPanel4.add(buttonOk);

        buttonCancel.setAction(actionMap.get("clickedCancel")); // NOI18N
        buttonCancel.setText(resourceMap.getString("buttonCancel.text")); // NOI18N
        buttonCancel.setName("buttonCancel"); // NOI18N
        jPanel4.add(buttonCancel);

        jPanel1.add(jPanel4, java.awt.BorderLayout.LINE_END);

        jPanel5.setName("jPanel5"); // NOI18N

        buttonPredefined.setAction(actionMap.get("clickedDefaultDefinitions")); // NOI18N
        buttonPredefined.setText(resourceMap.getString("buttonPredefined.text")); // NOI18N
        buttonPredefined.setName("buttonPredefined"); // NOI18N
        jPanel5.add(buttonPredefined);

        jPanel1.add(jPanel5, java.awt.BorderLayout.LINE_START);

        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        jPanel2.add(jLabel1);

        jPanel1.add(jPanel2, java.awt.BorderLayout.PAGE_START);

        mainPanel.add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jTabbedPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 0, 0));
        jTabbedPane1.setName("jTabbedPane1"); // NOI18N
        mainPanel.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void None(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_None
    }//GEN-LAST:event_None

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        // Runs the dialog alone on the event dispatch thread with a new, never shown JFrame as
        // owner; closing its window ends the process through System.exit.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {

                TranslatorAdvancedConfigurationsFrame dialog = new TranslatorAdvancedConfigurationsFrame(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {

                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton buttonCancel;
    /**
     * Enabled or disabled by the shared change listener each time a panel reports an edit.
     */
    private javax.swing.JButton buttonOk;
    private javax.swing.JButton buttonPredefined;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    /**
     * Its tabs are rebuilt on every setData call.
     */
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel mainPanel;
    // End of variables declaration//GEN-END:variables
}
