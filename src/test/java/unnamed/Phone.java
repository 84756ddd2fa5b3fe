package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator headless, once per test JVM (each test class runs in its own),
 * and drives its canvas the way the phone does.
 */
final class Phone {
	/**
	 * The key codes the game maps to the soft keys, and the digits it maps to arrows and fire.
	 */
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
	static final int UP = '2', LEFT = '4', FIRE = '5', RIGHT = '6', DOWN = '8';

	/** What the MIDlet printed to stderr since it started. */
	static final ByteArrayOutputStream errors = new ByteArrayOutputStream();

	private Phone() {
	}

	/**
	 * Starts the MIDlet at 240x320 with the given JAD attributes ("Name: value"); keypad picks a
	 * device without pointer events.
	 */
	static void start(final boolean keypad, final String... attributes) throws IOException {
		final List<String> args = new ArrayList<String>();
		args.add("--usesystemclassloader");
		if (keypad) {
			args.add("--device");
			args.add("keypad/device.xml");
		} else {
			args.add("--resizableDevice");
			args.add("240");
			args.add("320");
		}
		// The JAD is a temp file removed when the JVM exits. MIDlet-Version is written first, then
		// one line per attribute.
		final File jad = File.createTempFile("phone", ".jad");
		jad.deleteOnExit();
		final FileWriter out = new FileWriter(jad);
		out.write("MIDlet-Version: 1.0.0\n");
		for (final String a : attributes) {
			out.write(a + "\n");
		}
		out.close();
		args.add("--propertiesjad");
		args.add(jad.getPath());
		args.add("com.c2m.C2MMIDlet");
		final PrintStream stderr = System.err;
		// Every byte still reaches the real stderr. The copy in errors is locked because the
		// MIDlet's threads print while tests read it.
		System.setErr(new PrintStream(new OutputStream() {
			public void write(final int b) {
				stderr.write(b);
				synchronized (errors) {
					errors.write(b);
				}
			}
		}, true));
		Headless.main(args.toArray(new String[0]));
		waitFor(SplashScreen.class);
		// The splash screen can be current before the display has its canvas, so view() may still
		// be null here.
		while (view() == null) {
			sleep(50);
		}
	}

	/** Starts the MIDlet and answers the sound question with the left (yes) or right (no) key. */
	static MenuScreen toMenu(final boolean keypad, final boolean sound, final String... attributes) throws IOException {
		start(keypad, attributes);
		sleep(2300);
		if (keypad) {
			key(sound ? LEFT_SOFT : RIGHT_SOFT);
		} else {
			// On the touch screen the two answers are tapped near the bottom corners of the
			// 240x320 screen, at x 40 and 200, y 300.
			tap(sound ? 40 : 200, 300);
		}
		return (MenuScreen) waitFor(MenuScreen.class);
	}

	/** Fails if the MIDlet printed an exception. */
	static void assertNoExceptions() {
		synchronized (errors) {
			// Any text containing "Exception" fails the test, including a stack trace the MIDlet
			// caught and printed itself.
			if (errors.toString().contains("Exception")) {
				throw new AssertionError(errors.toString());
			}
		}
	}

	/** The colours (0xRRGGBB) of the rectangle [x, y, w, h] of the buffer where the screens draw. */
	static int[] pixels(final int[] r) throws Exception {
		final Field buffer = GameCanvas.class.getDeclaredField("offscreenBuffer");
		buffer.setAccessible(true);
		final int[] rgb = new int[r[2] * r[3]];
		((Image) buffer.get(view())).getRGB(rgb, 0, r[2], r[0], r[1], r[2], r[3]);
		for (int i = 0; i < rgb.length; i++) {
			// Drops the alpha byte so that colours compare as 0xRRGGBB.
			rgb[i] &= 0xFFFFFF;
		}
		return rgb;
	}

	static int pixel(final int x, final int y) throws Exception {
		return pixels(new int[] { x, y, 1, 1 })[0];
	}

	/** Whether any pixel of the rectangle [x, y, w, h] has the colour 0xRRGGBB (to the display's depth). */
	static boolean shows(final int[] r, final int color) throws Exception {
		for (final int c : pixels(r)) {
			if (near(c, color)) {
				return true;
			}
		}
		return false;
	}

	/** Waits up to three seconds for the rectangle [x, y, w, h] to show the colour, as the next paint draws it. */
	static void waitUntilShown(final String what, final int[] r, final int color) throws Exception {
		// Sixty tries of 50 ms make the three seconds. The check after the loop also catches a
		// colour that first shows on the last try.
		for (int i = 0; i < 60 && !shows(r, color); i++) {
			sleep(50);
		}
		if (!shows(r, color)) {
			throw new AssertionError(what);
		}
	}

