/*
 * Full-screen canvas that passes key and pointer presses to the current GameScreen and repaints it
 * when shown. When the JAD property X-Orientation is "true", any width other than
 * GameConstants.screenWidth makes it draw a two-line change-orientation notice instead, drop input
 * and skip normal flushes. A matching width reloads the current screen's resources and repaints
 * it.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class GameView extends GameCanvas implements Runnable
{
   private final MIDlet midlet;
   private final boolean rotated;
   /**
    * Static, so the last width seen by showNotify or sizeChanged is shared by every instance.
    */
   private static int canvasWidth = 0;

   public GameView(final MIDlet midlet)
   {
      super(false);
      setFullScreenMode(true);
      this.midlet = midlet;
      this.rotated = "true".equals(midlet.getAppProperty("X-Orientation"));
   }

   public final Graphics getGraphics()
   {
      return super.getGraphics();
   }

   public final void pointerPressed(final int x, final int y)
   {
      // Input is delivered only when no notice was drawn; while the notice shows, presses are
      // dropped.
      if (drawSizeNotice(getGraphics()))
      {
         GameScreen.getCurrent().postPointer(x, y);
      }
   }

   public final void keyPressed(final int keyCode)
   {
      if (drawSizeNotice(getGraphics()))
      {
         GameScreen.getCurrent().postKey(keyCode);
      }
   }

   public final void hideNotify()
   {
      GameScreen.getCurrent().refresh();
   }

   public final void showNotify()
   {
      // Recorded here so the notice check uses the width the canvas had when last shown.
      GameView.canvasWidth = getWidth();
      if (GameScreen.getCurrent() != null)
      {
         GameScreen.getCurrent().resetResources();
         GameScreen.getCurrent().repaint();
      }
   }

   public final void sizeChanged(final int width, final int height)
   {
      if (this.rotated)
      {
         GameView.canvasWidth = width;
         if (width == GameConstants.screenWidth)
         {
            showNotify();
         }
         else if (GameScreen.getCurrent() != null)
         {
            GameScreen.getCurrent().refresh();
         }
         // Queues run, which repaints the current screen, or requeues itself until a screen
         // exists.
         Display.getDisplay(this.midlet).callSerially(this);
      }
   }

   private boolean drawSizeNotice(final Graphics graphics)
   {
      // Both the stored width and the live width must match before normal drawing resumes.
      if (this.rotated && (canvasWidth != GameConstants.screenWidth || getWidth() != GameConstants.screenWidth))
      {
         graphics.setColor(0x000000);
         graphics.fillRect(0, 0, GameView.canvasWidth, getHeight());
         graphics.setColor(0xFFFFFF);
         // The two lines sit on baselines half a font height above and below the middle: height
         // 320 and font height 16 give 152 and 168.
         graphics.drawString(GameTexts.changeOrientation[0], GameView.canvasWidth / 2, (getHeight() - graphics.getFont().getHeight()) / 2, Graphics.BASELINE | Graphics.HCENTER);
         graphics.drawString(GameTexts.changeOrientation[1], GameView.canvasWidth / 2, (getHeight() + graphics.getFont().getHeight()) / 2, Graphics.BASELINE | Graphics.HCENTER);
         super.flushGraphics();
         return false;
      }
      return true;
   }

   public final void paint(final Graphics graphics)
   {
      // MicroEmulator shows a flushed GameCanvas through paint, so paint draws the off-screen
      // buffer, where the screens and the rotation notice are drawn before each flush.
      super.paint(graphics);
   }

   public final void flushGraphics()
   {
      // MicroEmulator calls showNotify before the canvas becomes current, and a flush from there
      // throws; the repaint that follows showNotify flushes instead.
      if (isShown() && drawSizeNotice(getGraphics()))
      {
         super.flushGraphics();
      }
   }

   public final void run()
   {
      if (GameScreen.getCurrent() != null)
      {
         GameScreen.getCurrent().repaint();
      }
      else
      {
         Display.getDisplay(this.midlet).callSerially(this);
      }
   }
}
