/*
 * Stand-in for Aspose.Words (com.aspose.words): where the text a comment refers to starts.
 */
package com.aspose.words;

public class CommentRangeStart extends Node {
	final int id;

	public CommentRangeStart(Document document, int id) {
		super(document, NodeType.COMMENT_RANGE_START);
		this.id = id;
	}

	@Override
	public Node deepClone(boolean isCloneChildren) {
		return new CommentRangeStart(getDocument(), id);
	}
}
