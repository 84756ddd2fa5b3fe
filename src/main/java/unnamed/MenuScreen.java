/*
 * Main menu drawn from GameConstants.menuButtons, whose rows give each button's rectangle and
 * frame. Touch devices select by hit-testing and keypad devices move a wrapped selection index;
 * both reach handleMenuAction, where indexes 0 to 4 open MainMenu2, toggle sound, show
 * achievements, show help or open the options overlay. Index -1, from the exit soft key or the
 * back and menu keys, opens the overlay without the flag. onScreenResult closes the overlay or
 * quits depending on its answer.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends GameScreen implements Host
{
   /**
    * -1 leaves no button highlighted on touch devices; keypad navigation starts on the first
    * button.
    */
   private int selected = (hasPointer() ? -1 : 0);
   /**
    * True only when the C2M-BuySetup property is exactly "menu, exit".
    */
   private final boolean showExitButton = "menu, exit".equals(getAppProperty("C2M-BuySetup"));
   private static final Resource[][] resources =
   {
      // screen
      {
         Resource.bgTheme, Resource.menuButtons, Resource.orangeFont, Resource.cable,
         Resource.click, Resource.softKeyElements
      },
      // options
      OptionsOverlay.icons
   };

   public MenuScreen()
   {
      // Slots 1 and 4 of the shared label array are rewritten in place: slot 1 takes the
      // second-to-last label when sound is on and the last one when it is off.
      GameTexts.menuButtons[1] = SoundPlayer.isSoundEnabled() ?
         GameTexts.menuButtons[GameTexts.menuButtons.length - 2] :
         GameTexts.menuButtons[GameTexts.menuButtons.length - 1];

      GameTexts.menuButtons[4] =  showExitButton ?
         GameTexts.menuButtons[6] :
         GameTexts.menuButtons[5];
   }

   private static void drawButton(final Graphics g, final int index, final boolean highlight)
   {
      final int[] menuButton, textFrame;
      // Row layout: entries 0 to 3 are x, y, width and height, and entry 4 selects the frame
      // rectangle; the image is centered in the button, so x 20 and width 200 center it at 120.
      g.drawRegion
      (
         highlight ?
            Resource.menuButtons.frames[1] :
            Resource.menuButtons.frames[0],
         (textFrame = GameConstants.menuButtonsFrames[(menuButton = GameConstants.menuButtons[index])[4]])[0],
         textFrame[1],
         textFrame[2],
         textFrame[3],
         0,
         menuButton[0] + menuButton[2] / 2,
         menuButton[1] + menuButton[3] / 2,
         Graphics.VCENTER | Graphics.HCENTER
      );
      Resource.orangeFont.menu.drawString(g, GameTexts.menuButtons[index], menuButton[0] + menuButton[2] / 2, menuButton[1] + GameConstants.menuButtonTextDy, 2);
   }

   protected final void paint(final Graphics g)
   {
      g.drawImage(Resource.bgTheme.image, 0, 0, Graphics.TOP | Graphics.LEFT);
      for (int i = 0; i < GameConstants.menuButtons.length; ++i)
      {
         drawButton(g, i, i == this.selected);
      }
      drawIcons(g, GameConstants.menuCables);
      if (showExitButton)
      {
         final int[] exitButton;
         g.drawRegion(
            Resource.softKeyElements.image,
            (exitButton = GameConstants.softKeysFrames[9])[0],
            exitButton[1],
            exitButton[2],
            exitButton[3],
            0,
            GameConstants.softKeys[0][0] + GameConstants.softKeys[0][2] / 2 + exitButton[4],
            GameConstants.softKeys[0][1] + GameConstants.softKeys[0][3] / 2 + exitButton[5],
            Graphics.VCENTER | Graphics.HCENTER
         );
      }
      if (this.overlay != null)
      {
         this.overlay.paint(g);
      }
   }

   protected final Resource[][] getAssets()
   {
      return MenuScreen.resources;
   }

   protected final void onPointer(final int x, final int y)
   {
      // The hit button is drawn highlighted before its action flushes and changes screen; only the
      // first hit counts.
      for (int i = 0; i < GameConstants.menuButtons.length; ++i)
      {
         if (Utils.isInsideRect(x, y, GameConstants.menuButtons[i]))
         {
            drawButton(getGraphics(), i, true);
            handleMenuAction(i);
            break;
         }
      }
      // Checked after the button loop, so the exit soft key also works when no button was hit.
      if (this.showExitButton && Utils.isInsideRect(x, y, GameConstants.softKeys[0]))
      {
         handleMenuAction(-1);
      }
   }

   protected final void onKey(final int keyCode)
   {
      if (!hasPointer())
      {
         if (this.selected >= 0)
         {
            switch (toGameAction(keyCode))
            {
               case Canvas.UP:
               {
                  // Adding the length before the modulo keeps the index non-negative: with 5
                  // buttons, 0 becomes -1 + 5 = 4, then 4 % 5 = 4.
                  --this.selected;
                  this.selected += GameConstants.menuButtons.length;
                  this.selected %= GameConstants.menuButtons.length;
                  repaint();
               }
               break;
               case Canvas.DOWN:
               {
                  ++this.selected;
                  this.selected %= GameConstants.menuButtons.length;
                  repaint();
               }
               break;
               case Canvas.FIRE:
               {
                  handleMenuAction(this.selected);
               }
               break;
               default:
               {
                  // Without soft keys, the left direction stands in for the left soft key.
                  if (this.showExitButton && (isLeftSoftKey(keyCode) || (toGameAction(keyCode) == Canvas.LEFT && softKeysDisabled)))
                  {
                     handleMenuAction(-1);
                  }
               }
            }
         }
         // 82 and 4 are the Android menu and back key codes
         if (softKeysDisabled && (keyCode == 82 || keyCode == 4))
         {
            handleMenuAction(-1);
         }
      }
      else if (keyCode == 82 || keyCode == 4)
      {
         handleMenuAction(-1);
      }
   }

   private void handleMenuAction(final int index)
   {
      switch (index)
      {
         case 0:
         {
            flushWithClick(true);
            GameScreen.setScreen(new MainMenu2());
         }
         break;
         case 1:
         {
            // Sound is toggled before the click is flushed, then the label is refreshed with the
            // same rule as in the constructor.
            SoundPlayer.setSoundEnabled(!SoundPlayer.isSoundEnabled());
            flushWithClick(true);
            GameTexts.menuButtons[1] = SoundPlayer.isSoundEnabled() ?
               GameTexts.menuButtons[GameTexts.menuButtons.length - 2] :
               GameTexts.menuButtons[GameTexts.menuButtons.length - 1];
            repaint();
         }
         break;
         case 2:
         {
            flushWithClick(true);
            // Passing this as parent lets the text pages return to this same menu instance.
            GameScreen.setScreen(new TextPagesScreen(this, GameTexts.achievementsTexts));
         }
         break;
         case 3:
         {
            flushWithClick(true);
            GameScreen.setScreen(new TextPagesScreen(this, GameTexts.helpTexts));
         }
         break;
         case 4:
         {
            flushWithClick(true);
            this.overlay = new OptionsOverlay(this, this.showExitButton);
            repaint();
         }
         break;
         case -1:
         {
            flushWithClick(true);
            this.overlay = new OptionsOverlay(this);
            repaint();
         }
      }
   }

   public final void onScreenResult(final Overlay overlay, final int result)
   {
      if (overlay instanceof OptionsOverlay)
      {
         // Result 0 quits at once unless the overlay uses its alternate labels; then the C2M-URL
         // page is opened and the game quits unless X-Android is "true". Any other result, or the
         // Android case, just closes the overlay.
         if (result == 0)
         {
            if (!((OptionsOverlay)overlay).useAltLabels)
            {
               quit();
               return;
            }
            openUrl(getAppProperty("C2M-URL"));
            if (!"true".equals(getAppProperty("X-Android")))
            {
               quit();
               return;
            }
         }
         this.overlay = null;
         repaint();
      }
   }
}
