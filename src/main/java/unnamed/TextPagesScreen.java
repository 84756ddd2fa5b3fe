/*
 * Shows a list of pages, each an array of text lines, over the menu background, and returns to the
 * screen that opened it. The first character of each line picks its style: '#' blue at the margin,
 * '@' a right-aligned achievement badge on the row of the following line, '$' blue and centered,
 * anything else orange at the margin. The left soft key goes back a page and the right one
 * forward; at either end the key closes the screen, reloading and showing the parent.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextPagesScreen extends GameScreen
{
   private int page = 0;
   /**
    * Kept so turnPage can return to the same screen instance.
    */
   private final GameScreen parent;
   private final String[][] pages;
   private static final Resource[][] resources =
   {
      // screen
      {
         Resource.bgTheme, Resource.helpFrame, Resource.orangeFont, Resource.blueFont,
         Resource.badge, Resource.softKeyElements, Resource.titles, Resource.cable,
         Resource.click
      }
   };

   public TextPagesScreen(final GameScreen parent, final String[][] pages)
   {
      this.parent = parent;
      this.pages = pages;
   }

   protected final void paint(final Graphics g)
   {
      g.drawImage(Resource.bgTheme.image, 0, 0, Graphics.TOP | Graphics.LEFT);
      Utils.drawButton(g, GameConstants.helpFrame, Resource.helpFrame);
      drawIcons(g, GameConstants.helpCables);
      final int frame;
      // Reference comparison: only the GameTexts.helpTexts array itself gets title frame 0; any
      // other page set, such as the achievements, gets frame 8.
      g.drawRegion(
         Resource.titles.image,
         GameConstants.titlesFrames[frame = this.pages == GameTexts.helpTexts ? 0 : 8][0],
         GameConstants.titlesFrames[frame][1],
         GameConstants.titlesFrames[frame][2],
         GameConstants.titlesFrames[frame][3],
         0,
         GameConstants.screenWidth / 2,
         GameConstants.titleY,
         Graphics.VCENTER | Graphics.HCENTER
      );
      int itemY = GameConstants.helpTextsY;
      String item;
      for (int i = 0; i < this.pages[this.page].length; ++i)
      {
         // Null and empty lines draw nothing but still take a row, because the step below runs for
         // every line.
         if ((item = this.pages[this.page][i]) != null && item.length() > 0)
         {
            switch (item.charAt(0))
            {
               case '#':
               {
                  Resource.blueFont.menu.drawString(g, item.substring(1), GameConstants.helpMargin, itemY, 0);
               }
               break;
               case '@':
               {
                  final int badgeFrame;
                  g.drawRegion(
                     Resource.badge.image,
                     GameConstants.badgeFrames[badgeFrame = (Achievements.isUnlocked(Integer.parseInt(item.substring(1))) ? 1 : 0)][0],
                     GameConstants.badgeFrames[badgeFrame][1],
                     GameConstants.badgeFrames[badgeFrame][2],
                     GameConstants.badgeFrames[badgeFrame][3],
                     0,
                     GameConstants.screenWidth - GameConstants.helpMargin,
                     itemY,
                     Graphics.TOP | Graphics.RIGHT
                  );
                  // Undoes the row step below, so the next line is drawn on the same row as the
                  // badge.
                  itemY -= GameConstants.helpTextsDy;
               }
               break;
               case '$':
               {
                  Resource.blueFont.menu.drawString(g, item.substring(1), GameConstants.screenWidth / 2, itemY, 2);
               }
               break;
               default:
               {
                  Resource.orangeFont.menu.drawString(g, item, GameConstants.helpMargin, itemY, 0);
               }
            }
         }
         itemY += GameConstants.helpTextsDy;
      }
      // On the first page the left key shows close frame 6; on later pages it shows the
      // previous-page frame 2 in press state 2.
      if (this.page == 0)
      {
         drawButton(g, GameConstants.softKeys[0][0] + GameConstants.softKeys[0][2] / 2, GameConstants.softKeys[0][1] + GameConstants.softKeys[0][3] / 2, 6, 0, softKeysDisabled && this.focus < 2);
      }
      else
      {
         drawButton(g, GameConstants.softKeys[0][0] + GameConstants.softKeys[0][2] / 2, GameConstants.softKeys[0][1] + GameConstants.softKeys[0][3] / 2, 2, 2, softKeysDisabled && this.focus < 2);
      }
      // On the last page the right key shows frame 6, so a single-page set shows close on both
      // keys.
      if (this.page == this.pages.length - 1)
      {
         drawButton(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2, GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2, 6, 0,  softKeysDisabled && this.focus > 1);
      }
      else
      {
         drawButton(g, GameConstants.softKeys[1][0] + GameConstants.softKeys[1][2] / 2, GameConstants.softKeys[1][1] + GameConstants.softKeys[1][3] / 2, 2, 0,  softKeysDisabled && this.focus > 1);
      }
   }

   protected final Resource[][] getAssets()
   {
      return TextPagesScreen.resources;
   }

   protected final void onPointer(final int x, final int y)
   {
      for (int i = 0; i < GameConstants.softKeys.length; ++i)
      {
         if (Utils.isInsideRect(x, y, GameConstants.softKeys[i]))
         {
            turnPage(i);
         }
      }
   }

   protected final void onKey(final int keyCode)
   {
      if (!hasPointer())
      {
         if (isLeftSoftKey(keyCode))
         {
            turnPage(0);
         }
         else if (isRightSoftKey(keyCode))
         {
            turnPage(1);
         }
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
                  turnPage(this.focus == 2 ? 1 : 0);
               }
            }
         }
      }
      // 82 and 4 are the Android menu and back key codes
      if ((hasPointer() || softKeysDisabled) && (keyCode == 82 || keyCode == 4))
      {
         setScreen(new MenuScreen());
      }
   }

   private void turnPage(final int side)
   {
      final int frame;
      final int pressState;
      // Frame 6 marks a close press and frame 2 a page turn; the same frame value later decides
      // whether to leave.
      if (side == 0)
      {
         if (this.page == 0)
         {
            frame = 6;
            pressState = 0;
         }
         else
         {
            frame = 2;
            pressState = 2;
            --this.page;
         }
      }
      else if (this.page == this.pages.length - 1)
      {
         frame = 6;
         pressState = 0;
      }
      else
      {
         frame = 2;
         pressState = 0;
         ++this.page;
      }
      drawButton(
         getGraphics(),
         GameConstants.softKeys[side][0] + GameConstants.softKeys[side][2] / 2,
         GameConstants.softKeys[side][1] + GameConstants.softKeys[side][3] / 2,
         frame,
         pressState,
         true
      );
      // The pressed key is drawn and flushed with a click before the page changes or the screen is
      // left.
      super.flushWithClick(true);
      if (frame == 6)
      {
         // The parent's resources are reset before it becomes current again, then it is repainted.
         this.parent.resetResources();
         GameScreen.setScreen(this.parent);
         this.parent.repaint();
      }
      else
      {
         repaint();
      }
   }
}
