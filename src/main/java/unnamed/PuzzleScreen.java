package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Spontaneity screen.
 *
 * <p>Presents a sequence of levels. A small "pip" indicator tracks each
 * level as one of: not started (0), wrong (1), correct (2), or current (3).
 * A correct answer moves on to the next level; a wrong answer steps back
 * one level and penalises the score.
 *
 * <p>Score accumulates the elapsed clock time of each level, plus the full
 * timer for every wrong answer. A score lower than the stored record becomes
 * the new record and awards {@link GameConstants#breakingRecordBonus}.
 */
public class PuzzleScreen extends BaseGameScreen {
	/**
	 * One pip state per coordinate pair, so four pips take eight entries in spontaneityPips.
	 */
	private final int[] cellStates = new int[GameConstants.spontaneityPips.length / 2];
	private int moveIndex = 0;
	private int score = 0;
	private static final Resource[][] layouts = {
		{ Resource.reasonBg, Resource.pips },
		BaseGameScreen.imageList,
		SplashScreen2.frames,
		MainMenu.icons,
		OptionsOverlay.icons
	};

	public PuzzleScreen() {
		// The first level starts as current before initLevels runs, so the first paint already
		// shows it highlighted.
		cellStates[0] = 3;
	}

	protected final TimedEvent createClock() {
		return TimedEvent.newAlarm(this, GameConstants.spontaneityTimer);
	}

	protected final void drawContent(Graphics graphics) {
		graphics.drawImage(Resource.reasonBg.image, GameConstants.screenWidth / 2,
			GameConstants.spontaneityBgElementY, Graphics.HCENTER | Graphics.VCENTER);
		
		drawIcons(graphics, GameConstants.spontaneityCables);
		
		for (int i = 0; i < GameConstants.spontaneityPips.length; i += 2)
			drawIcon(graphics, GameConstants.spontaneityPips[i],
				GameConstants.spontaneityPips[i + 1], cellStates[i / 2]);
	}

	protected final Resource[][] getAssets() {
		return layouts;
	}

	protected final void initLevels() {
		clock.syncClock();

		// Once moveIndex passes the last pip, every level has been answered correctly and the
		// screen ends.
		if (moveIndex >= GameConstants.spontaneityPips.length / 2) {
			finished = true;
		} else {
			Resource.newQuestion.peer.play(true);
			// Adding 1 plus a random value below columns - 1, modulo columns, always gives a type
			// that differs from the previous one. With columns 4 and nextIndex 2, the result is
			// one of 3, 0 or 1.
			currentLevel = Level.create(this,
				(nextIndex + 1 + Utils.nextRandom(Level.columns - 1)) % Level.columns,
				moveIndex);
			nextIndex = currentLevel.getLevelId();
			// The next pip is reset to 0 because a wrong answer may have left it marked 1 after
			// stepping back.
			if (cellStates != null) {
				cellStates[moveIndex] = 3;
				if (moveIndex + 1 < cellStates.length)
					cellStates[moveIndex + 1] = 0;
			}
		}
	}

	public final void onTimeUp() {
		currentLevel.timeUp();
	}

	public final void recordAnswer(int answer, boolean correct) {
		currentLevel.paintOption(getGraphics(), answer);
		flushWithClick(false);
		repaint();
		// The clock is paused before elapsed() is read, so the delay before the next question is
		// not added to the score.
		clock.pause();
		if (correct) {
			correctCount++;
			saveScore(getStoredScore() + 1);
			cellStates[moveIndex] = 2;
			moveIndex++;
			// A lower score is better, because the score is accumulated time.
			score = (int) (score + clock.elapsed());
		} else {
			cellStates[moveIndex] = 1;
			// At the first level there is nothing to step back to, so the pip is marked wrong and
			// the same index is replayed.
			if (moveIndex > 0)
				moveIndex--;
			wrongCount++;
			saveScore(getStoredScore() - 1);
			// A wrong answer costs the full timer, more than any correct answer can take.
			score += GameConstants.spontaneityTimer;  // penalty for a wrong answer
		}
		delayTicks = GameConstants.questionNextCountdown;
	}

	public final void finishLevel(boolean completed) {
		markCompleted();
		
		ByteArrayOutputStream achievements = new ByteArrayOutputStream();
		
		// This needs every level answered correctly with no mistakes at any point.
		if (correctCount == cellStates.length && wrongCount == 0)
			Achievements.tryUnlock(11, achievements);
		
		int bestScore;
		// MIN_VALUE marks that no record exists yet. The first run stores its own score, so the
		// comparison below cannot award a bonus on a first play.
		if ((bestScore = readRecord()) == Integer.MIN_VALUE) {
			bestScore = score;
			saveRecord(bestScore);
		}
		
		if (score < bestScore) {
			saveScore(getStoredScore() + GameConstants.breakingRecordBonus);
			// Achievement 20 is recorded only when achievement 12 is not recorded by this call.
			if (!Achievements.tryUnlock(12, achievements))
				Achievements.tryUnlock(20, achievements);
			saveRecord(score);
		}
		
		Achievements.tryUnlock(18, achievements);
		Achievements.tryUnlock(13, achievements);
		Achievements.tryUnlock(14, achievements);
		Achievements.tryUnlock(15, achievements);
		Achievements.tryUnlock(16, achievements);
		Achievements.tryUnlock(17, achievements);
		
		setScreen(new ProgressScreen(startScore, true, score, bestScore,
			achievements.toByteArray(), completed));
	}
}
