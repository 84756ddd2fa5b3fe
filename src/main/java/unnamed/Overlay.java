package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Dialog drawn over the current screen; it takes that screen's input while open.
 */
public abstract class Overlay {
	/**
	 * Receives this overlay's chosen button through onScreenResult.
	 */
	protected final Host listener;

	protected Overlay(final Host listener) {
		this.listener = listener;
	}

	public abstract void paint(Graphics g);

	public abstract void onPointer(int x, int y);

	public abstract void onKey(int keyCode);
}
