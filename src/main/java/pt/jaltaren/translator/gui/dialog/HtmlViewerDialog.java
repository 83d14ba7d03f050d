/*
 * Dialog of fixed 800 by 600 size that renders an HTML string with the org.lobobrowser HTML panel
 * and closes with a single button. setMessage does the work: it sets the title, parses the HTML
 * into a DOM and places the panel in the centre of mainPanel, above the button bar built by
 * initComponents. Link clicks and cursor changes are handled by HtmlViewerDialogRendererContext,
 * which depends on the base URI given to the parser here.
 */
package pt.jaltaren.translator.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.lobobrowser.html.gui.HtmlPanel;
import org.lobobrowser.html.parser.DocumentBuilderImpl;
import org.lobobrowser.html.parser.InputSourceImpl;
import org.lobobrowser.html.test.SimpleUserAgentContext;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import pt.jaltaren.translator.gui.TranslatorFrame;

/**
 * Dialog that renders an HTML document.
 */
public class HtmlViewerDialog extends JDialog 
{
	/**
	 * Passed to doClose when the window closes; doClose does not keep it.
	 */
	public static final int RET_CANCEL = 0;
	
	private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel mainPanel;
    private JPanel separatorPanel2;
    
    /**
     * Created by the first setMessage call and reused by later ones.
     */
    private HtmlPanel panel;
	
    /** Creates new form HtmlViewerDialog */
    public HtmlViewerDialog(Frame parent, boolean modal) 
    {
        super(parent, modal);
        initComponents();
        
        // Equal minimum, maximum and preferred sizes pin the dialog at 800 by 600, overriding the
        // 500 by 500 minimum set in initComponents, and pack keeps that size.
        setSize(new Dimension(800, 600));
		setMinimumSize(new Dimension(800, 600));
        setMaximumSize(new Dimension(800, 600));
        setPreferredSize(new Dimension(800, 600));
        
    	pack();
    	repaint();
    }
    
    @Action
    public void clickedFechar() 
    {
    	this.dispose();
    }
    
    /**
     * Can be called more than once: each call clears the previous document and renders the new
     * HTML in the same panel.
     */
    public void setMessage(String subject, String htmlConverted)
    {
    	setTitle(subject);
        
        if(this.panel == null)
        	panel = new HtmlPanel();
        
        panel.clearDocument();
        
        // A fresh user-agent and renderer context are built on each call, tied to the reused
        // panel.
        SimpleUserAgentContext ucontext = new SimpleUserAgentContext();
        
        HtmlViewerDialogRendererContext rcontext = new HtmlViewerDialogRendererContext(panel, ucontext);
        DocumentBuilderImpl builder = new DocumentBuilderImpl(ucontext, rcontext);
        
        Document doc = null;
        
        try 
        {
        	doc = builder.parse(new InputSourceImpl(new StringReader(htmlConverted), "http://internal"));
        } 
        catch (SAXException e) 
        {
        	// If parsing fails the trace is printed and doc stays null, which is still passed to
        	// setDocument.
        	e.printStackTrace();
        } 
        catch (IOException e) 
        {
        	e.printStackTrace();
        }
        
        panel.setDocument(doc, rcontext);
        
        // Adding a component that already has a parent first removes it from that parent, so
        // repeated calls leave one HTML panel in the centre.
        mainPanel.add(panel, BorderLayout.CENTER);
        
        // Reapplied because adding the panel changes the layout, and pack would otherwise size the
        // dialog to fit its content.
        setSize(new Dimension(800, 600));
		setMinimumSize(new Dimension(800, 600));
        setMaximumSize(new Dimension(800, 600));
        setPreferredSize(new Dimension(800, 600));
        
    	pack();
    	repaint();
    }
    
    /** Creates the dialog's components and lays them out. */
    private void initComponents() 
    {
        jLabel1 = new JLabel();
        jButton1 = new JButton();
        mainPanel = new JPanel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jButton2 = new JButton();
        separatorPanel2 = new JPanel();

        jLabel1.setName("jLabel1"); // NOI18N

        ResourceMap resourceMap = Application.getInstance(TranslatorFrame.class).getContext().getResourceMap(HtmlViewerDialog.class);
        jButton1.setText(resourceMap.getString("jButton1.text")); // NOI18N
        jButton1.setName("jButton1"); // NOI18N
        
        setMinimumSize(new Dimension(500, 500));
        // Makes the dialog modal whatever modal argument the constructor received.
        setModal(true);
        setName("Form"); // NOI18N
        addWindowListener(new WindowAdapter() 
        {
            @Override
            public void windowClosing(WindowEvent evt) 
            {
                closeDialog(evt);
            }
        });

        // mainPanel is held at 800 by 600 and uses BorderLayout: the HTML panel goes in the centre
        // and the button bar at the south.
        mainPanel.setMaximumSize(new Dimension(800, 600));
        mainPanel.setMinimumSize(new Dimension(800, 600));
        mainPanel.setName("mainPanel"); // NOI18N
        mainPanel.setPreferredSize(new Dimension(800, 600));
        mainPanel.setLayout(new BorderLayout());

        jPanel1.setName("jPanel1"); // NOI18N
        // The bar is 40 pixels high; jPanel2 with the close button sits at its right end, and a
        // thin strip coloured from the resource map runs along its top.
        jPanel1.setPreferredSize(new Dimension(10, 40));
        jPanel1.setLayout(new BorderLayout());

        jPanel2.setBorder(BorderFactory.createEmptyBorder(2, 5, 7, 5));
        jPanel2.setName("jPanel2"); // NOI18N

        ActionMap actionMap = Application.getInstance(TranslatorFrame.class).getContext().getActionMap(HtmlViewerDialog.class, this);
        // Bound by the name clickedFechar, so this key and the method name must match; the
        // resource text then replaces the action's label.
        jButton2.setAction(actionMap.get("clickedFechar")); // NOI18N
        jButton2.setText(resourceMap.getString("jButton2.text")); // NOI18N
        jButton2.setName("jButton2"); // NOI18N
        jPanel2.add(jButton2);

        jPanel1.add(jPanel2, BorderLayout.LINE_END);

        separatorPanel2.setBackground(resourceMap.getColor("separatorPanel2.background")); // NOI18N
        separatorPanel2.setName("separatorPanel2"); // NOI18N
        separatorPanel2.setPreferredSize(new Dimension(4, 1));
        separatorPanel2.setLayout(new BorderLayout());
        jPanel1.add(separatorPanel2, BorderLayout.NORTH);

        mainPanel.add(jPanel1, BorderLayout.SOUTH);

        getContentPane().add(mainPanel, BorderLayout.CENTER);

        pack();
    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) 
    {
        doClose(RET_CANCEL);
    }

    /**
     * retStatus is not stored; the dialog only hides and releases itself.
     */
    private void doClose(int retStatus) {
        setVisible(false);
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) 
    {
        // Standalone launcher that shows the empty dialog; closing it ends the JVM.
        EventQueue.invokeLater(new Runnable() 
        {
        	public void run() 
            {
                HtmlViewerDialog dialog = new HtmlViewerDialog(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() 
                {
                    @Override
                    public void windowClosing(WindowEvent e) 
                    {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
}
