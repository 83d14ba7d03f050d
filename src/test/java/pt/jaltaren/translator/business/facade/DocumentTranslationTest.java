/*
 * Checks that converting docx, odt, rtf, doc, html, xhtml and pdf inputs changes the spelling of
 * words while keeping character formatting, markup and encoding, and adds notes and the footnote
 * when asked. Each test builds or copies an input in DIR and runs it through convert, which goes
 * through TestSupport.translate and fails on any reported error. It then reads the output back
 * with that format's own library. The licence flag is set true for the whole class and cleared
 * afterwards, and the last test clears it itself and expects the conversion to fail.
 */
package pt.jaltaren.translator.business.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;
import javax.swing.text.rtf.RTFEditorKit;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.xwpf.usermodel.XWPFComment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pt.jaltaren.translator.TestSupport;
import pt.jaltaren.translator.business.config.ProgramConfigurationSet;
import pt.jaltaren.translator.business.io.DocumentSelectionType;
import pt.jaltaren.translator.business.text.Dialect;

/**
 * Word-processor, html and pdf documents, converted through a translation batch behind the
 * document library's licence check, which the tests set as passed.
 */
public class DocumentTranslationTest {
	/**
	 * Built once when the class loads, as the documents folder emptied of earlier files.
	 */
	private static final File DIR = TestSupport.folder("documents");
	private static final String FOOTNOTE = "Documento convertido para a nova ortografia da língua portuguesa.";

	@BeforeClass
	public static void licencePassed() throws Exception {
		// Every test but the last relies on this private static flag being true, and it is written
		// by reflection.
		TestSupport.setStatic(ProgramConfigurationSet.class, "asposeLicenseInitialized", true);
	}

	@AfterClass
	public static void licenceRefused() throws Exception {
		// Leaves the flag false once the class is done, the same state the last test sets to check
		// a refused licence.
		TestSupport.setStatic(ProgramConfigurationSet.class, "asposeLicenseInitialized", false);
	}

	private static File convert(File input, String outputName, String encoding, boolean footnote, boolean comments)
			throws Exception {
		File output = new File(DIR, outputName);
		// Fails the test if the batch reported an error. Every document here uses the European
		// dialect and is read by its type.
		assertNull(TestSupport.translate(input, output, Dialect.EUROPEAN_PORTUGUESE, encoding, footnote, comments,
				DocumentSelectionType.DEFAULT));
		return output;
	}

	@Test
	public void docxKeepsRunFormattingAndGetsCommentsAndFootnote() throws Exception {
		XWPFDocument document = new XWPFDocument();
		XWPFParagraph paragraph = document.createParagraph();
		// "dir" and "ector" are separate runs, so "director" spans a formatting change. The
		// expected text shows it converted as one word, with the bold run still holding "dir".
		paragraph.createRun().setText("A acção do ");
		XWPFRun bold = paragraph.createRun();
		bold.setText("dir");
		bold.setBold(true);
		paragraph.createRun().setText("ector foi óptima.");
		document.createTable(1, 1).getRow(0).getCell(0).setText("projecto actual e acção");
		File input = new File(DIR, "carta.docx");
		FileOutputStream out = new FileOutputStream(input);
		document.write(out);
		out.close();

		XWPFDocument converted = new XWPFDocument(new FileInputStream(convert(input, "carta_convertido.docx", null, true, true)));
		List<XWPFParagraph> paragraphs = converted.getParagraphs();
		assertEquals("A ação do diretor foi ótima.", paragraphs.get(0).getText());
		XWPFRun stillBold = null;
		for (XWPFRun run : paragraphs.get(0).getRuns()) {
			if (run.text().equals("dir")) {
				stillBold = run;
			}
		}
		// If no run holds exactly "dir", meaning the run split was lost, stillBold stays null and
		// this line throws NullPointerException.
		assertTrue(stillBold.isBold());
		assertEquals("projeto atual e ação", converted.getTables().get(0).getRow(0).getCell(0).getText());
		XWPFParagraph last = paragraphs.get(paragraphs.size() - 1);
		// The footnote ends the last paragraph, whose first run is italic.
		assertTrue(last.getText().endsWith(FOOTNOTE));
		assertTrue(last.getRuns().get(0).isItalic());
		XWPFComment[] comments = converted.getComments();
		// There is one comment per changed word, in document order: acção, director and óptima in
		// the paragraph, then projecto, actual and acção in the table cell. So index 1 is director
		// and index 5 is the cell's acção.
		assertEquals(6, comments.length);
		assertEquals("director convertido para diretor", comments[1].getText());
		assertEquals("acção convertido para ação", comments[5].getText());
	}

