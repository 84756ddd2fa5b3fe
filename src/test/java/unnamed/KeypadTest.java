package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 2, 3, 6 and 7 on a phone without a pointer: keys move the focus and fire. */
public class KeypadTest {
	@Test
	public void menuBrainMapAndGameByKeys() throws Exception {
		final MenuScreen menu = Phone.toMenu(true, false);
		// Sound starts off, so one toggle turns it on.
		assertFalse(SoundPlayer.isSoundEnabled());
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue("sound toggled", SoundPlayer.isSoundEnabled());

		// Quit question: right moves to no, fire closes it.
		Phone.key(Phone.DOWN);
		// Three more steps down from sound reach quit.
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(menu.overlay instanceof OptionsOverlay);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.FIRE);
		assertNull(menu.overlay);

		// Help pages by soft keys, back to the menu past the last one.
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		Phone.waitFor(TextPagesScreen.class);
		// Two presses leave help, so this passes only while help has two pages.
		Phone.key(Phone.RIGHT_SOFT);
		Phone.key(Phone.RIGHT_SOFT);
		assertSame(menu, GameScreen.getCurrent());

		// Brain map: from area 1 right, right, down, left is area 5; its intro, skipped, is the
		// perfectionism screen.
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		Phone.waitFor(MainMenu2.class);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.LEFT);
		Phone.key(Phone.FIRE);
		Phone.waitFor(TransitionScreen.class);
		Phone.key(Phone.LEFT_SOFT);
		Phone.waitFor(MainMenu2.class);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.LEFT);
		Phone.key(Phone.FIRE);
		Phone.waitFor(TransitionScreen.class);
		Phone.key(Phone.RIGHT_SOFT);
		final LevelSelectScreen game = (LevelSelectScreen) Phone.waitFor(LevelSelectScreen.class);

		// An answer by keys: down to the right one, fire.
		final Level level = game.currentLevel;
		final int counted = PersistentStore.readInt("CORRECT_ANSWER_" + level.getLevelId());
		// startIndex follows the focus, so the loop ends only on the right answer.
		while (level.startIndex != level.answerIndex) {
			Phone.key(Phone.DOWN);
		}
		Phone.key(Phone.FIRE);
		assertEquals(1, game.correctCount);
		// An unset counter reads as Integer.MIN_VALUE, and the test then expects 0 after one
		// correct answer.
		assertEquals(counted == Integer.MIN_VALUE ? 0 : counted + 1, PersistentStore.readInt("CORRECT_ANSWER_" + level.getLevelId()));

		// Pause by the right soft key; quit, yes: back to the menu.
		Phone.key(Phone.RIGHT_SOFT);
		assertTrue(game.overlay instanceof MainMenu);
		// Three steps down from resume reach quit.
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(game.overlay instanceof OptionsOverlay);
		// Fire takes yes, which holds the focus when the question opens.
		Phone.key(Phone.FIRE);
		Phone.waitFor(MenuScreen.class);

		// Brain map back by its soft key, and from the right edge by focus and fire.
		Phone.key(Phone.FIRE);
		Phone.waitFor(MainMenu2.class);
		Phone.key(Phone.RIGHT_SOFT);
		Phone.waitFor(MenuScreen.class);
		Phone.key(Phone.FIRE);
		Phone.waitFor(MainMenu2.class);
		// Three rights from area 1 reach the back button at the right edge.
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.FIRE);
		Phone.waitFor(MenuScreen.class);
		Phone.assertNoExceptions();
	}
}