	static boolean near(final int c, final int color) {
		for (int shift = 0; shift < 24; shift += 8) {
			// Each of the three 8-bit channels may differ by at most 8. So 0x28C020 matches
			// 0x20C020, but 0x29C020 does not.
			if (Math.abs((c >> shift & 0xFF) - (color >> shift & 0xFF)) > 8) {
				return false;
			}
		}
		return true;
	}

	/** From the menu or the brain map, through the brain map and the skipped intro, to an area's game. */
	static BaseGameScreen toGame(final int area) {
		if (!(GameScreen.getCurrent() instanceof MainMenu2)) {
			tap(GameConstants.menuButtons[0]);
			waitFor(MainMenu2.class);
		}
		final int[] b = GameConstants.brainImages[area];
		tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
		waitFor(TransitionScreen.class);
		tap(GameConstants.softKeys[1]);
		return (BaseGameScreen) waitFor(BaseGameScreen.class);
	}

	/** Leaves a game by its pause menu's quit, yes. */
	static void quitGame() {
		tap(GameConstants.softKeys[1]);
		tap(GameConstants.ingameButtons[3]);
		tap(GameConstants.quitButtons[0]);
		waitFor(MenuScreen.class);
	}

	/** Waits for the next question of the game and taps its right or a wrong answer. */
	static Level answer(final BaseGameScreen game, final boolean right) {
		final Level level = nextQuestion(game);
		// (answerIndex + 1) % 4 is always another of the four buttons: index 3 wraps to 0.
		tap(GameConstants.answerButtons[right ? level.answerIndex : (level.answerIndex + 1) % 4]);
		return level;
	}

	static Level nextQuestion(final BaseGameScreen game) {
		// 400 tries of 25 ms: about ten seconds.
		for (int i = 0; i < 400; i++) {
			final Level level = game.currentLevel;
			if (GameScreen.getCurrent() != game) {
				throw new AssertionError("the round ended");
			}
			// A question is open only when its delay has run out, it is unsolved, nothing is
			// picked and no overlay covers it.
			if (game.delayTicks < 0 && !level.solved && level.selected < 0 && game.overlay == null) {
				return level;
			}
			sleep(25);
		}
		throw new AssertionError("no question");
	}

	/** Steps through the progress screen with its soft key until the brain map shows. */
	static void continueFromProgress() {
		final GameScreen progress = waitFor(ProgressScreen.class);
		// Each tap moves the progress screen on one step. The loop stops after at most 100 taps of
		// 200 ms each.
		for (int i = 0; i < 100 && GameScreen.getCurrent() == progress; i++) {
			tap(GameConstants.softKeys[1]);
			sleep(200);
		}
		waitFor(MainMenu2.class);
	}

	/** A private field of the game's own code, read as the test's window into its state. */
	static Object get(final Object owner, final String name) throws Exception {
		// The loop walks up the class chain because getDeclaredField sees only the fields a class
		// declares itself.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				final Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (final NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** What the MIDlet prints to stdout while an action runs, and waits a moment after it. */
	static String printedBy(final Runnable action) {
		final PrintStream stdout = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is caught only while the action runs and for the half-second after it. System.out
		// is put back even when the action throws.
		System.setOut(new PrintStream(printed, true));
		try {
			action.run();
			sleep(500);
		} finally {
			System.setOut(stdout);
		}
		return printed.toString();
	}

	static GameView view() {
		return (GameView) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	static void tap(final int x, final int y) {
		view().pointerPressed(x, y);
		settle();
	}

	static void key(final int code) {
		view().keyPressed(code);
		settle();
	}

	/** Taps the centre of a rectangle [x, y, w, h]. */
	static void tap(final int[] r) {
		tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
	}

	/** Waits until the tasks queued so far on the game's timer (all due earlier) have run. */
	static void settle() {
		final CountDownLatch done = new CountDownLatch(1);
		try {
			final Field timer = GameScreen.class.getDeclaredField("timer");
			timer.setAccessible(true);
			((Timer) timer.get(null)).schedule(new TimerTask() {
				public void run() {
					done.countDown();
				}
			}, 5);
			done.await(3, TimeUnit.SECONDS);
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	static GameScreen waitFor(final Class<?> screen) {
		// 400 tries of 50 ms: about 20 seconds before the test fails.
		for (int i = 0; i < 400; i++) {
			if (screen.isInstance(GameScreen.getCurrent())) {
				return GameScreen.getCurrent();
			}
			sleep(50);
		}
		throw new AssertionError("expected " + screen.getName() + ", showing " + GameScreen.getCurrent());
	}

	static void sleep(final long ms) {
		try {
			Thread.sleep(ms);
		} catch (final InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
