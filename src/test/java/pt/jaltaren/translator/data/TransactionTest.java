/*
 * Drives the options dialog's editing session through Transaction. start hands out
 * ConfigurationData whose preferences take editing values, commit applies and stores them, and
 * rollback drops them; setDefaults followed by commit or rollback either restores the defaults or
 * keeps the saved choices. Choices are made through the same tree and row models the dialog uses,
 * and their effect is read back through DatabaseFacade, also after a restart. The store is cleared
 * and the facade restarted before and after every test, so no choices carry over from one test to
 * another.
 */
package pt.jaltaren.translator.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pt.jaltaren.translator.TestSupport;
import pt.jaltaren.translator.data.domain.ConfigurationData;
import pt.jaltaren.translator.data.domain.Radical;
import pt.jaltaren.translator.gui.options.PreferencesExclusionsPanel;
import pt.jaltaren.translator.gui.tree.RadicalLemmaRowModel;
import pt.jaltaren.translator.gui.tree.RadicalLemmaTreeModel;

/**
 * The options dialog's editing session: the tree's choices and the other tabs, then OK, Cancel or
 * Pré-definições.
 */
public class TransactionTest {
	/**
	 * Reassigned on each restart, so the checks can show that committed choices survive a new
	 * start.
	 */
	private DatabaseFacade database;

	@Before
	@After
	public void freshStore() throws Exception {
		TestSupport.clearStore();
		database = TestSupport.restart();
	}

	/** The radical with the given old form, found through the tree the options dialog shows. */
	private static Radical radical(ConfigurationData data, String oldForm) {
		// Radicals are the root's direct children; an AssertionError carrying the old form reports
		// a radical the data does not have.
		RadicalLemmaTreeModel tree = new RadicalLemmaTreeModel(data.getRadicalLemma());
		for (int i = 0; i < tree.getChildCount(tree.getRoot()); i++) {
			Radical radical = (Radical) tree.getChild(tree.getRoot(), i);
			if (radical.getOldForm().equals(oldForm)) {
				return radical;
			}
		}
		throw new AssertionError(oldForm);
	}

	/** Chooses forms as the dialog's tree does: the new form of a radical, the old form of a lemma. */
	private static void editChoices(ConfigurationData data) {
		RadicalLemmaRowModel rows = new RadicalLemmaRowModel(null);
		// Column 1 on a radical's row picks its new form, so sector becomes setor; column 0 on the
		// first lemma of acç keeps its old form, so acção stays as it is.
		rows.setValueFor(radical(data, "sect"), 1, Boolean.TRUE);
		rows.setValueFor(radical(data, "acç").getLemmas().get(0), 0, Boolean.TRUE);
		data.getPreferences().setEditingExclusionActive(true);
		data.getPreferences().setEditingExclusionPhrases(Arrays.asList("Director Geral", " "));
		data.getPreferences().setEditingFootnote("Nota");
	}

	private void assertChoicesApplied() throws Exception {
		assertEquals("setor", database.getTranslatedWord("sector", false, "pe"));
		assertEquals("acção", database.getTranslatedWord("acção", false, "pe"));
		assertTrue(database.isExclusionEnabled());
		assertEquals("Nota", database.getFootnote());
		// Director Geral was entered as one phrase and must match the two-word sequence exactly
		// once the choices are applied.
		assertEquals(ExclusionComparisonResult.EXACT_MATCH,
				database.evaluatePhraseCaseSentitiveExclusion(Arrays.asList("Director", "Geral")));
	}

	@Test
	public void okAppliesAndStoresTheChoices() throws Exception {
		Transaction transaction = database.getTransaction();
		editChoices(transaction.start());
		transaction.commit();
		assertChoicesApplied();

		// A fresh facade reads the store again, so the same checks show that the commit was
		// written and not only held in memory.
		database = TestSupport.restart();
		assertChoicesApplied();
	}

	@Test
	public void cancelDiscardsAndPredefinitionsRestoreTheDefaults() throws Exception {
		Transaction transaction = database.getTransaction();
		editChoices(transaction.start());
		// A rollback right after editing leaves things as first started: sector is unchanged and
		// exclusion is off.
		transaction.rollback();
		assertEquals("sector", database.getTranslatedWord("sector", false, "pe"));
		assertFalse(database.isExclusionEnabled());

		transaction = database.getTransaction();
		editChoices(transaction.start());
		transaction.commit();
		// Pré-definições then Cancel: the saved choices stay in use.
		transaction = database.getTransaction();
		transaction.start();
		transaction.setDefaults();
		transaction.rollback();
		assertChoicesApplied();
		transaction = database.getTransaction();
		transaction.start();
		transaction.setDefaults();
		// Committing the defaults replaces the saved choices: the radical and lemma return to
		// their default forms, exclusion is off again, and the exclusion list holds its default
		// phrases in place of the edited one.
		transaction.commit();
		assertEquals("sector", database.getTranslatedWord("sector", false, "pe"));
		assertEquals("ação", database.getTranslatedWord("acção", false, "pe"));
		assertFalse(database.isExclusionEnabled());
		assertEquals(ExclusionComparisonResult.NO_MATCH,
				database.evaluatePhraseCaseSentitiveExclusion(Arrays.asList("Director", "Geral")));
		assertEquals(ExclusionComparisonResult.EXACT_MATCH,
				database.evaluatePhraseCaseSentitiveExclusion(Arrays.asList("Acção", "Socialista")));
	}

	/** A component of the dialog, found by the name it is given. */
	private static Component named(Container container, String name) {
		// Searches depth-first; the first match in child order wins, and null means that no
		// component carries the name.
		for (Component component : container.getComponents()) {
			if (name.equals(component.getName())) {
				return component;
			}
			if (component instanceof Container) {
				Component found = named((Container) component, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void removingTheExclusionRowBeingAddedLeavesNoEditorBehind() throws Exception {
		Transaction transaction = database.getTransaction();
		ConfigurationData data = transaction.start();
		data.getPreferences().setEditingExclusionPhrases(Arrays.asList("Director Geral"));
		PreferencesExclusionsPanel panel = new PreferencesExclusionsPanel();
		panel.setData(data);
		((AbstractButton) named(panel, "addButton")).doClick();
		((AbstractButton) named(panel, "remButton")).doClick();
		// OK commits the cell being edited; an editor left on the removed row can never commit.
		panel.stopEditing();
		// After the add and remove clicks on the row being added, stopEditing must leave the table
		// with no editor and the list holding only the phrase set before.
		assertFalse(((JTable) named(panel, "expressoesList")).isEditing());
		assertEquals(Arrays.asList("Director Geral"), data.getPreferences().getEditingExclusionPhrases());
		transaction.rollback();
	}
}
