/*
 * Runs a round of questions, all built as level type 2, one per pip slot, under an alarm clock
 * that initLevels syncs for each question. Every answer, right or wrong, marks its pip and moves
 * on. totalTime adds the elapsed time of each correct answer and the full spontaneityTimer for
 * each wrong one. finishLevel compares that total with the stored best, grants achievements and
 * opens ProgressScreen with the newly unlocked ids.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

public class LevelOneScreen extends BaseGameScreen {
	/**
	 * Pip state per slot: 3 for the current slot, 2 for a right answer, 1 for a wrong one, and 0
	 * for a slot not yet reached.
	 */
	private final int[] states;
	private int index;
	/**
	 * Sum of the per-question times. A lower total beats the record.
	 */
	private int totalTime;
	private static final Resource[][] assetGroups = { { Resource.spontaneityBg, Resource.pips }, BaseGameScreen.imageList, SplashScreen2.frames, MainMenu.icons, OptionsOverlay.icons };
	
	public LevelOneScreen() {
		this.states = new int[GameConstants.spontaneityPips.length / 2];
		this.index = 0;
		this.totalTime = 0;
		this.states[0] = 3;
	}
	
	@Override
	protected final TimedEvent createClock() {
		return TimedEvent.newAlarm(this, GameConstants.spontaneityTimer);
	}

	protected final void drawContent(final Graphics graphics) {
		graphics.drawImage(Resource.spontaneityBg.image, GameConstants.screenWidth / 2, GameConstants.spontaneityBgElementY, Graphics.HCENTER | Graphics.VCENTER);
		this.drawIcons(graphics, GameConstants.spontaneityCables);
       for (int i = 0; i < GameConstants.spontaneityPips.length; i += 2) {
           this.drawIcon(graphics, GameConstants.spontaneityPips[i], GameConstants.spontaneityPips[i + 1], this.states[i / 2]);
       }
	}
	
	@Override
	protected final Resource[][] getAssets() {
		return LevelOneScreen.assetGroups;
	}
	
	protected final void initLevels() {
		this.clock.syncClock();
		// The first question, asked from the super constructor before states exists, answers to
		// slot 0; each later one moves index on first, so the round ends once slot n-1 is answered.
		if (this.index >= GameConstants.spontaneityPips.length / 2 - 1) {
           this.finished = true;
           return;
		}
		Resource.newQuestion.peer.play(true);
        this.currentLevel = Level.create(this, 2, Level.randomInRange(this.storedScore));
        // With 5 pips, slots 0 to 4 are asked, and once slot 4 is answered, index 4 >= 4 ends the
        // round.
        if (this.states != null) {
           this.states[++this.index] = 3;
        }
	}
	
	@Override
	public final void onTimeUp() {
		this.currentLevel.timeUp();
	}
	
	public final void recordAnswer(final int answer, final boolean correct) {
       this.currentLevel.paintOption(getGraphics(), answer);
       this.flushWithClick(false);
       this.repaint();
       this.clock.pause();
       if (correct) {
       ++this.correctCount;
        saveScore(getStoredScore() + 1);
        this.states[this.index] = 2;
        // For example, three right answers taking 2000 each and one wrong answer with a 10000
        // timer give a total of 16000.
        this.totalTime += this.clock.elapsed();
       }
       else {
           ++this.wrongCount;
           saveScore(getStoredScore() - 1);
           this.states[this.index] = 1;
           this.totalTime += GameConstants.spontaneityTimer;
       }
       this.delayTicks = GameConstants.questionNextCountdown;
    }
	
	public final void finishLevel(final boolean completed) {
        this.markCompleted();
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Perfect round: all n questions right.
        if (this.correctCount == this.states.length && this.wrongCount == 0) {
            Achievements.tryUnlock(5, byteArrayOutputStream);
        }
        int record;
        // The first finish seeds the record with its own total and gets no bonus. After that only
        // a strictly lower total counts, and it grants 6, or 20 once 6 is held.
        if ((record = this.readRecord()) == Integer.MIN_VALUE) {
            record = this.totalTime;
            this.saveRecord(record);
        }
        if (this.totalTime < record) {
            saveScore(getStoredScore() + GameConstants.breakingRecordBonus);
            if (!Achievements.tryUnlock(6, byteArrayOutputStream)) {
                Achievements.tryUnlock(20, byteArrayOutputStream);
            }
            this.saveRecord(this.totalTime);
        }
        // Tried after 5 and 6, so flags set above count toward 18.
        Achievements.tryUnlock(18, byteArrayOutputStream);
        Achievements.tryUnlock(13, byteArrayOutputStream);
        Achievements.tryUnlock(14, byteArrayOutputStream);
        Achievements.tryUnlock(15, byteArrayOutputStream);
        Achievements.tryUnlock(16, byteArrayOutputStream);
        Achievements.tryUnlock(17, byteArrayOutputStream);
        setScreen(new ProgressScreen(this.startScore, true, this.totalTime, record, byteArrayOutputStream.toByteArray(), completed));
    }
}
