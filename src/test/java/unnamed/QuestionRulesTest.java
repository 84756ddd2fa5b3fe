/*
 * Checks the game's rules directly, without going through screens. Level.create builds a question
 * from a kind (second argument) and a tier (third). Each test works out the right answer again,
 * from the level's texts or from private fields read through Phone.get, and compares it with the
 * label at answerIndex. Other tests cover bank shuffling, score clamping to the brain size steps,
 * achievement conditions and the TimedEvent clock.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the rounds rest on: each question type's right answer, picking, score, achievements, clocks. */
public class QuestionRulesTest {
	/**
	 * Ignores every answer, so levels can be built with no screen listening.
	 */
	private static final Choices NOBODY = (index, correct) -> {
	};

	@BeforeClass
	public static void start() throws Exception {
		Phone.start(false);
		Resource.redButton.reset();
		Resource.blueFont.reset();
		Resource.flags.reset();
	}

	private static String answer(final Level level) {
		return level.labels[level.answerIndex];
	}

	@Test
	public void arithmeticAnswersItsSum() {
		for (int tier = 0; tier <= 9; tier++) {
			for (int i = 0; i < 20; i++) {
				final Level level = Level.create(NOBODY, 0, tier);
				// The hint minus " = " is the expression. The labels must also be four distinct
				// strings.
				assertEquals(level.hintText, "" + evaluate(level.hintText.replace(" = ", "")), answer(level));
				assertEquals("four different answers", 4, new HashSet<String>(Arrays.asList(level.labels)).size());
			}
		}
		// Tier 6's triple product, whose three factors come out equal one time in 64.
		for (int i = 0; i < 1000; i++) {
			// With 1000 tries and a 1-in-64 chance, the equal-factor case is expected about 15
			// times.
			final Level level = new MathLevel(0, NOBODY, 6, 5);
			assertEquals(level.hintText, "" + evaluate(level.hintText.replace(" = ", "")), answer(level));
		}
	}

	/** Evaluates "a op b", "(a op b) op c" left to right. */
	private static int evaluate(final String text) {
		// Brackets are dropped and tokens are folded left to right. For example, "(2 + 3) * 4"
		// becomes 2 + 3 * 4, which gives 5 and then 20. This matches only because the bracket
		// always comes first.
		final String[] t = text.replace("(", "").replace(")", "").split(" ");
		int value = Integer.parseInt(t[0]);
		for (int i = 1; i < t.length; i += 2) {
			final int b = Integer.parseInt(t[i + 1]);
			switch (t[i].charAt(0)) {
			case '+': value += b; break;
			case '-': value -= b; break;
			case '*': value *= b; break;
			// Any other operator divides, with Java integer division truncating toward zero.
			default: value /= b;
			}
		}
		return value;
	}

	@Test
	public void shapeCountingAnswersTheCount() throws Exception {
		for (int tier = 0; tier <= 9; tier++) {
			for (int i = 0; i < 20; i++) {
				final Level level = Level.create(NOBODY, 3, tier);
				// In each piece, p[0] is matched against colour indices and p[1] against shape
				// indices.
				final int[][] pieces = (int[][]) Phone.get(level, "pieces");
				assertEquals(level.titleText + " " + level.hintText, "" + count(level, pieces), answer(level));
			}
		}
	}

	/** Finds the pattern and the colours and shapes that give the question's text, and counts by its rule. */
	private static int count(final Level level, final int[][] pieces) {
		// Brute force over 6 patterns and 4^4 index choices, which is 1536 candidates. The first
		// whose built title and hint equal the level's is used.
		for (int type = 0; type < 6; type++) {
			for (int c1 = 0; c1 < 4; c1++) {
				for (int s1 = 0; s1 < 4; s1++) {
					for (int c2 = 0; c2 < 4; c2++) {
						for (int s2 = 0; s2 < 4; s2++) {
							final String[] values = values(type, c1, s1, c2, s2);
							final StringBuilder title = new StringBuilder(), text = new StringBuilder();
							StringBuilder b = title;
							// An empty part switches from title to hint. A single-digit part is
							// replaced by values at that digit; any other part is copied.
							for (final String part : GameTexts.shapesTexts[type]) {
								if (part.length() == 0) {
									b = text;
								} else {
									b.append(part.length() == 1 && Character.isDigit(part.charAt(0)) ? values[part.charAt(0) - '0'] : part);
								}
							}
							if (title.toString().equals(level.titleText) && text.toString().equals(level.hintText)) {
								int n = 0;
								for (final int[] p : pieces) {
									final boolean c = p[0] == c1, s = p[1] == s1;
									// Per pattern: 0 counts colour and shape; 1 counts colour; 2
									// counts shape; 3 counts colour but not shape s1; 4 counts
									// shape c1 but not colour s1; 5 counts both colour-shape
									// pairs.
									n += type == 0 ? (c && s ? 1 : 0) : type == 1 ? (c ? 1 : 0) : type == 2 ? (p[1] == c1 ? 1 : 0)
										: type == 3 ? (c && p[1] != s1 ? 1 : 0) : type == 4 ? (p[1] == c1 && p[0] != s1 ? 1 : 0)
										: (c && s ? 1 : 0) + (p[0] == c2 && p[1] == s2 ? 1 : 0);
								}
								return n;
							}
						}
					}
				}
			}
		}
		throw new AssertionError("no pattern gives " + level.titleText + " / " + level.hintText);
	}

