/*
 * Opens an address by starting the operating system's own opener command, chosen from the os.name
 * property.
 */
package pt.jaltaren.translator.gui.dialog;

import javax.swing.JOptionPane;

/**
 * Opens an address in the system's browser.
 */
public class BrowserLauncher 
{
    /* prevent instantiation */
    private BrowserLauncher() 
    {
        super();
    }

    public static void openURL(String url) 
    {
        // Same choice of command as FileOpener, with the desktop's own opener on Unix or Linux.
        String osName = System.getProperty("os.name");
        try
        {
            if(osName.startsWith("Mac OS"))
            {
            	// Each command is given as an argument array, so no shell splits or interprets the
            	// address.
            	Runtime.getRuntime().exec(new String[] {"open", url});
            }
            else if(osName.startsWith("Windows"))
            {
                Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url});
            }
            else // assume Unix or Linux
            { 
                Runtime.getRuntime().exec(new String[] {"xdg-open", url});
            }
        }
        catch (Exception x) 
        {
            // Any failure, such as a missing command, is shown in a dialog instead of being
            // thrown. exec does not wait for the started process or check its result.
            JOptionPane.showMessageDialog(null, "Não foi possível abrir o endereço\n" + x.toString());
        }
    }
}
