/*
 * Stand-in for Aspose.Words (com.aspose.words): html and xhtml, read and written with jsoup. A
 * document read from html is edited in place: each text node is a run, grouped in paragraphs by
 * its nearest block element, so the markup is kept. A document built with DocumentBuilder is
 * written as a page of paragraphs. Html holds no comments, so comments are not written.
 */
package com.aspose.words;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Parser;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

class HtmlFormat extends Format {
	private org.jsoup.nodes.Document source;

	@Override
	void load(final Document document, byte[] content) throws Exception {
		String html = new String(content, StandardCharsets.UTF_8);
		// Xhtml is read as xml, so that its declaration and syntax are kept.
		if (html.trim().startsWith("<?xml") || html.contains("http://www.w3.org/1999/xhtml")) {
			source = Jsoup.parse(html, "", Parser.xmlParser());
		} else {
			source = Jsoup.parse(html);
		}
		source.outputSettings().prettyPrint(false);
		final Body body = document.getLastSection().getBody();
		NodeTraversor.traverse(new NodeVisitor() {
			private Element block;
			private Paragraph paragraph;

			public void head(org.jsoup.nodes.Node node, int depth) {
				// A line break is a run of its own, kept as it is.
				boolean lineBreak = node instanceof Element && ((Element) node).tagName().equals("br");
				if (!(node instanceof TextNode) && !lineBreak) {
					return;
				}
				Element parent = (Element) node.parent();
				if (parent.tagName().equals("script") || parent.tagName().equals("style")) {
					return;
				}
				Element nearestBlock = parent;
				while (!nearestBlock.isBlock() && nearestBlock.parent() != null) {
					nearestBlock = nearestBlock.parent();
				}
				if (nearestBlock != block) {
					// Blank text between blocks belongs to no paragraph.
					if (lineBreak || ((TextNode) node).isBlank()) {
						return;
					}
					block = nearestBlock;
					paragraph = (Paragraph) body.appendChild(new Paragraph(document));
				}
				Run run = new Run(document, lineBreak ? "\n" : ((TextNode) node).getWholeText());
				run.source = node;
				run.font.italic = parent.closest("i, em") != null;
				paragraph.appendChild(run);
			}

			public void tail(org.jsoup.nodes.Node node, int depth) {
			}
		}, source);
	}

	@Override
	void save(Document document, File file) throws Exception {
		org.jsoup.nodes.Document target = source;
		if (target == null) {
			target = Jsoup.parse("<html><head><meta charset=\"UTF-8\"></head><body></body></html>");
		}
		Map<Object, TextNode> written = new IdentityHashMap<Object, TextNode>();
		for (Paragraph paragraph : paragraphs(document)) {
			Element element = null;
			for (Run run : runs(paragraph)) {
				if (run.source instanceof Element) {
					continue;
				}
				TextNode node = (TextNode) run.source;
				if (node == null) {
					if (element == null) {
						element = target.body().appendElement("p");
					}
					Element holder = run.font.italic ? element.appendElement("i") : element;
					holder.appendText(run.getText().replace(ControlChar.PARAGRAPH_BREAK, "\n"));
				} else if (written.containsKey(node)) {
					TextNode created = new TextNode(run.getText());
					written.get(node).after(created);
					written.put(node, created);
				} else {
					node.text(run.getText());
					written.put(node, node);
				}
			}
		}
		target.charset(document.getSaveOptions().htmlExportEncoding);
		target.outputSettings().escapeMode(Entities.EscapeMode.base);
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(target.outerHtml().getBytes(document.getSaveOptions().htmlExportEncoding));
		} finally {
			out.close();
		}
	}
}
