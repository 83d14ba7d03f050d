/*
 * Stand-in for Aspose.Words (com.aspose.words): the options a document is saved with.
 */
package com.aspose.words;

import java.nio.charset.Charset;

public class SaveOptions {
	Charset htmlExportEncoding = Charset.forName("UTF-8");

	public void setHtmlExportEncoding(Charset encoding) {
		this.htmlExportEncoding = encoding;
	}
}
