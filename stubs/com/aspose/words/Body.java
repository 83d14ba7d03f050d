/*
 * Stand-in for Aspose.Words (com.aspose.words): the main text of a section, a list of paragraphs.
 */
package com.aspose.words;

public class Body extends CompositeNode {
	public Body(Document document) {
		super(document, NodeType.BODY);
	}

	@Override
	public Node deepClone(boolean isCloneChildren) {
		return cloneChildrenInto(new Body(getDocument()), isCloneChildren);
	}
}
