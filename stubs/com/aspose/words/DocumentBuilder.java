/*
 * Stand-in for Aspose.Words (com.aspose.words): writes text at the end of a document.
 */
package com.aspose.words;

public class DocumentBuilder {
	private final Document document;
	private Paragraph paragraph;

	public DocumentBuilder(Document document) {
		this.document = document;
		this.paragraph = document.lastParagraph();
	}

	public Document getDocument() {
		return document;
	}

	public void write(String text) {
		paragraph.appendChild(new Run(document, text));
	}

	public void writeln() {
		paragraph = (Paragraph) document.getLastSection().getBody().appendChild(new Paragraph(document));
	}
}
