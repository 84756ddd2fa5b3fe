/*
 * Drives the brain map by touch. Each of the six areas opens an intro, where the left soft key
 * goes back and the right soft key skips to that area's game. One intro is then left to run, and
 * its timed text blocks and countdown banner are checked by sampling the drawn pixels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 3 and 4 by touch: the six areas, their intros, back and skip. */
public class BrainMapTest {
	/**
	 * Indexed by area minus one; the expected game is compared by exact class, so a subclass would
	 * not match.
	 */
	private static final Class<?>[] GAMES = { LevelOneScreen.class, PuzzleScreen.class, PuzzleScreenA.class,
		PuzzleScreenB.class, LevelSelectScreen.class, LevelFiveScreen.class };
	/**
	 * Sampled with Phone.near, so each channel may differ by up to 8 from these values.
	 */
	private static final int ORANGE = 0xD06000, READY = 0xE0A020, SET = 0xF0E020, GO = 0x20C020;

	@Test
	public void areasOpenTheirIntrosAndGames() throws Exception {
		Phone.toMenu(false, false);
		Phone.tap(GameConstants.menuButtons[0]);
		Phone.waitFor(MainMenu2.class);
		// Before the loop, this checks that the right soft key on the brain map returns to the
		// menu.
		Phone.tap(GameConstants.softKeys[1]);
		Phone.waitFor(MenuScreen.class);
		Phone.tap(GameConstants.menuButtons[0]);
		Phone.waitFor(MainMenu2.class);

		// Each area by its hit circle; the right soft key skips to its game, the left goes back.
		for (int area = 1; area <= 6; area++) {
			final int[] b = GameConstants.brainImages[area];
			// Taps b[8] minus 3 pixels right of the area's centre; the second tap goes the same
			// distance upward, so both offsets are tried for every area.
			Phone.tap(b[0] + b[2] / 2 + b[8] - 3, b[1] + b[3] / 2);
			Phone.waitFor(TransitionScreen.class);
			Phone.tap(GameConstants.softKeys[0]);
			Phone.waitFor(MainMenu2.class);
			Phone.tap(b[0] + b[2] / 2, b[1] + b[3] / 2 - b[8] + 3);
			Phone.waitFor(TransitionScreen.class);
			Phone.tap(GameConstants.softKeys[1]);
			assertEquals(GAMES[area - 1], Phone.waitFor(BaseGameScreen.class).getClass());
			// quitGame ends on the menu, so the brain map is entered again for the next area.
			Phone.quitGame();
			Phone.tap(GameConstants.menuButtons[0]);
			Phone.waitFor(MainMenu2.class);
		}

		// An intro left to run: one summary block a second, then ready, set, go, then the game.
		final int[] b = GameConstants.brainImages[1];
		final int lineHeight = GameConstants.helpTextsDy;
		final int[] block0 = { 20, GameConstants.summaryTextsY, 200, lineHeight };
		final int[] block1 = { 20, GameConstants.summaryTextsY + 2 * lineHeight, 200, lineHeight };
		final int[] block2 = { 20, GameConstants.summaryTextsY + 5 * lineHeight, 200, lineHeight };
		// A 20 by 10 box centred on x 120, straddling animatedTextY.
		final int[] banner = { 110, GameConstants.animatedTextY - 5, 20, 10 };
		Phone.tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
		Phone.waitFor(TransitionScreen.class);
		// At 300 ms only the first block is drawn. Each later block must wait for its turn, and
		// the banner must wait until after them.
		Phone.sleep(300);
		assertTrue(Phone.shows(block0, ORANGE));
		assertFalse(Phone.shows(block1, ORANGE));
		Phone.waitUntilShown("second block", block1, ORANGE);
		assertFalse(Phone.shows(block2, ORANGE));
		assertFalse(Phone.shows(banner, READY));
		Phone.waitUntilShown("ready", banner, READY);
		Phone.waitUntilShown("set", banner, SET);
		Phone.waitUntilShown("go", banner, GO);
		Phone.waitFor(LevelOneScreen.class);
		Phone.assertNoExceptions();
	}
}
