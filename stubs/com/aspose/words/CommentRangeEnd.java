/*
 * Stand-in for Aspose.Words (com.aspose.words): where the text a comment refers to ends.
 */
package com.aspose.words;

public class CommentRangeEnd extends Node {
	final int id;

	public CommentRangeEnd(Document document, int id) {
		super(document, NodeType.COMMENT_RANGE_END);
		this.id = id;
	}

	@Override
	public Node deepClone(boolean isCloneChildren) {
		return new CommentRangeEnd(getDocument(), id);
	}
}
