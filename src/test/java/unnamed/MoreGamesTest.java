/*
 * With buy setup "menu, exit", the left soft key on the menu opens the quit question with its
 * normal labels. The fifth menu button reads More games and opens the same overlay with alternate
 * labels. Its yes prints the configured address and ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.c2m.C2MMIDlet;

/** Job 2 with C2M-BuySetup "menu, exit": the exit soft key and the more-games question. */
public class MoreGamesTest {
	@Test
	public void exitKeyAndMoreGames() throws Exception {
		final MenuScreen menu = Phone.toMenu(false, false, "C2M-BuySetup: menu, exit", "C2M-URL: http://localhost:8080/games");
		assertEquals("More games", GameTexts.menuButtons[4]);
		Phone.tap(GameConstants.softKeys[0]);
		assertTrue(menu.overlay instanceof OptionsOverlay);
		assertFalse(((OptionsOverlay) menu.overlay).useAltLabels);
		Phone.tap(GameConstants.quitButtons[1]);
		assertNull(menu.overlay);

		Phone.tap(GameConstants.menuButtons[4]);
		assertTrue(((OptionsOverlay) menu.overlay).useAltLabels);
		// printedBy captures stdout during the tap and for 500 ms after it.
		final String printed = Phone.printedBy(() -> Phone.tap(GameConstants.quitButtons[0]));
		assertTrue(printed, printed.contains("http://localhost:8080/games"));
		assertFalse("quits", MIDletBridge.getCurrentMIDlet() instanceof C2MMIDlet);
		Phone.assertNoExceptions();
	}
}
