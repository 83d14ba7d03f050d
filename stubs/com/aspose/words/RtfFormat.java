/*
 * Stand-in for Aspose.Words (com.aspose.words): rtf, read and written with the JDK's RTFEditorKit.
 * The document is written anew from its paragraphs and runs, each run with the character
 * attributes it was read with (font, size, bold, italic, underline, colour). RTFEditorKit holds no
 * comments, so comments are not written, and what it does not read (tables, pictures) is lost.
 */
package com.aspose.words;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.rtf.RTFEditorKit;

class RtfFormat extends Format {

	@Override
	void load(Document document, byte[] content) throws Exception {
		DefaultStyledDocument styled = new DefaultStyledDocument();
		new RTFEditorKit().read(new ByteArrayInputStream(content), styled, 0);
		Body body = document.getLastSection().getBody();
		Element root = styled.getDefaultRootElement();
		for (int p = 0; p < root.getElementCount(); p++) {
			Element element = root.getElement(p);
			Paragraph paragraph = new Paragraph(document);
			for (int r = 0; r < element.getElementCount(); r++) {
				Element leaf = element.getElement(r);
				String text = styled.getText(leaf.getStartOffset(), leaf.getEndOffset() - leaf.getStartOffset());
				text = text.replace("\n", "");
				if (text.length() > 0) {
					Run run = new Run(document, text);
					run.source = leaf.getAttributes().copyAttributes();
					// Only bold and italic reach the run's Font here; name, size, underline and
					// colour stay only in source, whereas Aspose.Words reports them through Font.
					run.font.italic = StyleConstants.isItalic(leaf.getAttributes());
					run.font.bold = StyleConstants.isBold(leaf.getAttributes());
					paragraph.appendChild(run);
				}
			}
			body.appendChild(paragraph);
		}
	}

	@Override
	boolean canJoin(Run first, Run second) {
		return first.source != null && first.source.equals(second.source);
	}

	@Override
	void save(Document document, File file) throws Exception {
		DefaultStyledDocument styled = new DefaultStyledDocument();
		boolean first = true;
		for (Paragraph paragraph : paragraphs(document)) {
			if (!first) {
				styled.insertString(styled.getLength(), "\n", null);
			}
			first = false;
			for (Run run : runs(paragraph)) {
				SimpleAttributeSet attributes = new SimpleAttributeSet();
				if (run.source != null) {
					attributes.addAttributes((AttributeSet) run.source);
				}
				// Only italic is written back from Font, so a bold change made through Font is not
				// saved, unlike Aspose.Words.
				StyleConstants.setItalic(attributes, run.font.italic);
				styled.insertString(styled.getLength(), run.getText().replace(ControlChar.PARAGRAPH_BREAK, "\n"), attributes);
			}
		}
		OutputStream out = new FileOutputStream(file);
		try {
			new RTFEditorKit().write(out, styled, 0, styled.getLength());
		} finally {
			out.close();
		}
	}
}