	@Test
	public void odtKeepsSpansAndGetsAnnotationsAndFootnote() throws Exception {
		File input = new File(DIR, "carta.odt");
		// Builds the smallest package by hand, with a mimetype entry, a manifest and content.xml.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(input));
		zip.putNextEntry(new ZipEntry("mimetype"));
		zip.write("application/vnd.oasis.opendocument.text".getBytes("UTF8"));
		zip.putNextEntry(new ZipEntry("META-INF/manifest.xml"));
		zip.write(("<manifest:manifest xmlns:manifest=\"urn:oasis:names:tc:opendocument:xmlns:manifest:1.0\">"
				+ "<manifest:file-entry manifest:full-path=\"/\" manifest:media-type=\"application/vnd.oasis.opendocument.text\"/>"
				+ "<manifest:file-entry manifest:full-path=\"content.xml\" manifest:media-type=\"text/xml\"/></manifest:manifest>").getBytes("UTF8"));
		zip.putNextEntry(new ZipEntry("content.xml"));
		zip.write(("<office:document-content xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
				+ " xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\" office:version=\"1.2\"><office:body><office:text>"
				+ "<text:p>O <text:span text:style-name=\"T1\">dir</text:span>ector<text:s text:c=\"2\"/>actual.</text:p>"
				+ "</office:text></office:body></office:document-content>").getBytes("UTF8"));
		zip.close();

		File output = convert(input, "carta_convertido.odt", null, true, true);
		ZipFile converted = new ZipFile(output);
		String content = new String(TestSupport.readAll(converted.getInputStream(converted.getEntry("content.xml"))), "UTF8");
		// The converted package must still have mimetype as its first entry, as the OpenDocument
		// format requires.
		assertEquals("mimetype", converted.entries().nextElement().getName());
		converted.close();
		// Each changed word gets an annotation holding its note, opened before the word and closed
		// by annotation-end after it. For "dir" in a span followed by "ector", the annotation sits
		// inside the span and "etor" follows the span.
		assertTrue(content, content.contains("<text:p>director convertido para diretor</text:p></office:annotation>dir</text:span>etor<office:annotation-end"));
		// The text:s element for two spaces between "ector" and "actual" comes through unchanged.
		assertTrue(content, content.contains("<text:s text:c=\"2\"/>"));
		assertTrue(content, content.contains("<text:p>actual convertido para atual</text:p></office:annotation>atual<office:annotation-end"));
		// The footnote is the last text of a paragraph, inside a span.
		assertTrue(content, content.contains(FOOTNOTE + "</text:span></text:p>"));
	}

	@Test
	public void rtfAndDocKeepCharacterFormatting() throws Exception {
		// An RTF text with a bold group around "dir", converted with the footnote on and comments
		// off.
		File rtf = TestSupport.write(DIR, "carta.rtf", "{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss Helvetica;}\\f0 A ac\\'e7\\'e3o do {\\b dir}ector.\\par}");
		DefaultStyledDocument styled = new DefaultStyledDocument();
		new RTFEditorKit().read(new FileInputStream(convert(rtf, "carta_convertido.rtf", null, true, false)), styled, 0);
		String text = styled.getText(0, styled.getLength());
		// The converted RTF reads back as the changed sentence and, once trailing blank lines are
		// trimmed, ends with the footnote.
		assertTrue(text, text.startsWith("A ação do diretor.\n") && text.trim().endsWith(FOOTNOTE));
		// Formatting stays split at the old run boundary: the "dir" part is bold and the "etor"
		// part is not.
		assertTrue(StyleConstants.isBold(styled.getCharacterElement(text.indexOf("dir")).getAttributes()));
		assertFalse(StyleConstants.isBold(styled.getCharacterElement(text.indexOf("etor")).getAttributes()));

		File doc = new File(DIR, "carta.doc");
		// The doc input is a resource bundled with the tests, copied into the test folder before
		// it is converted.
		InputStream in = getClass().getResourceAsStream("carta.doc");
		Files.write(doc.toPath(), TestSupport.readAll(in));
		Range range = new HWPFDocument(new FileInputStream(convert(doc, "carta_convertido.doc", null, true, false))).getRange();
		assertEquals("A ação do diretor foi ótima.\r", range.getParagraph(0).text());
		// Run 1 of the first paragraph is the bold "dir", so character runs keep their boundaries
		// after the word changes.
		CharacterRun boldRun = range.getParagraph(0).getCharacterRun(1);
		assertEquals("dir", boldRun.text());
		assertTrue(boldRun.isBold());
		// Paragraph 1 starts with an italic run, and the footnote text appears in the document.
		assertTrue(range.getParagraph(1).getCharacterRun(0).isItalic());
		assertTrue(range.text(), range.text().contains(FOOTNOTE));
	}

