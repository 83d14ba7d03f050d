/*
 * Stand-in for Aspose.Words (com.aspose.words): control characters in a document's text.
 */
package com.aspose.words;

public final class ControlChar {
	public static final String PARAGRAPH_BREAK = "\r";

	private ControlChar() {
	}
}
