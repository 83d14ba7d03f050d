/*
 * Helpers shared by the tests: they reset static singletons by reflection, prepare folders under
 * target, read and write files as UTF-8, and run one conversion through a TranslationBatch as if
 * it were synchronous. translate adds a listener before handing the batch to BusinessFacade. It
 * then blocks on a latch until success or error fires on the worker thread, and waits for that
 * thread to leave TranslationTask.run before returning.
 */
package pt.jaltaren.translator;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pt.jaltaren.translator.business.facade.BusinessFacade;
import pt.jaltaren.translator.business.facade.TranslationBatch;
import pt.jaltaren.translator.business.facade.TranslationBatchWorkItem;
import pt.jaltaren.translator.business.facade.TranslatorListener;
import pt.jaltaren.translator.business.io.DocumentSelectionType;
import pt.jaltaren.translator.business.text.Dialect;
import pt.jaltaren.translator.data.DatabaseFacade;
import pt.jaltaren.translator.data.muffin.preferences.PreferencesDatabase;

/**
 * Lets a test start the program's singletons afresh on the local store under target/home.
 */
public class TestSupport {

	/** The local store: user.home is set to target/home by the build. */
	public static File store() {
		return new File(System.getProperty("user.home"), ".lince");
	}

	public static void clearStore() {
		// listFiles is null when the store folder does not exist yet. Only plain files at its top
		// level are deleted, and a failed delete is ignored.
		File[] files = store().listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** Sets a static field of a class, as a fresh start of the program would find it. */
	public static void setStatic(Class<?> type, String field, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		// setAccessible lets a private field be written. Because the target passed is null, the
		// field must be static.
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Starts the data layer afresh, as a new start of the program does. */
	public static DatabaseFacade restart() throws Exception {
		// Both singletons are cleared, so the next getInstance calls build new instances instead
		// of returning those left by earlier tests.
		setStatic(DatabaseFacade.class, "instance", null);
		setStatic(PreferencesDatabase.class, "instance", null);
		return DatabaseFacade.getInstance();
	}

	/** An empty folder under target/ for one test class's files. */
	public static File folder(String name) {
		// The parent of user.home holds files/<name>, for example files/text for
		// TextTranslationTest. Earlier files are deleted so that each class starts empty.
		File folder = new File(new File(System.getProperty("user.home")).getParentFile(), "files/" + name);
		folder.mkdirs();
		for (File file : folder.listFiles()) {
			file.delete();
		}
		return folder;
	}

	public static File write(File folder, String name, String text) throws Exception {
		File file = new File(folder, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	public static byte[] readAll(java.io.InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int read; (read = in.read(buffer)) != -1;) {
			out.write(buffer, 0, read);
		}
		// The stream is closed here, so callers hand it over and must not close it themselves.
		in.close();
		return out.toByteArray();
	}

	public static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Converts one file as the wizard and the command line do, through a batch, and waits for it.
	 * Returns null on success, else the error the batch reported.
	 */
	public static String translate(File input, File output, Dialect dialect, String encoding, boolean footnote,
			boolean comments, DocumentSelectionType type) throws Exception {
		// One-element arrays let the anonymous listener hand back the message and the thread it
		// ran on.
		final String[] error = new String[1];
		final Thread[] worker = new Thread[1];
		final CountDownLatch done = new CountDownLatch(1);
		TranslationBatch batch = new TranslationBatch();
		batch.addWorkItem(new TranslationBatchWorkItem(input, output, dialect, encoding, footnote, comments, type));
		batch.addTranslationListener(new TranslatorListener() {
			public void success(File inputDocument, File outputDocument) {
				worker[0] = Thread.currentThread();
				done.countDown();
			}

			public void error(File inputDocument, File outputDocument, String message) {
				error[0] = message;
				worker[0] = Thread.currentThread();
				done.countDown();
			}
		});
		BusinessFacade.getInstance().translateFiles(batch);
		// A batch that never reports fails the test after 60 seconds instead of blocking it.
		if (!done.await(60, TimeUnit.SECONDS)) {
			throw new AssertionError("The conversion did not end");
		}
		// The task reports before it closes the document: wait until it has left the task.
		while (Arrays.toString(worker[0].getStackTrace()).contains("TranslationTask.run")) {
			Thread.sleep(10);
		}
		// Null on success, because only the error callback writes this slot.
		return error[0];
	}
}
