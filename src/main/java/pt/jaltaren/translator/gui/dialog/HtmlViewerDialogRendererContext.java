/*
 * Renderer context for the HTML dialog that changes link and cursor handling in the library's
 * simple context: links inside the shown document scroll the panel, other links go to
 * BrowserLauncher, and anchor elements get a hand cursor while hovered. The remaining overrides
 * hand the call to the superclass, some after printing a trace line to standard output.
 */
package pt.jaltaren.translator.gui.dialog;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.net.URL;

import org.lobobrowser.html.UserAgentContext;
import org.lobobrowser.html.gui.HtmlPanel;
import org.lobobrowser.html.test.SimpleHtmlRendererContext;
import org.w3c.dom.html2.HTMLElement;

public class HtmlViewerDialogRendererContext extends SimpleHtmlRendererContext 
{
    public HtmlViewerDialogRendererContext(HtmlPanel contextComponent, UserAgentContext ucontext)
    {
        super(contextComponent, ucontext);
    }

    @Override
    public void alert(String message) 
    {
        super.alert(message);
    }

    @Override
    public void back() 
    {
        super.back();
        
        System.out.println("Browser: back");
    }

    @Override
    public void error(String message, Throwable throwable) 
    {
        super.error(message, throwable);
    }

    @Override
    public void error(String message) 
    {
        super.error(message);
    }

    @Override
    public void linkClicked(HTMLElement linkNode, URL url, String target) 
    {
    	// Links inside the shown document scroll to their anchor; others open in the browser
    	if(url.toString().indexOf("http://internal") != -1)
    	{
	    	String urlText = url.toString();
	    	int idx = urlText.indexOf("#");
	    	String anchor = urlText.substring(idx + 1);
	    	
	    	getHtmlPanel().scrollToElement(anchor);
	    	
	    	getHtmlPanel().repaint();
	    	// After the jump to the anchor, the view is moved up by one pixel.
	    	getHtmlPanel().scrollBy(0, -1);
    	}
    	else
    	{
    		BrowserLauncher.openURL(url.toString());
    	}
    }

    @Override
    public boolean onMouseClick(HTMLElement e, MouseEvent event) 
    {
    	System.out.println("Browser: onMouseClick: DIR: " + e.getDir() + "; classname: " + e.getClassName() + "; ID" + e.getId() + "; LANG: " + e.getLang() + "; title: " + e.getTitle());
    	
    	return super.onMouseClick(e, event);
    }

    @Override
    public void onMouseOver(HTMLElement elm, MouseEvent event) 
    {
        // The node-name test is case-sensitive, so only elements whose node name is the lowercase
        // a get the hand cursor; onMouseOut applies the same test to restore the default one.
        if(elm.getNodeName().equals("a"))
        {
        	getHtmlPanel().setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
        
    }

    @Override
    public void onMouseOut(HTMLElement elm, MouseEvent event) 
    {
    	if(elm.getNodeName().equals("a"))
        {
        	getHtmlPanel().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
