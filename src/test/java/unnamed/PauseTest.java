/*
 * Opens area 5's game with sound on and works its pause menu by touch. The clock holds while the
 * menu is open, help returns to the still-open menu, sound flips its label, and quit's no resumes
 * the round.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7 by touch: the pause menu of a game. */
public class PauseTest {
	@Test
	public void pauseMenuResumesHelpsTogglesSoundAndQuits() throws Exception {
		Phone.toMenu(false, true);
		Phone.tap(GameConstants.menuButtons[0]);
		Phone.waitFor(MainMenu2.class);
		final int[] area = GameConstants.brainImages[5];
		Phone.tap(area[0] + area[2] / 2, area[1] + area[3] / 2);
		Phone.waitFor(TransitionScreen.class);
		Phone.tap(GameConstants.softKeys[1]);
		final BaseGameScreen game = (BaseGameScreen) Phone.waitFor(LevelSelectScreen.class);
		Phone.sleep(300);

		// The clock stands still while the menu is open.
		Phone.tap(GameConstants.softKeys[1]);
		assertTrue(game.overlay instanceof MainMenu);
		// Read after the menu opens. If the clock ran during the one-second wait, about 1000 ms
		// would be gone; the check allows under 300 ms for the taps and settling.
		final long remaining = game.clock.remaining();
		Phone.sleep(1000);
		Phone.tap(GameConstants.ingameButtons[0]);
		assertNull(game.overlay);
		assertTrue(game.clock.remaining() > remaining - 300);
		final Level level = game.currentLevel;
		// Tapping the right answer and seeing correctCount reach 1 shows the resumed round still
		// takes answers.
		Phone.tap(GameConstants.answerButtons[level.answerIndex]);
		assertEquals("the round goes on", 1, game.correctCount);

		// Help, and back to the open pause menu.
		Phone.tap(GameConstants.softKeys[1]);
		Phone.tap(GameConstants.ingameButtons[1]);
		Phone.waitFor(TextPagesScreen.class);
		Phone.tap(GameConstants.softKeys[0]);
		assertSame(game, GameScreen.getCurrent());
		assertTrue(game.overlay instanceof MainMenu);

		// Sound.
		Phone.tap(GameConstants.ingameButtons[2]);
		// toMenu started with sound on, so the first toggle turns it off.
		assertEquals(false, SoundPlayer.isSoundEnabled());
		assertEquals("Sound: off", GameTexts.ingameButtons[2]);
		Phone.tap(GameConstants.ingameButtons[2]);
		assertEquals("Sound: on", GameTexts.ingameButtons[2]);

		// Quit: no resumes, yes leaves for the menu.
		Phone.tap(GameConstants.ingameButtons[3]);
		assertTrue(game.overlay instanceof OptionsOverlay);
		Phone.tap(GameConstants.quitButtons[1]);
		assertNull(game.overlay);
		// No left the game running, so quitGame can open the pause menu again.
		Phone.quitGame();
		Phone.assertNoExceptions();
	}
}
