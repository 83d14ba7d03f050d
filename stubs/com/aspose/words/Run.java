/*
 * Stand-in for Aspose.Words (com.aspose.words): a piece of text with one formatting.
 */
package com.aspose.words;

public class Run extends Node {
	private String text;
	Font font = new Font();
	/** Where the format that read the run keeps it in the source, if it edits the source in place. */
	Object source;

	public Run(Document document, String text) {
		super(document, NodeType.RUN);
		this.text = text;
	}

	/**
	 * Package-private in this stub; Aspose.Words makes Node.getText public.
	 */
	@Override
	String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String toTxt() {
		return text;
	}

	public Font getFont() {
		return font;
	}

	@Override
	public Node deepClone(boolean isCloneChildren) {
		Run copy = new Run(getDocument(), text);
		copy.font = font.copy();
		copy.source = source;
		return copy;
	}
}
