/*
 * Runs a timed round of questions, one per pip slot, each built by Level.create from a level type
 * chosen for that slot. The static block picks, by PersistentStore.edition, a shuffled list of
 * level types and a table that maps each slot to a position in that list. initLevels builds the
 * question for the current slot, and recordAnswer scores it and advances only on a correct answer.
 * finishLevel, which is also called when time runs out, grants achievements, keeps the best time
 * and opens ProgressScreen with the newly unlocked ids.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class LevelFiveScreen extends BaseGameScreen {
	/**
	 * Static, so it is shuffled once per class load; finishLevel reshuffles it in place, which
	 * gives the next instance a new order.
	 */
	private static int[] levelOrder;
	private static int[] questionLevels;
	private int index;
	/**
	 * Pip state per slot: 3 for the slot being asked, 2 once it is answered right, and 0 for a
	 * slot not yet reached.
	 */
	private final int[] states;
	private final int bgWidth;
	private final int bgHeight;
	private static final Resource[][] assetGroups;
	
	static {
		// shuffled level types for the current setting, and which of them each question uses
		switch (PersistentStore.edition) {
			// In edition 2, slots 0 to 3 use position 0 and slots 4 to 7 use position 1, and each
			// remaining position gets three slots, 20 in all. Slot 5 therefore gets whatever type
			// the shuffle put second.
			case 2: LevelFiveScreen.levelOrder = Utils.shuffle(new int[] { 0, 1, 2, 3, 4, 5 }); LevelFiveScreen.questionLevels = new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5}; break;
			case 3: LevelFiveScreen.levelOrder = Utils.shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }); LevelFiveScreen.questionLevels = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7}; break;
			case 4: LevelFiveScreen.levelOrder = Utils.shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }); LevelFiveScreen.questionLevels = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8}; break;
			default: LevelFiveScreen.levelOrder = Utils.shuffle(new int[] { 0, 1, 2, 3 }); LevelFiveScreen.questionLevels = new int[] { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3}; break;
		}
		assetGroups = new Resource[][] { { Resource.flexibilityBg, Resource.pips }, BaseGameScreen.imageList, SplashScreen3.assets, MainMenu.icons, OptionsOverlay.icons };
    }
	
	public LevelFiveScreen() {
		this.index = 0;
		// flexibilityPips holds x,y pairs, so there is one state per pip. For example, 40
		// entries give 20 states.
		this.states = new int[GameConstants.flexibilityPips.length / 2];
		this.bgWidth = Resource.flexibilityBg.image.getWidth();
		this.bgHeight = Resource.flexibilityBg.image.getHeight();
		this.states[0] = 3;
	}
	
	@Override
	protected final TimedEvent createClock() {
		return TimedEvent.newTimer(this, GameConstants.flexibilityTimer);
	}
	
	protected final void drawContent(final Graphics graphics) {
		graphics.drawImage(Resource.flexibilityBg.image, GameConstants.flexibilityBgElementX, GameConstants.flexibilityBgElementY, Graphics.TOP | Graphics.LEFT);
        // The background is drawn a second time, mirrored about the screen centre. Its right edge
        // sits at screenWidth - flexibilityBgElementX.
        graphics.drawRegion(Resource.flexibilityBg.image, 0, 0, this.bgWidth, this.bgHeight, Sprite.TRANS_MIRROR, GameConstants.screenWidth - GameConstants.flexibilityBgElementX, GameConstants.flexibilityBgElementY, Graphics.TOP | Graphics.RIGHT);
		this.drawIcons(graphics, GameConstants.flexibilityCables);
		// Pip pair i/2 takes its state from states[i/2], so i = 6 draws pip 3 from entries 6 and
		// 7.
		for (int i = 0; i < GameConstants.flexibilityPips.length; i += 2) {
            this.drawIcon(graphics, GameConstants.flexibilityPips[i], GameConstants.flexibilityPips[i + 1], this.states[i / 2]);
        }
	}
	
	@Override
	protected final Resource[][] getAssets() {
       return LevelFiveScreen.assetGroups;
	}

	protected final void initLevels() {
       this.clock.resume();
       // index moves past the last slot only after that slot is answered correctly, and then the
       // round ends instead of building another question.
       if (this.index >= GameConstants.flexibilityPips.length / 2) {
           this.finished = true;
           return;
       }
       Resource.newQuestion.peer.play(true);
       this.currentLevel = Level.create(this, LevelFiveScreen.levelOrder[LevelFiveScreen.questionLevels[this.index]], Level.randomInRange(this.storedScore));
    }
	
	@Override
	public final void onTimeUp() {
        this.finishLevel(true);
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
            // After the last slot there is no next pip, and index equal to states.length tells
            // initLevels to end the round.
            if (++this.index < this.states.length) {
                this.states[this.index] = 3;
            }
        }
        else {
            // A wrong answer keeps index where it is, so the same slot is asked again with a new
            // question of the same type.
            ++this.wrongCount;
            saveScore(getStoredScore() - 1);
            this.clock.rewind(GameConstants.perfectionismPenalty);
        }
        this.delayTicks = GameConstants.questionNextCountdown;
    }

	public final void finishLevel(final boolean completed) {
        this.markCompleted();
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // A perfect round has every slot right and no wrong answer.
        if (this.correctCount == this.states.length && this.wrongCount == 0) {
            Achievements.tryUnlock(7, byteArrayOutputStream);
        }
        Utils.shuffle(LevelFiveScreen.levelOrder);
        int record = this.readRecord();
        int time;
        if ((time = (int)this.clock.elapsed()) > GameConstants.flexibilityTimer) {
            time = GameConstants.flexibilityTimer;
        }
        // The first finish seeds the record with its own time, so time < record fails and that
        // round earns no bonus.
        if (record == Integer.MIN_VALUE) {
            record = time;
            this.saveRecord(record);
        }
        if (time < record) {
            saveScore(getStoredScore() + GameConstants.breakingRecordBonus);
            // tryUnlock(8) returns false once 8 is held, so later records try 20 instead.
            if (!Achievements.tryUnlock(8, byteArrayOutputStream)) {
                Achievements.tryUnlock(20, byteArrayOutputStream);
            }
            this.saveRecord(time);
        }
        // Both bounds are strict, so exactly 0 or 5000 remaining does not qualify.
        if (this.clock.remaining() <5000L && this.clock.remaining() > 0L) {
            Achievements.tryUnlock(19, byteArrayOutputStream);
        }
        // 18 is tried after 7 and 8 may have been set above, so it can unlock in the same round.
        Achievements.tryUnlock(18, byteArrayOutputStream);
        Achievements.tryUnlock(13, byteArrayOutputStream);
        Achievements.tryUnlock(14, byteArrayOutputStream);
        Achievements.tryUnlock(15, byteArrayOutputStream);
        Achievements.tryUnlock(16, byteArrayOutputStream);
        Achievements.tryUnlock(17, byteArrayOutputStream);
        setScreen(new ProgressScreen(this.startScore, true, time, record, byteArrayOutputStream.toByteArray(), completed));
    }
}
