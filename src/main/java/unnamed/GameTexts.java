/*
 * Loads every localized string table once, in the static initializer, from a texts.dat resource
 * whose name is built from PersistentStore.dirPrefix and dirSuffix, so those must be set before
 * the class is first touched. Each table entry is copied into a public static field, the table is
 * emptied, and help lines are patched with the MIDlet version and edition. Screens read and
 * sometimes overwrite these shared arrays directly.
 */
package unnamed;

import java.util.Hashtable;

public final class GameTexts
{
   private static final Hashtable table = new Hashtable();
   public static final String splashSound, menuButtons[], ingameButtons[], quitMessage[],
   quitButtons[], moreGamesMessage[];
   public static final String[][][] summaryTexts;
   public static final String[][] helpTexts, achievementsTexts;
   public static final String[] achievementsTitles;
   public static final String[] machineTitles, machineTexts;
   public static final String[][] shapesTexts;
   public static final String[] shapesColors, shapesShapes, mathTexts, rhymesTexts;
   public static final String[][][] rhymesQuestions;
   public static final String[] spellingTexts;
   public static final String[][][] spellingQuestions;
   public static final String[] exceptionalTexts;
   public static final String[][] exceptionalQuestions, whichQuestions, countryTexts,
   countryQuestions, languageQuestions;
   public static final String[] changeOrientation;

   static
   {
      // With prefix "240x320." and suffix "english." this reads "/240x320.english.texts.dat".
      Utils.readMap(GameTexts.table, Utils.getResource("/" + PersistentStore.dirPrefix + PersistentStore.dirSuffix + "texts.dat"));
      // Hashtable.get returns null for an absent key, so a missing SPLASH_SOUND entry fails here
      // with a NullPointerException and the class cannot load; other missing entries just leave
      // their field null.
      splashSound = GameTexts.table.get("SPLASH_SOUND").toString();
      menuButtons = (String[])GameTexts.table.get("MENU_BUTTONS");
      ingameButtons = (String[])GameTexts.table.get("INGAME_BUTTONS");
      quitMessage = (String[])GameTexts.table.get("QUIT_MESSAGE");
      quitButtons = (String[])GameTexts.table.get("QUIT_BUTTONS");
      moreGamesMessage = (String[])GameTexts.table.get("MORE_GAMES_MESSAGE");
      summaryTexts = (String[][][])GameTexts.table.get("SUMMARY_TEXTS");
      helpTexts = (String[][])GameTexts.table.get("HELP_TEXTS");
      achievementsTexts = (String[][])GameTexts.table.get("ACHIEVEMENTS_TEXTS");
      achievementsTitles = (String[])GameTexts.table.get("ACHIEVEMENTS_TITLES");
      machineTitles = (String[])GameTexts.table.get("MACHINE_TITLES");
      machineTexts = (String[])GameTexts.table.get("MACHINE_TEXTS");
      shapesTexts = (String[][])GameTexts.table.get("SHAPES_TEXTS");
      shapesColors = (String[])GameTexts.table.get("SHAPES_COLORS");
      shapesShapes = (String[])GameTexts.table.get("SHAPES_SHAPES");
      mathTexts = (String[])GameTexts.table.get("MATH_TEXTS");
      rhymesTexts = (String[])GameTexts.table.get("RHYMES_TEXTS");
      rhymesQuestions = (String[][][])GameTexts.table.get("RHYMES_QUESTIONS");
      spellingTexts = (String[])GameTexts.table.get("SPELLING_TEXTS");
      spellingQuestions = (String[][][])GameTexts.table.get("SPELLING_QUESTIONS");
      exceptionalTexts = (String[])GameTexts.table.get("EXCEPTIONAL_TEXTS");
      exceptionalQuestions = (String[][])GameTexts.table.get("EXCEPTIONAL_QUESTIONS");
      whichQuestions = (String[][])GameTexts.table.get("WHICH_QUESTIONS");
      countryTexts = (String[][])GameTexts.table.get("COUNTRY_TEXTS");
      countryQuestions = (String[][])GameTexts.table.get("COUNTRY_QUESTIONS");
      languageQuestions = (String[][])GameTexts.table.get("LANGUAGE_QUESTIONS");
      changeOrientation = (String[])GameTexts.table.get("CHANGE_ORIENTATION");
      // Clearing only drops the table's references; the arrays stay reachable through the fields
      // above.
      GameTexts.table.clear();
      int substringPos;
      for (int i = 0; i < GameTexts.helpTexts.length; ++i)
      {
         for (int j = 0; j < GameTexts.helpTexts[i].length; ++j)
         {
            // Only the first "VERSION" in each line is replaced; the 7 skipped characters are the
            // length of that word, so "v VERSION" with version 1.2 becomes "v 1.2".
            if ((substringPos = GameTexts.helpTexts[i][j].indexOf("VERSION")) >= 0)
            {
               // The rewrite goes into helpTexts itself, so every screen that shows these pages
               // sees the patched text.
               GameTexts.helpTexts[i][j] =
                  GameTexts.helpTexts[i][j].substring(0, substringPos) +
                  GameScreen.getAppProperty("MIDlet-Version") +
                  GameTexts.helpTexts[i][j].substring(substringPos + 7);
            }
            // Appends the edition number to the title only when it is above 1, and only if "Brain
            // Games" is not at the very start of the line.
            if (GameTexts.helpTexts[i][j].indexOf("Brain Games") > 0 && PersistentStore.edition > 1)
            {
               GameTexts.helpTexts[i][j] += PersistentStore.edition;
            }
         }
      }
   }
}
