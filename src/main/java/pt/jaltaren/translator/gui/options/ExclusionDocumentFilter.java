/*
 * Plain text document that silently drops any inserted text containing a space; a null insertion
 * is still passed to the superclass. For example, pasting "a b" inserts nothing, not "ab".
 */
package pt.jaltaren.translator.gui.options;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that rejects inserted text containing spaces.
 */

public class ExclusionDocumentFilter extends PlainDocument
{
   @Override
   public void insertString(int offset, String text,
         AttributeSet attributes) throws BadLocationException
   {
      if (text == null || !text.contains(" "))
         super.insertString(offset, text, attributes);
   }
}
