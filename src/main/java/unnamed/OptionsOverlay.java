/*
 * Two-button confirmation popup drawn over the background, showing either the quit message or the
 * more-games message. With a pointer, tapping a button draws it pressed, plays a click and reports
 * that button's index. Without one, LEFT or RIGHT toggles the highlight and FIRE reports the
 * highlighted button. Each result, 0 or 1, goes to listener.onScreenResult, which decides what
 * happens next.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class OptionsOverlay extends Overlay {

	/**
	 * On pointer devices this starts at -1, so no button is highlighted and onKey reacts only to
	 * key code 4. Keyboard devices start on button 0.
	 */
	private int selection = GameScreen.hasPointer() ? -1 : 0;

	public final boolean useAltLabels;

	public static final Resource[] icons = { Resource.whiteFont, Resource.orangeFont, Resource.mask, Resource.popupFrame, Resource.smallButton, Resource.click };

	public OptionsOverlay(final Host host) {
		super(host);
		useAltLabels = false;
	}

	public OptionsOverlay(final Host host, final boolean useAltLabels) {
		super(host);
		this.useAltLabels = useAltLabels;
	}

	/**
	 * x is a button index, not a coordinate. quitButtons[x] gives the left edge, top and width,
	 * and the label is centred across that width.
	 */
	private static void drawItem(final Graphics g, final int x, final boolean focus) {
		final int[] coords = GameConstants.quitButtons[x];
		g.drawImage(focus ? Resource.smallButton.frames[1] : Resource.smallButton.frames[0], coords[0], coords[1], Graphics.TOP | Graphics.LEFT);
		Resource.orangeFont.menu.drawString(g, GameTexts.quitButtons[x], coords[0] + coords[2] / 2, coords[1] + GameConstants.menuButtonTextDy, 2);
	}

	public final void paint(final Graphics g) {
		Utils.drawBackground(g);
		Utils.drawButton(g, GameConstants.popupFrame, Resource.popupFrame);
		final String[] text = useAltLabels ? GameTexts.moreGamesMessage : GameTexts.quitMessage;
		for (int i = 0; i < text.length; ++i) {
			Resource.whiteFont.menu.drawString(g, text[i], GameConstants.screenWidth / 2, GameConstants.quitPosY[i], 2);
		}
		drawItem(g, 0, selection == 0);
		drawItem(g, 1, selection == 1);
	}

	public final void onPointer(final int x, final int y) {
		// The first button containing the point wins, and a tap outside every button is ignored.
		for (int i = 0; i < GameConstants.quitButtons.length; ++i) {
			if (Utils.isInsideRect(x, y, GameConstants.quitButtons[i])) {
				final GameScreen current = GameScreen.getCurrent();
				drawItem(current.getGraphics(), i, true);
				current.flushWithClick(true);
				listener.onScreenResult(this, i);
				return;
			}
		}
	}

	public final void onKey(final int keyCode) {
		if (selection >= 0) {
			final GameScreen current = GameScreen.getCurrent();
			switch (GameScreen.toGameAction(keyCode)) {
			case Canvas.RIGHT: case Canvas.LEFT:
				// With only two buttons, both LEFT and RIGHT flip the selection between 0 and 1.
				selection = (selection + 1) % 2;
				current.repaint();
				break;
			case Canvas.FIRE:
				current.flushWithClick(true);
				listener.onScreenResult(this, selection);
				break;
			}
		} else if (keyCode == 4) {
			listener.onScreenResult(this, 1);
		}
	}

}