	@Test
	public void htmlAndXhtmlKeepMarkupAndEncoding() throws Exception {
		File html = new File(DIR, "pagina.html");
		// The page is written as Windows-1252 bytes, and that charset is passed as the encoding,
		// so the accented text survives only if it is read and written in it.
		Files.write(html.toPath(), ("<html><head><title>A acção</title><meta charset=\"windows-1252\"></head><body>"
				+ "<p>O <b>dir</b>ector actual.</p><script>var acção = 1;</script></body></html>").getBytes("Cp1252"));
		String converted = new String(Files.readAllBytes(convert(html, "pagina_convertido.html", "Cp1252", false, false).toPath()), "Cp1252");
		assertTrue(converted, converted.contains("<title>A ação</title>"));
		// Markup is kept and the word split by the bold tag is converted, while the script content
		// keeps "acção".
		assertTrue(converted, converted.contains("<p>O <b>dir</b>etor atual.</p><script>var acção = 1;</script>"));

		File xhtml = TestSupport.write(DIR, "pagina.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<html xmlns=\"http://www.w3.org/1999/xhtml\"><body><p>A acção<br/>óptima</p></body></html>");
		// The output equals the input except for the changed words and the empty br tag, which
		// comes back as "<br />".
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<html xmlns=\"http://www.w3.org/1999/xhtml\"><body><p>A ação<br />ótima</p></body></html>",
				TestSupport.read(convert(xhtml, "pagina_convertido.xhtml", "UTF8", false, false)));
	}

	@Test
	public void pdfIsWrittenAsHtml() throws Exception {
		PDDocument pdf = new PDDocument();
		PDPage page = new PDPage();
		pdf.addPage(page);
		PDPageContentStream stream = new PDPageContentStream(pdf, page);
		stream.beginText();
		stream.setFont(PDType1Font.HELVETICA, 12);
		stream.moveTextPositionByAmount(72, 700);
		// Two lines of text at different heights, 20 units apart.
		stream.drawString("A acção do director.");
		stream.moveTextPositionByAmount(0, -20);
		stream.drawString("Em Janeiro.");
		stream.endText();
		stream.close();
		File input = new File(DIR, "carta.pdf");
		pdf.save(input);
		pdf.close();

		String converted = TestSupport.read(convert(input, "carta_convertido.html", null, false, false));
		// The PDF is read but written as HTML, one p element per line, which is why the output is
		// named .html. "Janeiro" inside a sentence becomes lowercase.
		assertTrue(converted, converted.contains("<p>A ação do diretor.</p>"));
		assertTrue(converted, converted.contains("<p>Em janeiro.</p>"));
	}

	@Test
	public void withoutTheLicenceTheConversionFails() throws Exception {
		// Calls the AfterClass method directly to clear the flag. finally restores it, since JUnit
		// does not fix the order of tests.
		licenceRefused();
		try {
			File input = TestSupport.write(DIR, "sem_licenca.rtf", "{\\rtf1\\ansi acc\\'e3o\\par}");
			File output = new File(DIR, "sem_licenca_convertido.rtf");
			// The batch reports a general system error message and writes no output file.
			assertEquals("Ocorreu um erro de sistema", TestSupport.translate(input, output, Dialect.EUROPEAN_PORTUGUESE,
					null, false, false, DocumentSelectionType.DEFAULT));
			assertFalse(output.exists());
		} finally {
			licencePassed();
		}
	}
}
