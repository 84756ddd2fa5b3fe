package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Job 1: banner, splash, sound question, menu. */
public class StartTest {
	@Test
	public void startsThroughSoundQuestionToMenu() throws Exception {
		final PrintStream stdout = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Phone.start(false);
		} finally {
			System.setOut(stdout);
		}
		assertTrue(printed.toString(), printed.toString().contains("BRAIN GAMES 4: VERSION 1.0.0"));
		Phone.sleep(2300);
		final int started = stubs.SilentMixerProvider.starts;
		Phone.tap(40, 300);
		assertTrue(SoundPlayer.isSoundEnabled());
		assertEquals(1, PersistentStore.readInt("SOUND_ACTIVE"));
		assertTrue("theme plays", stubs.SilentMixerProvider.starts > started);
		Phone.waitFor(MenuScreen.class);
	}
}
