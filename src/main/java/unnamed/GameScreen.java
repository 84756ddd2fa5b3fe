/*
 * Base class for each full-screen state of the game, keeping the MIDlet, the GameView canvas and
 * the current screen in static fields. launch must run first, because most static helpers read
 * midlet or display; it shows the canvas and then passes the first screen to setScreen, which
 * makes it current and calls its start. Input and timed work are not handled inline: they are
 * wrapped as TimerCallbackTask objects on one shared Timer, each carrying the screen that was
 * current when the task was queued. A constructor reloads the screen's assets and turns the saved
 * score into a level.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public abstract class GameScreen {

	/**
	 * Set only by setScreen. Queued tasks capture this value when they are scheduled, not when
	 * they run.
	 */
	private static GameScreen current = null;
	private static MIDlet midlet;
	private static GameView display;

	protected Overlay overlay = null;
	/**
	 * Despite its name, this holds the level that levelForScore derives from GLOBAL_SCORE at
	 * construction, not the raw score. It is not updated afterwards.
	 */
	protected final int storedScore;
	/**
	 * Set once in launch from the X-NoSoft application property. When it is true, screens draw a
	 * focus state on their soft-key buttons and also accept directional keys and FIRE to pick
	 * them.
	 */
	protected static boolean softKeysDisabled;
	protected int focus = 0;

	private final Object lock = new Object();

	/**
	 * A single Timer runs every queued callback for every screen on its one thread, so callbacks
	 * run one after another and never concurrently.
	 */
	private static final Timer timer = new Timer();

	static {
		// MicroEmulator runs a MIDlet jar's Timer as its MIDletTimer, which sleeps through a task
		// scheduled while another runs; a periodic no-op wakes it every 25 ms.
		timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0, 25);
	}

	static {
		// An absent key is treated as reading Integer.MIN_VALUE. Seeding 0 here means the later
		// GLOBAL_SCORE reads in this class find a real value.
		if (PersistentStore.readInt("GLOBAL_SCORE") == Integer.MIN_VALUE) {
			PersistentStore.writeInt("GLOBAL_SCORE", 0);
		}
	}

	protected GameScreen() {
		// getAssets is called from this constructor before any subclass field initialiser has run,
		// so an implementation must not depend on instance fields.
		resetResources();
		storedScore = levelForScore(PersistentStore.readInt("GLOBAL_SCORE"));
	}

	/**
	 * Resets every resource in every group from getAssets and then unloads each registered
	 * resource that is not in the loaded list. An IOException stops the pass and is rethrown
	 * unchecked, keeping only its message.
	 */
	protected final void resetResources() {
		try {
			final Resource[][] assets = getAssets();
			for (int i = 0; i < assets.length; ++i) {
				for (int j = 0; j < assets[i].length; ++j) {
					assets[i][j].reset();
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
		Resource.releaseUnused();
	}

	protected abstract Resource[][] getAssets();

	protected abstract void paint(Graphics g);

	protected abstract void onPointer(int x, int y);

	protected abstract void onKey(int keyCode);

	protected void start() {
		repaint();
	}

	protected void onCancel() {}

	/**
	 * Paints on the caller's thread in a fixed order: the screen, then any overlay on top, then a
	 * single flush.
	 */
	public final void repaint() {
		final Graphics g = display.getGraphics();
		paint(g);
		if (overlay != null) {
			overlay.paint(g);
		}
		display.flushGraphics();
	}

	public static void flush() {
		display.flushGraphics();
	}

	public static boolean hasPointer() {
		return display.hasPointerEvents();
	}

	public final void refresh() {
		if (SoundPlayer.isSoundEnabled()) {
			SoundPlayer.setSoundEnabled(false);
			SoundPlayer.setSoundEnabled(true);
		}
		// Queues a callback for the current screen with this screen's lock as its data and no
		// delay.
		scheduleAt(current, lock, 0L);
	}

	public static void applyM600Workaround() {
		if ("true".equals(midlet.getAppProperty("X-M600")) && SoundPlayer.isSoundEnabled()) {
			SoundPlayer.setSoundEnabled(false);
			SoundPlayer.setSoundEnabled(true);
		}
	}

	/**
	 * The point is queued rather than handled here, so it is processed on the timer thread
	 * together with the screen that is current at the moment of this call.
	 */
	public final void postPointer(final int x, final int y) {
		scheduleAfter(new int[] { x, y }, 0L);
	}

	public final void postKey(final int keyCode) {
		scheduleAfter(new int[] { keyCode }, 0L);
	}

	public static void launch(final MIDlet midlet, final GameView display, final GameScreen first) {
		GameScreen.midlet = midlet;
		GameScreen.display = display;
		Display.getDisplay(midlet).setCurrent(display);
		softKeysDisabled = "true".equals(midlet.getAppProperty("X-NoSoft"));
		setScreen(first);
	}

	/**
	 * current is replaced before start runs, so anything start schedules is bound to the new
	 * screen.
	 */
	public static void setScreen(final GameScreen screen) {
		current = screen;
		screen.start();
	}

	protected static boolean openUrl(final String url) {
		try {
			return midlet.platformRequest(url);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	public static String getAppProperty(final String key) {
		return midlet == null ? null : midlet.getAppProperty(key);
	}

	public static GameScreen getCurrent() {
		return current;
	}

	public final void scheduleAfter(final Object data, final long time) {
		scheduleAt(current, data, time);
	}

	private void scheduleAt(final GameScreen screen, final Object data, final long time) {
		timer.schedule(new TimerCallbackTask(this, screen, data), time);
	}

	protected static void quit() {
		midlet.notifyDestroyed();
	}

	/**
	 * Blocks the calling thread for 100 ms after flushing, so the pressed frame stays on screen
	 * before the caller moves on.
	 */
	public final void flushWithClick(final boolean interact) {
		display.flushGraphics();
		if (interact) {
			Resource.click.peer.play(true);
		}
		sleep(100);
	}

	public static void sleep(final int time) {
		try {
			Thread.sleep(time);
		} catch (final InterruptedException ie) {
		}
	}

	public static Graphics getGraphics() {
		return display.getGraphics();
	}

	protected static void drawButton(final Graphics g, final int x, final int y, final int label, final int mirroring, final boolean focus) {
		final int[] frame1 = GameConstants.softKeysFrames[focus ? 5 : 4];
		final int[] frame2 = GameConstants.softKeysFrames[label];
		g.drawRegion(Resource.softKeyElements.image, frame1[0], frame1[1], frame1[2], frame1[3], 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
		g.drawRegion(Resource.softKeyElements.image, frame2[0], frame2[1], frame2[2], frame2[3], mirroring, x + frame2[4], y + frame2[5], Graphics.HCENTER | Graphics.VCENTER);
	}

	public static boolean isLeftSoftKey(final int keyCode) {
		return keyCode == -6 || keyCode == -21;
	}

	public static boolean isRightSoftKey(final int keyCode) {
		return keyCode == -7 || keyCode == -22;
	}

	/**
	 * Maps a raw key code to a Canvas game action, turning character keys into directions first.
	 * When X-E61 is "true", the letters b, f, g, h and t give down, left, fire, right and up, and
	 * any other non-negative code gives 0. Otherwise the digits 2, 4, 5, 6 and 8 give up, left,
	 * fire, right and down. Each mapping goes through getKeyCode and back, so the result is the
	 * device's own action value.
	 */
	public static int toGameAction(final int keyCode) {
		if ("true".equals(midlet.getAppProperty("X-E61"))) {
			switch (keyCode) {
			case 'b':
				return display.getGameAction(display.getKeyCode(Canvas.DOWN));
			case 'f':
				return display.getGameAction(display.getKeyCode(Canvas.LEFT));
			case 'g':
				return display.getGameAction(display.getKeyCode(Canvas.FIRE));
			case 'h':
				return display.getGameAction(display.getKeyCode(Canvas.RIGHT));
			case 't':
				return display.getGameAction(display.getKeyCode(Canvas.UP));
			default:
				return keyCode < 0 ? display.getGameAction(keyCode) : 0;
			}
		} else {
			switch (keyCode) {
			case '2':
				return display.getGameAction(display.getKeyCode(Canvas.UP));
			case '4':
				return display.getGameAction(display.getKeyCode(Canvas.LEFT));
			case '5':
				return display.getGameAction(display.getKeyCode(Canvas.FIRE));
			case '6':
				return display.getGameAction(display.getKeyCode(Canvas.RIGHT));
			case '8':
				return display.getGameAction(display.getKeyCode(Canvas.DOWN));
			default:
				return display.getGameAction(keyCode);
			}
		}
	}

	/**
	 * Each icon row holds a cable frame index, x, y and a Sprite transform, and is drawn centred.
	 * TRANS_NONE uses plain drawImage, while any other transform draws the whole frame through
	 * drawRegion.
	 */
	protected final void drawIcons(final Graphics g, final int[][] icons) {
		for (int i = 0; i < icons.length; ++i) {
			final int f = icons[i][0];
			final int x = icons[i][1];
			final int y = icons[i][2];
			final int s = icons[i][3];
			if (s == Sprite.TRANS_NONE) {
				g.drawImage(Resource.cable.frames[f], x, y, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.drawRegion(Resource.cable.frames[f], 0, 0, Resource.cable.frames[f].getWidth(), Resource.cable.frames[f].getHeight(), s, x, y, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	protected static int getStoredScore() {
		return PersistentStore.readInt("GLOBAL_SCORE");
	}

	/**
	 * Clamps the score to the range from 0 to the last brainSizeSteps entry before storing it. For
	 * example, -5 is saved as 0.
	 */
	public static void saveScore(int score) {
		if (score < 0) {
			score = 0;
		} else if (score > GameConstants.brainSizeSteps[GameConstants.brainSizeSteps.length - 1]) {
			score = GameConstants.brainSizeSteps[GameConstants.brainSizeSteps.length - 1];
		}
		PersistentStore.writeInt("GLOBAL_SCORE", score);
	}

	/**
	 * Counts up from level 1 while the score is above that level's step. With steps {0, 10, 20}, a
	 * score of 15 passes step 1 (10) and stops at level 2. Entry 0 is never compared.
	 */
	protected static int levelForScore(final int score) {
		int level = 1;
		while (score > GameConstants.brainSizeSteps[level] && level < GameConstants.brainSizeSteps.length) {
			++level;
		}
		return level;
	}

	static Object getLock(final GameScreen screen) {
		return screen.lock;
	}

}
