/*
 * Starts the app while capturing what it prints, checks the version banner, waits past the splash,
 * then taps the sound question's answer and checks that sound is on, stored as 1, that a clip
 * started, and that the menu appears.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

/** Job 1: banner, splash, sound question, menu. */
public class StartTest {
	@Test
	public void startsThroughSoundQuestionToMenu() throws Exception {
		final String printed = Phone.printedBy(() -> {
			try {
				Phone.start(false);
			} catch (final IOException e) {
				throw new RuntimeException(e);
			}
		});
		assertTrue(printed, printed.contains("BRAIN GAMES 4: VERSION 1.0.0"));
		Phone.sleep(2300);
		final int started = stubs.SilentMixerProvider.starts;
		Phone.tap(40, 300);
		assertTrue(SoundPlayer.isSoundEnabled());
		assertEquals(1, PersistentStore.readInt("SOUND_ACTIVE"));
		assertTrue("theme plays", stubs.SilentMixerProvider.starts > started);
		Phone.waitFor(MenuScreen.class);
	}
}
