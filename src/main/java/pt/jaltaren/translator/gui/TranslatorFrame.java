/*
 * Entry point of the desktop application on the Swing Application Framework: main launches the
 * framework, which calls startup to build and show the main view, and getApplication returns the
 * running singleton.
 */
package pt.jaltaren.translator.gui;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

public class TranslatorFrame extends SingleFrameApplication 
{
	@Override 
    protected void startup()
	{
        TranslatorFrameView frameView = new TranslatorFrameView(this);
        show(frameView);
        // Applied after show, so the frame ends up 800 by 600 pixels.
        frameView.getFrame().setSize(800, 600);
    }
	
	@Override
	protected void configureWindow(Window root)
	{
    }
    
    public static TranslatorFrame getApplication() 
    {
        return Application.getInstance(TranslatorFrame.class);
    }
    
    public static void main(String[] args) 
    {
        launch(TranslatorFrame.class, args);
    }
}
