/*
 * Holds the description of one document to translate: source and target files, dialect, encoding,
 * footnote and comment flags, and selection type. There are no setters, so the values are fixed
 * once it is constructed. BusinessFacade.translateFiles reads every field through the getters and
 * copies them into a TranslationTask, so this object only carries settings and never runs anything
 * itself.
 */
package pt.jaltaren.translator.business.facade;

import java.io.File;

import pt.jaltaren.translator.business.io.DocumentSelectionType;
import pt.jaltaren.translator.business.text.Dialect;

public class TranslationBatchWorkItem {

	// FIELDS ##############################################################

	private File inputDocument;
	private File outputDocument;
	private Dialect translationDialect;
	/**
	 * Passed unchecked through the task to DocumentIOFactory.createInstance, and may be null.
	 */
	private String fileEncoding;
	/**
	 * Requested option only; TranslationTask.run forces it off for HTML, XML and PDF documents.
	 */
	private boolean footnote;
	/**
	 * Requested option only; TranslationTask.run forces it off for HTML, XML, text and PDF
	 * documents.
	 */
	private boolean comments;
	/**
	 * The constructor always overwrites this initialiser, and it may itself receive null.
	 */
	private DocumentSelectionType selectionType = null;


	// CONSTRUCTORS ########################################################

	public TranslationBatchWorkItem(
					File inputDocument,	File outputDocument, Dialect translationDialect,
					String fileEncoding, boolean footnote, boolean comments, DocumentSelectionType selectionType) {
		this.inputDocument = inputDocument;
		this.outputDocument = outputDocument;
		this.translationDialect = translationDialect;
		this.fileEncoding = fileEncoding;
		this.footnote = footnote;
		this.comments = comments;
		this.selectionType = selectionType;
	}


	// METHODS #############################################################

	public File getInputDocument() {
		return inputDocument;
	}
	public File getOutputDocument() {
		return outputDocument;
	}
	public Dialect getTranslationDialect() {
		return translationDialect;
	}
	public String getFileEncoding() {
		return fileEncoding;
	}
	public boolean isFootnote() {
		return footnote;
	}
	public boolean isComments() {
		return comments;
	}

	public DocumentSelectionType getSelectionType() {
		return selectionType;
	}

	/**
	 * Used by TranslationBatch.toString; null fields print as "null" because StringBuilder.append
	 * accepts null.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TranslationBatchWorkItem -->[input:");
		sb.append(this.inputDocument);
		sb.append("|output:");
		sb.append(this.outputDocument);
		sb.append("|dialect:");
		sb.append(this.translationDialect);
		sb.append("|encoding:");
		sb.append(this.fileEncoding);
		sb.append("|footnote:");
		sb.append(this.footnote);
		sb.append("|comments:");
		sb.append(this.comments);
		sb.append("|selectionType:");
		sb.append(this.selectionType);
		sb.append("]");

		return sb.toString();
	}

}
