/*
 * Runs the Converter command line as a child java process with this test's class path, user home
 * and offlineMode=true, and checks its exit code and what it printed. run drains the merged stdout
 * and stderr into output before waiting for the exit code, so each assertion reads the text of the
 * latest run. The tests cover a conversion that appends the footnote, the help and version text,
 * and a table of bad argument lists.
 */
package pt.jaltaren.translator.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pt.jaltaren.translator.TestSupport;

/**
 * The command line, run in its own JVM since it ends with System.exit.
 */
public class ConverterTest {
	private static final File DIR = TestSupport.folder("cli");

	/**
	 * Set by every run call and passed as the assertion message, so a failing check shows what the
	 * process wrote.
	 */
	private String output;

	private int run(String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + System.getProperty("user.home"), "-DofflineMode=true",
				"-cp", System.getProperty("java.class.path"), Converter.class.getName()));
		command.addAll(Arrays.asList(args));
		// Merging stderr into stdout leaves one stream to read to its end, and reading it before
		// waitFor keeps a full pipe from stalling the child.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = process.getInputStream();
		byte[] buffer = new byte[4096];
		for (int read; (read = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, read);
		}
		output = bytes.toString("UTF8");
		return process.waitFor();
	}

	@Test
	public void convertsAFileWithTheFootnote() throws Exception {
		File input = TestSupport.write(DIR, "carta.txt", "O director.\n");
		File result = new File(DIR, "carta_convertido.txt");
		assertEquals(output, 0, run("-i", input.getPath(), "-o", result.getPath(), "-d", "pt", "-e", "UTF8", "-f"));
		String text = TestSupport.read(result);
		assertTrue(text, text.startsWith("O diretor.\r\n") && text.endsWith("nova ortografia da língua portuguesa."));
	}

	@Test
	public void helpAndVersion() throws Exception {
		assertEquals(0, run("--help"));
		assertTrue(output, output.contains("-d  The input file dialect"));
		assertEquals(0, run("-v"));
		assertTrue(output, output.trim().endsWith(".1"));
	}

	@Test
	public void refusesMissingOrBadOptions() throws Exception {
		String input = TestSupport.write(DIR, "ok.txt", "texto\n").getPath();
		String[][] cases = {
				{ "-i option is mandatory", "-o", "x", "-d", "PT" },
				{ "does not exist", "-i", new File(DIR, "nenhum.txt").getPath(), "-o", "x", "-d", "PT" },
				{ "-o option is mandatory", "-i", input, "-d", "PT" },
				{ "-d option is mandatory", "-i", input, "-o", "x" },
				{ "requires argument PT or BR", "-i", input, "-o", "x", "-d", "ES", "-e", "UTF8" },
				{ "-e option is mandatory", "-i", input, "-o", "x", "-d", "BR" },
				{ "invalid argument -- e", "-i", input, "-o", "x", "-d", "BR", "-e", "utf8" },
				{ "requires an argument", "-i" } };
		for (String[] c : cases) {
			// Each row holds the expected message first and the arguments after it; copyOfRange
			// drops the message, so {"-i option is mandatory", "-o", "x", "-d", "PT"} runs as -o x
			// -d PT, which must exit with 1 and point to --help.
			assertEquals(output, 1, run(Arrays.copyOfRange(c, 1, c.length)));
			assertTrue(output, output.contains(c[0]) && output.contains("--help"));
		}
	}
}
