/*
 * Lists the encodings offered for input files, each pairing a charset name with a label.
 */
package pt.jaltaren.translator.gui.inputfiles;

/**
 * The encodings an input file may be read with. The code is the Java charset name handed to the
 * document IO; NONE marks files whose type carries its own encoding.
 */
public enum InputFilesEncoding {

  UTF8("UTF8", "UTF-8"),
  ISO8859_1("ISO8859_1", "ISO-8859-1"),
  CP1252("Cp1252", "Windows-1252"),
  MACOSRoman("MacRoman", "Mac OS Roman"),
  NONE(null, "-");

  /** Java charset name, null for NONE. */
  private final String code;

  /** Text shown in the table. */
  private final String label;

  private InputFilesEncoding(String code, String label)
  {
    this.code = code;
    this.label = label;
  }

  public String getCode()
  {
    return code;
  }

  /**
   * Returns the label, so a table or combo box shows it directly, while getCode supplies the
   * charset name, which is null for NONE.
   */
  public String toString()
  {
    return label;
  }
}
