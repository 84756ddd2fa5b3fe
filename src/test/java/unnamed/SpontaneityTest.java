package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Job 5 for spontaneity, job 8 (the progress screen) and job 9 (what the record store keeps):
 * two rounds, the second beating the first's time and growing the brain.
 */
public class SpontaneityTest {
	private static final String RECORD = "GAME_RECORD_unnamed.LevelOneScreen";

	@Test
	public void twoRoundsProgressAndRecords() throws Exception {
		Phone.toMenu(false, false);
		GameScreen.saveScore(8);

		// Right, wrong, out of time, then right: every answer moves on; six rhyme questions.
		LevelOneScreen game = (LevelOneScreen) Phone.toGame(1);
		// The MIDlet pauses just as a question loads: the timer's first paint is under the menu.
		final LevelOneScreen first = game;
		Phone.nextQuestion(game);
		// Scheduled on the game's timer so that the pause happens on that timer's thread right
		// after the question loads. settle then waits for it.
		game.scheduleAfter((Runnable) () -> {
			first.clock.syncClock();
			first.onCancel();
		}, 0);
		Phone.settle();
		// The pause opens the menu as an overlay; its first button resumes the round.
		assertTrue(game.overlay instanceof MainMenu);
		Phone.tap(GameConstants.ingameButtons[0]);
		Phone.answer(game, true);
		Phone.answer(game, false);
		final Level timedOut = Phone.nextQuestion(game);
		game.clock.rewind(GameConstants.spontaneityTimer);
		// Waits up to about 2.5 s for the timeout to count as the second wrong answer.
		for (int i = 0; i < 100 && game.wrongCount < 2; i++) {
			Phone.sleep(25);
		}
		assertTrue(timedOut.solved);
		assertEquals(2, game.wrongCount);
		for (int i = 0; i < 3; i++) {
			assertEquals("rhymes", 2, Phone.answer(game, true).getLevelId());
		}
		ProgressScreen progress = (ProgressScreen) Phone.waitFor(ProgressScreen.class);
		final int time = PersistentStore.readInt(RECORD);
		assertTrue("two full limits and four quick answers: " + time,
			time >= 2 * GameConstants.spontaneityTimer && time < 3 * GameConstants.spontaneityTimer);
		assertEquals("the first round is the record", time, Phone.get(progress, "scoreRight"));
		// Score 8, plus one for each of the four right answers, minus one for each of the two
		// wrong ones.
		assertEquals(8 + 4 - 2, GameScreen.getStoredScore());
		Phone.continueFromProgress();

		// All right and faster: a new record, its bonus, a bigger brain and two achievements.
		game = (LevelOneScreen) Phone.toGame(1);
		for (int i = 0; i < 6; i++) {
			Phone.answer(game, true);
		}
		progress = (ProgressScreen) Phone.waitFor(ProgressScreen.class);
		// The first round left the score at 10. Six right answers and the bonus then give 21.
		assertEquals(10 + 6 + GameConstants.breakingRecordBonus, GameScreen.getStoredScore());
		assertTrue(PersistentStore.readInt(RECORD) < time);
		assertArrayEquals(new byte[] { 5, 6 }, (byte[]) Phone.get(progress, "messageCodes"));
		assertEquals(0, Phone.get(progress, "phase"));
		Phone.tap(GameConstants.softKeys[1]);
		assertEquals("calculating", 1, Phone.get(progress, "phase"));
		// phase is 1 after the tap, 3 once the bar has reached the new score, and 5 after the
		// brain has grown.
		while ((Integer) Phone.get(progress, "phase") < 3) {
			Phone.sleep(10);
		}
		assertEquals("the bar reached the new score", 21, Phone.get(progress, "currentValue"));
		while ((Integer) Phone.get(progress, "phase") < 5) {
			Phone.sleep(10);
		}
		assertEquals("brain grew: level 1 to 2", 2, progress.storedScore);
		while ((Integer) Phone.get(progress, "messageIndex") == 0) {
			Phone.sleep(50);
		}
		assertTrue("achievement banner", Phone.near(Phone.pixel(2, 2), 0x00FF00));
		while ((Integer) Phone.get(progress, "stage") != 2) {
			Phone.sleep(50);
		}
		assertEquals(2, Phone.get(progress, "messageIndex"));
		Phone.continueFromProgress();

		// The record store keeps score, record, completion mark, achievements and answer counts.
		final RecordStore store = RecordStore.openRecordStore("C2MRS", false);
		assertEquals("21", stored(store, "GLOBAL_SCORE"));
		assertEquals("" + PersistentStore.readInt(RECORD), stored(store, RECORD));
		assertNotNull(stored(store, "GAME_COMPLETE_unnamed.LevelOneScreen"));
		final String achievements = stored(store, "ACHIEVEMENTS");
		// The string holds one char per achievement, 1 when unlocked; 5 and 6 are the two this
		// round gained.
		assertEquals(1, achievements.charAt(5));
		assertEquals(1, achievements.charAt(6));
		assertEquals(0, achievements.charAt(7));
		assertEquals("ten right rhymes, stored as one less", "9", stored(store, "CORRECT_ANSWER_2"));
		store.closeRecordStore();
		Phone.assertNoExceptions();
	}

	/** The value stored under a key, read from the record store itself. */
	private static String stored(final RecordStore store, final String key) throws Exception {
		final RecordEnumeration records = store.enumerateRecords(null, null, false);
		while (records.hasNextElement()) {
			// Each record is the key, a NUL, then the value. ISO-8859-1 turns each byte into one
			// char, and the NUL stops a key from matching a longer key.
			final String record = new String(records.nextRecord(), "ISO-8859-1");
			if (record.startsWith(key + "\0")) {
				return record.substring(key.length() + 1);
			}
		}
		return null;
	}
}
