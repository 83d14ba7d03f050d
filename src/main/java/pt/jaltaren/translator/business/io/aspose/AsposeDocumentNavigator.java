package pt.jaltaren.translator.business.io.aspose;

import com.aspose.words.Document;
import com.aspose.words.Node;
import com.aspose.words.NodeType;
import com.aspose.words.Paragraph;
import com.aspose.words.Run;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to create a structure where one can
 * navigate throw the paragraphs of a given document.
 */
public class AsposeDocumentNavigator {
	
	/**
	 * Selection returns field starts, separators, ends and runs in document order, which the skip
	 * logic in indexing relies on.
	 */
	private static final String XPATH_DOCUMENT_RELEVANT_NODES = "//Run|//FieldStart|//FieldSeparator|//FieldEnd";
	
	private Document document;
	private Map<Paragraph, List<Run>> paragraphRunIndex = null;
	private Iterator<Map.Entry<Paragraph, List<Run>>> paragraphIndexIterator;
	
	/**
	 * This class is used to navigate through a given document.
	 * The document must be previously provided.
	 * <code>
	 * Document document = new Document(inputDocumentStream, "", 2, "");
	 * AsposeDocumentNavigator navigator = new AsposeDocumentNavigator(document);
	 * Map.Entry<Paragraph, List<Run>> entry = null;
	 * while ((entry = navigator.getNextParagraphIndex()) != null) {
	 *     // Do something with paragraph.
	 * }
	 * </code>
	 * @throws Exception thrown if the received document is a <code>null</code>
	 * or if the paragraphs cannot be read.
	 */
	public AsposeDocumentNavigator(Document document) throws Exception {
		if (document == null) {
			throw new IllegalArgumentException(
					"Navigator cannot navigate a null document");
		}
		this.document = document;
		indexDocumentParagraphRuns();
	}
	
	public Document getDocument() {
		return this.document;
	}
	
	/**
	 * This method returns the next paragraph index entry managed by
	 * this instance.
	 * @return the next available entry.
	 */
	public Map.Entry<Paragraph, List<Run>> getNextParagraphIndex() {
		Map.Entry<Paragraph, List<Run>> result = null;
		if (paragraphIndexIterator.hasNext()) {
			result = paragraphIndexIterator.next();
		}
		return result;
	}
	
	/**
	 * This method analyzes the entire Document and matches all
	 * runs that are not part of a field code. It then associates
	 * those runs to each correspondent parent paragraph. It is
	 * called only by the constructor of this class.
	 */
	private void indexDocumentParagraphRuns() throws Exception {
		// LinkedHashMap keeps paragraphs in the order their first indexed run appears.
		paragraphRunIndex = new LinkedHashMap<Paragraph, List<Run>>();
		boolean inRangeToSkip = false;
		// Runs between a field start and its separator, or its end when it has no separator, are
		// skipped, so field code is left out while the field's displayed result is indexed.
		for (Node node : document.selectNodes(XPATH_DOCUMENT_RELEVANT_NODES)) {
			if (node.getNodeType() == NodeType.FIELD_START) {
				inRangeToSkip = true;
			} else if (node.getNodeType() == NodeType.FIELD_SEPARATOR || node.getNodeType() == NodeType.FIELD_END) {
				inRangeToSkip = false;
			}
			if (!inRangeToSkip && node.getNodeType() == NodeType.RUN) {
				Run run = (Run) node;
				Paragraph parentParagraph = getParentParagraph(run);
				// Runs with no paragraph ancestor are not indexed.
				if (parentParagraph != null) {
					List<Run> runList = paragraphRunIndex.get(parentParagraph);
					if (runList == null) {
						runList = new ArrayList<Run>();
					}
					runList.add(run);
					paragraphRunIndex.put(parentParagraph, runList);
				}
			}
		}
		// Created once, so a navigator can be walked only a single time. A new instance is needed
		// to start over.
		paragraphIndexIterator = paragraphRunIndex.entrySet().iterator();
	}
	
	/**
	 * This method recursively finds the real parent
	 * of the received node.
	 */
	private Paragraph getParentParagraph(Node node) {
		Paragraph parentParagraph = null;
		if (node != null) {
			Node parentNode = node.getParentNode();
			if (parentNode != null && parentNode.getNodeType() == NodeType.PARAGRAPH) {
				parentParagraph = (Paragraph) parentNode;
			} else {
				parentParagraph = getParentParagraph(parentNode);
			}
		}
		return parentParagraph;
	}
}
