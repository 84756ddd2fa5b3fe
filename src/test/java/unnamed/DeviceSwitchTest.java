package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.c2m.C2MMIDlet;

/**
 * Job 10 on a touch phone: the rotation notice, Android menu and back keys, the more-games question
 * on Android, pause and resume of the MIDlet.
 */
public class DeviceSwitchTest {
	@Test
	public void switchesOnATouchPhone() throws Exception {
		final MenuScreen menu = Phone.toMenu(false, false, "X-Orientation: true", "C2M-BuySetup: menu, exit",
			"C2M-URL: http://localhost:8080/games", "X-Android: true");

		// Wrong width: the notice shows and taps are dropped until the width is right again.
		Phone.view().sizeChanged(320, 240);
		// Lets the notice draw before its pixel is read.
		Phone.sleep(300);
		// Black at the corner shows the notice covering the menu.
		assertEquals(0x000000, Phone.pixel(5, 5));
		Phone.tap(GameConstants.menuButtons[4]);
		// The options tap was dropped, so no quit question opened.
		assertNull(menu.overlay);
		Phone.view().sizeChanged(240, 320);
		Phone.sleep(300);
		Phone.tap(GameConstants.menuButtons[4]);
		assertTrue(menu.overlay instanceof OptionsOverlay);

		// More games on Android: yes opens the address and stays.
		final String printed = Phone.printedBy(() -> Phone.tap(GameConstants.quitButtons[0]));
		assertTrue(printed, printed.contains("http://localhost:8080/games"));
		assertNull(menu.overlay);
		// Unlike MoreGamesTest, the MIDlet keeps running after yes.
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof C2MMIDlet);

		// Menu and back keys: 82 asks to quit, 4 closes the question; back from the other screens.
		Phone.key(82);
		assertTrue(menu.overlay instanceof OptionsOverlay);
		Phone.key(4);
		assertNull(menu.overlay);
		Phone.tap(GameConstants.menuButtons[3]);
		Phone.waitFor(TextPagesScreen.class);
		Phone.key(4);
		Phone.waitFor(MenuScreen.class);
		Phone.tap(GameConstants.menuButtons[0]);
		Phone.waitFor(MainMenu2.class);
		final int[] area = GameConstants.brainImages[2];
		Phone.tap(area[0] + area[2] / 2, area[1] + area[3] / 2);
		Phone.waitFor(TransitionScreen.class);
		Phone.key(4);
		Phone.waitFor(MainMenu2.class);
		Phone.tap(area[0] + area[2] / 2, area[1] + area[3] / 2);
		Phone.waitFor(TransitionScreen.class);
		Phone.key(82);
		Phone.waitFor(MenuScreen.class);
		Phone.tap(GameConstants.menuButtons[0]);
		Phone.waitFor(MainMenu2.class);
		Phone.key(4);
		Phone.waitFor(MenuScreen.class);

		// In a game, 82 opens the pause menu and 4 resumes.
		Phone.tap(GameConstants.menuButtons[0]);
		Phone.waitFor(MainMenu2.class);
		Phone.tap(area[0] + area[2] / 2, area[1] + area[3] / 2);
		Phone.waitFor(TransitionScreen.class);
		Phone.tap(GameConstants.softKeys[1]);
		final BaseGameScreen game = (BaseGameScreen) Phone.waitFor(PuzzleScreen.class);
		Phone.key(82);
		assertTrue(game.overlay instanceof MainMenu);
		Phone.key(4);
		assertNull(game.overlay);

		// Pausing the MIDlet, or hiding its canvas, opens the pause menu; showing it again loads
		// the screen's resources again.
		MIDletBridge.getMIDletAccess().pauseApp();
		Phone.settle();
		assertTrue(game.overlay instanceof MainMenu);
		Phone.key(4);
		assertNull(game.overlay);
		Phone.view().hideNotify();
		Phone.settle();
		assertTrue(game.overlay instanceof MainMenu);
		// Unloading first shows that showNotify loads it again rather than finding it still
		// loaded.
		Resource.bgBlue.unload();
		Phone.view().showNotify();
		assertNotNull(Resource.bgBlue.image);
		Phone.key(4);

		// An area intro goes back to the brain map when the MIDlet pauses.
		Phone.quitGame();
		Phone.tap(GameConstants.menuButtons[0]);
		Phone.waitFor(MainMenu2.class);
		Phone.tap(area[0] + area[2] / 2, area[1] + area[3] / 2);
		final GameScreen intro = Phone.waitFor(TransitionScreen.class);
		MIDletBridge.getMIDletAccess().pauseApp();
		Phone.waitFor(MainMenu2.class);
		// The intro is left, not just covered by another screen.
		assertFalse(intro == GameScreen.getCurrent());
		assertSame(MainMenu2.class, GameScreen.getCurrent().getClass());
		Phone.assertNoExceptions();
	}
}
