/*
 * Opens a file with the desktop's default handler by running an operating-system command chosen
 * from the os.name property; any exception is shown in a message dialog instead of being thrown.
 */
package pt.jaltaren.translator.gui.dialog;

import java.io.File;

import javax.swing.JOptionPane;

public class FileOpener 
{
    /* prevent instantiation */
    private FileOpener() 
    {
        super();
    }
    
    public static void openFile(File file) 
    {
        String osName = System.getProperty("os.name");
        
        try
        {
            if(osName.startsWith("Mac OS"))
            {
            	String filePath = file.getAbsolutePath().replaceAll(" ", "\\ ");
            	String args[] = {"open", filePath};
            	
            	// Only this branch waits for the command to finish; the other two return right
            	// after starting it.
            	Runtime.getRuntime().exec(args).waitFor();
            }
            else if(osName.startsWith("Windows"))
            {
                Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", file.getAbsolutePath()});
            }
            else // assume Unix or Linux
            { 
                // Any system that is neither Mac OS nor Windows runs the edit command on the path.
                Runtime.getRuntime().exec(new String[] {"edit", file.getAbsolutePath()});
            }
        }
        catch (Exception x) 
        {
            JOptionPane.showMessageDialog(null, "Não foi possível abrir o documento\n" + x.toString());
        }
    }
    
    /**
     * Prints the open command line for a sample path with each space preceded by a backslash,
     * since String.replace is literal; nothing is opened.
     */
    public static void main(String[] args)
    {
    	String path = "/Users/exampleuser/Documents/Pessoal/II-01.2.5 - Sub Sistema Aplicacional_convertido.doc";
    	System.out.println("open \"" + path.replace(" ", "\\ ") + "\"");
    }
}
