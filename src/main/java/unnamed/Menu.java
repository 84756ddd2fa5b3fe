package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Font loaded from a *_FONT.bin resource, which holds the colour its text is drawn in (one int,
 * 0xRRGGBB). Text is drawn with the phone's own font; y is the top of the line.
 */
public final class Menu {
	/**
	 * One shared system font, so instances differ only in colour.
	 */
	private static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

	private final int color;

	public Menu(final String path) throws IOException {
		final DataInputStream in = new DataInputStream(Utils.getResource(path));
		try {
			// Only the first four bytes are read, big-endian as DataInputStream defines.
			color = in.readInt();
		} finally {
			in.close();
		}
	}

	/**
	 * Anchor 0 puts x at the left of the text, 2 at its centre.
	 */
	public void drawString(final Graphics g, final String text, final int x, final int y, final int anchor) {
		g.setColor(color);
		g.setFont(font);
		// Any anchor other than 2 is drawn left-aligned.
		g.drawString(text, x, y, Graphics.TOP | (anchor == 2 ? Graphics.HCENTER : Graphics.LEFT));
	}

	public int stringWidth(final String text) {
		return font.stringWidth(text);
	}

	public int getHeight() {
		return font.getHeight();
	}
}
