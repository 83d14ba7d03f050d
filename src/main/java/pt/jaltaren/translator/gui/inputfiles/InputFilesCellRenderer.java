/*
 * Draws each cell of the input files table as a new white panel built on every call. The cell's
 * content is read from the InputFilesTableModel rather than from the value argument. Column 0
 * shows the file name. Column 1 shows either a non-focusable combo box preset to the row's
 * encoding or, when that encoding has no code, a label with its text. Column 2 shows a description
 * of the document type, taken either from the selection type or from DocumentIOFactory.
 */
package pt.jaltaren.translator.gui.inputfiles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import pt.jaltaren.translator.business.io.DocumentIOFactory;
import pt.jaltaren.translator.business.io.DocumentSelectionType;

/******************************************************************************
CLASS
public class InputFilesCellRenderer implements TableCellRenderer

this class defines the cell renderer used in the input files table.
******************************************************************************/
public class InputFilesCellRenderer implements TableCellRenderer
{

/******************************************************************************
CONSTRUCTOR
InputFilesCellRenderer()
******************************************************************************/
public InputFilesCellRenderer()
{
  // This space is intentionally left blank.  
}

/******************************************************************************
METHOD
public Component getTableCellRendererComponent(JTable table,
                                               Object value,
                                               boolean isSelected,
                                               boolean hasFocus,
                                               int row,
                                               int column)
******************************************************************************/
public Component getTableCellRendererComponent(JTable table,
                                               Object value,
                                               boolean isSelected,
                                               boolean hasFocus,
                                               int row,
                                               int column)
{
  InputFilesTableModel tableModel=null;
  JPanel panel=null;
  
  // The cast requires the table's model to be an InputFilesTableModel; any other model throws
  // ClassCastException.
  tableModel=(InputFilesTableModel)table.getModel();
  
  panel=new JPanel();
  panel.setLayout(new BorderLayout());
  panel.setBorder(null);
  panel.setBackground(Color.WHITE);
  if (column==0)
  {
    panel.add(new JLabel(tableModel.
                          getFiles().get(row).getName()));
  }
  else
  if (column==1)
  {
    // The model makes rows whose encoding has a null code read-only, so they are drawn as plain
    // text instead of as a combo box.
    if (tableModel.getEncodings().get(row).
        getCode() != null)
    {
      JComboBox comboBox=null;
      
      comboBox=new JComboBox();
      comboBox.setFocusable(false);
      panel.add(comboBox,BorderLayout.CENTER);
      
      // the encodings offered for selection
      comboBox.addItem(InputFilesEncoding.MACOSRoman);
      // This order differs from the editor's: here MACOSRoman is 0, CP1252 1, UTF8 2 and ISO8859_1
      // 3. The indices chosen below follow this order, not the editor's.
      comboBox.addItem(InputFilesEncoding.CP1252);
      comboBox.addItem(InputFilesEncoding.UTF8);
      comboBox.addItem(InputFilesEncoding.ISO8859_1);

      String code = tableModel.getEncodings().get(
          row).getCode();
      // For example, a code equal to CP1252's code selects index 1. A code that matches none of
      // the four leaves the combo box on its first added item, MACOSRoman, which a default combo
      // model selects automatically when the first item is added.
      if (code.equals(InputFilesEncoding.MACOSRoman.getCode())) 
      {
        comboBox.setSelectedIndex(0);
      } 
      else if (code.equals(InputFilesEncoding.CP1252.getCode())) 
      {
        comboBox.setSelectedIndex(1);
      } 
      else if (code.equals(InputFilesEncoding.UTF8.getCode())) 
      {
        comboBox.setSelectedIndex(2);
      } 
      else if (code.equals(InputFilesEncoding.ISO8859_1.getCode())) 
      {
        comboBox.setSelectedIndex(3);
      }
    }
    else
    {
      panel.add(new JLabel(tableModel.getEncodings().
                            get(row).toString()));
    }
  }
  else
  if (column==2)
  {
    String selectionTypeStr=null;
    
    // Only plain text and tagged text use the selection type's own description. Every other type
    // falls back to a description that DocumentIOFactory works out from the row's file.
    DocumentSelectionType type=tableModel.getSelectionTypes().get(row);
    if (type==DocumentSelectionType.PLAIN_TEXT || type == DocumentSelectionType.TAGGED_TEXT)
      selectionTypeStr=type.getDescription();
    else
      selectionTypeStr=DocumentIOFactory.getInstance().getFileIODocumentTypeDescription(tableModel.
                                                                                      getFiles().get(row));
    
    panel.add(new JLabel(selectionTypeStr));
  }
  // For a column index other than 0, 1 or 2 the panel is returned empty.
  return panel;
}

}
