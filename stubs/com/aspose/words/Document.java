/*
 * Stand-in for Aspose.Words (com.aspose.words): a document of one section whose body holds
 * paragraphs of runs. It reads and writes the formats through the Format classes beside it.
 */
package com.aspose.words;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Document extends CompositeNode {
	private final SaveOptions saveOptions = new SaveOptions();
	/** The format the document was read from, kept for formats that are edited in place. */
	Format sourceFormat;

	/**
	 * An empty document, with one empty paragraph.
	 */
	public Document() {
		super(null, NodeType.DOCUMENT);
		appendChild(new Section(this));
		getLastSection().getBody().appendChild(new Paragraph(this));
	}

	/**
	 * Reads a document; its format is found from its content.
	 */
	public Document(InputStream stream, String baseUri, int loadFormat, String password) throws Exception {
		super(null, NodeType.DOCUMENT);
		appendChild(new Section(this));
		byte[] content = Format.readAll(stream);
		sourceFormat = Format.detect(content);
		sourceFormat.load(this, content);
	}

	@Override
	public Document getDocument() {
		return this;
	}

	public Section getLastSection() {
		return (Section) children.get(children.size() - 1);
	}

	public SaveOptions getSaveOptions() {
		return saveOptions;
	}

	/**
	 * Returns the nodes of the types named in an expression such as "//Run|//FieldStart", in
	 * document order.
	 */
	public List<Node> selectNodes(String xpath) {
		List<Integer> types = new ArrayList<Integer>();
		for (String part : xpath.split("\\|")) {
			String name = part.trim().replaceFirst("^//", "");
			if (name.equals("Run")) {
				types.add(NodeType.RUN);
			} else if (name.equals("Paragraph")) {
				types.add(NodeType.PARAGRAPH);
			} else if (name.equals("FieldStart")) {
				types.add(NodeType.FIELD_START);
			} else if (name.equals("FieldSeparator")) {
				types.add(NodeType.FIELD_SEPARATOR);
			} else if (name.equals("FieldEnd")) {
				types.add(NodeType.FIELD_END);
			} else {
				throw new IllegalArgumentException("Unsupported expression: " + part);
			}
		}
		int[] typeArray = new int[types.size()];
		for (int i = 0; i < typeArray.length; i++) {
			typeArray[i] = types.get(i);
		}
		List<Node> found = new ArrayList<Node>();
		collect(found, typeArray);
		return found;
	}

	/**
	 * Joins neighbouring runs of a paragraph that have the same formatting and come from the same
	 * place in the source.
	 */
	public void joinRunsWithSameFormatting() {
		List<Node> paragraphs = new ArrayList<Node>();
		collect(paragraphs, NodeType.PARAGRAPH);
		for (Node node : paragraphs) {
			List<Node> children = ((Paragraph) node).children;
			for (int i = children.size() - 1; i > 0; i--) {
				if (children.get(i) instanceof Run && children.get(i - 1) instanceof Run) {
					Run run = (Run) children.get(i);
					Run previous = (Run) children.get(i - 1);
					if (previous.font.sameAs(run.font) && sourceFormat.canJoin(previous, run)) {
						previous.setText(previous.getText() + run.getText());
						children.remove(i);
					}
				}
			}
		}
	}

	/**
	 * Saves in the format of the file name's extension.
	 */
	public void save(String fileName) throws Exception {
		Format format = Format.forFileName(fileName);
		// A document is written back through the format it was read with, which edits its source.
		if (sourceFormat != null && sourceFormat.getClass() == format.getClass()) {
			format = sourceFormat;
		}
		format.save(this, new File(fileName));
	}

	Paragraph lastParagraph() {
		Body body = getLastSection().getBody();
		if (body.children.isEmpty() || !(body.children.get(body.children.size() - 1) instanceof Paragraph)) {
			return (Paragraph) body.appendChild(new Paragraph(this));
		}
		return (Paragraph) body.children.get(body.children.size() - 1);
	}

	@Override
	public Node deepClone(boolean isCloneChildren) {
		throw new UnsupportedOperationException("Documents are not cloned.");
	}
}
