/*
 * Names the UTF-8 charset by its Java alias for shared use.
 */
package pt.jaltaren.translator.data;

public class DefaultCharset {

  public static final String UTF8 = "UTF8";

}
