/*
 * Exposes the list of radicals as a two-level Swing TreeModel. The list itself is the root, each
 * Radical is a branch whose children are its lemmas, and each Lemma is a leaf. The listener
 * methods and valueForPathChanged do nothing, so changes to the list or to the lemmas are not
 * announced to views.
 */
package pt.jaltaren.translator.gui.tree;

import java.util.List;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import pt.jaltaren.translator.data.domain.Lemma;
import pt.jaltaren.translator.data.domain.Radical;

public class RadicalLemmaTreeModel implements TreeModel {

	private List<Radical> radicais;

	public RadicalLemmaTreeModel(List<Radical> radicais) {
		this.radicais = radicais;
	}

	public Object getChild(Object parent, int index) {
		// Any List parent is treated as the root, whichever list it is. index goes straight to
		// get, so an out-of-range index throws.
		if (parent instanceof List) {
			return radicais.get(index);
		} else if (parent instanceof Radical) {
			return ((Radical) parent).getLemmas().get(index);
		} else {
			return null;
		}
	}

	public int getChildCount(Object parent) {
		if (parent instanceof List) {
			return radicais.size();
		} else if (parent instanceof Radical) {
			return ((Radical) parent).getLemmas().size();
		} else {
			return 0;
		}
	}

	public int getIndexOfChild(Object parent, Object child) {
		if (parent instanceof List) {
			for (int i = 0; i < radicais.size(); i++) {
				// Matching uses equals, so if the list holds duplicates the first equal entry
				// wins. A child that is not found falls through to -1.
				if (radicais.get(i).equals(child))
					return i;
			}
		}
		if (parent instanceof Radical) {
			Radical r = (Radical) parent;
			for (int i = 0; i < r.getLemmas().size(); i++) {
				if (r.getLemmas().get(i).equals(child))
					return i;
			}
		}
		return -1;
	}

	public Object getRoot() {
		return radicais;
	}

	public boolean isLeaf(Object node) {
		// Only Lemma nodes are leaves, so a Radical with no lemmas is still a branch, just one
		// with zero children.
		if (node instanceof Lemma) {
			return true;
		} else {
			return false;
		}
	}

	public void addTreeModelListener(TreeModelListener l) {
	}

	public void removeTreeModelListener(TreeModelListener l) {
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

}
