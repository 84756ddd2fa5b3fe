/*
 * Briefing screen shown before a level. It reveals the level's summary paragraphs one per second,
 * plays ready, set and go with matching banners, and then opens the screen for that level. run is
 * called by the timer with this screen as data; each call increments step and queues the next call
 * 1000 ms later until step passes 6. The left button returns to MainMenu2, and the right button
 * skips ahead to the level.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TransitionScreen extends GameScreen implements Runnable {

	/**
	 * Counts the calls to run so far. paint shows min(step, paragraph count) summary paragraphs,
	 * and shows a banner once step exceeds 3.
	 */
	private int step = 0;

	/**
	 * Level index from 0 to 5. It selects title frame 2 + level, the summary texts and the screen
	 * opened at the end; any other value opens nothing.
	 */
	private final int level;

	private static final Resource[][] screenAssets = {
		{
			Resource.bgTheme,
			Resource.helpFrame,
			Resource.orangeFont,
			Resource.softKeyElements,
			Resource.titles,
			Resource.animatedText,
			Resource.cable,
			Resource.click,
			Resource.ready,
			Resource.set,
			Resource.go,
		},
	};

	/**
	 * Indexed by step - 4 in run, so steps 4, 5 and 6 play ready, set and go.
	 */
	private static final SceneItem[] sounds = {
		Resource.ready,
		Resource.set,
		Resource.go,
	};

	public TransitionScreen(final int level) {
		this.level = level;
	}

	protected final void start() {
		repaint();
		scheduleAfter(this, 0L);
	}

	protected final void paint(final Graphics g) {
		g.drawImage(Resource.bgTheme.image, 0, 0, Graphics.TOP | Graphics.LEFT);
		Utils.drawButton(g, GameConstants.helpFrame, Resource.helpFrame);
		drawIcons(g, GameConstants.helpCables);
		g.drawRegion(Resource.titles.image, GameConstants.titlesFrames[2 + level][0], GameConstants.titlesFrames[2 + level][1], GameConstants.titlesFrames[2 + level][2], GameConstants.titlesFrames[2 + level][3], 0, GameConstants.screenWidth / 2, GameConstants.titleY, Graphics.HCENTER | Graphics.VCENTER);
		int y = GameConstants.summaryTextsY;
		for (int i = 0; i < Math.min(step, GameTexts.summaryTexts[level].length); ++i) {
			for (int j = 0; j < GameTexts.summaryTexts[level][i].length; ++j) {
				Resource.orangeFont.menu.drawString(g, GameTexts.summaryTexts[level][i][j], GameConstants.screenWidth / 2, y, 2);
				y += GameConstants.helpTextsDy;
			}
			y += GameConstants.helpTextsDy;
		}
		// Highlights are drawn only when soft keys are disabled. Focus below 2, including the
		// initial 0, highlights the left button, and focus 2 highlights the right.
		drawButton(g, GameConstants.softKeys[0][0] + GameConstants.softKeys[0][2] / 2, GameConstants.softKeys[0][1] + GameConstants.softKeys[0][3] / 2, 3, 0, softKeysDisabled && focus < 2);
		drawButton(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2, GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2, 1, 0, softKeysDisabled && focus > 1);
		if (step > 3) {
			// Steps 4, 5 and 6 select animatedTextFrames entries 2, 3 and 4; QuizPanel uses
			// entries 0 and 1.
			final int[] frame = GameConstants.animatedTextFrames[step - 2];
			g.drawRegion(Resource.animatedText.image, frame[0], frame[1], frame[2], frame[3], 0, GameConstants.screenWidth / 2, GameConstants.animatedTextY, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	protected final Resource[][] getAssets() {
		return screenAssets;
	}

	protected final void onPointer(final int x, final int y) {
		for (int i = 0; i < 2; ++i) {
			if (Utils.isInsideRect(x, y, GameConstants.softKeys[i])) {
				selectOption(i);
			}
		}
	}

	protected final void onKey(final int keyCode) {
		// On keyboard devices the soft keys always act. With X-NoSoft set, FIRE picks the right
		// button only when focus is 2, so the initial focus of 0 picks the left button and returns
		// to the menu.
		if (!hasPointer()) {
			if (GameScreen.isLeftSoftKey(keyCode)) {
				selectOption(0);
			} else if (GameScreen.isRightSoftKey(keyCode)) {
				selectOption(1);
			}
			if (softKeysDisabled) {
				switch (toGameAction(keyCode)) {
				case Canvas.FIRE:
					selectOption(focus == 2 ? 1 : 0);
					break;
				case Canvas.RIGHT:
					focus = 2;
					repaint();
					break;
				case Canvas.LEFT:
					focus = 1;
					repaint();
					break;
				default:
					if (keyCode == 4) {
						setScreen(new MainMenu2());
					}
					break;
				}
			}
		} else {
			// On pointer devices, key code 82 opens MenuScreen and key code 4 opens MainMenu2.
			if (keyCode == 82) {
				setScreen(new MenuScreen());
			} else if (keyCode == 4) {
				setScreen(new MainMenu2());
			}
		}
	}

	private void selectOption(final int key) {
		drawButton(getGraphics(), GameConstants.softKeys[key][0] + GameConstants.softKeys[key][2] / 2, GameConstants.softKeys[key][1] + GameConstants.softKeys[key][3] / 2, key == 0 ? 3 : 1, 0, true);
		flushWithClick(true);
		if (key == 0) {
			setScreen(new MainMenu2());
		} else {
			// Setting step to 10 makes run's increment land on 11, the default case, so the level
			// opens at once instead of waiting for the remaining steps.
			step = 10;
			run();
		}
	}

	protected final void onCancel() {
		setScreen(new MainMenu2());
	}

	public final void run() {
		// Steps 4 to 6 return early after scheduling. Steps 1 to 3 fall through to the shared
		// repaint and reschedule at the end of the method.
		switch (++step) {
		case 1:
			break;
		case 2:
		case 3:
			Resource.click.peer.play(true);
			break;
		case 4:
		case 5:
		case 6:
			sounds[step - 4].peer.play(true);
			repaint();
			scheduleAfter(this, 1000L);
			return;
		default:
			switch (level) {
			case 0:
				setScreen(new LevelOneScreen());
				break;
			case 1:
				setScreen(new PuzzleScreen());
				break;
			case 2:
				setScreen(new PuzzleScreenA());
				break;
			case 3:
				setScreen(new PuzzleScreenB());
				break;
			case 4:
				setScreen(new LevelSelectScreen());
				break;
			case 5:
				setScreen(new LevelFiveScreen());
				break;
			default:
				break;
			}
			return;
		}
		repaint();
		scheduleAfter(this, 1000L);
	}

}
