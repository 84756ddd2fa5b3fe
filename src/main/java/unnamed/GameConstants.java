/*
 * Loads the game's layout positions, timings and per-level settings from the constants.dat
 * resource into public static final fields, once, when the class is first used. The static block
 * fills a Hashtable through Utils.readMap, copies each entry out by its key with a cast that
 * matches the field's type, and then clears the table. The resource path is built from
 * PersistentStore.dirPrefix and dirSuffix, so those must hold their final values before any code
 * touches this class. Reading them also initializes PersistentStore, which opens its record store.
 */
package unnamed;

import java.util.Hashtable;

public final class GameConstants {
  /**
   * Holds the parsed entries only while the static block runs; it is cleared at the end, so it
   * stays empty afterwards. Scalar entries are read as Integer and the others as int[] or int[][],
   * as the casts below show.
   */
  private static final Hashtable constantsTable;
  public static final int debugMode;
  public static final int[] splashDelay;
  /**
   * Together with shapeLeftMargin and shapeRightMargin, gives the width across which ShapeLevel
   * spreads its pieces.
   */
  public static final int screenWidth;
  public static final int screenHeight;
  public static final int[] splashPositions;
  public static final int[][] menuButtons;
  /**
   * Rows are source regions in the menu button images, read as x, y, width and height for
   * drawRegion; MainMenu picks a row by the fifth entry of a button row.
   */
  public static final int[][] menuButtonsFrames;
  /**
   * Offset added to a button's top y to place its label; MainMenu applies it to each in-game
   * button.
   */
  public static final int menuButtonTextDy;
  public static final int[][] menuCables;
  public static final int[][] softKeys;
  public static final int[][] softKeysFrames;
  /**
   * One row per in-game menu button: x, y, width, height and an index into menuButtonsFrames.
   * MainMenu draws each button centred in its rectangle, tests pointer presses against it, wraps
   * keyboard selection by the row count, and treats the row at index 2 as the sound toggle.
   */
  public static final int[][] ingameButtons;
  public static final int[] quitPosY;
  public static final int[][] quitButtons;
  public static final int[][] titlesFrames;
  public static final int titleY;
  public static final int animatedTextY;
  public static final int[][] animatedTextFrames;
  public static final int[][] brainImages;
  public static final int[][] brainCables;
  public static final int brainTitleX;
  public static final int[] helpFrame;
  /**
   * Passed to Utils.drawButton with the popup frame image to draw the panel behind the in-game
   * menu.
   */
  public static final int[] popupFrame;
  public static final int helpTextsY;
  public static final int helpTextsDy;
  public static final int helpMargin;
  public static final int[][] helpCables;
  public static final int summaryTextsY;
  public static final int[][] badgeFrames;
  public static final int gameBgElementsY;
  public static final int[][] pipsFrames;
  public static final int[][] bombsFrames;
  public static final int spontaneityTimer;
  public static final int spontaneityBgElementY;
  public static final int[] spontaneityPips;
  public static final int[][] spontaneityCables;
  public static final int perfectionismTimer;
  public static final int perfectionismPenalty;
  public static final int perfectionismBgElementY;
  public static final int[] perfectionismPips;
  public static final int[][] perfectionismCables;
  public static final int determinationBgElementX;
  public static final int determinationBgElementY;
  public static final int[] determinationPips;
  public static final int flexibilityTimer;
  public static final int flexibilityBgElementX;
  public static final int flexibilityBgElementY;
  public static final int[] flexibilityPips;
  public static final int[][] flexibilityCables;
  public static final int questionNextCountdown;
  /**
   * Its first entry is the x passed to drawString for both of ShapeLevel's header lines.
   */
  public static final int[] questionFramePos;
  public static final int questionTitleY;
  public static final int questionSubtitleY;
  public static final int answerButtonTextDy;
  public static final int[][] answerButtons;
  public static final int answerBottomButtonMaxWidth;
  public static final int answerButtonMargin;
  /**
   * Rows are source regions (x, y, width, height) in the shapes images, where each color has its
   * own image. ShapeLevel selects a row by a piece's frame index, which starts at its shape's
   * first frame and may be raised by Utils.nextRandom(3) for rotated shapes.
   */
  public static final int[][] shapesFrames;
  /**
   * Vertical centre of ShapeLevel's row of pieces; when shaking is on, each paint offsets it by -2
   * plus Utils.nextRandom(5).
   */
  public static final int shapeY;
  /**
   * Piece p of nine is centred at the left margin plus (width minus both margins) times p / 9, in
   * integer arithmetic. Width 240 and margins of 20 put piece 4 at 20 + 200 * 4 / 9 = 108.
   */
  public static final int shapeLeftMargin;
  public static final int shapeRightMargin;
  public static final int shapeQuestionTitleY;
  public static final int shapeQuestionSubtitleY;
  public static final int flagY;
  public static final int[][] visualMathFrames;
  public static final int visualMathQuestionTitleY;
  public static final int[] visualMathQuestionFrame;
  public static final int[] visualMathGrid;
  /**
   * Indexed by tier. Each value is the bound passed to Utils.nextRandom when ShapeLevel picks from
   * its four-entry color order, both for pieces and for the colors named in the question.
   */
  public static final int[] shapeLevelColors;
  /**
   * Same as shapeLevelColors, but for picks from the four-entry shape order.
   */
  public static final int[] shapeLevelShapes;
  /**
   * A positive value for a tier lets shapes 2 and 3 take a random extra frame and a random
   * drawRegion transform; zero keeps every piece on its first frame with no transform.
   */
  public static final int[] shapeLevelRotations;
  /**
   * A value of 1 for a tier makes each paint jitter every piece; any other value draws them still.
   */
  public static final int[] shapeLevelShaking;
  /**
   * With shapeLevelMaxQuestionType, gives an inclusive range of question types per tier, which
   * ShapeLevel walks through by seed.
   */
  public static final int[] shapeLevelMinQuestionType;
  public static final int[] shapeLevelMaxQuestionType;
  public static final int[] timer0Pos;
  public static final int[] timer0StripPos;
  public static final int timer0Frames;
  public static final int[] timer1Pos;
  public static final int[] timer1StripPos;
  public static final int timer1Frames;
  public static final int[] timer1AnimationPos;
  public static final int[] timer1AnimationFrames;
  public static final int[] timer1AnimationTransform;
  public static final int machineTextY0;
  public static final int machineTextY1;
  public static final int machineDy;
  public static final int machineBarPosY;
  public static final int machineSmallBrainSizeX;
  public static final int machineSmallBrainSizeY;
  public static final int machinePercentY;
  public static final int machineBrainSizeY;
  public static final int machineBrainSizeDy;
  public static final int machineAchievementsHeight;
  public static final int[][] machineAnimationFrames;
  public static final int[][] brainSizeElementsFrames;
  public static final int[] brainSizeQuestionsMinLevel;
  public static final int[] brainSizeQuestionsMaxLevel;
  public static final int[] brainSizeSteps;
  /**
   * Every final field above must be assigned exactly once in the static block below. Adding a
   * constant therefore needs a declaration here and a keyed lookup there, with a cast that matches
   * the stored type.
   */
  public static final int breakingRecordBonus;

