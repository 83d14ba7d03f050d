/*
 * Edits the encoding column of the input files table with a combo box placed in a white panel.
 * When editing starts, the row's current encoding code is read from the table's
 * InputFilesTableModel and turned into a combo index. Any item change then ends the edit at once,
 * and the selected InputFilesEncoding becomes the value handed back to the table. The combo box
 * given to the superclass is a separate instance and is never added to the panel.
 */
package pt.jaltaren.translator.gui.inputfiles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;

/******************************************************************************
CLASS
public class InputFilesCellEditor extends DefaultCellEditor

this class defines the cell editor used in the input files table.
******************************************************************************/
public class InputFilesCellEditor extends DefaultCellEditor
                                  implements ItemListener
{

  /**
   * Returned as the editor component; BorderLayout CENTER makes the combo box fill the whole cell.
   */
  private JPanel editorPanel=null;
  private JComboBox comboBox=null;

/******************************************************************************
CONSTRUCTOR
InputFilesCellEditor()
******************************************************************************/
public InputFilesCellEditor()
{
  super(new JComboBox());
  
  this.editorPanel=new JPanel();
  this.editorPanel.setLayout(new BorderLayout());
  this.editorPanel.setBorder(null);
  this.editorPanel.setBackground(Color.WHITE);
  this.comboBox=new JComboBox();
  // The order of these four items fixes the indices used in getTableCellEditorComponent: UTF8 0,
  // ISO8859_1 1, CP1252 2, MACOSRoman 3. Both places must change together.
  this.comboBox.addItem(InputFilesEncoding.UTF8);
  this.comboBox.addItem(InputFilesEncoding.ISO8859_1);
  this.comboBox.addItem(InputFilesEncoding.CP1252);
  this.comboBox.addItem(InputFilesEncoding.MACOSRoman);
  this.comboBox.setBackground(Color.WHITE);
  // Registers this editor so that every selection change ends editing through itemStateChanged.
  this.comboBox.addItemListener(this);
  this.editorPanel.add(this.comboBox,BorderLayout.CENTER);
}

/******************************************************************************
METHOD
public Component getTableCellEditorComponent(JTable table,
                                             Object value,
                                             boolean isSelected,
                                             int row,
                                             int column)
******************************************************************************/
public Component getTableCellEditorComponent(JTable table,
                                             Object value,
                                             boolean isSelected,
                                             int row,
                                             int column)
{
  String code=null;
  
  // The code comes from the model's encoding list, not from the value argument, so the model must
  // be an InputFilesTableModel. The model only lets a cell be edited when this code is non-null,
  // which keeps the equals calls below from meeting null.
  code=((InputFilesTableModel)table.getModel()).
        getEncodings().get(row).getCode();
  if (code.equals(InputFilesEncoding.UTF8.getCode()))
  {
    this.comboBox.setSelectedIndex(0);
  }
  else if (code.equals(InputFilesEncoding.ISO8859_1.getCode()))
  {
    this.comboBox.setSelectedIndex(1);
  }
  else if (code.equals(InputFilesEncoding.CP1252.getCode()))
  {
    this.comboBox.setSelectedIndex(2);
  }
  else
  {
    // Every code that matches none of the three above, including an unknown one, selects index 3,
    // MACOSRoman.
    this.comboBox.setSelectedIndex(3);
  }
  return this.editorPanel;
}

/******************************************************************************
METHOD
public void itemStateChanged(ItemEvent event)
******************************************************************************/
public void itemStateChanged(ItemEvent event)
{
  // Ends the edit on any item event, so picking an entry commits it without a further click.
  // JTable then reads getCellEditorValue and passes the result to the model's setValueAt.
  super.fireEditingStopped();
}

/******************************************************************************
METHOD
public Object getCellEditorValue()
******************************************************************************/
public Object getCellEditorValue()
{
  // Returns the selected InputFilesEncoding, which the model's setValueAt casts to that type.
  return this.comboBox.getSelectedItem();
}

}
