/*
 * Stand-in for Aspose.Words (com.aspose.words): docx, read and written with Apache POI. The
 * document is edited in place: each paragraph read keeps its own properties, each run the
 * character properties of the run it came from, and comments go into the comments part. Only the
 * runs placed directly in a paragraph of the body or of a table are read: text inside hyperlinks,
 * fields, text boxes, headers and footers is kept as it was.
 */
package com.aspose.words;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFComment;
import org.apache.poi.xwpf.usermodel.XWPFComments;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTText;

class DocxFormat extends Format {
	private XWPFDocument source;

	@Override
	void load(Document document, byte[] content) throws Exception {
		source = new XWPFDocument(new ByteArrayInputStream(content));
		Body body = document.getLastSection().getBody();
		for (IBodyElement element : source.getBodyElements()) {
			if (element instanceof XWPFParagraph) {
				body.appendChild(read(document, (XWPFParagraph) element));
			} else if (element instanceof XWPFTable) {
				for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
					for (XWPFTableCell cell : row.getTableCells()) {
						for (XWPFParagraph paragraph : cell.getParagraphs()) {
							body.appendChild(read(document, paragraph));
						}
					}
				}
			}
		}
	}

	private Paragraph read(Document document, XWPFParagraph xmlParagraph) {
		Paragraph paragraph = new Paragraph(document);
		paragraph.source = xmlParagraph;
		for (CTR xmlRun : xmlParagraph.getCTP().getRList()) {
			StringBuilder text = new StringBuilder();
			org.apache.xmlbeans.XmlCursor cursor = xmlRun.newCursor();
			for (boolean more = cursor.toFirstChild(); more; more = cursor.toNextSibling()) {
				String name = cursor.getName().getLocalPart();
				if (name.equals("t")) {
					text.append(cursor.getTextValue());
				} else if (name.equals("tab")) {
					text.append('\t');
				} else if (name.equals("br") || name.equals("cr")) {
					text.append('\n');
				}
			}
			cursor.dispose();
			Run run = new Run(document, text.toString());
			run.source = xmlRun;
			CTRPr properties = xmlRun.getRPr();
			if (properties != null) {
				run.font.bold = properties.sizeOfBArray() > 0;
				run.font.italic = properties.sizeOfIArray() > 0;
				run.font.underline = properties.sizeOfUArray() > 0;
			}
			paragraph.appendChild(run);
		}
		return paragraph;
	}

	@Override
	void save(Document document, File file) throws Exception {
		if (source == null) {
			throw new IllegalArgumentException("Only a document read from docx is written as docx.");
		}
		Map<Integer, BigInteger> commentIds = new HashMap<Integer, BigInteger>();
		// The runs' properties are copied first: removing a run from its paragraph discards them.
		Map<Object, CTRPr> properties = new IdentityHashMap<Object, CTRPr>();
		for (Paragraph paragraph : paragraphs(document)) {
			for (Run run : runs(paragraph)) {
				if (run.source != null && ((CTR) run.source).getRPr() != null) {
					properties.put(run.source, (CTRPr) ((CTR) run.source).getRPr().copy());
				}
			}
		}
		for (Paragraph paragraph : paragraphs(document)) {
			XWPFParagraph xmlParagraph = (XWPFParagraph) paragraph.source;
			if (xmlParagraph == null) {
				xmlParagraph = source.createParagraph();
			}
			CTP ctp = xmlParagraph.getCTP();
			while (ctp.sizeOfRArray() > 0) {
				ctp.removeR(0);
			}
			for (Node child : paragraph.children) {
				if (child instanceof Run) {
					write((Run) child, properties.get(((Run) child).source), ctp);
				} else if (child instanceof CommentRangeStart) {
					int id = ((CommentRangeStart) child).id;
					BigInteger commentId = addComment(comment(paragraph, id));
					commentIds.put(id, commentId);
					ctp.addNewCommentRangeStart().setId(commentId);
				} else if (child instanceof CommentRangeEnd) {
					ctp.addNewCommentRangeEnd().setId(commentIds.get(((CommentRangeEnd) child).id));
				} else if (child instanceof Comment) {
					ctp.addNewR().addNewCommentReference().setId(commentIds.get(((Comment) child).getId()));
				}
			}
		}
		OutputStream out = new FileOutputStream(file);
		try {
			source.write(out);
		} finally {
			out.close();
		}
	}

	private static void write(Run run, CTRPr properties, CTP ctp) {
		String[] paragraphs = run.getText().split(ControlChar.PARAGRAPH_BREAK, -1);
		CTR xmlRun = ctp.addNewR();
		if (properties != null) {
			xmlRun.setRPr(properties);
		} else if (run.font.italic) {
			xmlRun.addNewRPr().addNewI();
		}
		// Paragraph breaks inside a run's text are written as line breaks of its paragraph.
		for (int p = 0; p < paragraphs.length; p++) {
			if (p > 0) {
				xmlRun.addNewBr();
			}
			String[] lines = paragraphs[p].split("\n", -1);
			for (int l = 0; l < lines.length; l++) {
				if (l > 0) {
					xmlRun.addNewBr();
				}
				String[] tabbed = lines[l].split("\t", -1);
				for (int t = 0; t < tabbed.length; t++) {
					if (t > 0) {
						xmlRun.addNewTab();
					}
					if (tabbed[t].length() > 0) {
						CTText text = xmlRun.addNewT();
						text.setStringValue(tabbed[t]);
						text.setSpace(org.apache.xmlbeans.impl.xb.xmlschema.SpaceAttribute.Space.PRESERVE);
					}
				}
			}
		}
	}

	private BigInteger addComment(Comment comment) {
		XWPFComments comments = source.getDocComments();
		if (comments == null) {
			comments = source.createComments();
		}
		BigInteger id = BigInteger.ZERO;
		for (XWPFComment existing : comments.getComments()) {
			id = id.max(new BigInteger(existing.getId()).add(BigInteger.ONE));
		}
		XWPFComment xmlComment = comments.createComment(id);
		xmlComment.setAuthor(comment.author);
		xmlComment.setInitials(comment.initial);
		Calendar date = Calendar.getInstance();
		date.setTime(comment.dateTime);
		xmlComment.setDate(date);
		xmlComment.createParagraph().createRun().setText(comment.getCommentText());
		return id;
	}
}
