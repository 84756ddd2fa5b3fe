package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.c2m.C2MMIDlet;

/** Job 2 by touch: sound toggle, achievements and help pages, quit question. */
public class MenuTest {
	@Test
	public void menuByTouch() throws Exception {
		// A phone with MMAPI 1.2, where each sound keeps its own player.
		System.setProperty("microedition.media.version", "1.2");
		final MenuScreen menu = Phone.toMenu(false, false);
		assertFalse(SoundPlayer.isSoundEnabled());
		assertEquals("Sound: off", GameTexts.menuButtons[1]);
		Phone.tap(GameConstants.menuButtons[1]);
		assertTrue(SoundPlayer.isSoundEnabled());
		assertEquals("Sound: on", GameTexts.menuButtons[1]);
		assertEquals(1, PersistentStore.readInt("SOUND_ACTIVE"));
		// fallbackPlayer must still be null after the click has played.
		assertNull("no player built per play", Phone.get(Resource.click.peer, "fallbackPlayer"));

		// Achievements: four pages; a badge is filled for an unlocked one (5), empty for the rest.
		Achievements.tryUnlock(5, new ByteArrayOutputStream());
		Phone.tap(GameConstants.menuButtons[2]);
		Phone.waitFor(TextPagesScreen.class);
		final int badgeX = GameConstants.screenWidth - GameConstants.helpMargin - 8;
		// Rows are two text lines high. Row 0 is a locked achievement shown grey, and row 5 is the
		// unlocked achievement 5 shown gold.
		assertTrue(Phone.near(Phone.pixel(badgeX, GameConstants.helpTextsY + 8), 0x808080));
		assertTrue(Phone.near(Phone.pixel(badgeX, GameConstants.helpTextsY + 5 * 2 * GameConstants.helpTextsDy + 8), 0xFFD020));
		for (int page = 1; page < GameTexts.achievementsTexts.length; page++) {
			Phone.tap(GameConstants.softKeys[1]);
			assertTrue(GameScreen.getCurrent() instanceof TextPagesScreen);
		}
		// Back one page, then two steps forward pass the last page.
		Phone.tap(GameConstants.softKeys[0]);
		Phone.tap(GameConstants.softKeys[1]);
		Phone.tap(GameConstants.softKeys[1]);
		assertSame("past the last page", menu, GameScreen.getCurrent());

		// Help: the version in its text; back past the first page.
		Phone.tap(GameConstants.menuButtons[3]);
		Phone.waitFor(TextPagesScreen.class);
		assertEquals("$Version 1.0.0", GameTexts.helpTexts[0][GameTexts.helpTexts[0].length - 1]);
		Phone.tap(GameConstants.softKeys[0]);
		assertSame("before the first page", menu, GameScreen.getCurrent());

		// Quit: no closes the question, yes ends the MIDlet.
		Phone.tap(GameConstants.menuButtons[4]);
		assertTrue(menu.overlay instanceof OptionsOverlay);
		Phone.tap(GameConstants.quitButtons[1]);
		assertNull(menu.overlay);
		Phone.tap(GameConstants.menuButtons[4]);
		assertNotNull(menu.overlay);
		Phone.tap(GameConstants.quitButtons[0]);
		// Gives the MIDlet time to end before it is checked.
		Phone.sleep(500);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof C2MMIDlet);
		Phone.assertNoExceptions();
	}
}
