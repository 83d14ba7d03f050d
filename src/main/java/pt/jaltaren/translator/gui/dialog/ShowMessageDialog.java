/*
 * Displays a non-resizable dialog with an icon and label text set through setMessage, plus one OK
 * button. The constructor builds the components from the application framework's resource and
 * action maps and packs them before any message is set. The OK action records RET_OK and the
 * window's close box records RET_CANCEL. getReturnStatus reports that value after the dialog is
 * disposed.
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

public class ShowMessageDialog extends JDialog {
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	public static final int MSG_TYPE_INFO = 1;
	public static final int MSG_TYPE_ERROR = 2;
	public static final int MSG_TYPE_ALERT = 3;

	private int returnStatus;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JPanel mainPanel;
	private JLabel messageLabel;
	private JButton okButton;

	public ShowMessageDialog(Frame parent, boolean modal) {
		super(parent, modal);
		returnStatus = RET_CANCEL;
		initComponents();
	}

	/**
	 * Looked up by name through the action map for the OK button; dispose alone hides the dialog
	 * and ends a modal wait.
	 */
	@Action
	public void clickedOk() {
		returnStatus = RET_OK;
		dispose();
	}

	/**
	 * Same icon selection as the HTML dialog: each MSG_TYPE code maps to one image in the
	 * classpath resources folder, loaded through this class's loader.
	 */
	public void setMessage(int messageType, String message) {
		String iconFile = null;
		if(messageType == MSG_TYPE_INFO)
			iconFile = "info.jpg";
		else if(messageType == MSG_TYPE_ERROR)
			iconFile = "error.JPG";
		else if(messageType == MSG_TYPE_ALERT)
			iconFile = "alert.jpg";
		
		ClassLoader classLoader = this.getClass().getClassLoader();
		BufferedImage img = null;
		try {
			img = ImageIO.read(classLoader.getResource("pt/jaltaren/translator/gui/resources/" + iconFile));
		} catch (IOException e) {
			e.printStackTrace();
		}
		messageLabel.setIcon(new ImageIcon(img));
		// Plain label text replaces the resource placeholder from initComponents; since the dialog
		// is not repacked, the label stays 446 pixels wide whatever the message length.
		messageLabel.setText(message);
		
		repaint();
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	private void initComponents() {

		jLabel1 = new JLabel();
		mainPanel = new JPanel();
		okButton = new JButton();
		messageLabel = new JLabel();
		jLabel2 = new JLabel();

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

		ActionMap actionMap = Application.getInstance(TranslatorFrame.class).getContext()
				.getActionMap(ShowMessageDialog.class, this);
		// The resource text is applied after setAction, which would otherwise leave the action's
		// own text on the button.
		okButton.setAction(actionMap.get("clickedOk")); // NOI18N
		ResourceMap resourceMap = Application.getInstance(TranslatorFrame.class).getContext()
				.getResourceMap(ShowMessageDialog.class);
		okButton.setText(resourceMap.getString("okButton.text")); // NOI18N
		okButton.setName("okButton"); // NOI18N
		okButton.setPreferredSize(new Dimension(75, 23));

		messageLabel.setText(resourceMap.getString("messageLabel.text")); // NOI18N
		messageLabel.setIconTextGap(10);
		messageLabel.setName("messageLabel"); // NOI18N

		jLabel2.setName("jLabel2"); // NOI18N

		GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
		mainPanel.setLayout(mainPanelLayout);
		// Horizontally: a container gap, the 8-pixel jLabel2 as an indent, an unrelated gap, the
		// 446-pixel messageLabel, then at least 66 pixels to the edge. The OK button is pushed
		// right by a gap of at least 455 pixels.
		mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
				mainPanelLayout.createSequentialGroup().addContainerGap().add(jLabel2, GroupLayout.PREFERRED_SIZE, 8,
						GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED)
						.add(messageLabel, GroupLayout.PREFERRED_SIZE, 446, GroupLayout.PREFERRED_SIZE).addContainerGap(66,
								Short.MAX_VALUE)).add(
				GroupLayout.TRAILING,
				mainPanelLayout.createSequentialGroup().addContainerGap(455, Short.MAX_VALUE).add(okButton,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
		// Vertically: a fixed 19-pixel top gap, then the taller of messageLabel and jLabel2 with a
		// 24-pixel spacer beneath it, then the button.
		mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
				mainPanelLayout.createSequentialGroup().add(19, 19, 19).add(
						mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
								mainPanelLayout.createSequentialGroup().add(jLabel2, GroupLayout.DEFAULT_SIZE, 9, Short.MAX_VALUE)
										.add(24, 24, 24)).add(messageLabel)).addPreferredGap(LayoutStyle.RELATED).add(okButton,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(mainPanel, GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		// The panel keeps its preferred height, so after pack the dialog's height is exactly the
		// panel's.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(mainPanel, GroupLayout.PREFERRED_SIZE,
				GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

		pack();
	}

	private void closeDialog(WindowEvent evt) {
		doClose(RET_CANCEL);
	}

	/**
	 * Used only by the close box, with RET_CANCEL, while the OK path goes through clickedOk
	 * instead.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * Launches the dialog alone on the event dispatch thread; closing it ends the JVM.
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				ShowMessageDialog dialog = new ShowMessageDialog(new javax.swing.JFrame(), true);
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
