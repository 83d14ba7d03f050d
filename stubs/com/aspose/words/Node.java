/*
 * Stand-in for Aspose.Words (com.aspose.words), which no registry here serves: a node of the
 * document tree, with only the members the translator calls.
 */
package com.aspose.words;

public abstract class Node {
	private final Document document;
	private final int nodeType;
	CompositeNode parent;

	Node(Document document, int nodeType) {
		this.document = document;
		this.nodeType = nodeType;
	}

	public int getNodeType() {
		return nodeType;
	}

	public CompositeNode getParentNode() {
		return parent;
	}

	public Document getDocument() {
		return document;
	}

	public abstract Node deepClone(boolean isCloneChildren);

	/** Plain text of the node, paragraphs ended by a paragraph break. */
	String getText() {
		return "";
	}
}
