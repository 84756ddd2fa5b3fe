/*
 * Runs one timed quiz round: each initLevels builds a new Level and marks the next pip,
 * recordAnswer scores the answer and pauses the clock, and finishLevel settles records and
 * achievements before moving to ProgressScreen. results holds one drawIcon frame per pip: 3 for a
 * question in play, 2 after a right answer and 1 after a wrong one.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

public class PuzzleScreenA extends BaseGameScreen
{
   /**
    * determinationPips holds x, y pairs, so there is one result per pair.
    */
   private final int[] results = new int[GameConstants.determinationPips.length / 2];
   private int index = 0;
   private int rightAnswers = 0;
   private static final Resource[][] resources =
   {
      // screen
      {Resource.determinationBg, Resource.pips},
      BaseGameScreen.imageList,
      SplashScreen3.assets,
      MainMenu.icons,
      OptionsOverlay.icons
   };

   public PuzzleScreenA()
   {
      this.results[0] = 3;
   }

   protected final TimedEvent createClock()
   {
      return TimedEvent.newTimer(this, GameConstants.perfectionismTimer);
   }

   protected final void drawContent(final Graphics g)
   {
      g.drawImage(Resource.determinationBg.image, GameConstants.determinationBgElementX, GameConstants.determinationBgElementY, Graphics.TOP | Graphics.LEFT);
      drawIcons(g, GameConstants.perfectionismCables);
      for (int i = 0; i < GameConstants.determinationPips.length; i += 2)
      {
         drawIcon(g, GameConstants.determinationPips[i], GameConstants.determinationPips[i + 1], this.results[i / 2]);
      }
   }

   protected final Resource[][] getAssets()
   {
      return PuzzleScreenA.resources;
   }

   protected final void initLevels()
   {
      this.clock.resume();
      // The round ends once index reaches the last slot; each call advances index by one, so a pip
      // array of 12 values allows 5 questions.
      if (this.index >= GameConstants.determinationPips.length / 2 - 1)
      {
         this.finished = true;
         return;
      }
      Resource.newQuestion.peer.play(true);
      // The offset from the previous level id is at least 1, so the same column is not repeated
      // while the random value stays below columns - 1: with 5 columns, previous id 2 and random
      // 3, (2 + 1 + 3) % 5 = 1.
      this.currentLevel = Level.create(this, (this.nextIndex + 1 + Utils.nextRandom(Level.columns - 1)) % Level.columns, this.rightAnswers);
      this.nextIndex = this.currentLevel.getLevelId();
      if (this.results != null)
      {
         this.results[++this.index] = 3;
      }
   }

   public final void onTimeUp()
   {
      // Time running out ends the whole round, reported as completed.
      finishLevel(true);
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
         // Every answer moves the stored score by one point, up or down.
         saveScore(getStoredScore() + 1);
         this.results[this.index] = 2;
         ++this.rightAnswers;
      }
      else
      {
         ++this.wrongCount;
         saveScore(getStoredScore() - 1);
         this.results[this.index] = 1;
      }
      this.delayTicks = GameConstants.questionNextCountdown;
   }

   public final void finishLevel(final boolean completed)
   {
      markCompleted();
      final ByteArrayOutputStream newAchievements = new ByteArrayOutputStream();
      if (this.correctCount == this.results.length && this.wrongCount == 0)
      {
         Achievements.tryUnlock(9, newAchievements);
      }
      int record;
      // Integer.MIN_VALUE means no record yet; the first round stores its own count, so it cannot
      // also beat the record.
      if ((record = readRecord()) == Integer.MIN_VALUE)
      {
         saveRecord(record = this.rightAnswers);
      }
      if (this.rightAnswers > record)
      {
         saveScore(getStoredScore() + GameConstants.breakingRecordBonus);
         if (!Achievements.tryUnlock(10, newAchievements))
         {
            Achievements.tryUnlock(20, newAchievements);
         }
         saveRecord(this.rightAnswers);
      }
      // Finishing with under 5 seconds left, but not at zero, unlocks achievement 19.
      if (this.clock.remaining() < 5000L && this.clock.remaining() > 0L)
      {
         Achievements.tryUnlock(19, newAchievements);
      }
      Achievements.tryUnlock(18, newAchievements);
      Achievements.tryUnlock(13, newAchievements);
      Achievements.tryUnlock(14, newAchievements);
      Achievements.tryUnlock(15, newAchievements);
      Achievements.tryUnlock(16, newAchievements);
      Achievements.tryUnlock(17, newAchievements);
      GameScreen.setScreen(new ProgressScreen(this.startScore, false, this.rightAnswers, record, newAchievements.toByteArray(), completed));
   }
}
