package pt.jaltaren.translator;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Lets a test start the program's singletons afresh on the local store under target/home.
 */
public class TestSupport {

	/** The local store: user.home is set to target/home by the build. */
	public static File store() {
		return new File(System.getProperty("user.home"), ".lince");
	}

	public static void clearStore() {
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
		f.setAccessible(true);
		f.set(null, value);
	}
}
