/*
 * Swing file-chooser filter that always shows directories so the user can browse, and lets the
 * business facade decide which files can be converted.
 */
package pt.jaltaren.translator.gui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import pt.jaltaren.translator.business.facade.BusinessFacade;

public class FileChooserConvertibleFilter extends FileFilter 
{
	private JFileChooser fileChooser;
	
	public FileChooserConvertibleFilter(JFileChooser fileChooser)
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
        
        //==> Verificar no accept as suportadas pelo business
        return BusinessFacade.getInstance().fileSupported(f);
    }
	
	@Override
	public String getDescription() 
	{
		// Fixed label shown in the chooser; it is not built from the facade's check, so the two
		// can differ.
		return "*.txt, *.xml, *.html, *.pdf, *.doc, *.docx, *.odt, *.rtf";
	}

}
