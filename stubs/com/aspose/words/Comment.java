/*
 * Stand-in for Aspose.Words (com.aspose.words): a comment, anchored after its range end.
 */
package com.aspose.words;

import java.util.Date;

public class Comment extends Node {
	private static int lastId = 0;

	private final int id;
	final String author;
	final String initial;
	final Date dateTime;
	private String text = "";

	public Comment(Document document, String author, String initial, Date dateTime) {
		super(document, NodeType.COMMENT);
		synchronized (Comment.class) {
			this.id = ++lastId;
		}
		this.author = author;
		this.initial = initial;
		this.dateTime = dateTime;
	}

	public int getId() {
		return id;
	}

	/**
	 * This stub only stores the string; Aspose.Words rebuilds the comment's paragraphs from it.
	 */
	public void setText(String text) {
		this.text = text;
	}

	String getCommentText() {
		return text;
	}

	@Override
	public Node deepClone(boolean isCloneChildren) {
		Comment copy = new Comment(getDocument(), author, initial, dateTime);
		copy.text = text;
		return copy;
	}
}
