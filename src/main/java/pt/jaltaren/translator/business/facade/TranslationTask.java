/*
 * Translates one document on an executor thread and reports the result to its listeners.
 * BusinessFacade.translateFiles builds one task per work item, adds the batch's listeners, then
 * submits it, while TranslationBatch.cancelBatch may call cancelTask from another thread. run
 * checks the cancel flag once, gets the document IO from DocumentIOFactory, switches some options
 * off by document type, translates, and then reports success or error. The IO object is closed in
 * a finally block whatever the outcome.
 */
package pt.jaltaren.translator.business.facade;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pt.jaltaren.translator.business.engine.DocumentTranslatorFactory;
import pt.jaltaren.translator.business.exception.TranslatorBusinessSystemException;
import pt.jaltaren.translator.business.exception.TranslatorBusinessUserException;
import pt.jaltaren.translator.business.io.DocumentIOBase;
import pt.jaltaren.translator.business.io.DocumentIOFactory;
import pt.jaltaren.translator.business.io.DocumentSelectionType;
import pt.jaltaren.translator.business.io.IDocumentIO;
import pt.jaltaren.translator.business.io.exception.FileIOSystemException;
import pt.jaltaren.translator.business.io.html.HtmlDocumentIO;
import pt.jaltaren.translator.business.io.pdf.PdfDocumentIO;
import pt.jaltaren.translator.business.io.txt.TextDocumentIO;
import pt.jaltaren.translator.business.io.xml.XmlDocumentIO;
import pt.jaltaren.translator.business.text.Dialect;

public class TranslationTask implements Runnable {


	// FIELDS ##############################################################

	private File inputDocument;
	private File outputDocument;
	private Dialect translationDialect;
	private String fileEncoding;
	private boolean footnote;
	private boolean comments;
	private DocumentSelectionType selectionType;
	private List<TranslatorListener> listeners = new ArrayList<TranslatorListener>();
	/**
	 * Guarded by this object's monitor through cancelTask and getCanceled, so a cancel made on
	 * another thread is seen by run.
	 */
	private boolean canceled;

	// CONSTRUCTORS ########################################################

	public TranslationTask(
					File inputDocument,	File outputDocument, Dialect translationDialect,
					String fileEncoding, boolean footnote, boolean comments, DocumentSelectionType selectionType) {
		// Apenas possuí os ficheiros, o dialecto e as opções a utilizar
		this.inputDocument = inputDocument;
		this.outputDocument = outputDocument;
		this.translationDialect = translationDialect;
		this.fileEncoding = fileEncoding;
		this.footnote = footnote;
		this.comments = comments;
		this.canceled = false;

		this.selectionType = selectionType;

	}

	// METHODS #############################################################

	/**
	 * Adiciona ouvintes aos eventos de tradução
	 * @param listener
	 */
	public void addListener(TranslatorListener listener) {
		if (listener != null) {
			// Uses the same lock as notifyListeners, so an add never overlaps a notification loop.
			synchronized(this.listeners) {
				this.listeners.add(listener);
			}
		}
	}

	public void addListeners(List<TranslatorListener> listeners) {
		// A null or empty list is ignored; duplicates are kept, so a listener added twice is
		// notified twice.
		if (listeners != null && listeners.size() > 0) {
			synchronized(this.listeners) {
				this.listeners.addAll(listeners);
			}
		}
	}


	/**
	 * Notifica os ouvintes do sucesso ou do erro da tradução
	 */
	private synchronized void notifyListeners(boolean success, String message) {

		// The listener lock is held during the callbacks, so a slow listener delays any concurrent
		// add.
		synchronized(this.listeners) {

			if (success) {
				Iterator<TranslatorListener> iter = this.listeners.iterator();
				while(iter.hasNext())
					iter.next().success(this.inputDocument, this.outputDocument);
			}
			else {
				Iterator<TranslatorListener> iter = this.listeners.iterator();
				while(iter.hasNext())
					iter.next().error(this.inputDocument, this.outputDocument, message);
			}
		}
	}

	/**
	 * Cancela esta tarefa de tradução
	 */
	public synchronized void cancelTask() {
		this.canceled = true;
	}

	/**
	 * @return true se a tarefa foi cancelada
	 */
	private synchronized boolean getCanceled() {
		return this.canceled;
	}

	/**
	 * Faz a tradução deste ficheiro
	 */
	public void run() {

	        IDocumentIO inputDocumentIO = null;
	        // Cancellation is checked only here: once translation has started, cancelTask no
	        // longer affects this task.
	        if (!this.getCanceled()) { // só traduz se a tarefa não tiver sido cancelada entretanto

	        	try {
					inputDocumentIO = DocumentIOFactory.getInstance().createInstance(
									this.inputDocument, this.outputDocument,
									this.fileEncoding, this.footnote, this.comments,this.selectionType);
					// Comments are switched off for HTML, XML, text and PDF, whatever the work
					// item asked for.
					if (inputDocumentIO != null
									&& (inputDocumentIO instanceof HtmlDocumentIO ||
											inputDocumentIO instanceof XmlDocumentIO ||
											inputDocumentIO instanceof TextDocumentIO ||
											inputDocumentIO instanceof PdfDocumentIO)) {
						((DocumentIOBase)inputDocumentIO).setComments(false);
					}
					// Footnotes are switched off for HTML, XML and PDF, but text documents keep
					// the requested value.
					if (inputDocumentIO != null
							&& (inputDocumentIO instanceof HtmlDocumentIO ||
									inputDocumentIO instanceof XmlDocumentIO ||
									inputDocumentIO instanceof PdfDocumentIO)) {
						((DocumentIOBase)inputDocumentIO).setFootnote(false);
					}
		            // Only the two business exceptions below lead to an error notification; any
		            // other exception leaves run after the finally block without notifying.
		            DocumentTranslatorFactory.getInstance(inputDocumentIO, this.translationDialect).translateDocument();
					notifyListeners(true, null);
	        	}
	        	catch (TranslatorBusinessSystemException e) {
					e.printStackTrace();
					// Removes the partial output before listeners are told of the failure.
					if (inputDocumentIO != null) inputDocumentIO.deleteTranslatedFile();
					// The system exception's own message is not shown; listeners get this fixed
					// text.
					notifyListeners(false, "Ocorreu um erro de sistema");
				}
	        	catch (TranslatorBusinessUserException e) {
	        		e.printStackTrace();
					if (inputDocumentIO != null) inputDocumentIO.deleteTranslatedFile();
					notifyListeners(false, e.getMessage());
				}
			    finally {
		        	// Close failures are ignored, so the result already reported to listeners
		        	// stands.
		        	try {if (inputDocumentIO!=null)inputDocumentIO.close();}
		        	catch(FileIOSystemException e){}
				}
	        }
	        else {
				// A cancelled task is still reported, as an error, so the listeners hear about
				// every work item.
				notifyListeners(false, "Cancelada pelo utilizador.");
	        }
	}
}