	private static String[] values(final int type, final int a, final int b, final int c, final int d) {
		final String[] colours = GameTexts.shapesColors, shapes = GameTexts.shapesShapes;
		switch (type) {
		// Shape names are read in blocks of four: 0 to 3 for patterns 2 and 4, 4 to 7 for patterns
		// 0 and 5, and 8 to 11 for pattern 3.
		case 0: return new String[] { colours[a], shapes[b + 4] };
		case 1: return new String[] { colours[a] };
		case 2: return new String[] { shapes[a] };
		case 3: return new String[] { colours[a], shapes[b + 8] };
		case 4: return new String[] { shapes[a], colours[b] };
		default: return new String[] { colours[a], shapes[b + 4], colours[c], shapes[d + 4] };
		}
	}

	@Test
	public void visualSumAnswersTheSignedCount() throws Exception {
		for (int tier = 0; tier <= 9; tier++) {
			final Level level = Level.create(NOBODY, 5, tier);
			final int[] shown = (int[]) Phone.get(level, "shownDigits");
			final int[] slots = (int[]) Phone.get(level, "slots");
			final String[] operators = (String[]) Phone.get(level, "operators");
			int sum = 0;
			for (final int digit : shown) {
				for (int j = 0; j < slots.length; j++) {
					if (digit == slots[j]) {
						// A shown digit matching slot j counts -1 when the operator before it is "
						// - ", and +1 otherwise. For example, slots {3, 7}, operators {" - "} and
						// shown {3, 7, 7} give 1 - 1 - 1 = -1.
						sum += j > 0 && operators[j - 1].equals(" - ") ? -1 : 1;
					}
				}
			}
			assertEquals("" + sum, answer(level));
		}
	}

	@Test
	public void whichIsMostAnswersTheLargest() {
		for (int i = 0; i < 30; i++) {
			final Level level = Level.create(NOBODY, 4, 0);
			for (final String[] row : GameTexts.whichQuestions) {
				if (row[0].equals(level.titleText)) {
					final List<String> entries = Arrays.asList(row);
					for (final String label : level.labels) {
						// Row order ranks entries, so no label may stand after the answer.
						assertTrue(entries.indexOf(label) <= entries.indexOf(answer(level)));
					}
				}
			}
		}
	}

	@Test
	public void countriesAndLanguagesAnswerByTheirTables() throws Exception {
		for (int i = 0; i < 40; i++) {
			final Level level = Level.create(NOBODY, 6, 0);
			final int mode = (Integer) Phone.get(level, "mode");
			// Mode 4 finds the answer's row by column 1; the other modes use column 0.
			final String[] row = row(answer(level), mode == 4 ? 1 : 0);
			if (mode == 0) {
				// indexOf uses array identity, which works because row() returns the table's own
				// row.
				assertEquals("the flag's tile is the country's row", Phone.get(level, "flag"),
					Arrays.asList(GameTexts.countryQuestions).indexOf(row));
			} else if (mode == 1 || mode == 2) {
				for (final String label : level.labels) {
					// Mode 1 compares column 3 and mode 2 compares column 2 as integers; the
					// answer's value must be the highest.
					assertTrue(Integer.parseInt(row(label, 0)[4 - mode]) <= Integer.parseInt(row[4 - mode]));
				}
			} else if (mode == 3) {
				assertEquals(row[1], level.titleText);
			} else {
				assertTrue(level.hintText.endsWith(row[0]));
			}
		}
		for (int i = 0; i < 20; i++) {
			final Level level = Level.create(NOBODY, 7, 0);
			for (final String[] language : GameTexts.languageQuestions) {
				// Only the language named in the hint before "?" is checked; its row must contain
				// the answer.
				if (level.hintText.contains(" " + language[0] + "?")) {
					assertTrue(Arrays.asList(language).contains(answer(level)));
				}
			}
		}
	}

	private static String[] row(final String label, final int column) {
		for (final String[] row : GameTexts.countryQuestions) {
			if (row[column].equals(label)) {
				return row;
			}
		}
		throw new AssertionError(label);
	}

