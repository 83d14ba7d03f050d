/*
 * Stand-in for Aspose.Words (com.aspose.words): the character formatting of a run that the
 * stand-in's formats carry over.
 */
package com.aspose.words;

public class Font {
	boolean bold;
	boolean italic;
	boolean underline;

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	Font copy() {
		Font font = new Font();
		font.bold = bold;
		font.italic = italic;
		font.underline = underline;
		return font;
	}

	boolean sameAs(Font other) {
		return bold == other.bold && italic == other.italic && underline == other.underline;
	}
}
