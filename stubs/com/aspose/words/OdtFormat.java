/*
 * Stand-in for Aspose.Words (com.aspose.words): odt, read and written with the JDK's zip and XML
 * packages. The text of content.xml is edited in place, so styles, spans and every other part of
 * the package are kept; each text node of a paragraph or heading is a run, and comments are
 * written as annotations.
 */
package com.aspose.words;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

class OdtFormat extends Format {
	private static final String TEXT = "urn:oasis:names:tc:opendocument:xmlns:text:1.0";
	private static final String OFFICE = "urn:oasis:names:tc:opendocument:xmlns:office:1.0";
	private static final String STYLE = "urn:oasis:names:tc:opendocument:xmlns:style:1.0";
	private static final String FO = "urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0";
	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String ITALIC_STYLE = "ConvertedItalic";

	private byte[] packageBytes;
	private org.w3c.dom.Document content;

	@Override
	void load(Document document, byte[] bytes) throws Exception {
		packageBytes = bytes;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		content = factory.newDocumentBuilder().parse(new ByteArrayInputStream(entry("content.xml")));
		Body body = document.getLastSection().getBody();
		Element text = (Element) content.getElementsByTagNameNS(OFFICE, "text").item(0);
		List<Element> paragraphs = new ArrayList<Element>();
		collectParagraphs(text, paragraphs);
		for (Element element : paragraphs) {
			Paragraph paragraph = new Paragraph(document);
			paragraph.source = element;
			readRuns(document, paragraph, element, false);
			body.appendChild(paragraph);
		}
	}

