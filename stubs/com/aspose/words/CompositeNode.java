/*
 * Stand-in for Aspose.Words (com.aspose.words): a node that holds other nodes.
 */
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositeNode extends Node {
	final List<Node> children = new ArrayList<Node>();

	CompositeNode(Document document, int nodeType) {
		super(document, nodeType);
	}

	public Node appendChild(Node newChild) {
		return insert(children.size(), newChild);
	}

	public Node insertBefore(Node newChild, Node refChild) {
		// A null refChild gives index -1 and an IndexOutOfBoundsException in this stub, whereas
		// Aspose.Words appends newChild at the end.
		return insert(children.indexOf(refChild), newChild);
	}

	public Node insertAfter(Node newChild, Node refChild) {
		return insert(children.indexOf(refChild) + 1, newChild);
	}

	private Node insert(int index, Node newChild) {
		if (newChild.parent != null) {
			newChild.parent.children.remove(newChild);
		}
		children.add(index, newChild);
		newChild.parent = this;
		return newChild;
	}

	<T extends CompositeNode> T cloneChildrenInto(T copy, boolean isCloneChildren) {
		if (isCloneChildren) {
			for (Node child : children) {
				copy.appendChild(child.deepClone(true));
			}
		}
		return copy;
	}

	/** Adds this node's nodes of the given types to the list, in document order. */
	void collect(List<Node> found, int... types) {
		for (Node child : children) {
			for (int type : types) {
				if (child.getNodeType() == type) {
					found.add(child);
				}
			}
			if (child instanceof CompositeNode) {
				((CompositeNode) child).collect(found, types);
			}
		}
	}

	@Override
	String getText() {
		StringBuilder text = new StringBuilder();
		for (Node child : children) {
			text.append(child.getText());
		}
		return text.toString();
	}
}
