/*
 * Runs a quiz round against a countdown alarm, drawn with bomb frames. results starts with 1 for
 * the first pip and 2 for the rest; each new question marks its pip 1, a right answer sets 0 and a
 * wrong one sets 4. A wrong answer ends the round at the next initLevels, and a round without
 * mistakes can unlock achievements, one of them also using the slowest right-answer time.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

public class PuzzleScreenB extends BaseGameScreen
{
   private final int[] results = new int[GameConstants.determinationPips.length / 2];
   private int index = 0;
   private int rightAnswers = 0;
   private int slowestTime = 0;
   private static final Resource[][] resources =
   {
      // screen
      {Resource.riskBg, Resource.bombs},
      BaseGameScreen.imageList,
      SplashScreen2.frames,
      MainMenu.icons,
      OptionsOverlay.icons
   };

   public PuzzleScreenB()
   {
      // Values index GameConstants.bombsFrames through drawResult.
      this.results[0] = 1;
      for (int i = 1; i < this.results.length; ++i)
      {
         this.results[i] = 2;
      }
   }

   protected final TimedEvent createClock()
   {
      return TimedEvent.newAlarm(this, GameConstants.spontaneityTimer);
   }

   protected final void drawContent(final Graphics g)
   {
      g.drawImage(Resource.riskBg.image, GameConstants.determinationBgElementX, GameConstants.determinationBgElementY, Graphics.TOP | Graphics.LEFT);
      drawIcons(g, GameConstants.perfectionismCables);
      for (int i = 0; i < GameConstants.determinationPips.length; i += 2)
      {
         drawResult(g, GameConstants.determinationPips[i], GameConstants.determinationPips[i + 1], this.results[i / 2]);
      }
   }

   protected final Resource[][] getAssets()
   {
      return PuzzleScreenB.resources;
   }

   protected final void initLevels()
   {
      this.clock.syncClock();
      // The round stops at the last slot, or as soon as the current pip holds 4 from a wrong
      // answer.
      if (this.index >= GameConstants.determinationPips.length / 2 - 1 || (this.results != null && this.results[this.index] == 4))
      {
         this.finished = true;
         return;
      }
      Resource.newQuestion.peer.play(true);
      // The next column differs from the previous level id by at least one step, as long as the
      // random value stays below columns - 1.
      this.currentLevel = Level.create(this, (this.nextIndex + 1 + Utils.nextRandom(Level.columns - 1)) % Level.columns, this.rightAnswers);
      this.nextIndex = this.currentLevel.getLevelId();
      if (this.results != null)
      {
         this.results[++this.index] = 1;
      }
   }

   public final void onTimeUp()
   {
      // The level handles the alarm itself instead of ending the round.
      this.currentLevel.timeUp();
   }

   public final void recordAnswer(final int answer, final boolean correct)
   {
      this.currentLevel.paintOption(getGraphics(), answer);
      super.flushWithClick(false);
      repaint();
      this.clock.pause();
      if (correct)
      {
         ++this.correctCount;
         // slowestTime keeps the longest answer time, so achievement 3 needs every answer within
         // 2000 ms.
         this.slowestTime = Math.max(this.slowestTime, (int)this.clock.elapsed());
         saveScore(getStoredScore() + 1);
         this.results[this.index] = 0;
         ++this.rightAnswers;
      }
      else
      {
         ++this.wrongCount;
         saveScore(getStoredScore() - 1);
         // The wrong answer is drawn at once with frame 3 and flushed; the stored value 4 is what
         // later paints and what stops the round.
         drawResult(getGraphics(), GameConstants.determinationPips[this.index * 2], GameConstants.determinationPips[this.index * 2 + 1], 3);
         flushWithClick(false);
         this.results[this.index] = 4;
      }
      this.delayTicks = GameConstants.questionNextCountdown;
   }

   public final void finishLevel(final boolean completed)
   {
      markCompleted();
      final ByteArrayOutputStream newAchievements = new ByteArrayOutputStream();
      if (this.correctCount == this.results.length && this.wrongCount == 0)
      {
         // Achievement 2 needs only a perfect round; 3 needs the speed condition as well.
         if (this.slowestTime <= 2000)
         {
            Achievements.tryUnlock(3, newAchievements);
         }
         Achievements.tryUnlock(2, newAchievements);
      }
      int record;
      // A missing record (Integer.MIN_VALUE) is replaced by this round's count, so a new record
      // needs a later round.
      if ((record = readRecord()) == Integer.MIN_VALUE)
      {
         saveRecord(record = this.rightAnswers);
      }
      if (this.rightAnswers > record)
      {
         saveScore(getStoredScore() + GameConstants.breakingRecordBonus);
         // Achievement 20 is tried only when 4 is not newly unlocked.
         if (!Achievements.tryUnlock(4, newAchievements))
         {
            Achievements.tryUnlock(20, newAchievements);
         }
         saveRecord(this.rightAnswers);
      }
      Achievements.tryUnlock(18, newAchievements);
      Achievements.tryUnlock(13, newAchievements);
      Achievements.tryUnlock(14, newAchievements);
      Achievements.tryUnlock(15, newAchievements);
      Achievements.tryUnlock(16, newAchievements);
      Achievements.tryUnlock(17, newAchievements);
      GameScreen.setScreen(new ProgressScreen(this.startScore, false, this.rightAnswers, record, newAchievements.toByteArray(), completed));
   }

   private static void drawResult(final Graphics g, final int x, final int y, final int value)
   {
      // value selects a frame rectangle of the bombs image, drawn centered on the pip position.
      g.drawRegion(
         Resource.bombs.image,
         GameConstants.bombsFrames[value][0],
         GameConstants.bombsFrames[value][1],
         GameConstants.bombsFrames[value][2],
         GameConstants.bombsFrames[value][3],
         0,
         x,
         y,
         Graphics.VCENTER | Graphics.HCENTER
      );
   }
}
