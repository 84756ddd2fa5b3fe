/*
 * Shared base for timed question screens: it draws the common background, question frame, current
 * level, pause button and clock, and subclasses supply the middle content, the clock and the
 * question setup. start schedules run, which repaints every 25 ms while no overlay is open, counts
 * delayTicks down to call initLevels for the next question, and calls finishLevel once finished is
 * set. Input goes either to the current level or to a pause menu. openPauseMenu pauses the clock
 * and sets an overlay, which halts the run loop until onScreenResult clears the overlay and
 * schedules run again. Records and completion markers are stored under keys built from the runtime
 * class name, so each subclass keeps its own.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class BaseGameScreen extends GameScreen implements Host, Choices, Runnable, Game {
	protected int correctCount = 0;
	protected int wrongCount = 0;
	
	/**
	 * Countdown to the next question: -1 means none is pending, and run calls initLevels when the
	 * post-decrement sees 0. Set to 3, the ticks see 3, 2, 1, 0, so the fourth tick switches;
	 * after that the value stays negative.
	 */
	protected int delayTicks = -1;
	
	/**
	 * Subclasses treat this as the previous level id, so the next level they pick can differ from
	 * it.
	 */
	protected int nextIndex = Utils.nextRandom(4);
	
	protected Level currentLevel;
	
	protected final TimedEvent clock;

	protected boolean finished = false;
	
	/**
	 * Read once at construction, before any answer changes the stored score, so it keeps the score
	 * the round started with.
	 */
	protected final int startScore = getStoredScore();

	public static final Resource[] imageList = {
		Resource.bgBlue, Resource.redButton, Resource.questionFrame, Resource.softKeyElements, Resource.blueFont, Resource.animatedText,
		Resource.bgBlueElements0, Resource.cable, Resource.shapes, Resource.flags, Resource.visualMath,
		Resource.correctAnswer, Resource.wrongAnswer, Resource.newQuestion
	};
	
	private static final byte[] ZERO_DATA = { 0 };

	/**
	 * Only the non-pointer branch of onKey reads this, and it handles game keys only while the
	 * value is 0 or more.
	 */
	private int inputState = hasPointer() ? -1 : 0;

	public BaseGameScreen() {
		// The clock must exist before initLevels, since a subclass's initLevels may use it.
		// Subclass field initializers have not run yet at this point.
		clock = createClock();
		initLevels();
	}
	
	protected final void start() {
		scheduleAfter(this, 0);
	}

	protected final void paint(final Graphics g) {
		g.drawImage(Resource.bgBlue.image, 0, 0, Graphics.TOP | Graphics.LEFT);
		// Background elements drawn only in edition 1 or below.
		if (PersistentStore.edition < 2) {
			g.drawImage(Resource.bgBlueElements0.image, GameConstants.screenWidth / 2, GameConstants.gameBgElementsY, Graphics.HCENTER | Graphics.VCENTER);
		}
		g.drawImage(Resource.questionFrame.image, GameConstants.questionFramePos[0], GameConstants.questionFramePos[1], Graphics.HCENTER | Graphics.VCENTER);
		
		drawContent(g);
		
		currentLevel.paint(g);

		// The pause button is drawn highlighted when keyboard focus has moved onto it.
		drawButton(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2, GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2, 0, 0, focus != 0);
		
		// Drawn last so it sits over the level; it gets the overlay so it can freeze its animation
		// while a menu is open.
		clock.paint(g, overlay);
	}

	protected abstract void drawContent(final Graphics g);
	protected abstract TimedEvent createClock();
	
	protected abstract void initLevels();

	protected static void drawIcon(final Graphics graphics, final int xx, final int yy, final int index) {
		graphics.drawRegion(Resource.pips.image, GameConstants.pipsFrames[index][0], GameConstants.pipsFrames[index][1], GameConstants.pipsFrames[index][2], GameConstants.pipsFrames[index][3], 0, xx, yy, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void run() {
		// With an overlay open, run neither works nor reschedules itself, which stops the loop
		// until onScreenResult restarts it.
		if (overlay == null) {
			if (finished) {
				finishLevel(false);
				return;
			}
			
			if (delayTicks-- == 0) {
				initLevels();
			}
			repaint();

			scheduleAfter(this, 25);
		}
	}

	protected final void onPointer(final int x, final int y) {
		if (Utils.isInsideRect(x, y, GameConstants.softKeys[1])) {
			openPauseMenu();
		} else {
			currentLevel.onPointer(x, y);
		}
	}

	private void openPauseMenu() {
		// Draws the button pressed straight to the screen and flushes it, so the press shows
		// before the menu replaces the view.
		drawButton(getGraphics(), GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2, GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2, 0, 0, true);
		flushWithClick(true);
		
		clock.pause();
		overlay = new MainMenu(this);
		repaint();
	}

	/**
	 * OptionsOverlay button 0 leaves for the menu screen, and any other button resumes play.
	 * MainMenu button 0 resumes, 1 opens help, and any other button opens options.
	 */
	public final void onScreenResult(final Overlay dialog, final int buttonIndex) {
		if (dialog instanceof OptionsOverlay) {
			if (buttonIndex == 0) {
				setScreen(new MenuScreen());
			} else {
				overlay = null;
				clock.resume();
				
				repaint();
				scheduleAfter(this, 0);
			}
		} else if (dialog instanceof MainMenu) {
			switch (buttonIndex) {
			case 0:
				overlay = null;
				clock.resume();
				
				repaint();
				scheduleAfter(this, 0);
				break;
			case 1:
				setScreen(new TextPagesScreen(this, GameTexts.helpTexts));
				break;
			default:
				overlay = new OptionsOverlay(this);
				repaint();
			}
		}
	}

	protected final void onKey(final int code) {
		if (!hasPointer()) {
			if (inputState >= 0) {
				if (focus == 0) {
					// With focus on the level, UP, DOWN and FIRE go to the level. RIGHT moves
					// focus to the pause button only when soft keys are disabled, and pauses the
					// level.
					switch (toGameAction(code)) {
					case Canvas.UP:
					case Canvas.DOWN:
					case Canvas.FIRE:
						currentLevel.onKey(code);
						
						repaint();
						break;
					case Canvas.RIGHT:
						if (softKeysDisabled) {
							focus = 2;
							Level.setPaused(true);
							repaint();
						}
						break;
			
					default:
						// Debug keys change the level generator's settings
						if (GameConstants.debugMode == 1) {
							boolean redraw = true;
							
							switch (code) {
							case '0':
								clock.syncClock();
								currentLevel = Level.create(this, 0, 0);
								break;
							case '1':
								// Steps down with wraparound: (0 + 3) % 4 = 3, so 0 becomes 3.
								Level.savedA = (Level.savedA + 3) % 4;
								break;
							case '2':
								Level.savedA = (Level.savedA + 1) % 4;
								break;
							case '3':
								Level.savedB = (Level.savedB + 9) % 10;
								break;
							case '4':
								Level.savedB = (Level.savedB + 1) % 10;
								break;
							case '5':
								Level.savedC = (Level.savedC + 5) % 6;
								break;
							case '6':
								Level.savedC = (Level.savedC + 1) % 6;
								break;
							case '7': break;
							case '8': break;
							case '9':
								Level.savedFlag = !Level.savedFlag;
								break;
							default:
								redraw = false;
							}
							
							if (redraw) {
								// Shows the current generator settings at the top-left and flushes
								// them at once, outside the normal repaint.
								getGraphics().drawString("" + Level.savedFlag + ", T:" + Level.savedA + ", L:" + Level.savedB + ", QT:" + Level.savedC, 0, 0, Graphics.TOP | Graphics.LEFT);
								flush();
							}
						}
						if (isRightSoftKey(code)) {
							openPauseMenu();
						}
						break;
					}
				} else {
					// With focus on the pause button, LEFT returns focus to the level and FIRE
					// opens the pause menu; both unpause the level.
					switch (toGameAction(code)) {
					case Canvas.LEFT:
						focus = 0;
						Level.setPaused(false);
						
						repaint();
						break;
					case Canvas.FIRE:
						focus = 0;
						Level.setPaused(false);
						
						openPauseMenu();
						break;
					}
				}
			}
			
			// 82 and 4 are the Android menu and back key codes
			if (softKeysDisabled && (code == 82 || code == 4)) {
				openPauseMenu();
			}
		} else {
			// On pointer devices only these two keys are handled; everything else comes in through
			// onPointer.
			if (code == 82 || code == 4) {
				openPauseMenu();
			}
		}
	}
	
	protected final void onCancel() {
		if (overlay == null) {
			openPauseMenu();
		}
	}

	protected final int readRecord() {
		// Key includes the runtime class name, so each game subclass has its own record.
		return PersistentStore.readInt("GAME_RECORD_" + getClass().getName());
	}

	protected final void saveRecord(final int score) {
		PersistentStore.writeInt("GAME_RECORD_" + getClass().getName(), score);
	}
	
	protected final void markCompleted() {
		PersistentStore.writeBytes("GAME_COMPLETE_" + getClass().getName(), ZERO_DATA);
	}
	
	protected abstract void finishLevel(boolean completed);
}
