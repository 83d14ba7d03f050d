/*
 * File chooser filter that accepts directories and files ending in .ilt, and describes itself by
 * that pattern.
 */
package pt.jaltaren.translator.gui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and preferences files (*.ilt).
 */
public class FileChooserPreferencesFilter extends FileFilter 
{
	private JFileChooser fileChooser;

	public FileChooserPreferencesFilter(JFileChooser fileChooser)
	{
		this.fileChooser = fileChooser;
	}

	@Override
	public boolean accept(File f) 
	{
        // Directories always pass so the user can still navigate. The extension test is
        // case-insensitive, so NAME.ILT also matches.
        if (f.isDirectory()) 
        {
            return true;
        }
        return f.getName().toLowerCase().endsWith(".ilt");
    }

	@Override
	public String getDescription() 
	{
		return "*.ilt";
	}
}
