/*
 * Stand-in for Aspose.Words (com.aspose.words): a paragraph of runs, comments and comment ranges.
 */
package com.aspose.words;

public class Paragraph extends CompositeNode {
	/** Where the format that read the paragraph keeps it in the source. */
	Object source;

	public Paragraph(Document document) {
		super(document, NodeType.PARAGRAPH);
	}

	@Override
	public Node deepClone(boolean isCloneChildren) {
		return cloneChildrenInto(new Paragraph(getDocument()), isCloneChildren);
	}

	@Override
	String getText() {
		// Package-private here; Aspose.Words makes getText public.
		return super.getText() + ControlChar.PARAGRAPH_BREAK;
	}
}
