/*
 * Checks dictionary updates against a DictionaryServer started on this machine, which serves
 * version 3 of the bundled resources and reports app version 9.9. With offlineMode set, the local
 * version-1 store is kept. With it cleared, a restart installs version 3, replacing FORMS_1 with
 * FORMS_3, and a later offline restart still reads version 3. restart clears RemoteDatabase's
 * cached instance so that each start builds a new one.
 */
package pt.jaltaren.translator.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import dictionaryserver.DictionaryServer;
import pt.jaltaren.translator.TestSupport;
import pt.jaltaren.translator.data.DatabaseFacade;

/**
 * Dictionary update from the dictionary server, here its stand-in on this machine.
 */
public class RemoteUpdateTest {

	private static DatabaseFacade restart() throws Exception {
		TestSupport.setStatic(RemoteDatabase.class, "instance", null);
		return TestSupport.restart();
	}

	@After
	public void emptyStore() throws Exception {
		TestSupport.clearStore();
		// Restarting on the emptied store leaves version 1 in place for the next test.
		restart();
	}

	@Test
	public void newerServedDictionaryReplacesTheLocalStoreAndStaysWhenTheServerIsGone() throws Exception {
		TestSupport.clearStore();
		assertEquals(1, restart().getLocalDatabaseVersion());

		File bundled = new File(System.getProperty("basedir"), "src/main/resources/pt/jaltaren/translator/data/classloader/resources");
		HttpServer server = DictionaryServer.start(3, "9.9", bundled);
		DatabaseFacade database;
		try {
			// Offline, the local store is kept.
			assertEquals(1, restart().getLocalDatabaseVersion());
			System.clearProperty("offlineMode");
			try {
				database = restart();
			} finally {
				// Restored in finally, so a failed start cannot leave later tests online.
				System.setProperty("offlineMode", "true");
			}
			assertEquals("9.9", RemoteDatabase.getInstance().getAppVersion());
		} finally {
			server.stop(0);
		}
		assertEquals(3, database.getLocalDatabaseVersion());
		assertTrue(new File(TestSupport.store(), "FORMS_3").isFile());
		assertFalse(new File(TestSupport.store(), "FORMS_1").exists());
		assertEquals("ação", database.getTranslatedWord("acção", false, "pe"));

		database = restart();
		assertEquals(3, database.getLocalDatabaseVersion());
		assertEquals("ação", database.getTranslatedWord("acção", false, "pe"));
	}
}
