/*
 * Shows the radical and lemma list of a ConfigurationData as an editable NetBeans Outline tree
 * table inside a scroll pane, and passes change notices on to registered listeners. The
 * constructor first builds and lays out the scroll pane and Outline, then hides the root and
 * installs the render data provider. setData later builds the outline model from the data. It
 * gives columns 1 and 2 renderers and editors that share the outline and the same radical list.
 * Listeners added through addChangeListener each receive a new ChangeEvent every time
 * notifyChangeEvent runs.
 */
package pt.jaltaren.translator.gui.options;

import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.Outline;
import org.netbeans.swing.outline.OutlineModel;

import pt.jaltaren.translator.data.domain.ConfigurationData;
import pt.jaltaren.translator.data.domain.Radical;
import pt.jaltaren.translator.gui.tree.RadicalLemmaCellEditor;
import pt.jaltaren.translator.gui.tree.RadicalLemmaRenderDataProvider;
import pt.jaltaren.translator.gui.tree.RadicalLemmaRowModel;
import pt.jaltaren.translator.gui.tree.RadicalLemmaTableCellRenderer;
import pt.jaltaren.translator.gui.tree.RadicalLemmaTreeModel;

public class PreferencesRadicalLemmaPanel extends JPanel {

    private JScrollPane jScrollPane1;
    private Outline outline1;
    /**
     * Created on the first addChangeListener call.
     */
    private List<ChangeListener> changeListeners;
    private ConfigurationData data = null;

    /**
     * initComponents has to come first, because initialize works on the outline1 it creates.
     */
    public PreferencesRadicalLemmaPanel() {
	initComponents();
	initialize();
    }

    /**
     * Sets up the Outline that initComponents built and put in the scroll pane, keeping its name
     * and background, so it must run after initComponents.
     */
    public void initialize() {

	outline1.setRootVisible(false);
	outline1.setRenderDataProvider(new RadicalLemmaRenderDataProvider());
    }

    public void setData(ConfigurationData data) {

	this.data = data;
	List<Radical> radicalLemmaInfoList = data.getRadicalLemma();
	// The false argument marks the tree model as not a large model, and palavras labels the tree
	// column; the suppression covers the deprecated factory method.
	@SuppressWarnings("deprecation")
	OutlineModel mdl = DefaultOutlineModel.createOutlineModel(new RadicalLemmaTreeModel(data.getRadicalLemma()), new RadicalLemmaRowModel(outline1), false, "palavras");
	outline1.setModel(mdl);

	// Column 0 holds the tree, so columns 1 and 2 are the row model's columns; each gets its own
	// renderer and editor instance over the same list.
	TableColumn oldFormColumn = outline1.getColumnModel().getColumn(1);
	oldFormColumn.setCellRenderer(new RadicalLemmaTableCellRenderer(outline1,radicalLemmaInfoList));
	oldFormColumn.setCellEditor(new RadicalLemmaCellEditor(outline1,radicalLemmaInfoList));
	oldFormColumn.setPreferredWidth(50);

	TableColumn newFormColumn = outline1.getColumnModel().getColumn(2);
	newFormColumn.setCellRenderer(new RadicalLemmaTableCellRenderer(outline1,radicalLemmaInfoList));
	newFormColumn.setCellEditor(new RadicalLemmaCellEditor(outline1,radicalLemmaInfoList));
	newFormColumn.setPreferredWidth(50);

	// Turning off selection, column hiding and header reordering keeps the columns at the indexes
	// set up above.
	outline1.setRowSelectionAllowed(false);
	outline1.setColumnSelectionAllowed(false);
	outline1.setColumnHidingAllowed(false);
	outline1.setCellSelectionEnabled(false);
	outline1.getTableHeader().setReorderingAllowed(false);
	outline1.getTableHeader().getColumnModel().setColumnSelectionAllowed(false);

	// getMouseListeners returns an array, so removals inside the loop do not shift it; once every
	// listener is gone, the header ignores clicks.
	MouseListener[] listeners = outline1.getTableHeader().getMouseListeners();
	for (int i = 0; i < listeners.length; i++) {
	    outline1.getTableHeader().removeMouseListener(listeners[i]);
	}
    }

    public void addChangeListener(ChangeListener changeListener) {

	if (changeListeners == null) {
	    changeListeners = new ArrayList<ChangeListener>();
	}
	// The same listener added twice is notified twice.
	changeListeners.add(changeListener);
    }

    public void notifyChangeEvent() {

	// Listeners run in the order they were added, each with a fresh event whose source is this
	// panel.
	for (int i = 0; i < changeListeners.size(); i++) {
	    changeListeners.get(i).stateChanged(new ChangeEvent(this));
	}
    }

    private void initComponents() {

	jScrollPane1 = new JScrollPane();
	outline1 = new Outline();

	org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(pt.jaltaren.translator.gui.TranslatorFrame.class).getContext().getResourceMap(PreferencesRadicalLemmaPanel.class);
	setBackground(resourceMap.getColor("Form.background")); // NOI18N
	setName("Form"); // NOI18N
	setLayout(new java.awt.BorderLayout());

	jScrollPane1.setName("jScrollPane1"); // NOI18N

	outline1.setBackground(resourceMap.getColor("outline1.background")); // NOI18N
	outline1.setName("outline1"); // NOI18N
	jScrollPane1.setViewportView(outline1);

	add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }
}
