/*
 * Starts the game once per process. On the first startApp it logs the edition and version, picks
 * the resource directory prefix and language suffix in PersistentStore, and launches GameView with
 * a SplashScreen. Later startApp calls, such as a resume after pauseApp, do nothing, and pauseApp
 * asks the current screen to refresh.
 */
package com.c2m;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;
import unnamed.GameView;
import unnamed.PersistentStore;
import unnamed.ScreenProbe;
import unnamed.SplashScreen;

public class C2MMIDlet extends MIDlet
{
   private static boolean firstStart = true;

   protected void startApp()
   {
      if (C2MMIDlet.firstStart)
      {
         System.out.println
         (
            "BRAIN GAMES " + PersistentStore.edition + ": VERSION " + getAppProperty("MIDlet-Version")
         );

         // The screen-size and language selection runs only when the 240x320 English constants
         // resource is bundled; otherwise PersistentStore's prefix and suffix are left as they
         // are.
         if (C2MMIDlet.class.getResourceAsStream("/240x320.english.constants.dat") != null)
         {
            final GameCanvas canvas = new ScreenProbe(this, true);

            // The height is rounded up to an even number: 240x319 gives "240x320." and 240x320
            // stays "240x320.".
            PersistentStore.dirPrefix = canvas.getWidth() + "x" + (((canvas.getHeight() + 1) / 2) << 1) + ".";
            String locale;

            // An unset locale, or any locale not starting with fr-, de-, pt- or es-, falls back
            // to the English resources.
            if ((locale = System.getProperty("microedition.locale")) == null)
            {
               locale = "";
            }
            if (locale.startsWith("fr-"))
            {
               PersistentStore.dirSuffix = "french.";
            }
            else if (locale.startsWith("de-"))
            {
               PersistentStore.dirSuffix = "german.";
            }
            else if (locale.startsWith("pt-"))
            {
               PersistentStore.dirSuffix = "portugese.";
            }
            else if (locale.startsWith("es-"))
            {
               PersistentStore.dirSuffix = "spanish.";
            }
            else
            {
               PersistentStore.dirSuffix = "english.";
            }
         }

         GameScreen.launch(this, new GameView(this), new SplashScreen());

         // Clearing the flag after the launch turns every later startApp into a no-op, so a resume
         // does not create a second view.
         C2MMIDlet.firstStart = false;
      }
   }

   protected void pauseApp()
   {
      GameScreen.getCurrent().refresh();
   }

   protected void destroyApp(final boolean unconditional)
   {
   }
}
