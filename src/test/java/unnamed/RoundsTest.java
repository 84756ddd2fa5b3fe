/*
 * Drives each round through the Phone helper: open the game by its number, answer right or wrong,
 * rewind its clock, wait for the progress screen, then check the record stored under GAME_RECORD_
 * plus the screen class name, the score and the progress screen's fields. Round arrays such as the
 * pips are fetched once by field name with Phone.get and read again after later answers. Each test
 * ends by continuing from the progress screen and calling assertNoExceptions.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 5: the rules of the reason, determination, risk, perfectionism and flexibility rounds. */
public class RoundsTest {
	/**
	 * Runs once for the whole class, not before each test, so the tests share app and store state.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Phone.toMenu(false, false);
	}

	@Test
	public void reasonStepsBackAPipOnAWrongAnswer() throws Exception {
		final PuzzleScreen game = (PuzzleScreen) Phone.toGame(2);
		// A live reference: later checks read it after answers and so see the game's changes in
		// place.
		final int[] pips = (int[]) Phone.get(game, "cellStates");
		// One right answer: the first question's tier is its pip index 0, and that pip turns to
		// state 2.
		Level level = Phone.answer(game, true);
		assertEquals("tier is the pip", 0, level.tier);
		assertEquals(2, pips[0]);
		final Level wrong = Phone.answer(game, false);
		assertEquals(1, wrong.tier);
		assertTrue("another type", level.getLevelId() != wrong.getLevelId());
		// After the wrong answer the round steps back: the next question is tier 0 again, pip 0
		// goes from 2 to 3 and pip 1 back to 0.
		level = Phone.nextQuestion(game);
		assertEquals("back one pip", 0, level.tier);
		assertEquals(3, pips[0]);
		assertEquals(0, pips[1]);
		assertTrue(wrong.getLevelId() != level.getLevelId());

		// Out of time counts as wrong.
		game.clock.rewind(GameConstants.spontaneityTimer);
		// Polls every 25 ms, with no cap, until the timeout is counted as the second wrong answer.
		while (game.wrongCount < 2) {
			Phone.sleep(25);
		}
		// The timeout stepped back to pip 0 too, so right answers now walk tiers 0, 1, 2 and on to
		// the last pip.
		for (int pip = 0; pip < pips.length; pip++) {
			assertEquals(pip, Phone.answer(game, true).tier);
		}
		Phone.waitFor(ProgressScreen.class);
		final int time = PersistentStore.readInt("GAME_RECORD_unnamed.PuzzleScreen");
		assertTrue(time >= 2 * GameConstants.spontaneityTimer && time < 3 * GameConstants.spontaneityTimer);
		Phone.continueFromProgress();
		Phone.assertNoExceptions();
	}

	@Test
	public void determinationCountsRightAnswersUntilTheClockRunsOut() throws Exception {
		final PuzzleScreenA game = (PuzzleScreenA) Phone.toGame(3);
		// Tier tracks right answers so far: right at 0, the wrong one asked at 1, right at 1,
		// right at 2; three rights make the stored record 3.
		assertEquals(0, Phone.answer(game, true).tier);
		assertEquals("tier is the right count", 1, Phone.answer(game, false).tier);
		assertEquals(1, Phone.answer(game, true).tier);
		assertEquals(2, Phone.answer(game, true).tier);
		Phone.nextQuestion(game);
		game.clock.rewind(GameConstants.perfectionismTimer);
		final ProgressScreen progress = (ProgressScreen) Phone.waitFor(ProgressScreen.class);
		assertEquals(3, PersistentStore.readInt("GAME_RECORD_unnamed.PuzzleScreenA"));
		assertEquals("time is up", true, Phone.get(progress, "home"));
		Phone.continueFromProgress();
		Phone.assertNoExceptions();
	}

	@Test
	public void riskEndsOnTheFirstWrongAnswer() throws Exception {
		// A record of 1 and its achievement (4) already held: beating it again gives 20.
		PersistentStore.writeInt("GAME_RECORD_unnamed.PuzzleScreenB", 1);
		Achievements.tryUnlock(4, new ByteArrayOutputStream());
		final PuzzleScreenB game = (PuzzleScreenB) Phone.toGame(4);
		final int score = GameScreen.getStoredScore();
		final int[] bombs = (int[]) Phone.get(game, "results");
		// A probe area whose second value is 5 pixels above the second answer button's y; the
		// banner shows green 0x20C020 there after a right answer and red 0xE02020 after a wrong
		// one.
		final int[] banner = { 100, GameConstants.answerButtons[1][1] - 5, 40, 10 };
		Phone.answer(game, true);
		Phone.waitUntilShown("right banner", banner, 0x20C020);
		Phone.answer(game, true);
		assertEquals(0, bombs[1]);
		Phone.answer(game, false);
		Phone.waitUntilShown("wrong banner", banner, 0xE02020);
		assertEquals(4, bombs[2]);
		final ProgressScreen progress = (ProgressScreen) Phone.waitFor(ProgressScreen.class);
		assertEquals(2, PersistentStore.readInt("GAME_RECORD_unnamed.PuzzleScreenB"));
		// Two rights add 2, the ending wrong answer costs 1, and beating the preset record of 1
		// with 2 adds the bonus.
		assertEquals(score + 2 - 1 + GameConstants.breakingRecordBonus, GameScreen.getStoredScore());
		// With achievement 4 already held, the only message is 20.
		assertArrayEquals(new byte[] { 20 }, (byte[]) Phone.get(progress, "messageCodes"));
		Phone.continueFromProgress();
		Phone.assertNoExceptions();
	}

	@Test
	public void perfectionismAsksWrongOnesAgainWithAPenalty() throws Exception {
		// The first question is the level of the pip marked current (the start level is random).
		for (int round = 0; round < 3; round++) {
			final LevelSelectScreen game = (LevelSelectScreen) Phone.toGame(5);
			final int[] pips = (int[]) Phone.get(game, "levelStates");
			int marked = 0;
			// Finds the first pip in state 3; with none it runs off the array and the test fails.
			while (pips[marked] != 3) {
				marked++;
			}
			assertSame(((Level[]) Phone.get(game, "levels"))[marked], Phone.nextQuestion(game));
			Phone.quitGame();
		}
		final LevelSelectScreen game = (LevelSelectScreen) Phone.toGame(5);
		final int[] pips = (int[]) Phone.get(game, "levelStates");
		final long before = game.clock.elapsed();
		final Level wrong = Phone.answer(game, false);
		assertTrue("penalty", game.clock.elapsed() - before >= GameConstants.perfectionismPenalty);
		boolean askedAgain = false;
		for (int i = 0; i < pips.length - 1; i++) {
			askedAgain |= Phone.answer(game, true) == wrong;
		}
		// The last answer with under five seconds left: achievement 19.
		Phone.nextQuestion(game);
		// Leaves 4000 ms on the clock: with 30000 ms remaining, this rewinds 26000 ms.
		game.clock.rewind((int) game.clock.remaining() - 4000);
		askedAgain |= Phone.answer(game, true) == wrong;
		assertTrue(askedAgain);
		final ProgressScreen progress = (ProgressScreen) Phone.waitFor(ProgressScreen.class);
		assertArrayEquals(new byte[] { 19 }, (byte[]) Phone.get(progress, "messageCodes"));
		final int time = PersistentStore.readInt("GAME_RECORD_unnamed.LevelSelectScreen");
		assertTrue(time >= GameConstants.perfectionismPenalty && time < GameConstants.perfectionismTimer);
		Phone.continueFromProgress();
		Phone.assertNoExceptions();
	}

	@Test
	public void flexibilityFollowsTheTypeOrder() throws Exception {
		final LevelFiveScreen game = (LevelFiveScreen) Phone.toGame(6);
		final int[] order = (int[]) Phone.get(game, "levelOrder");
		final int[] types = (int[]) Phone.get(game, "questionLevels");
		final int[] pips = (int[]) Phone.get(game, "states");
		final Level wrong = Phone.answer(game, false);
		assertEquals(order[types[0]], wrong.getLevelId());
		// A wrong answer keeps pip 0 at state 3, so the loop below answers the first question
		// again at i = 0.
		assertEquals("a wrong answer keeps the pip", 3, pips[0]);
		for (int i = 0; i < pips.length; i++) {
			// The i-th right answer's level is order[types[i]], and its pip turns to 2.
			assertEquals(order[types[i]], Phone.answer(game, true).getLevelId());
			assertEquals(2, pips[i]);
		}
		final ProgressScreen progress = (ProgressScreen) Phone.waitFor(ProgressScreen.class);
		assertFalse(game.clock.remaining() <= 0);
		assertSame(Boolean.FALSE, Phone.get(progress, "home"));
		assertTrue(PersistentStore.readInt("GAME_RECORD_unnamed.LevelFiveScreen") >= GameConstants.perfectionismPenalty);
		Phone.continueFromProgress();
		Phone.assertNoExceptions();
	}
}
