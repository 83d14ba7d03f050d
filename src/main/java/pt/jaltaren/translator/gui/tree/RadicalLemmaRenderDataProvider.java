/*
 * Supplies the tree column's appearance for a NetBeans Outline. A Radical shows as bold HTML with
 * its old form followed by an arrow, and a Lemma shows its plain old form. Text is black, with no
 * background colour and no tooltip.
 */
package pt.jaltaren.translator.gui.tree;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.netbeans.swing.outline.RenderDataProvider;

import pt.jaltaren.translator.data.domain.Lemma;
import pt.jaltaren.translator.data.domain.Radical;

public class RadicalLemmaRenderDataProvider implements RenderDataProvider {

	public Color getBackground(Object o) {
		return null;
	}

	public String getDisplayName(Object o) {
		if (o instanceof Radical) {
			// The arrow's > is written as &gt; because isHtmlDisplayName returns true for every
			// node, so the text is parsed as HTML.
			return "<b>" + ((Radical) o).getOldForm() + " -&gt;</b>";
		} else if (o instanceof Lemma) {
			return ((Lemma) o).getOldForm();
		} else {
			return null;
		}
	}

	public Color getForeground(Object o) {
		return Color.BLACK;
	}

	/**
	 * The blank image is reloaded from the classpath on every call, and the stream is closed in
	 * finally. If loading fails, the trace is printed and buff stays null.
	 */
	public Icon getIcon(Object o) {
		InputStream is = null;
		BufferedImage buff = null;
		try {
			is = RadicalLemmaRenderDataProvider.class.getClassLoader()
					.getResourceAsStream(
							"pt/jaltaren/translator/gui/resources/blank.PNG");
			buff = ImageIO.read(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return new ImageIcon(buff);
	}

	public String getTooltipText(Object o) {
		return null;
	}

	public boolean isHtmlDisplayName(Object o) {
		return true;
	}

}