	@Test
	public void shuffledBanksKeepTheRightAnswerAndDoNotRepeat() {
		// Each pair is a question kind and its bank size, all built at tier 3.
		final int[][] banks = { { 2, GameTexts.rhymesQuestions[3].length }, { 1, GameTexts.spellingQuestions[3].length },
			{ 8, GameTexts.exceptionalQuestions.length } };
		for (final int[] bank : banks) {
			final Set<String> seen = new HashSet<String>();
			String last = null;
			// Three passes over the bank. The first pass may not repeat any question, and no two
			// consecutive questions may be equal, even across a reshuffle.
			for (int i = 0; i < 3 * bank[1]; i++) {
				final Level level = Level.create(NOBODY, bank[0], 3);
				// A rhyme's word finds its row, whose second entry is right; the others mark their
				// row's first entry.
				final String[] row = bank[0] == 2 ? find(GameTexts.rhymesQuestions[3], level.hintText)
					: find(bank[0] == 1 ? GameTexts.spellingQuestions[3] : GameTexts.exceptionalQuestions, answer(level));
				assertEquals(row[bank[0] == 2 ? 1 : 0], answer(level));
				final String key = Arrays.toString(row);
				assertNotEquals("no question twice in a row", last, key);
				if (i < bank[1]) {
					assertTrue("every question before a repeat", seen.add(key));
				}
				last = key;
			}
		}
	}

	private static String[] find(final String[][] rows, final String first) {
		for (final String[] row : rows) {
			if (row[0].equals(first)) {
				return row;
			}
		}
		throw new AssertionError(first);
	}

	@Test
	public void scoreIsKeptWithinTheBrainSizeSteps() {
		final int[] steps = GameConstants.brainSizeSteps;
		// Step boundaries are inclusive at the top: steps[1] still gives 1 and one more gives 2.
		assertEquals(1, GameScreen.levelForScore(0));
		assertEquals(1, GameScreen.levelForScore(steps[1]));
		assertEquals(2, GameScreen.levelForScore(steps[1] + 1));
		assertEquals(steps.length - 1, GameScreen.levelForScore(steps[steps.length - 1]));
		// Stored scores are clamped to the range 0 to the last step, so -4 becomes 0.
		GameScreen.saveScore(-4);
		assertEquals(0, GameScreen.getStoredScore());
		GameScreen.saveScore(steps[steps.length - 1] + 50);
		assertEquals(steps[steps.length - 1], GameScreen.getStoredScore());
	}

	@Test
	public void achievementsUnlockOnTheirConditions() {
		final ByteArrayOutputStream gained = new ByteArrayOutputStream();
		// Achievement 13 needs CORRECT_ANSWER_2 to reach 15. Once gained, it reports false on
		// every later try.
		PersistentStore.writeInt("CORRECT_ANSWER_2", 14);
		assertFalse(Achievements.tryUnlock(13, gained));
		PersistentStore.writeInt("CORRECT_ANSWER_2", 15);
		assertTrue(Achievements.tryUnlock(13, gained));
		assertFalse("only once", Achievements.tryUnlock(13, gained));
		final String[] areas = { "PuzzleScreenA", "LevelFiveScreen", "LevelSelectScreen", "PuzzleScreen", "PuzzleScreenB", "LevelOneScreen" };
		for (final String area : areas) {
			// Checked before each write, so 17 stays locked until all six areas are stored.
			assertFalse(Achievements.tryUnlock(17, gained));
			PersistentStore.writeBytes("GAME_COMPLETE_unnamed." + area, new byte[] { 0 });
		}
		assertTrue("every area completed", Achievements.tryUnlock(17, gained));
		final int[] records = { 1, 4, 6, 8, 10, 12 };
		for (final int record : records) {
			assertFalse(Achievements.tryUnlock(18, gained));
			// Each record achievement unlocks here, and 18 fails until all six are held.
			assertTrue(Achievements.tryUnlock(record, gained));
		}
		assertTrue("every record held", Achievements.tryUnlock(18, gained));
		// Each gained id is written to the stream as one byte, in unlock order; failed tries add
		// nothing.
		assertEquals("[13, 17, 1, 4, 6, 8, 10, 12, 18]", Arrays.toString(toInts(gained.toByteArray())));
		assertTrue(Achievements.isUnlocked(18));
		assertFalse(Achievements.isUnlocked(19));
	}

	private static int[] toInts(final byte[] bytes) {
		final int[] ints = new int[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			ints[i] = bytes[i];
		}
		return ints;
	}

	@Test
	public void clocksPauseResumeRewindAndRestart() {
		final int[] shown = new int[1];
		// A 10000 ms timer whose time-up increments shown[0].
		final TimedEvent clock = TimedEvent.newTimer(() -> shown[0]++, 10000);
		clock.pause();
		Phone.sleep(300);
		clock.resume();
		// The 300 ms spent paused does not count toward elapsed.
		assertTrue("the pause is not counted", clock.elapsed() < 100);
		// A second resume with no pause before it leaves the clock unchanged.
		clock.resume();
		assertTrue(clock.remaining() > 9800);
		// rewind(4000) moves elapsed forward by 4000 ms and takes that off what remains.
		clock.rewind(4000);
		assertTrue(clock.elapsed() >= 4000 && clock.remaining() <= 6000);
		// syncClock restarts the count from now, undoing the rewind.
		clock.syncClock();
		assertTrue(clock.elapsed() < 100 && clock.remaining() > 9800);
		// run() calls the time-up callback directly, so shown[0] becomes 1.
		clock.run();
		assertEquals("time up calls its screen", 1, shown[0]);
	}
}
