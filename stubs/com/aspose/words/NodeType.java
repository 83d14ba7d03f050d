/*
 * Stand-in for Aspose.Words (com.aspose.words): the node type numbers.
 */
package com.aspose.words;

public final class NodeType {
	public static final int DOCUMENT = 1;
	public static final int SECTION = 2;
	public static final int BODY = 3;
	public static final int PARAGRAPH = 8;
	public static final int RUN = 15;
	public static final int FIELD_START = 16;
	public static final int FIELD_SEPARATOR = 17;
	public static final int FIELD_END = 22;
	public static final int COMMENT = 19;
	public static final int COMMENT_RANGE_START = 31;
	public static final int COMMENT_RANGE_END = 32;

	private NodeType() {
	}
}
