/*
 * Displays a non-resizable dialog showing an icon chosen by message type beside HTML text, with
 * one OK button. The constructor builds and packs the components from the application framework's
 * resource and action maps. A caller then fills in the content with setMessage and shows the
 * dialog. Pressing OK or closing the window disposes it and records returnStatus as RET_OK or
 * RET_CANCEL, which getReturnStatus reports afterwards. Clicked links in the HTML are handed to
 * BrowserLauncher.openURL.
 */
package pt.jaltaren.translator.gui.dialog;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pt.jaltaren.translator.gui.TranslatorFrame;

public class ShowHtmlMessageDialog extends JDialog {
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	public static final int MSG_TYPE_INFO = 1;
	public static final int MSG_TYPE_ERROR = 2;
	public static final int MSG_TYPE_ALERT = 3;

	private JEditorPane htmlEditorPane;
	private JLabel jLabel1;
	private JScrollPane jScrollPane1;
	private JPanel mainPanel;
	private JLabel messageLabel;
	private JButton okButton;
	/**
	 * Starts as RET_CANCEL and becomes RET_OK only in clickedOk; with a modal dialog a caller
	 * reads it through getReturnStatus once setVisible(true) returns.
	 */
	private int returnStatus;

	public ShowHtmlMessageDialog(Frame parent, boolean modal) {
		super(parent, modal);
		returnStatus = RET_CANCEL;
		// Runs after returnStatus is set and before any setMessage call, since setMessage writes
		// to the label and editor pane created here.
		initComponents();
	}

	/**
	 * Reached through the action map by its method name, which must match the clickedOk key that
	 * initComponents assigns to the OK button.
	 */
	@Action
	public void clickedOk() {
		returnStatus = RET_OK;
		dispose();
	}

	/**
	 * Picks an icon file from the three MSG_TYPE codes and loads it through the class loader from
	 * the classpath resources folder, then renders message as HTML in the editor pane. For
	 * MSG_TYPE_ERROR the name is error.JPG, and lookups inside a jar match that upper-case
	 * extension exactly.
	 */
	public void setMessage(int messageType, String message) {
		String iconFile = null;
		if (messageType == MSG_TYPE_INFO)
			iconFile = "info.jpg";
		else if (messageType == MSG_TYPE_ERROR)
			iconFile = "error.JPG";
		else if (messageType == MSG_TYPE_ALERT)
			iconFile = "alert.jpg";
		ClassLoader classLoader = this.getClass().getClassLoader();
		BufferedImage img = null;
		try {
			img = ImageIO.read(classLoader.getResource("pt/jaltaren/translator/gui/resources/" + iconFile));
		} catch (IOException e) {
			e.printStackTrace();
		}
		messageLabel.setIcon(new ImageIcon(img));

		HTMLEditorKit htmlKit = new HTMLEditorKit();
		// The HTML content type and kit are in place before setText, so the string is parsed as
		// HTML rather than shown as plain text.
		htmlEditorPane.setContentType("text/html; charset=UTF-8");
		htmlEditorPane.setEditorKit(htmlKit);
		// message goes into the font element unchanged, so its own markup, such as anchor elements
		// for links, is rendered in size-2 Verdana.
		htmlEditorPane.setText("<font face=\"Verdana\" size=\"2\">" + message + "</font>");
		htmlEditorPane.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only ACTIVATED, a click on a link, is acted on; the ENTERED and EXITED hover
				// events are ignored.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					BrowserLauncher.openURL(e.getURL().toString());
				}
			}
		});

		// The dialog is not repacked here, so its size stays as packed in initComponents and
		// longer HTML scrolls inside the fixed-height scroll pane.
		repaint();
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	private void initComponents() {
		jLabel1 = new JLabel();
		mainPanel = new JPanel();
		messageLabel = new JLabel();
		jScrollPane1 = new JScrollPane();
		htmlEditorPane = new JEditorPane();
		okButton = new JButton();

		jLabel1.setName("jLabel1"); // NOI18N

		setMinimumSize(new Dimension(140, 30));
		setName("Form"); // NOI18N
		setResizable(false);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});

		mainPanel.setName("mainPanel"); // NOI18N

		ResourceMap resourceMap = Application.getInstance(TranslatorFrame.class).getContext()
				.getResourceMap(ShowHtmlMessageDialog.class);
		messageLabel.setText(resourceMap.getString("messageLabel.text")); // NOI18N
		messageLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		messageLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		messageLabel.setIconTextGap(10);
		messageLabel.setName("messageLabel"); // NOI18N

		jScrollPane1.setBorder(null);
		jScrollPane1.setName("jScrollPane1"); // NOI18N

		htmlEditorPane.setBackground(resourceMap.getColor("htmlEditorPane.background")); // NOI18N
		htmlEditorPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// JEditorPane fires hyperlink events only while not editable, so this setting is what lets
		// the listener from setMessage receive link clicks.
		htmlEditorPane.setEditable(false);
		htmlEditorPane.setForeground(resourceMap.getColor("htmlEditorPane.foreground")); // NOI18N
		htmlEditorPane.setAutoscrolls(false);
		htmlEditorPane.setName("htmlEditorPane"); // NOI18N
		jScrollPane1.setViewportView(htmlEditorPane);

		ActionMap actionMap = Application.getInstance(TranslatorFrame.class).getContext()
				.getActionMap(ShowHtmlMessageDialog.class, this);
		// setAction copies the action's text onto the button, so the resource string must be set
		// after it to win; swapping the two lines would show the action's text instead.
		okButton.setAction(actionMap.get("clickedOk")); // NOI18N
		okButton.setText(resourceMap.getString("okButton.text")); // NOI18N
		okButton.setName("okButton"); // NOI18N
		okButton.setPreferredSize(new Dimension(75, 23));

		GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
		mainPanel.setLayout(mainPanelLayout);
		// Horizontally the icon label is fixed at 49 pixels, the scroll pane fills the rest from a
		// 544-pixel default, and the OK button is right-aligned under both.
		mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
				mainPanelLayout.createSequentialGroup().addContainerGap().add(
						mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
								mainPanelLayout.createSequentialGroup().add(messageLabel, GroupLayout.PREFERRED_SIZE, 49,
										GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane1,
										GroupLayout.DEFAULT_SIZE, 544, Short.MAX_VALUE)).add(GroupLayout.TRAILING, okButton,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
		// Vertically the scroll pane is fixed at 63 pixels and the icon label at 37, both
		// top-aligned, followed by a gap of at least 14 pixels and then the button.
		mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
				mainPanelLayout.createSequentialGroup().addContainerGap().add(
						mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 63,
								GroupLayout.PREFERRED_SIZE).add(messageLabel, GroupLayout.PREFERRED_SIZE, 37,
								GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED, 14, Short.MAX_VALUE).add(okButton,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(mainPanel, GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		pack();
	}

	private void closeDialog(WindowEvent evt) {
		doClose(RET_CANCEL);
	}

	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * Standalone launcher that builds the dialog on the event dispatch thread with a throwaway
	 * JFrame parent and exits the JVM when its window is closed.
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				ShowHtmlMessageDialog dialog = new ShowHtmlMessageDialog(new JFrame(), true);
				dialog.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

}
