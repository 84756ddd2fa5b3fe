package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Round of questions tracked as pips; penalty time is added for wrong answers.
 */
public class LevelSelectScreen extends BaseGameScreen {
	// Per level: 0 not played, 1 answered wrong, 2 answered right, 3 current
	private final int[] levelStates = new int[GameConstants.perfectionismPips.length / 2];

	// No initializer: it keeps the start level that the super constructor's initLevels picked.
	private int currentSlot;
	
	private Level[] levels;
	
	private static final Resource[][] levelPalette = {
		{ Resource.perfectionismBg, Resource.pips },
		imageList, SplashScreen3.assets,
		MainMenu.icons, OptionsOverlay.icons
	};

	public LevelSelectScreen() {
		// Runs after the super constructor's initLevels, so it marks the start level that
		// initLevels picked and asked, now that the array exists.
		levelStates[currentSlot] = 3;
	}

	protected final TimedEvent createClock() {
		return TimedEvent.newTimer(this, GameConstants.perfectionismTimer);
	}

	protected final void drawContent(final Graphics g) {
		g.drawImage(Resource.perfectionismBg.image, GameConstants.screenWidth / 2, GameConstants.perfectionismBgElementY, Graphics.HCENTER | Graphics.VCENTER);

		drawIcons(g, GameConstants.perfectionismCables);

		// Pips
		for (int i = 0; i < GameConstants.perfectionismPips.length; i += 2) {
			drawIcon(g, GameConstants.perfectionismPips[i], GameConstants.perfectionismPips[i + 1], levelStates[i / 2]);
		}
	}
	
	protected final Resource[][] getAssets() {
		return levelPalette;
	}

	protected final void initLevels() {
		if (levels == null) {
			levels = new Level[GameConstants.perfectionismPips.length / 2];

			for (int i = 0; i < levels.length; i++) {
				// Each level picks a column different from the previous one. The offset
				// 1..columns-1 never wraps back to nextIndex.
				levels[i] = Level.create(this, (nextIndex + 1 + Utils.nextRandom(Level.columns - 1)) % Level.columns, Level.randomInRange(storedScore));
				nextIndex = levels[i].getLevelId();
			}
		}

		clock.resume();

		// When every level is answered right, the round ends and run() finishes it.
		if ((currentSlot = pickNextLevel()) == -1) {
			finished = true;
			
			return;
		}
		
		Resource.newQuestion.peer.play(true);

		currentLevel = levels[currentSlot];
		currentLevel.reset();
		
		// Also called from the super constructor, before the fields here are set
		if (levelStates != null) {
			levelStates[currentSlot] = 3;
		}
	}

	public final void onTimeUp() {
		finishLevel(true);
	}

	public final void recordAnswer(final int answerIndex, final boolean correct) {
		currentLevel.paintOption(getGraphics(), answerIndex);
		
		flushWithClick(false);
		
		repaint();
		
		clock.pause();
		
		if (correct) {
			correctCount++;
			
			// Stored score moves by ±1 per answer and is read into startScore when a round starts.
			saveScore(getStoredScore() + 1);
			
			levelStates[currentSlot] = 2;
		} else {
			wrongCount++;
			
			levelStates[currentSlot] = 1;
			
			saveScore(getStoredScore() - 1);
			
			clock.rewind(GameConstants.perfectionismPenalty);
		}
		
		// Next question loads after this many 25 ms ticks in run().
		delayTicks = GameConstants.questionNextCountdown;
	}

	public final void finishLevel(final boolean completed) {
		markCompleted();
		
		final ByteArrayOutputStream message = new ByteArrayOutputStream();
		
		// Perfect round: every level right, with no wrong attempts.
		if (correctCount == levelStates.length && wrongCount == 0) {
			Achievements.tryUnlock(0, message);
		}
		
		int time;
		int record = readRecord();
		
		// Clamped so penalties can't report more than the time limit.
		if ((time = (int) clock.elapsed()) > GameConstants.perfectionismTimer) {
			time = GameConstants.perfectionismTimer;
		}
		
		// MIN_VALUE marks no stored record; the first finish becomes the record, so it can't beat
		// itself.
		if (record == Integer.MIN_VALUE) {
			record = time;
			saveRecord(time);
		}

		if (time < record) {
			saveScore(getStoredScore() + GameConstants.breakingRecordBonus);
			
			// Achievement 20 is the fallback when 1 was already unlocked.
			if (!Achievements.tryUnlock(1, message)) {
				Achievements.tryUnlock(20, message);
			}

			saveRecord(time);
		}
		
		// Finished with under 5 seconds left.
		if (clock.remaining() < 5000 && clock.remaining() > 0) {
			Achievements.tryUnlock(19, message);
		}

		Achievements.tryUnlock(18, message);
		
		Achievements.tryUnlock(13, message);
		Achievements.tryUnlock(14, message);
		Achievements.tryUnlock(15, message);
		Achievements.tryUnlock(16, message);
		Achievements.tryUnlock(17, message);
		
		setScreen(new ProgressScreen(startScore, true, time, record, message.toByteArray(), completed));
	}
	
	// Picks a random level that is not played or was answered wrong; -1 when none is left
	private int pickNextLevel() {
		// Random start, then linear probe so every level is checked once.
		final int firstPick = Utils.nextRandom(GameConstants.perfectionismPips.length / 2);
		
		// Field not yet set during super construction; any index is accepted.
		if (levelStates == null) {
			return firstPick;
		}
		
		for (int j = 0; j < levelStates.length; j++) {
			final int index = (j + firstPick) % levelStates.length;
			
			if (levelStates[index] == 0 || levelStates[index] == 1) {
				return index;
			}
		}
		
		return -1;
	}
}
