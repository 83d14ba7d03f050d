/*
 * Builds the modal about box from resource-map text, images and colours, then fills in a version
 * line by substituting the application version, read from DatabaseFacade, into a #VERSION#
 * template. initComponents lays out an image panel with two clickable labels over it and a bottom
 * strip holding the version label and a close button. Each clickable label turns the dialog's
 * cursor into a hand while the pointer is over it and passes a fixed address to
 * BrowserLauncher.openURL when clicked. The close button, the Enter key and the window's close box
 * all dispose the dialog.
 */
package pt.jaltaren.translator.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

import pt.jaltaren.translator.data.DatabaseException;
import pt.jaltaren.translator.data.DatabaseFacade;
import pt.jaltaren.translator.gui.TranslatorFrame;

/**
 * The application's about dialog box
 *
 */
public class TranslatorFrameAboutBox extends JDialog {

	private JLabel aboutImageLabel;
	private JButton closeButton;
	private JLabel jaltarenLinkLabel;
	private JLabel jLabel1;
	/**
	 * Version label; initComponents fills it with the template text in which the constructor
	 * replaces #VERSION#.
	 */
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel6;
	private JPanel separatorPanel2;

	public TranslatorFrameAboutBox(Frame parent) {

		super(parent);
		// Must precede the default-button and version steps, which use the closeButton and jLabel2
		// created here.
		initComponents();
		getRootPane().setDefaultButton(closeButton);

		try {
			String appVersionNumber = DatabaseFacade.getInstance().getAppVersion();
			// If the resource text came out empty, the template is fetched again from the resource
			// map before substitution.
			if (jLabel2.getText() == null || jLabel2.getText().length() == 0) {
				ResourceMap resourceMap = Application.getInstance(TranslatorFrame.class).getContext()
						.getResourceMap(TranslatorFrameAboutBox.class);
				String label = resourceMap.getString("jLabel2.text");
				setAppVersionNumber(label);
			}
			System.out.println("Versão da aplicação:" + appVersionNumber);
			// String.replace swaps every #VERSION# occurrence, so a template "Version #VERSION#"
			// with the fetched string S becomes "Version S".
			setAppVersionNumber(jLabel2.getText().replace("#VERSION#", appVersionNumber));
		} catch (DatabaseException e) {
			System.err.println("Não foi possível obter o nº de versão da applicação. Não será apresentada versão da aplicação.");
			e.printStackTrace();
			// When the version cannot be read, the line is cleared rather than left showing the
			// bare placeholder.
			setAppVersionNumber("");
		}
		jLabel2.repaint();
	}

	private void setAppVersionNumber(String versionNumber) {
		jLabel2.setText(versionNumber);
	}

	@Action
	public void closeAboutBox() {
		// Bound to closeButton by method name through the action map.
		dispose();
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	private void initComponents() {

		JLabel appDescLabel = new JLabel();
		jPanel3 = new JPanel();
		jPanel4 = new JPanel();
		jPanel6 = new JPanel();
		jPanel1 = new JPanel();
		closeButton = new JButton();
		separatorPanel2 = new JPanel();
		jLabel2 = new JLabel();
		jPanel2 = new JPanel();
		aboutImageLabel = new JLabel();
		jaltarenLinkLabel = new JLabel();
		jLabel1 = new JLabel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		ResourceMap resourceMap = Application.getInstance(TranslatorFrame.class).getContext()
				.getResourceMap(TranslatorFrameAboutBox.class);
		setTitle(resourceMap.getString("title")); // NOI18N
		setModal(true);
		setName("aboutBox"); // NOI18N
		setResizable(false);
		appDescLabel.setText(resourceMap.getString("appDescLabel.text")); // NOI18N
		appDescLabel.setName("appDescLabel"); // NOI18N
		getContentPane().add(appDescLabel, BorderLayout.CENTER);

		jPanel3.setName("jPanel3"); // NOI18N
		jPanel3.setLayout(new BorderLayout());

		jPanel4.setName("jPanel4"); // NOI18N
		jPanel4.setLayout(new BorderLayout());

		// Bottom strip: a 1-pixel-high separator along the top, the version label at the start and
		// the padded close button on the east side.
		jPanel6.setMinimumSize(new Dimension(493, 48));
		jPanel6.setName("jPanel6"); // NOI18N
		jPanel6.setPreferredSize(new Dimension(515, 42));
		jPanel6.setLayout(new BorderLayout());

		jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jPanel1.setName("jPanel1"); // NOI18N

		javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(pt.jaltaren.translator.gui.TranslatorFrame.class)
				.getContext().getActionMap(TranslatorFrameAboutBox.class, this);
		closeButton.setAction(actionMap.get("closeAboutBox")); // NOI18N
		closeButton.setText(resourceMap.getString("closeButton.text")); // NOI18N
		closeButton.setName("closeButton"); // NOI18N
		closeButton.setPreferredSize(new Dimension(70, 23));
		jPanel1.add(closeButton);

		jPanel6.add(jPanel1, BorderLayout.EAST);

		separatorPanel2.setBackground(resourceMap.getColor("separatorPanel2.background")); // NOI18N
		separatorPanel2.setName("separatorPanel2"); // NOI18N
		separatorPanel2.setPreferredSize(new Dimension(4, 1));
		separatorPanel2.setLayout(new BorderLayout());

		jPanel6.add(separatorPanel2, BorderLayout.NORTH);

		jLabel2.setFont(resourceMap.getFont("jLabel2.font")); // NOI18N
		jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
		jLabel2.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 1));
		jLabel2.setName("jLabel2"); // NOI18N
		jPanel6.add(jLabel2, BorderLayout.LINE_START);