	private static void collectParagraphs(Element parent, List<Element> found) {
		for (org.w3c.dom.Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				Element element = (Element) child;
				if (TEXT.equals(element.getNamespaceURI())
						&& (element.getLocalName().equals("p") || element.getLocalName().equals("h"))) {
					found.add(element);
				} else if (!OFFICE.equals(element.getNamespaceURI())) {
					collectParagraphs(element, found);
				}
			}
		}
	}

	private void readRuns(Document document, Paragraph paragraph, Element parent, boolean italic) {
		for (org.w3c.dom.Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Text) {
				Run run = new Run(document, ((Text) child).getData());
				run.source = child;
				run.font.italic = italic;
				paragraph.appendChild(run);
			} else if (child instanceof Element && TEXT.equals(child.getNamespaceURI())) {
				String name = child.getLocalName();
				if (name.equals("span") || name.equals("a")) {
					readRuns(document, paragraph, (Element) child, italic || isItalic((Element) child));
				} else if (name.equals("s") || name.equals("tab") || name.equals("line-break")) {
					Run run = new Run(document, elementText((Element) child));
					run.source = child;
					paragraph.appendChild(run);
				}
			}
		}
	}

	private boolean isItalic(Element span) {
		String styleName = span.getAttributeNS(TEXT, "style-name");
		NodeList styles = content.getElementsByTagNameNS(STYLE, "style");
		for (int i = 0; i < styles.getLength(); i++) {
			Element style = (Element) styles.item(i);
			if (style.getAttributeNS(STYLE, "name").equals(styleName)) {
				NodeList properties = style.getElementsByTagNameNS(STYLE, "text-properties");
				return properties.getLength() > 0
						&& "italic".equals(((Element) properties.item(0)).getAttributeNS(FO, "font-style"));
			}
		}
		return false;
	}

	@Override
	void save(Document document, File file) throws Exception {
		if (content == null) {
			throw new IllegalArgumentException("Only a document read from odt is written as odt.");
		}
		Element text = (Element) content.getElementsByTagNameNS(OFFICE, "text").item(0);
		for (Paragraph paragraph : paragraphs(document)) {
			Element element = (Element) paragraph.source;
			if (element == null) {
				element = (Element) text.appendChild(content.createElementNS(TEXT, "text:p"));
			}
			write(paragraph, element, text);
		}
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		try {
			byte[] mimetype = entry("mimetype");
			ZipEntry first = new ZipEntry("mimetype");
			first.setMethod(ZipEntry.STORED);
			first.setSize(mimetype.length);
			CRC32 crc = new CRC32();
			crc.update(mimetype);
			first.setCrc(crc.getValue());
			zip.putNextEntry(first);
			zip.write(mimetype);
			ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(packageBytes));
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				if (entry.getName().equals("mimetype")) {
					continue;
				}
				zip.putNextEntry(new ZipEntry(entry.getName()));
				if (entry.getName().equals("content.xml")) {
					TransformerFactory.newInstance().newTransformer().transform(new DOMSource(content), new StreamResult(zip));
				} else {
					zip.write(readAll(in));
				}
			}
		} finally {
			zip.close();
		}
	}

	/**
	 * Writes each run's text into the node it was read from. A run split in two gets a new text
	 * node after the first; runs that were added go at the end of the paragraph.
	 */
	private void write(Paragraph paragraph, Element element, Element text) {
		Map<Object, org.w3c.dom.Node> written = new IdentityHashMap<Object, org.w3c.dom.Node>();
		org.w3c.dom.Node previous = null;
		List<Element> pendingStarts = new ArrayList<Element>();
		for (Node child : paragraph.children) {
			if (child instanceof Run) {
				Run run = (Run) child;
				org.w3c.dom.Node node = (org.w3c.dom.Node) run.source;
				if (node == null) {
					node = addRun(run, element, text);
				} else if (written.containsKey(node)) {
					// After the node written last for this source, or after the comment marks
					// placed behind it.
					org.w3c.dom.Node after = written.get(node);
					if (previous != null && previous.getParentNode() == after.getParentNode()) {
						after = previous;
					}
					org.w3c.dom.Node created = content.createTextNode(run.getText());
					after.getParentNode().insertBefore(created, after.getNextSibling());
					written.put(node, created);
					node = created;
				} else {
					written.put(node, node);
					if (node instanceof Text) {
						((Text) node).setData(run.getText());
					} else if (!run.getText().equals(elementText((Element) node))) {
						Text replacement = content.createTextNode(run.getText());
						node.getParentNode().replaceChild(replacement, node);
						written.put(node, replacement);
						node = replacement;
					}
				}
				for (Element start : pendingStarts) {
					node.getParentNode().insertBefore(start, node);
				}
				pendingStarts.clear();
				previous = node;
			} else if (child instanceof CommentRangeStart) {
				int id = ((CommentRangeStart) child).id;
				pendingStarts.add(annotation(comment(paragraph, id), id));
			} else if (child instanceof CommentRangeEnd && previous != null) {
				Element end = content.createElementNS(OFFICE, "office:annotation-end");
				end.setAttributeNS(OFFICE, "office:name", "comment" + ((CommentRangeEnd) child).id);
				previous = previous.getParentNode().insertBefore(end, previous.getNextSibling());
			}
		}
	}

	/** The text that a space, tab or line break element stands for. */
	private static String elementText(Element element) {
		String name = element.getLocalName();
		int count = element.hasAttributeNS(TEXT, "c") ? Integer.parseInt(element.getAttributeNS(TEXT, "c")) : 1;
		String character = name.equals("s") ? " " : name.equals("tab") ? "\t" : "\n";
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < count; i++) {
			text.append(character);
		}
		return text.toString();
	}

	/** A run added by the translator: paragraph breaks in its text start new paragraphs. */
	private org.w3c.dom.Node addRun(Run run, Element element, Element text) {
		String[] parts = run.getText().split(ControlChar.PARAGRAPH_BREAK, -1);
		org.w3c.dom.Node last = null;
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				element = (Element) text.appendChild(content.createElementNS(TEXT, "text:p"));
			}
			Element span = (Element) element.appendChild(content.createElementNS(TEXT, "text:span"));
			if (run.font.italic) {
				span.setAttributeNS(TEXT, "text:style-name", italicStyle());
			}
			last = span.appendChild(content.createTextNode(parts[i]));
		}
		return last;
	}

	private String italicStyle() {
		Element styles = (Element) content.getElementsByTagNameNS(OFFICE, "automatic-styles").item(0);
		if (styles == null) {
			Element root = content.getDocumentElement();
			styles = (Element) root.insertBefore(content.createElementNS(OFFICE, "office:automatic-styles"),
					content.getElementsByTagNameNS(OFFICE, "body").item(0));
		}
		NodeList existing = styles.getElementsByTagNameNS(STYLE, "style");
		for (int i = 0; i < existing.getLength(); i++) {
			if (((Element) existing.item(i)).getAttributeNS(STYLE, "name").equals(ITALIC_STYLE)) {
				return ITALIC_STYLE;
			}
		}
		Element style = (Element) styles.appendChild(content.createElementNS(STYLE, "style:style"));
		style.setAttributeNS(STYLE, "style:name", ITALIC_STYLE);
		style.setAttributeNS(STYLE, "style:family", "text");
		Element properties = (Element) style.appendChild(content.createElementNS(STYLE, "style:text-properties"));
		properties.setAttributeNS(FO, "fo:font-style", "italic");
		return ITALIC_STYLE;
	}

	private Element annotation(Comment comment, int id) {
		Element annotation = content.createElementNS(OFFICE, "office:annotation");
		annotation.setAttributeNS(OFFICE, "office:name", "comment" + id);
		Element creator = (Element) annotation.appendChild(content.createElementNS(DC, "dc:creator"));
		creator.setTextContent(comment.author);
		Element date = (Element) annotation.appendChild(content.createElementNS(DC, "dc:date"));
		date.setTextContent(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(comment.dateTime));
		Element paragraph = (Element) annotation.appendChild(content.createElementNS(TEXT, "text:p"));
		paragraph.setTextContent(comment.getCommentText());
		return annotation;
	}

	private byte[] entry(String name) throws Exception {
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(packageBytes));
		try {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if (entry.getName().equals(name)) {
					return readAll(zip);
				}
			}
		} finally {
			zip.close();
		}
		throw new IllegalArgumentException("No " + name + " in the document.");
	}
}
