/*
 * Three-stage start screen driven by scheduleAfter callbacks to run. Stage 0 shows one logo for 2
 * seconds, stage 1 asks through the two soft keys whether to play sound, and stage 2 shows the
 * logos for the chosen option's splashDelay before opening MenuScreen. Input is handled only in
 * stage 1, so a second choice cannot be made.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends GameScreen implements Runnable
{
   private int stage = 0;
   private static final Resource[][] resources =
   {
      // screen
      {Resource.splash, Resource.softKeyElements, Resource.theme, Resource.blueFont}
   };

   protected final void start()
   {
      repaint();
      scheduleAfter(this, 2000L);
   }

   protected final Resource[][] getAssets()
   {
      return SplashScreen.resources;
   }

   protected final void paint(final Graphics g)
   {
      g.setColor(0xFFFFFF);
      g.fillRect(0, 0, GameConstants.screenWidth, GameConstants.screenHeight);
      // The white fill clears everything before each stage draws its logos.
      switch (this.stage)
      {
         case 0:
         {
            drawLogo(g, 5);
         }
         break;
         case 1:
         {
            drawLogo(g, 1);
            drawLogo(g, 3);
            // The left key uses frame 7 and the right frame 8; without soft keys, focus below 2
            // highlights the left and focus above 1 the right.
            drawButton(
               g,
               GameConstants.softKeys[0][0] + GameConstants.softKeys[0][2] / 2,
               GameConstants.softKeys[0][1] + GameConstants.softKeys[0][3] / 2,
               7,
               0,
               softKeysDisabled && this.focus < 2
            );
            drawButton(
               g,
               GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2,
               GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2,
               8,
               0,
               softKeysDisabled && this.focus > 1
            );
            // Pair 6 of splashPositions, entries 12 and 13, places the prompt text.
            Resource.blueFont.menu.drawString(g, GameTexts.splashSound, GameConstants.splashPositions[12], GameConstants.splashPositions[13], 2);
         }
         break;
         case 2:
         {
            drawLogo(g, 0);
            drawLogo(g, 1);
            drawLogo(g, 2);
            drawLogo(g, 4);
         }
         break;
      }
   }

   /**
    * splashPositions holds one x, y pair per logo: logo 3 reads entries 6 and 7.
    */
   private static void drawLogo(final Graphics g, final int logoIndex)
   {
      g.drawImage(
         Resource.splash.frames[logoIndex],
         GameConstants.splashPositions[logoIndex << 1],
         GameConstants.splashPositions[(logoIndex << 1) + 1],
         Graphics.VCENTER | Graphics.HCENTER
      );
   }

   protected final void onPointer(final int x, final int y)
   {
      if (stage == 1)
      {
         for (int i = 0; i < GameConstants.softKeys.length; ++i)
         {
            if (Utils.isInsideRect(x, y, GameConstants.softKeys[i]))
            {
               // Each soft key rectangle that contains the point is handled; there is no break.
               selectOption(i);
            }
         }
      }
   }

   protected final void onKey(final int keyCode)
   {
      if (this.stage == 1 && !hasPointer())
      {
         if (isLeftSoftKey(keyCode))
         {
            selectOption(0);
         }
         else if (isRightSoftKey(keyCode))
         {
            selectOption(1);
         }
         // Direction keys move focus when soft keys are disabled; FIRE picks the right option only
         // when focus is 2, and the left otherwise, including before any direction key.
         if (softKeysDisabled)
         {
            switch (toGameAction(keyCode))
            {
               case Canvas.LEFT:
               {
                  this.focus = 1;
                  repaint();
               }
               break;
               case Canvas.RIGHT:
               {
                  this.focus = 2;
                  repaint();
               }
               break;
               case Canvas.FIRE:
               {
                  selectOption(this.focus == 2 ? 1 : 0);
               }
            }
         }
      }
   }

   private void selectOption(final int index)
   {
      if (index == 0)
      {
         SoundPlayer.setSoundEnabled(true);
         // Sound is enabled before the theme plays.
         Resource.theme.peer.play(true);
      }
      else
      {
         SoundPlayer.setSoundEnabled(false);
      }
      drawButton(
         getGraphics(),
         GameConstants.softKeys[index][0] + GameConstants.softKeys[index][2] / 2,
         GameConstants.softKeys[index][1] + GameConstants.softKeys[index][3] / 2,
         index + 7,
         0,
         true
      );
      flushWithClick(false);
      // Leaving stage 1 here stops further input.
      this.stage = 2;
      repaint();
      // The delay depends on the choice: splashDelay[0] after sound on, splashDelay[1] after sound
      // off.
      scheduleAfter(this, GameConstants.splashDelay[index]);
   }

   public final void run()
   {
      // run does nothing in stage 1; that stage waits for input.
      switch (this.stage)
      {
         case 0:
         {
            this.stage = 1;
            repaint();
         }
         break;
         case 2:
         {
            GameScreen.setScreen(new MenuScreen());
         }
         break;
      }
   }
}
