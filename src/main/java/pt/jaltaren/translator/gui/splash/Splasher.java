/*
 * Reads the splash image from the classpath, passes it to SplashWindow.splash, asks SplashWindow
 * to invoke the main method of TranslatorFrame by class name with the same arguments, then
 * disposes the splash.
 */
package pt.jaltaren.translator.gui.splash;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Splasher {

	public static void main(String[] args) {

		BufferedImage image = null;

		try {
			image = ImageIO
					.read(Splasher.class
							.getClassLoader()
							.getResourceAsStream(
									"pt/jaltaren/translator/gui/resources/splash.png"));

		} catch (IOException e) {
			// On a read failure the trace is printed and image stays null, which is still passed
			// to splash.
			e.printStackTrace();
		}

		SplashWindow.splash(image);
		SplashWindow.invokeMain("pt.jaltaren.translator.gui.TranslatorFrame", args);
		SplashWindow.disposeSplash();

	}
}
