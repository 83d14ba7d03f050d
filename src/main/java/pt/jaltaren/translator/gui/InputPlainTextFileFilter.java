/*
 * File-chooser filter offered as the catch-all choice for plain-text input: it accepts every
 * directory and every file, so only its description sets it apart.
 */
package pt.jaltaren.translator.gui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class InputPlainTextFileFilter extends FileFilter 
{
	private JFileChooser fileChooser;
	
	public InputPlainTextFileFilter(JFileChooser fileChooser)
	{
		this.fileChooser = fileChooser;
	}
	
	@Override
	public boolean accept(File f) 
	{
        if (f.isDirectory()) 
        {
            return true;
        }
        
        return true;
    }
	
	@Override
	public String getDescription() 
	{
		return "Outros ficheiros de texto simples";
	}

}
