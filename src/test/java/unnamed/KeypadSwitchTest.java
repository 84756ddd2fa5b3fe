package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Job 10 on a keypad phone with X-NoSoft (soft-key buttons take focus by left and right, and fire)
 * and X-E61 (letter keys b, f, g, h, t are down, left, fire, right, up).
 */
public class KeypadSwitchTest {
	/**
	 * Letter chars are used as key codes, mapped as X-E61 defines.
	 */
	private static final int DOWN = 'b', LEFT = 'f', FIRE = 'g', RIGHT = 'h', UP = 't';

	@Test
	public void softKeyFocusAndLetterKeys() throws Exception {
		Phone.start(true, "X-NoSoft: true", "X-E61: true");
		assertEquals(Canvas.DOWN, GameScreen.toGameAction(DOWN));
		assertEquals(Canvas.LEFT, GameScreen.toGameAction(LEFT));
		assertEquals(Canvas.FIRE, GameScreen.toGameAction(FIRE));
		assertEquals(Canvas.RIGHT, GameScreen.toGameAction(RIGHT));
		assertEquals(Canvas.UP, GameScreen.toGameAction(UP));
		assertEquals("other letters and digits are no action", 0, GameScreen.toGameAction('2'));

		// Sound question: right focuses no, fire picks it.
		Phone.sleep(2300);
		Phone.key(RIGHT);
		Phone.key(FIRE);
		Phone.waitFor(MenuScreen.class);
		assertFalse(SoundPlayer.isSoundEnabled());

		// Menu: down, up, fire on play; brain map to area 3's right edge, then the back button.
		Phone.key(DOWN);
		Phone.key(UP);
		Phone.key(FIRE);
		Phone.waitFor(MainMenu2.class);
		Phone.key(RIGHT);
		Phone.key(RIGHT);
		Phone.key(RIGHT);
		Phone.key(FIRE);
		final MenuScreen menu = (MenuScreen) Phone.waitFor(MenuScreen.class);
		Phone.key(4);
		assertTrue("back key asks to quit", menu.overlay instanceof OptionsOverlay);
		// Right moves the focus to no, so fire closes the question.
		Phone.key(RIGHT);
		Phone.key(FIRE);
		assertNull(menu.overlay);

		// Help: right focuses the forward button, fire turns the page, then leaves past the end.
		Phone.key(UP);
		Phone.key(UP);
		Phone.key(FIRE);
		Phone.waitFor(TextPagesScreen.class);
		Phone.key(RIGHT);
		Phone.key(FIRE);
		Phone.key(FIRE);
		Phone.waitFor(MenuScreen.class);

		// Intro: left focuses back; right and fire skip to the game.
		Phone.key(DOWN);
		Phone.key(DOWN);
		Phone.key(FIRE);
		Phone.waitFor(MainMenu2.class);
		Phone.key(FIRE);
		Phone.waitFor(TransitionScreen.class);
		Phone.key(LEFT);
		Phone.key(FIRE);
		Phone.waitFor(MainMenu2.class);
		Phone.key(FIRE);
		Phone.waitFor(TransitionScreen.class);
		Phone.key(RIGHT);
		Phone.key(FIRE);
		final BaseGameScreen game = (BaseGameScreen) Phone.waitFor(LevelOneScreen.class);

		// Game: right focuses the pause button and holds the answers; left gives them back.
		Phone.key(RIGHT);
		// Focus 2 is the pause button. Moving left gives focus back to the answers at 0.
		assertEquals(2, game.focus);
		// Level.paused is static, so it is read from the class, not from the level.
		assertTrue(Level.paused);
		Phone.key(LEFT);
		assertEquals(0, game.focus);
		assertFalse(Level.paused);
		Phone.key(RIGHT);
		Phone.key(FIRE);
		assertTrue(game.overlay instanceof MainMenu);
		Phone.key(FIRE);
		assertNull("resume", game.overlay);
		// Key 82 still opens the pause menu while the letter keys are mapped.
		Phone.key(82);
		assertTrue(game.overlay instanceof MainMenu);
		Phone.assertNoExceptions();
	}
}
