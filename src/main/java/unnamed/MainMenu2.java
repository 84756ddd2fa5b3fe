/*
 * Shows the brain selection screen and turns key or pointer input into either a TransitionScreen
 * for a brain region or a return to MenuScreen. paint draws the base brain and an overlay for the
 * focused region; key input moves through a neighbour table in GameConstants.brainImages, while
 * the inherited focus field switches between the brain (0) and the back soft key (2). Both
 * onPointer and onKey end in selectOption, which draws feedback and replaces the screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Brain selection screen.
 *
 * <p>Shows the brain image with selectable regions. Choosing a region
 * opens a {@link TransitionScreen} for it; the back soft key returns to
 * {@link MenuScreen}.
 */
public final class MainMenu2 extends GameScreen {
	/**
	 * Key play starts on region 1; with a pointer it is -1, so paint draws no highlight, since the
	 * overlay needs a value above 0.
	 */
	private int focusIndex = hasPointer() ? -1 : 1;
	private static final Resource[][] layouts = {
		{ Resource.titles, Resource.whiteFont, Resource.bgTheme,
			Resource.brain, Resource.cable, Resource.softKeyElements,
			Resource.click }
	};

	protected final void paint(Graphics graphics) {
		graphics.drawImage(Resource.bgTheme.image, 0, 0, Graphics.TOP | Graphics.LEFT);
		graphics.drawRegion(Resource.titles.image,
			GameConstants.titlesFrames[1][0], GameConstants.titlesFrames[1][1],
			GameConstants.titlesFrames[1][2], GameConstants.titlesFrames[1][3],
			Sprite.TRANS_NONE, GameConstants.brainTitleX, GameConstants.titleY,
			Graphics.VCENTER | Graphics.HCENTER);
		drawIcons(graphics, GameConstants.brainCables);
		graphics.drawImage(Resource.brain.frames[0],
			GameConstants.brainImages[0][0], GameConstants.brainImages[0][1],
			Graphics.TOP | Graphics.LEFT);
		// Row 0 of brainImages is the whole brain, so only regions 1 and up get an overlay, and
		// only while focus is on the brain rather than the soft key.
		if (focusIndex > 0 && focus == 0)
			graphics.drawImage(Resource.brain.frames[focusIndex],
				GameConstants.brainImages[focusIndex][0],
				GameConstants.brainImages[focusIndex][1],
				Graphics.TOP | Graphics.LEFT);
		drawButton(graphics,
			GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
			GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2,
			6, 0, focus != 0);
	}

	protected final Resource[][] getAssets() {
		return layouts;
	}

	protected final void onPointer(int x, int y) {
		// Scans down to row 1 and skips row 0; each row's centre is x + w/2, y + h/2, column 8 is
		// the hit radius, and the first hit wins.
		for (int i = GameConstants.brainImages.length - 1; i > 0; i--) {
			if (Utils.isInsideCircle(x, y,
				GameConstants.brainImages[i][0] + GameConstants.brainImages[i][2] / 2,
				GameConstants.brainImages[i][1] + GameConstants.brainImages[i][3] / 2,
				GameConstants.brainImages[i][8])) {
				// Drawn straight to the screen graphics so the touched region shows highlighted
				// before the screen changes.
				getGraphics().drawImage(Resource.brain.frames[i],
					GameConstants.brainImages[i][0], GameConstants.brainImages[i][1],
					Graphics.TOP | Graphics.LEFT);
				selectOption(i);
				return;
			}
		}
		if (Utils.isInsideRect(x, y, GameConstants.softKeys[1]))
			selectOption(-1);
	}

	protected final void onKey(int key) {
		if (!hasPointer()) {
			if (focusIndex >= 0) {
				if (focus == 0) {
					// Columns 4 to 7 of the focused row give the region reached by left, right, up
					// and down.
					switch (toGameAction(key)) {
						case Canvas.LEFT:
							focusIndex = GameConstants.brainImages[focusIndex][4];
							repaint();
							break;
						case Canvas.UP:
							focusIndex = GameConstants.brainImages[focusIndex][6];
							repaint();
							break;
						case Canvas.DOWN:
							focusIndex = GameConstants.brainImages[focusIndex][7];
							repaint();
							break;
						case Canvas.RIGHT:
							// A row whose right neighbour is itself marks the right edge, so
							// pressing right there moves focus to the back soft key.
							if (GameConstants.brainImages[focusIndex][5] == focusIndex)
								focus = 2;
							else
								focusIndex = GameConstants.brainImages[focusIndex][5];
							repaint();
							break;
						case Canvas.FIRE:
							selectOption(focusIndex);
							break;
						default:
							if (isRightSoftKey(key))
								selectOption(-1);
							break;
					}
				} else
					switch (toGameAction(key)) {
						case Canvas.LEFT:
							focus = 0;
							repaint();
							break;
						case Canvas.FIRE:
							selectOption(-1);
							break;
					}
			}
			// Key codes 82 and 4 act as back while soft keys are disabled, and always in pointer
			// mode.
			if (softKeysDisabled && (key == 82 || key == 4))
				selectOption(-1);
		} else if (key == 82 || key == 4)
			selectOption(-1);
	}

	private void selectOption(int option) {
		switch (option) {
			case -1:
				drawButton(getGraphics(),
					GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
					GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2,
					6, 0, true);
				flushWithClick(true);
				setScreen(new MenuScreen());
				break;
			default:
				flushWithClick(true);
				// Region rows start at 1 because row 0 is the base image, so the transition
				// receives a 0-based index.
				setScreen(new TransitionScreen(option - 1));
				break;
		}
	}
}
