/*
 * Stand-in for Aspose.Words (com.aspose.words): a section, holding one body.
 */
package com.aspose.words;

public class Section extends CompositeNode {
	public Section(Document document) {
		super(document, NodeType.SECTION);
	}

	public Body getBody() {
		for (Node child : children) {
			if (child instanceof Body) {
				return (Body) child;
			}
		}
		// Appends a new body where Aspose.Words returns null.
		return (Body) appendChild(new Body(getDocument()));
	}

	@Override
	public Node deepClone(boolean isCloneChildren) {
		return cloneChildrenInto(new Section(getDocument()), isCloneChildren);
	}
}
