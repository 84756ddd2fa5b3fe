/*
 * Runs the in-game popup menu: paint draws the background, the popup panel and one button per
 * ingameButtons row, highlighting the selected one. Pointer presses and the fire key both lead to
 * activate, which toggles sound for button 2 and reports any other index to the listener.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainMenu extends Overlay {
  // -1 when a pointer is available, so no button starts highlighted.
  private int selected;
  public static final Resource[] icons = {Resource.menuButtons, Resource.orangeFont, Resource.mask, Resource.popupFrame, Resource.cable};

  public MainMenu(Host host) {
    super(host);
    this.selected = GameScreen.hasPointer() ? -1 : 0;
    // Button 2's label comes from the last two GameTexts.ingameButtons entries: the second to last
    // when sound is on, the last when it is off.
    GameTexts.ingameButtons[2] = SoundPlayer.isSoundEnabled() ? GameTexts.ingameButtons[GameTexts.ingameButtons.length - 2] : GameTexts.ingameButtons[GameTexts.ingameButtons.length - 1];
  }

  private static void drawButton(Graphics g, int index, boolean highlighted) {
    int[] button = GameConstants.ingameButtons[index];
    int[] frame = GameConstants.menuButtonsFrames[button[4]];
    // Centres the frame in the button rectangle; a button at x 10 with width 100 is centred at x
    // 60.
    g.drawRegion(highlighted ? Resource.menuButtons.frames[1] : Resource.menuButtons.frames[0], frame[0], frame[1], frame[2], frame[3], 0, button[0] + button[2] / 2, button[1] + button[3] / 2, Graphics.HCENTER | Graphics.VCENTER);
    Resource.orangeFont.menu.drawString(g, GameTexts.ingameButtons[index], button[0] + button[2] / 2, button[1] + GameConstants.menuButtonTextDy, 2);
  }

  public final void paint(Graphics g) {
    Utils.drawBackground(g);
    Utils.drawButton(g, GameConstants.popupFrame, Resource.popupFrame);

    for (int n = 0; n < GameConstants.ingameButtons.length; ++n) {
      drawButton(g, n, n == this.selected);
    }
  }

  public final void onPointer(int x, int y) {
    for (int n = 0; n < GameConstants.ingameButtons.length; ++n) {
      if (Utils.isInsideRect(x, y, GameConstants.ingameButtons[n])) {
        // Draws the pressed button highlighted straight onto the screen, because pointer mode
        // leaves selected at -1 and paint would not highlight it.
        drawButton(GameScreen.getGraphics(), n, true);
        this.activate(n);
        return;
      }
    }
  }

  public final void onKey(int key) {
    // In pointer mode the arrow and fire keys are ignored; only key code 4 closes the menu, with
    // result 0.
    if (this.selected >= 0) {
      GameScreen screen = GameScreen.getCurrent();
      switch (GameScreen.toGameAction(key)) {
        case Canvas.UP:
          // Adding the length before subtracting keeps the remainder non-negative; with 4 buttons,
          // 0 wraps to (0 + 4 - 1) % 4 = 3.
          this.selected = (this.selected + GameConstants.ingameButtons.length - 1) % GameConstants.ingameButtons.length;
          screen.repaint();
          return;
        case Canvas.DOWN:
          ++this.selected;
          this.selected %= GameConstants.ingameButtons.length;
          screen.repaint();
          return;
        case Canvas.FIRE:
          this.activate(this.selected);
          return;
        default:
      }
    } else if (key == 4) {
      listener.onScreenResult(this, 0);
    }
  }

  private void activate(int index) {
    GameScreen.getCurrent().flushWithClick(true);
    if (index == 2) {
      SoundPlayer.setSoundEnabled(!SoundPlayer.isSoundEnabled());
      GameTexts.ingameButtons[2] = SoundPlayer.isSoundEnabled() ? GameTexts.ingameButtons[GameTexts.ingameButtons.length - 2] : GameTexts.ingameButtons[GameTexts.ingameButtons.length - 1];
      GameScreen.getCurrent().repaint();
    } else {
      listener.onScreenResult(this, index);
    }
  }
}