		// jPanel6 sits at the bottom of jPanel4, which in turn sits at the bottom of jPanel3,
		// whose centre is taken by the image panel jPanel2.
		jPanel4.add(jPanel6, BorderLayout.SOUTH);

		jPanel3.add(jPanel4, BorderLayout.SOUTH);

		jPanel2.setName("jPanel2"); // NOI18N
		// Absolute layout gives each child a fixed pixel position. The image label sits at the
		// origin and the two link labels are placed over it by coordinates, so they must be moved
		// by hand if the image changes.
		jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		aboutImageLabel.setIcon(resourceMap.getIcon("aboutImageLabel.icon")); // NOI18N
		aboutImageLabel.setText(resourceMap.getString("aboutImageLabel.text")); // NOI18N
		aboutImageLabel.setName("aboutImageLabel"); // NOI18N
		jPanel2.add(aboutImageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

		jaltarenLinkLabel.setText(resourceMap.getString("jaltarenLinkLabel.text")); // NOI18N
		jaltarenLinkLabel.setName("jaltarenLinkLabel"); // NOI18N
		jaltarenLinkLabel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jaltarenLinkLabelMouseClicked(evt);
			}

			public void mouseEntered(java.awt.event.MouseEvent evt) {
				jaltarenLinkLabelMouseEntered(evt);
			}

			public void mouseExited(java.awt.event.MouseEvent evt) {
				jaltarenLinkLabelMouseExited(evt);
			}
		});
		jaltarenLinkLabel.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseDragged(java.awt.event.MouseEvent evt) {
				jaltarenLinkLabelMouseDragged(evt);
			}
		});
		jPanel2.add(jaltarenLinkLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(612, 78, -1, 10));

		jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
		jLabel1.setName("jLabel1"); // NOI18N
		jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jLabel1MouseClicked(evt);
			}

			public void mouseEntered(java.awt.event.MouseEvent evt) {
				jLabel1MouseEntered(evt);
			}

			public void mouseExited(java.awt.event.MouseEvent evt) {
				jLabel1MouseExited(evt);
			}
		});
		jPanel2.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 148, 140, 20));

		jPanel3.add(jPanel2, BorderLayout.CENTER);

		getContentPane().add(jPanel3, BorderLayout.CENTER);

		pack();
	}
	// </editor-fold>

	private void jaltarenLinkLabelMouseDragged(java.awt.event.MouseEvent evt) {
		// Intentionally empty
	}

	/**
	 * Changes the cursor of the whole dialog rather than the label's, so the hand shows while the
	 * pointer is over the label and reverts on exit.
	 */
	private void jaltarenLinkLabelMouseEntered(java.awt.event.MouseEvent evt) {
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	private void jaltarenLinkLabelMouseExited(java.awt.event.MouseEvent evt) {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The label's displayed text comes from the resource map and does not affect the fixed address
	 * passed here.
	 */
	private void jaltarenLinkLabelMouseClicked(java.awt.event.MouseEvent evt) {
		BrowserLauncher.openURL("http://www.translation-institute.example");
	}

	private void jLabel1MouseEntered(java.awt.event.MouseEvent evt) {
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	private void jLabel1MouseExited(java.awt.event.MouseEvent evt) {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * A click passes a fixed address to BrowserLauncher.openURL, as jaltarenLinkLabel does.
	 */
	private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {
		BrowserLauncher.openURL("http://www.software-studio.example");
	}

}