  static {
    // The assignment inside the call sets constantsTable before Utils.readMap fills it and before
    // any lookup below. With dirPrefix "res/" and dirSuffix "hd/", the path is
    // "/res/hd/constants.dat".
    Utils.readMap(constantsTable = new Hashtable(),
        Utils.getResource("/" + PersistentStore.dirPrefix + PersistentStore.dirSuffix + "constants.dat"));
    // Scalar keys are unboxed from Integer. A missing key makes get return null, so intValue
    // throws NullPointerException, and a value of another type throws ClassCastException. Either
    // one fails class initialization with ExceptionInInitializerError, and later uses of the class
    // then get NoClassDefFoundError.
    debugMode = ((Integer) GameConstants.constantsTable.get("DEBUG")).intValue();
    // Array keys are only cast, so a missing key leaves the field null without error here; the
    // failure appears later, where the array is indexed.
    splashDelay = (int[]) GameConstants.constantsTable.get("SPLASH_DELAY");
    screenWidth = ((Integer) GameConstants.constantsTable.get("WIDTH")).intValue();
    screenHeight = ((Integer) GameConstants.constantsTable.get("HEIGHT")).intValue();
    splashPositions = (int[]) GameConstants.constantsTable.get("SPLASH_POSITIONS");
    menuButtons = (int[][]) GameConstants.constantsTable.get("MENU_BUTTONS");
    menuButtonsFrames = (int[][]) GameConstants.constantsTable.get("MENU_BUTTONS_FRAMES");
    menuButtonTextDy = ((Integer) GameConstants.constantsTable.get("MENU_BUTTON_TEXT_DY")).intValue();
    menuCables = (int[][]) GameConstants.constantsTable.get("MENU_CABLES");
    softKeys = (int[][]) GameConstants.constantsTable.get("SOFT_KEYS");
    softKeysFrames = (int[][]) GameConstants.constantsTable.get("SOFT_KEYS_FRAMES");
    ingameButtons = (int[][]) GameConstants.constantsTable.get("INGAME_BUTTONS");
    quitPosY = (int[]) GameConstants.constantsTable.get("QUIT_POSY");
    quitButtons = (int[][]) GameConstants.constantsTable.get("QUIT_BUTTONS");
    titlesFrames = (int[][]) GameConstants.constantsTable.get("TITLES_FRAMES");
    titleY = ((Integer) GameConstants.constantsTable.get("TITLE_Y")).intValue();
    animatedTextY = ((Integer) GameConstants.constantsTable.get("ANIMATED_TEXT_Y")).intValue();
    animatedTextFrames = (int[][]) GameConstants.constantsTable.get("ANIMATED_TEXT_FRAMES");
    brainImages = (int[][]) GameConstants.constantsTable.get("BRAIN_IMAGES");
    brainCables = (int[][]) GameConstants.constantsTable.get("BRAIN_CABLES");
    brainTitleX = ((Integer) GameConstants.constantsTable.get("BRAIN_TITLE_X")).intValue();
    helpFrame = (int[]) GameConstants.constantsTable.get("HELP_FRAME");
    popupFrame = (int[]) GameConstants.constantsTable.get("POPUP_FRAME");
    helpTextsY = ((Integer) GameConstants.constantsTable.get("HELP_TEXTS_Y")).intValue();
    helpTextsDy = ((Integer) GameConstants.constantsTable.get("HELP_TEXTS_DY")).intValue();
    helpMargin = ((Integer) GameConstants.constantsTable.get("HELP_MARGIN")).intValue();
    helpCables = (int[][]) GameConstants.constantsTable.get("HELP_CABLES");
    summaryTextsY = ((Integer) GameConstants.constantsTable.get("SUMMARY_TEXTS_Y")).intValue();
    badgeFrames = (int[][]) GameConstants.constantsTable.get("BADGE_FRAMES");
    gameBgElementsY = ((Integer) GameConstants.constantsTable.get("GAME_BG_ELEMENTS_Y")).intValue();
    pipsFrames = (int[][]) GameConstants.constantsTable.get("PIPS_FRAMES");
    bombsFrames = (int[][]) GameConstants.constantsTable.get("BOMBS_FRAMES");
    spontaneityTimer = ((Integer) GameConstants.constantsTable.get("SPONTANEITY_TIMER")).intValue();
    spontaneityBgElementY = ((Integer) GameConstants.constantsTable.get("SPONTANEITY_BG_ELEMENT_Y")).intValue();
    spontaneityPips = (int[]) GameConstants.constantsTable.get("SPONTANEITY_PIPS");
    spontaneityCables = (int[][]) GameConstants.constantsTable.get("SPONTANEITY_CABLES");
    perfectionismTimer = ((Integer) GameConstants.constantsTable.get("PERFECTIONISM_TIMER")).intValue();
    perfectionismPenalty = ((Integer) GameConstants.constantsTable.get("PERFECTIONISM_PENALTY")).intValue();
    perfectionismBgElementY = ((Integer) GameConstants.constantsTable.get("PERFECTIONISM_BG_ELEMENT_Y")).intValue();
    perfectionismPips = (int[]) GameConstants.constantsTable.get("PERFECTIONISM_PIPS");
    perfectionismCables = (int[][]) GameConstants.constantsTable.get("PERFECTIONISM_CABLES");
    determinationBgElementX = ((Integer) GameConstants.constantsTable.get("DETERMINATION_BG_ELEMENT_X")).intValue();
    determinationBgElementY = ((Integer) GameConstants.constantsTable.get("DETERMINATION_BG_ELEMENT_Y")).intValue();
    determinationPips = (int[]) GameConstants.constantsTable.get("DETERMINATION_PIPS");
    flexibilityTimer = ((Integer) GameConstants.constantsTable.get("FLEXIBILITY_TIMER")).intValue();
    flexibilityBgElementX = ((Integer) GameConstants.constantsTable.get("FLEXIBILITY_BG_ELEMENT_X")).intValue();
    flexibilityBgElementY = ((Integer) GameConstants.constantsTable.get("FLEXIBILITY_BG_ELEMENT_Y")).intValue();
    flexibilityPips = (int[]) GameConstants.constantsTable.get("FLEXIBILITY_PIPS");
    flexibilityCables = (int[][]) GameConstants.constantsTable.get("FLEXIBILITY_CABLES");
    questionNextCountdown = ((Integer) GameConstants.constantsTable.get("QUESTION_NEXT_COUNTDOWN")).intValue();
    questionFramePos = (int[]) GameConstants.constantsTable.get("QUESTION_FRAME_POS");
    questionTitleY = ((Integer) GameConstants.constantsTable.get("QUESTION_TITLE_Y")).intValue();
    questionSubtitleY = ((Integer) GameConstants.constantsTable.get("QUESTION_SUBTITLE_Y")).intValue();
    answerButtonTextDy = ((Integer) GameConstants.constantsTable.get("ANSWER_BUTTON_TEXT_DY")).intValue();
    answerButtons = (int[][]) GameConstants.constantsTable.get("ANSWER_BUTTONS");
    answerBottomButtonMaxWidth = ((Integer) GameConstants.constantsTable.get("ANSWER_BOTTOM_BUTTON_MAX_WIDTH")).intValue();
    answerButtonMargin = ((Integer) GameConstants.constantsTable.get("ANSWER_BUTTON_MARGIN")).intValue();
    shapesFrames = (int[][]) GameConstants.constantsTable.get("SHAPES_FRAMES");
    shapeY = ((Integer) GameConstants.constantsTable.get("SHAPE_Y")).intValue();
    shapeLeftMargin = ((Integer) GameConstants.constantsTable.get("SHAPE_LEFT_MARGIN")).intValue();
    shapeRightMargin = ((Integer) GameConstants.constantsTable.get("SHAPE_RIGHT_MARGIN")).intValue();
    shapeQuestionTitleY = ((Integer) GameConstants.constantsTable.get("SHAPE_QUESTION_TITLE_Y")).intValue();
    shapeQuestionSubtitleY = ((Integer) GameConstants.constantsTable.get("SHAPE_QUESTION_SUBTITLE_Y")).intValue();
    flagY = ((Integer) GameConstants.constantsTable.get("FLAG_Y")).intValue();
    visualMathFrames = (int[][]) GameConstants.constantsTable.get("VISUAL_MATH_FRAMES");
    visualMathQuestionTitleY = ((Integer) GameConstants.constantsTable.get("VISUAL_MATH_QUESTION_TITLE_Y")).intValue();
    visualMathQuestionFrame = (int[]) GameConstants.constantsTable.get("VISUAL_MATH_QUESTION_FRAME");
    visualMathGrid = (int[]) GameConstants.constantsTable.get("VISUAL_MATH_GRID");
    shapeLevelColors = (int[]) GameConstants.constantsTable.get("SHAPE_LEVEL_COLORS");
    shapeLevelShapes = (int[]) GameConstants.constantsTable.get("SHAPE_LEVEL_SHAPES");
    shapeLevelRotations = (int[]) GameConstants.constantsTable.get("SHAPE_LEVEL_ROTATIONS");
    GameConstants.constantsTable.get("SHAPE_LEVEL_SWAP");
    shapeLevelShaking = (int[]) GameConstants.constantsTable.get("SHAPE_LEVEL_SHAKING");
    GameConstants.constantsTable.get("SHAPE_LEVEL_ROTATE_ON_SWAP");
    shapeLevelMinQuestionType = (int[]) GameConstants.constantsTable.get("SHAPE_LEVEL_MIN_QUESTION_TYPE");
    shapeLevelMaxQuestionType = (int[]) GameConstants.constantsTable.get("SHAPE_LEVEL_MAX_QUESTION_TYPE");
    timer0Pos = (int[]) GameConstants.constantsTable.get("TIMER0_POS");
    timer0StripPos = (int[]) GameConstants.constantsTable.get("TIMER0_STRIP_POS");
    timer0Frames = ((Integer) GameConstants.constantsTable.get("TIMER0_FRAMES")).intValue();
    timer1Pos = (int[]) GameConstants.constantsTable.get("TIMER1_POS");
    timer1StripPos = (int[]) GameConstants.constantsTable.get("TIMER1_STRIP_POS");
    timer1Frames = ((Integer) GameConstants.constantsTable.get("TIMER1_FRAMES")).intValue();
    timer1AnimationPos = (int[]) GameConstants.constantsTable.get("TIMER1_ANIMATION_POS");
    timer1AnimationFrames = (int[]) GameConstants.constantsTable.get("TIMER1_ANIMATION_FRAMES");
    timer1AnimationTransform = (int[]) GameConstants.constantsTable.get("TIMER1_ANIMATION_TRANSFORM");
    machineTextY0 = ((Integer) GameConstants.constantsTable.get("MACHINE_TEXT_Y0")).intValue();
    machineTextY1 = ((Integer) GameConstants.constantsTable.get("MACHINE_TEXT_Y1")).intValue();
    machineDy = ((Integer) GameConstants.constantsTable.get("MACHINE_DY")).intValue();
    machineBarPosY = ((Integer) GameConstants.constantsTable.get("MACHINE_BAR_POS_Y")).intValue();
    machineSmallBrainSizeX = ((Integer) GameConstants.constantsTable.get("MACHINE_SMALL_BRAIN_SIZE_X")).intValue();
    machineSmallBrainSizeY = ((Integer) GameConstants.constantsTable.get("MACHINE_SMALL_BRAIN_SIZE_Y")).intValue();
    machinePercentY = ((Integer) GameConstants.constantsTable.get("MACHINE_PERCENT_Y")).intValue();
    machineBrainSizeY = ((Integer) GameConstants.constantsTable.get("MACHINE_BRAIN_SIZE_Y")).intValue();
    machineBrainSizeDy = ((Integer) GameConstants.constantsTable.get("MACHINE_BRAIN_SIZE_DY")).intValue();
    machineAchievementsHeight = ((Integer) GameConstants.constantsTable.get("MACHINE_ACHIEVEMENTS_HEIGHT")).intValue();
    machineAnimationFrames = (int[][]) GameConstants.constantsTable.get("MACHINE_ANIMATION_FRAMES");
    brainSizeElementsFrames = (int[][]) GameConstants.constantsTable.get("BRAIN_SIZE_ELEMENTS_FRAMES");
    brainSizeQuestionsMinLevel = (int[]) GameConstants.constantsTable.get("BRAIN_SIZE_QUESTIONS_MIN_LEVEL");
    brainSizeQuestionsMaxLevel = (int[]) GameConstants.constantsTable.get("BRAIN_SIZE_QUESTIONS_MAX_LEVEL");
    brainSizeSteps = (int[]) GameConstants.constantsTable.get("BRAIN_SIZE_STEPS");
    breakingRecordBonus = ((Integer) GameConstants.constantsTable.get("BREAKING_RECORD_BONUS")).intValue();
    // Clearing drops the table's own references once every value has been copied out; the arrays
    // stay reachable through the fields that took them.
    GameConstants.constantsTable.clear();
  }
}
