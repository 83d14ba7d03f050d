/*
 * Checks how a restart of the data layer treats the local store. An empty store is filled with
 * version 1 files such as FORMS_1 and PREFERENCES, and a store already at that version is read as
 * it is. A store marked as an older version is replaced. Every test starts from an emptied store
 * and reads its results through getTranslatedWord.
 */
package pt.jaltaren.translator.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Before;
import org.junit.Test;

import pt.jaltaren.translator.TestSupport;

/**
 * Starts of the data layer on the local store under the user's home.
 */
public class DatabaseFacadeTest {

	private static DatabaseFacade start() throws Exception {
		return TestSupport.restart();
	}

	private static void addForm(String file, String line) throws Exception {
		// Appends a raw line to a store file, so a later start shows whether that file was read or
		// replaced.
		Files.write(new File(TestSupport.store(), file).toPath(), line.getBytes("UTF8"), StandardOpenOption.APPEND);
	}

	@Before
	public void emptyStore() {
		TestSupport.clearStore();
	}

	@Test
	public void firstStartFillsTheLocalStoreAndLaterStartsReadIt() throws Exception {
		DatabaseFacade database = start();
		assertEquals(1, database.getLocalDatabaseVersion());
		assertTrue(new File(TestSupport.store(), "FORMS_1").isFile());
		assertTrue(new File(TestSupport.store(), "PREFERENCES").isFile());
		assertEquals("ação", database.getTranslatedWord("acção", false, "pe"));

		addForm("FORMS_1", "1:acçãozinha:pe:açãozinha\n");
		assertEquals("açãozinha", start().getTranslatedWord("acçãozinha", false, "pe"));
	}

	@Test
	public void newerBundledDataReplacesTheLocalStore() throws Exception {
		start();
		for (File file : TestSupport.store().listFiles()) {
			if (file.getName().endsWith("_1")) {
				String name = file.getName();
				// Renames each version-1 file to version 0, e.g. FORMS_1 to FORMS_0, so that
				// together with the VERSION file below the store looks older than the bundled
				// data.
				file.renameTo(new File(TestSupport.store(), name.substring(0, name.length() - 1) + "0"));
			}
		}
		TestSupport.write(TestSupport.store(), "VERSION", "lince.version=0\nlince.encrypted=false\n");
		addForm("FORMS_0", "1:acçãozinha:pe:açãozinha\n");

		DatabaseFacade database = start();
		assertEquals(1, database.getLocalDatabaseVersion());
		assertFalse(new File(TestSupport.store(), "FORMS_0").exists());
		assertNull(database.getTranslatedWord("acçãozinha", false, "pe"));
	}
}
