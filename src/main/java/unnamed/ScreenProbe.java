package unnamed;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas built only to read the screen's width and height.
 */
public final class ScreenProbe extends GameCanvas {
	public ScreenProbe(final MIDlet midlet, final boolean fullScreen) {
		// false leaves ordinary key events delivered to this canvas.
		super(false);
		setFullScreenMode(fullScreen);
	}
}
