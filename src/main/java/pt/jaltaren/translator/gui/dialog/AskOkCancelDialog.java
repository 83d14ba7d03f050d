/*
 * Dialog that shows one message with an icon and records whether the user chose OK or Cancel.
 * Callers build it, call setMessage to pick the icon and text, show it, and read getReturnStatus
 * once it closes. Both buttons are bound through the Swing Application Framework's action map to
 * the annotated methods, and every label comes from this class's resource map, so both lookups go
 * through the TranslatorFrame application.
 */
package pt.jaltaren.translator.gui.dialog;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pt.jaltaren.translator.gui.TranslatorFrame;

/**
 * Dialog that shows a message and asks the user for OK or Cancel.
 */
public class AskOkCancelDialog extends JDialog 
{
	/**
	 * Values returned by getReturnStatus; the status starts as RET_CANCEL, so a dialog closed
	 * without pressing OK reports cancel.
	 */
	public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    
    /**
     * Message kinds accepted by setMessage, each choosing its own icon file.
     */
    public static final int MSG_TYPE_INFO = 1;
    public static final int MSG_TYPE_ERROR = 2;
    public static final int MSG_TYPE_ALERT = 3;
    
	private JButton cancelButton;
    private JLabel jLabel1, jLabel2;
    private JPanel mainPanel;
    private JLabel messageLabel;
    private JButton okButton;
    
    /**
     * Written by the button actions and the window-close path; the caller reads it after the
     * dialog is gone.
     */
    private int returnStatus = RET_CANCEL;
	
	/** Creates new form AskOkCancelDialog */
    public AskOkCancelDialog(Frame parent, boolean modal) 
    {
        super(parent, modal);
        initComponents();
    }

    /**
     * Bound by the name clickedOk in initComponents, so renaming this method breaks the OK button.
     */
    @Action
    public void clickedOk() 
    {
    	returnStatus = RET_OK;
    	// Dispose hides and releases the window, which lets a modal setVisible(true) in the caller
    	// return before it reads the status.
    	dispose();
    }

    @Action
    public void clickedCancel()
    {
    	returnStatus = RET_CANCEL;
    	dispose();
    }
    
    /**
     * Any other messageType leaves iconName null, so the path ends in null, the resource lookup
     * returns null and ImageIO.read rejects the null URL with IllegalArgumentException.
     */
    public void setMessage(int messageType, String message)
    {
    	String iconName = null;
		
		if(messageType == MSG_TYPE_INFO)
			iconName = "info.jpg";
		else if(messageType == MSG_TYPE_ERROR)
			iconName = "error.JPG";
		else if(messageType == MSG_TYPE_ALERT)
			iconName = "alert.jpg";
		
		BufferedImage bufferedImage = null;
		
		try 
		{
			// Icons are loaded from the classpath; lookups inside a jar are case-sensitive, so
			// each name must match its resource file exactly.
			bufferedImage = ImageIO.read(getClass().getClassLoader().getResource("pt/jaltaren/translator/gui/resources/" + iconName));
		} 
		catch (IOException e) 
		{
			// On a read error the stack trace is printed and bufferedImage stays null.
			e.printStackTrace();
		}
		
		messageLabel.setIcon(new ImageIcon(bufferedImage));
		messageLabel.setText(message);
		
		repaint();
    }
    
    public int getReturnStatus() 
    {
        return returnStatus;
    }

    /** Creates the dialog's components and lays them out. */
    private void initComponents() {
        jLabel1 = new JLabel();
        mainPanel = new JPanel();
        okButton = new JButton();
        messageLabel = new JLabel();
        cancelButton = new JButton();
        jLabel2 = new JLabel();

        jLabel1.setName("jLabel1"); // NOI18N
        
        // Only a lower bound; pack at the end sizes the dialog to its laid-out content.
        setMinimumSize(new Dimension(140, 30));
        setName("Form"); // NOI18N
        setResizable(false);
        // The title-bar close goes through closeDialog, which records RET_CANCEL.
        addWindowListener(new WindowAdapter() 
        {
            @Override
            public void windowClosing(WindowEvent evt) 
            {
                closeDialog(evt);
            }
        });

        mainPanel.setName("mainPanel"); // NOI18N

        // The action map holds this class's @Action methods bound to this instance; the keys
        // clickedOk and clickedCancel must equal those method names.
        ActionMap actionMap = Application.getInstance(TranslatorFrame.class).getContext().getActionMap(AskOkCancelDialog.class, this);
        okButton.setAction(actionMap.get("clickedOk")); // NOI18N
        ResourceMap resourceMap = Application.getInstance(TranslatorFrame.class).getContext().getResourceMap(AskOkCancelDialog.class);
        // Set after setAction so the resource-map text replaces the label the action supplies.
        okButton.setText(resourceMap.getString("okButton.text")); // NOI18N
        okButton.setName("okButton"); // NOI18N
        okButton.setPreferredSize(new Dimension(75, 23));

        messageLabel.setText(resourceMap.getString("messageLabel.text")); // NOI18N
        messageLabel.setIconTextGap(10);
        messageLabel.setName("messageLabel"); // NOI18N

        cancelButton.setAction(actionMap.get("clickedCancel")); // NOI18N
        cancelButton.setText(resourceMap.getString("cancelButton.text")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // Horizontally, the two buttons sit right-aligned after a stretchable gap of at least 361
        // pixels, and the message row holds jLabel2 at 8 pixels followed by messageLabel at a
        // fixed 446 pixels.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup()
                .addContainerGap(361, Short.MAX_VALUE)
                .add(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cancelButton)
                .addContainerGap())
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 8, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(messageLabel, GroupLayout.PREFERRED_SIZE, 446, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(53, Short.MAX_VALUE))
        );
        // Vertically: 19 pixels of top space, then jLabel2 beside messageLabel, then both buttons
        // aligned on their text baseline.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .add(19, 19, 19)
                .add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(mainPanelLayout.createSequentialGroup()
                        .add(jLabel2, GroupLayout.DEFAULT_SIZE, 9, Short.MAX_VALUE)
                        .add(24, 24, 24))
                    .add(mainPanelLayout.createSequentialGroup()
                        .add(messageLabel)
                        .addPreferredGap(LayoutStyle.RELATED)))
                .add(mainPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cancelButton)
                    .add(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Preferred height only, so the panel is not stretched when the content pane grows.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    /**
     * Stores the status, then hides and releases the dialog, the same end state the button actions
     * reach.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) 
    {
        // Standalone launcher: builds the dialog on the event thread with a throwaway parent frame
        // and ends the JVM when it is closed.
        EventQueue.invokeLater(new Runnable() 
        {
        	public void run() 
            {
                AskOkCancelDialog dialog = new AskOkCancelDialog(new JFrame(), true);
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
