package pt.jaltaren.translator.business.facade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pt.jaltaren.translator.business.exception.TranslatorBusinessUserException;

/**
 * Collects the work items and listeners of one translation run, then holds the tasks created from
 * them so the run can be canceled.
 */
public class TranslationBatch {

	// FIELDS ##############################################################

	/** Número por defeito de threads que são lançadas */
	public final static int DEFAULT_NUMBER_THREADS = 5;

	/** Nome do campo no ficheiro de configurações que contém o nº de threads de tradução */
	public static final String NUMBER_TRANSLATION_THREADS = "num_translation_threads";

	/** Work items, isto é, os documentos a traduzir e respectivas opções */
	private List<TranslationBatchWorkItem> workItems = new ArrayList<TranslationBatchWorkItem>();

	/** Listeners a serem utilizados durante a tradução */
	private List<TranslatorListener> listeners = new ArrayList<TranslatorListener>();

	/** Tarefas de tradução a serem executadas sobre o lote */
	private List<TranslationTask> translationTasks = new ArrayList<TranslationTask>();

	// CONSTRUCTOR #########################################################

	public TranslationBatch() throws TranslatorBusinessUserException {
	}

	// METHODS #############################################################
	public void addWorkItem(TranslationBatchWorkItem workItem) {
		// No null or duplicate check is made. Each item added here becomes one task.
		this.workItems.add(workItem);
	}

	public void addTranslationListener(TranslatorListener listener) {
		this.listeners.add(listener);
	}

	public List<TranslationBatchWorkItem> getWorkItems() {
		return workItems;
	}

	public List<TranslatorListener> getListeners() {
		return listeners;
	}
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// workItems
		sb.append("WorkItems --> ");
		if (this.workItems == null) sb.append("null");
		else {
			sb.append("[");
			Iterator<TranslationBatchWorkItem> iter = this.workItems.iterator();
			while (iter.hasNext()) {
				TranslationBatchWorkItem workItem = iter.next();
				sb.append(workItem.toString());
				if (iter.hasNext()) sb.append(",");
			}
			sb.append("]");
		}

		// listeners
		sb.append("| TranslationListeners --> ");
		if (this.listeners == null) sb.append("null");
		else {
			sb.append("[");
			Iterator<TranslatorListener> iter = this.listeners.iterator();
			while (iter.hasNext()) {
				TranslatorListener listener = iter.next();
				sb.append(listener.toString());
				if (iter.hasNext()) sb.append(",");
			}
			sb.append("]");
		}

		return sb.toString();
	}
	
	/**
	 * Cancela o lote de ficheiros a traduzir
	 */
	public synchronized void cancelBatch() {
		// This only sets each task's flag. A task that has already started translating runs to the
		// end, while queued tasks report cancellation instead of translating. Before
		// translateFiles runs, the list is empty and nothing happens.
		Iterator<TranslationTask> iter = this.translationTasks.iterator();
		while(iter.hasNext()) {
			iter.next().cancelTask();
		}
	}
	
	/**
	 * This is synchronized together with cancelBatch, so a cancel sees either the old list or the
	 * whole new one.
	 */
	public synchronized void setTranslationTasks(List<TranslationTask> l) {
		this.translationTasks = l;
	}
}
