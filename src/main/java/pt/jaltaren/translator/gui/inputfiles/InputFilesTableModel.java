/*
 * Holds the rows of the input files table as three parallel lists: files, encodings and selection
 * types, where index i in each list belongs to the same row. addFile, removeFile and clear change
 * all three lists together so their lengths stay equal, and getRowCount counts only the files.
 * Only the encoding column can change through the table: isCellEditable allows it when the row's
 * encoding has a non-null code, and setValueAt stores the editor's value there. The cell renderer
 * and the cell editor read these lists directly through the getters. The listener add and remove
 * methods have empty bodies, so no listener is ever kept.
 */
package pt.jaltaren.translator.gui.inputfiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import pt.jaltaren.translator.business.facade.BusinessFacade;
import pt.jaltaren.translator.business.io.DocumentSelectionType;

/******************************************************************************
CLASS
public class InputFilesTableModel extends AbstractTableModel

this class defines the table model associated with the input files MVC table.
******************************************************************************/
public class InputFilesTableModel extends AbstractTableModel
{

  /**
   * Parallel to encodings and selectionTypes: all three lists must hold the same number of
   * entries, one per row.
   */
  private List<File> files=null;
  private List<InputFilesEncoding> encodings=null;
  private List<DocumentSelectionType> selectionTypes=null;
  
/******************************************************************************
CONSTRUCTOR
InputFilesTableModel()
******************************************************************************/
public InputFilesTableModel()
{
  this.files=new ArrayList<File>();
  this.encodings=new ArrayList<InputFilesEncoding>();
  this.selectionTypes=new ArrayList<DocumentSelectionType>();
}

/******************************************************************************
CONSTRUCTOR
InputFilesTableModel(InputFilesTableModel model)
******************************************************************************/
public InputFilesTableModel(InputFilesTableModel model)
{
  // The new model shares the other model's list objects rather than copying them, so adding or
  // removing files through either model shows up in both.
  super();
  this.files=model.getFiles();
  this.encodings=model.getEncodings();
  this.selectionTypes=model.getSelectionTypes();
}

/******************************************************************************
METHOD
public Class<?> getColumnClass(int column)
******************************************************************************/
public Class<?> getColumnClass(int column)
{
  // A column outside 0 to 2 returns null.
  Class c=null;
  
  if (column==0)
  {
    c=String.class;
  }
  else
  if (column==1)
  {
    c=InputFilesEncoding.class;
  }
  else
  if (column==2)
  {
    c=DocumentSelectionType.class;
  }
  return c;
}

/******************************************************************************
METHOD
public String getColumnName(int column)
******************************************************************************/
public String getColumnName(int column)
{
  String s=null;
  
  if (column==0)
  {
    // Column headers use Unicode escapes for accented letters so the source file stays ASCII.
    s="T\u00edtulo";
  }
  else
  if (column==1)
  {
    s="Codifica\u00e7\u00e3o";
  }
  else
  if (column==2)
  {
    s="Tipo";
  }
  return s;
}

/******************************************************************************
METHOD
public int getRowCount()
******************************************************************************/
public int getRowCount()
{
  // Relies on the three lists having equal length; only files is counted.
  return this.files.size();
}

/******************************************************************************
METHOD
public int getColumnCount()
******************************************************************************/
public int getColumnCount()
{
  // Must match the three column branches used in the methods of this class and in the renderer.
  return 3;
}

/******************************************************************************
METHOD
public Object getValueAt(int row, int column)
******************************************************************************/
public Object getValueAt(int row, int column)
{
  Object value=null;
  
  if (column==0)
  {
    // Column 0 holds the file name as a String, which matches the String.class reported by
    // getColumnClass.
    value=this.files.get(row).getName();
  }
  else
  if (column==1)
  {
    value=this.encodings.get(row);
  }
  else
  if (column==2)
  {
    value=this.selectionTypes.get(row);
  }
  return value;
}

/******************************************************************************
METHOD
public boolean isCellEditable(int row, int column)
******************************************************************************/
public boolean isCellEditable(int row, int column) 
{
  boolean result=false;
  
  if (column==0)
  {
    result=false;
  }
  else
  if (column==1)
  {
    // A null code makes the encoding cell read-only. This also protects the cell editor, which
    // calls equals on the code.
    result=this.encodings.get(row).getCode()!=null;
  }
  else
  if (column==2)
  {
    result=false;
  }
  return result;
}

/******************************************************************************
METHOD
public void setValueAt(Object value, int row, int column)
******************************************************************************/
public void setValueAt(Object value, int row, int column)
{
  // Prints every stored value to standard output.
  System.out.println("setValueAt: "+value);
  
  // Only column 1 is stored. The cast requires an InputFilesEncoding, which
  // InputFilesCellEditor.getCellEditorValue returns.
  if (column==1)
  {
    this.encodings.set(row,(InputFilesEncoding)value);
  }
}

/******************************************************************************
METHOD
public void removeTableModelListener(TableModelListener l)
******************************************************************************/
public void removeTableModelListener(TableModelListener l)
{

}

/******************************************************************************
METHOD
public void addTableModelListener(TableModelListener l)
******************************************************************************/
public void addTableModelListener(TableModelListener l)
{

}

/******************************************************************************
METHOD
public boolean containsFile(File file)
******************************************************************************/
public boolean containsFile(File file)
{
  // Uses File.equals, which compares abstract pathnames, so two different paths to the same file
  // count as different files.
  return this.files.contains(file);
}

/******************************************************************************
METHOD
public void addFile(File file, DocumentSelectionType selectionType)
******************************************************************************/
public void addFile(File file, DocumentSelectionType selectionType)
{
  // Each call appends exactly one entry to each of the three lists, which keeps them aligned.
  this.files.add(file);
  
  // NONE is used only when the facade reports that the file's encoding is not dependable and the
  // type is neither plain nor tagged text. For example, such a file added as PLAIN_TEXT still gets
  // a platform default.
  if (!BusinessFacade.getInstance().isFileEncodingDependable(file)
      && selectionType != DocumentSelectionType.PLAIN_TEXT
      && selectionType != DocumentSelectionType.TAGGED_TEXT) 
  {
    this.encodings.add(InputFilesEncoding.NONE);
  }
  else
  {
    // Upper-casing with Locale.ENGLISH avoids locale-specific case rules, such as the Turkish
    // dotted capital I, which would stop "windows" from matching "WINDOWS".
    String osName=System.getProperty("os.name").toUpperCase(Locale.ENGLISH);
    
    InputFilesEncoding enc = null;
    
    // default encoding chosen by platform
    if (osName.startsWith("MAC")) // OSX
    {
      enc = InputFilesEncoding.UTF8;
    } 
    else if (osName.startsWith("LINUX")) 
    {
      enc = InputFilesEncoding.UTF8;
    } 
    else if (osName.startsWith("WINDOWS")) 
    {
      // For example, "Windows" becomes "WINDOWS", which starts with WINDOWS and gives CP1252.
      // Every other system name, including unknown ones, gives UTF8.
      enc = InputFilesEncoding.CP1252;
    } 
    else 
    {
      enc = InputFilesEncoding.UTF8;
    }
    
    this.encodings.add(enc);
  }
  
  // Appended last, after the encoding, so that all three lists grow by one together.
  this.selectionTypes.add(selectionType);
}

/******************************************************************************
METHOD
public void removeFile(int index)
******************************************************************************/
public void removeFile(int index)
{
  // An out-of-range index throws from the files list before the other two lists are changed.
  this.files.remove(index);
  this.encodings.remove(index);
  this.selectionTypes.remove(index);
}

/******************************************************************************
METHOD
public int fileCount()
******************************************************************************/
public int fileCount()
{
  // Gives the same count as getRowCount.
  return this.files.size();
}

/******************************************************************************
METHOD
public List<File> getFiles()
******************************************************************************/
public List<File> getFiles()
{
  // Returns the live list and not a copy; changes made through it affect the model directly and
  // must keep the three lengths equal.
  return files;
}

/******************************************************************************
METHOD
public List<InputFilesEncoding> getEncodings()
******************************************************************************/
public List<InputFilesEncoding> getEncodings()
{
  return encodings;
}

/******************************************************************************
METHOD
public List<DocumentSelectionType> getSelectionTypes()
******************************************************************************/
public List<DocumentSelectionType> getSelectionTypes()
{
  return selectionTypes;
}

/******************************************************************************
METHOD
public void clear()
******************************************************************************/
public void clear()
{
  // All three lists are cleared together, which keeps them aligned at zero length.
  this.files.clear();
  this.encodings.clear();
  this.selectionTypes.clear();
}

}
