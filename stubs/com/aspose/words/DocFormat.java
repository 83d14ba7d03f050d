/*
 * Stand-in for Aspose.Words (com.aspose.words): doc (Word 97-2003), read and written with Apache
 * POI's HWPF. The document is edited in place: the text of each character run is replaced, so its
 * formatting and the rest of the file are kept; the text of added runs goes at the end of the last
 * paragraph, in its formatting (HWPF does not format inserted text reliably, so the footnote is not
 * italic). HWPF cannot add comments, so comments are not written to doc files.
 */
package com.aspose.words;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Range;

class DocFormat extends Format {
	private byte[] sourceBytes;

	@Override
	void load(Document document, byte[] content) throws Exception {
		sourceBytes = content;
		Range range = new HWPFDocument(new ByteArrayInputStream(content)).getRange();
		Body body = document.getLastSection().getBody();
		for (int p = 0; p < range.numParagraphs(); p++) {
			org.apache.poi.hwpf.usermodel.Paragraph xmlParagraph = range.getParagraph(p);
			Paragraph paragraph = new Paragraph(document);
			for (int r = 0; r < xmlParagraph.numCharacterRuns(); r++) {
				CharacterRun characterRun = xmlParagraph.getCharacterRun(r);
				Run run = new Run(document, visibleText(characterRun.text()));
				run.source = new int[] { p, r };
				run.font.italic = characterRun.isItalic();
				run.font.bold = characterRun.isBold();
				paragraph.appendChild(run);
			}
			body.appendChild(paragraph);
		}
	}

	/** The run's text without the paragraph and cell marks that end it. */
	private static String visibleText(String text) {
		int end = text.length();
		while (end > 0 && (text.charAt(end - 1) == '\r' || text.charAt(end - 1) == '\u0007')) {
			end--;
		}
		return text.substring(0, end);
	}

	@Override
	void save(Document document, File file) throws Exception {
		if (sourceBytes == null) {
			throw new IllegalArgumentException("Only a document read from doc is written as doc.");
		}
		HWPFDocument target = new HWPFDocument(new ByteArrayInputStream(sourceBytes));
		// The new text of each source run, the runs split from it joined again.
		Map<int[], StringBuilder> texts = new LinkedHashMap<int[], StringBuilder>();
		List<Run> added = new ArrayList<Run>();
		for (Paragraph paragraph : paragraphs(document)) {
			for (Run run : runs(paragraph)) {
				if (run.source == null) {
					added.add(run);
				} else {
					if (!texts.containsKey(run.source)) {
						texts.put((int[]) run.source, new StringBuilder());
					}
					texts.get(run.source).append(run.getText());
				}
			}
		}
		// From the last run to the first, so that the places of the runs not yet changed hold.
		List<int[]> sources = new ArrayList<int[]>(texts.keySet());
		for (int i = sources.size() - 1; i >= 0; i--) {
			int[] source = sources.get(i);
			CharacterRun characterRun = target.getRange().getParagraph(source[0]).getCharacterRun(source[1]);
			String old = visibleText(characterRun.text());
			String text = texts.get(source).toString();
			if (!old.equals(text) && old.length() > 0) {
				characterRun.replaceText(old, text);
			}
		}
		StringBuilder addedText = new StringBuilder();
		for (Run run : added) {
			addedText.append(run.getText().replace(ControlChar.PARAGRAPH_BREAK, "\u000b"));
		}
		if (addedText.length() > 0) {
			Range range = target.getRange();
			org.apache.poi.hwpf.usermodel.Paragraph last = range.getParagraph(range.numParagraphs() - 1);
			CharacterRun lastRun = last.getCharacterRun(last.numCharacterRuns() - 1);
			String visible = visibleText(lastRun.text());
			if (visible.length() == 0) {
				last.insertBefore(addedText.toString());
			} else {
				lastRun.replaceText(visible, visible + addedText);
			}
		}
		OutputStream out = new FileOutputStream(file);
		try {
			target.write(out);
		} finally {
			out.close();
		}
	}
}
