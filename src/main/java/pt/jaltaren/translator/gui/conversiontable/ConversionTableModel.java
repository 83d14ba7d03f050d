/*
 * Read-only Swing table model with one row per input file and three columns: original name,
 * converted file name and status text. Output files and statuses live in lists kept parallel to
 * the input list, start as null and the waiting text, and change only through
 * setConversionStateForFile or setValueAt. Listeners are not stored, so no table-change events are
 * sent.
 */
package pt.jaltaren.translator.gui.conversiontable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ConversionTableModel implements TableModel 
{
	public static final String ESTADO_ESPERA = "Em espera...";
	
	private List<File> inputFiles = null;
	private List<File> outputFiles = null;
	private List<String> status = null;
	
	/**
	 * Fills both side lists to the input list's length so every row index is valid in all three;
	 * the input list is kept by reference.
	 */
	public ConversionTableModel(List<File> inputFiles)
	{
		this.inputFiles = inputFiles;
		this.outputFiles = new ArrayList<File>();
		this.status = new ArrayList<String>();
		
        for(int i = 0;i < inputFiles.size();i++)
    	{
            this.outputFiles.add(null);
            this.status.add(ESTADO_ESPERA);
    	}
	}
	
	public void setConversionStateForFile(File inputFile, File outputFile, String conversionStatus)
	{
		// Linear search by equals; if no row matches, rowIndex ends at the list size and the set
		// calls below throw IndexOutOfBoundsException.
		int rowIndex = 0;
		while(rowIndex < inputFiles.size() && !inputFile.equals(inputFiles.get(rowIndex)))
		{
			rowIndex++;
		}
		
		setValueAt(outputFile, rowIndex, 1);
		setValueAt(conversionStatus, rowIndex, 2);
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) 
	{
		Class c = null;
		
		if(columnIndex == 0)
			c = File.class;
		else if(columnIndex == 1)
			c = File.class;
		else if(columnIndex == 2)
			c = String.class;
		
		return c;
	}

	@Override
	public int getColumnCount() 
	{
		return 3;
	}

	@Override
	public String getColumnName(int columnIndex) 
	{
		String name = null;
		
		if(columnIndex == 0)
			return "Ficheiro original";
		else if(columnIndex == 1)
			return "Ficheiro convertido";
		else if(columnIndex == 2)
			return "Estado";
		
		return name;
	}

	@Override
	public int getRowCount() 
	{
		return this.inputFiles.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		Object value = null;
		
		if(columnIndex == 0)
		{
			value = this.inputFiles.get(rowIndex).getName();
		}
		else if(columnIndex == 1)
		{
			// A row with no output file yet shows the placeholder text instead of a name.
			if(outputFiles.get(rowIndex) == null)
			{
				return "Indisponível";
			}
			
			if(outputFiles.get(rowIndex) != null)
			{
				value = this.outputFiles.get(rowIndex).getName();
			}
		}
		else if(columnIndex == 2)
		{
			value = this.status.get(rowIndex);
		}
				
		return value;
	}

	public File getOutputFile(int rowIndex)
	{
		return this.outputFiles.get(rowIndex);
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		return false;
	}

	@Override
	public void removeTableModelListener(TableModelListener l) 
	{
		// Nao definido
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) 
	{
		// Only columns 1 and 2 are writable; a value for column 0 is ignored, and a value of the
		// wrong type throws ClassCastException at the cast.
		if(columnIndex == 1)
		{
			//processar o caminho ficheiro da conversao
			this.outputFiles.set(rowIndex, (File)value );
						
		}
		else if(columnIndex == 2)
		{
			//Actualizar o estado da conversao na coluna respectiva
			this.status.set(rowIndex, (String)value);
		}
	}

	@Override
	public void addTableModelListener(TableModelListener l) 
	{
		// Nao definido
	}

}
