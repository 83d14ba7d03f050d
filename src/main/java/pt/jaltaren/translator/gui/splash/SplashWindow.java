/*
 * Shows one undecorated window sized to the splash image and centred on the screen, and keeps it
 * in a static field. splash creates it at most once, disposeSplash closes it, and invokeMain
 * starts the real application's main method by reflection in between. Calls are expected in the
 * order splash, invokeMain, disposeSplash.
 */
package pt.jaltaren.translator.gui.splash;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.Method;

/**
 * A borderless window that shows the splash image, centred on the screen, while the application
 * starts.
 */
public class SplashWindow extends Window {

	private static SplashWindow instance;

	private final Image image;

	private SplashWindow(Image image) {
		// A Window needs an owner. The hidden Frame created here is what disposeSplash disposes,
		// which also closes this window.
		super(new java.awt.Frame());
		this.image = image;
		// If the image is not yet loaded, AWT returns -1 for its size.
		int width = image.getWidth(this);
		int height = image.getHeight(this);
		setSize(width, height);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screen.width - width) / 2, (screen.height - height) / 2);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(image, 0, 0, this);
	}

	/**
	 * Shows the image; without an image nothing is shown.
	 */
	public static void splash(Image image) {
		// While a splash is shown, further calls do nothing.
		if (instance == null && image != null) {
			instance = new SplashWindow(image);
			instance.setVisible(true);
		}
	}

	/**
	 * Calls the main method of the named class.
	 */
	public static void invokeMain(String className, String[] args) {
		try {
			Method main = Class.forName(className).getMethod("main", String[].class);
			// Wrapping args in an Object array passes it as the single String[] parameter, instead
			// of spreading it as variable arguments.
			main.invoke(null, new Object[] { args });
		} catch (Exception e) {
			throw new IllegalStateException("Failed to start " + className, e);
		}
	}

	/**
	 * Closes the splash window, if shown.
	 */
	public static void disposeSplash() {
		if (instance != null) {
			instance.getOwner().dispose();
			// Clearing the field lets a later call to splash show a window again.
			instance = null;
		}
	}
}
