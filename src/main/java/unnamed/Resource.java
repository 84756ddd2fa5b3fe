/*
 * Base class for every loadable asset, with one static field per image, font and sound. Each
 * constructor registers its instance in the all list, so loading this class builds the full
 * registry. Screens call reset on the assets they need and then releaseUnused, which unloads each
 * registered resource missing from the loaded list and empties that list for the next round. Sound
 * files use .wav when /THEME.wav exists in the jar and .mp3 otherwise, and mimeType follows the
 * same test.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public abstract class Resource {

	/**
	 * Assigned as a side effect inside the soundExtension initialiser. Static initialisers run in
	 * textual order, so mimeType, declared later, sees the result.
	 */
	private static boolean wavAvailable;

	private static String soundExtension = (wavAvailable = (Resource.class.getResourceAsStream("/THEME.wav") != null)) ? ".wav" : ".mp3";

	protected static final String mimeType = (wavAvailable ? "audio/x-wav" : "audio/mpeg");

	/**
	 * Must be declared before the asset fields: every asset constructor below adds itself to all,
	 * which would still be null if these were declared later.
	 */
	private static final Vector loaded = new Vector(), all = new Vector();

	/**
	 * Paths are built from PersistentStore directory parts. Only some assets include dirSuffix or
	 * dataPath, so only those paths vary with those values.
	 */
	public static final FrameImages splash = new FrameImages("/" + PersistentStore.dirPrefix + PersistentStore.dirSuffix + PersistentStore.dataPath + "SPLASH.png", 6);

	public static final ImageSprite bgBlue = new ImageSprite("/" + PersistentStore.dirPrefix + PersistentStore.dataPath + "BG_BLUE.png");
	public static final ImageSprite bgBlueElements0 = new ImageSprite("/" + PersistentStore.dirPrefix + "BG_BLUE_ELEMENTS0.png");
	public static final ImageSprite bgBlueElements1 = new ImageSprite("/" + PersistentStore.dirPrefix + "BG_BLUE_ELEMENTS1.png");

	/**
	 * Picks the yellow background only in edition 1, otherwise the same blue
	 * background file as bgBlue.
	 */
	public static final ImageSprite bgTheme = new ImageSprite("/" + PersistentStore.dirPrefix + (PersistentStore.edition == 1 ? "BG_YELLOW.png" : PersistentStore.dataPath + "BG_BLUE.png"));

	public static final ImageSprite badge = new ImageSprite("/" + PersistentStore.dirPrefix + "BADGE.png");

	public static final ImageSprite spontaneityBg = new ImageSprite("/" + PersistentStore.dirPrefix + "SPONTANEITY_BG_ELEMENT.png");
	public static final ImageSprite reasonBg = new ImageSprite("/" + PersistentStore.dirPrefix + "REASON_BG_ELEMENT.png");
	public static final ImageSprite perfectionismBg = new ImageSprite("/" + PersistentStore.dirPrefix + "PERFECTIONISM_BG_ELEMENT.png");
	public static final ImageSprite determinationBg = new ImageSprite("/" + PersistentStore.dirPrefix + "DETERMINATION_BG_ELEMENT.png");
	public static final ImageSprite riskBg = new ImageSprite("/" + PersistentStore.dirPrefix + "RISK_BG_ELEMENT.png");
	public static final ImageSprite flexibilityBg = new ImageSprite("/" + PersistentStore.dirPrefix + "FLEXIBILITY_BG_ELEMENT.png");

	public static final FrameImages redButton = new FrameImages("/" + PersistentStore.dirPrefix + "RED_BUTTON.png", 2);

	public static final FrameImages shapes = new FrameImages("/" + PersistentStore.dirPrefix + "SHAPES.png", 4);

	public static final ImageSprite questionFrame = new ImageSprite("/" + PersistentStore.dirPrefix + "QUESTION_FRAME.png");
	public static final ImageSprite pips = new ImageSprite("/" + PersistentStore.dirPrefix + "PIPS.png");
	public static final ImageSprite bombs = new ImageSprite("/" + PersistentStore.dirPrefix + "BOMBS.png");

	public static final ImageSprite timer0 = new ImageSprite("/" + PersistentStore.dirPrefix + "TIMER0.png");

	public static final ImageSprite timer0Strip = new ImageSprite("/" + PersistentStore.dirPrefix + "TIMER0_STRIP.png");

	public static final ImageSprite timer1Bg = new ImageSprite("/" + PersistentStore.dirPrefix + "TIMER1_BG.png");
	public static final ImageSprite timer1Front = new ImageSprite("/" + PersistentStore.dirPrefix + "TIMER1_FRONT.png");
	public static final ImageSprite timer1Red = new ImageSprite("/" + PersistentStore.dirPrefix + "TIMER1_RED.png");
	public static final ImageSprite timer1Strip = new ImageSprite("/" + PersistentStore.dirPrefix + "TIMER1_STRIP.png");
	public static final ImageSprite timer1Animation = new ImageSprite("/" + PersistentStore.dirPrefix + "TIMER1_ANIMATION.png");

	public static final ImageSprite titles = new ImageSprite("/" + PersistentStore.dirPrefix + PersistentStore.dirSuffix + "TITLES.png");
	public static final ImageSprite animatedText = new ImageSprite("/" + PersistentStore.dirPrefix + PersistentStore.dirSuffix + "ANIMATED_TEXT.png");

	public static final FrameImages menuButtons = new FrameImages("/" + PersistentStore.dirPrefix + "MENU_BUTTONS.png", 2);
	public static final FrameImages smallButton = new FrameImages("/" + PersistentStore.dirPrefix + "SMALL_BUTTON.png", 2);
	public static final ImageSprite softKeyElements = new ImageSprite("/" + PersistentStore.dirPrefix + "SOFT_KEY_ELEMENTS.png");

	public static final ImageSprite machineAnimation = new ImageSprite("/" + PersistentStore.dirPrefix + "MACHINE_ANIMATION.png");

	public static final ImageSprite bar = new ImageSprite("/" + PersistentStore.dirPrefix + "BAR.png");

	public static final ImageSprite brainSizeElements = new ImageSprite("/" + PersistentStore.dirPrefix + "BRAIN_SIZE_ELEMENTS.png");

	public static final ImageSprite visualMath = new ImageSprite("/" + PersistentStore.dirPrefix + "VISUAL_MATH.png");
	public static final ImageSprite flags = new ImageSprite("/" + PersistentStore.dirPrefix + "FLAGS.png");

	public static final FrameImages brain = new FrameImages("/" + PersistentStore.dirPrefix + PersistentStore.dirSuffix + "BRAIN.png", 7);

	public static final FrameImages helpFrame = new FrameImages("/" + PersistentStore.dirPrefix + "HELP_FRAME.png", 4);

	public static final FrameImages popupFrame = new FrameImages("/" + PersistentStore.dirPrefix + "POPUP_FRAME.png", 4);

	public static final FrameImages cable = new FrameImages("/" + PersistentStore.dirPrefix + "CABLE.png", 12);

	public static final ImageSprite mask = new ImageSprite("/" + PersistentStore.dirPrefix + "MASK.png");

	public static final ActionItem orangeFont = new ActionItem("/" + PersistentStore.dirPrefix + "ORANGE_FONT.bin");
	public static final ActionItem whiteFont = new ActionItem("/" + PersistentStore.dirPrefix + "WHITE_FONT.bin");
	public static final ActionItem blueFont = new ActionItem("/" + PersistentStore.dirPrefix + "BLUE_FONT.bin");

	/**
	 * Sound paths sit at the jar root with no directory prefix, and only their extension changes
	 * with soundExtension.
	 */
	public static final SceneItem barLonger = new SceneItem("/BAR_LONGER" + soundExtension);
	public static final SceneItem barShorter = new SceneItem("/BAR_SHORTER" + soundExtension);
	public static final SceneItem calculatingDecrease = new SceneItem("/CALCULATING_DECREASE" + soundExtension);
	public static final SceneItem calculatingIncrease = new SceneItem("/CALCULATING_INCREASE" + soundExtension);
	public static final SceneItem calculatingNeutral = new SceneItem("/CALCULATING_NEUTRAL" + soundExtension);
	public static final SceneItem brainDecrease = new SceneItem("/BRAIN_DECREASE" + soundExtension);
	public static final SceneItem brainIncrease = new SceneItem("/BRAIN_INCREASE" + soundExtension);
	public static final SceneItem click = new SceneItem("/CLICK" + soundExtension);
	public static final SceneItem correctAnswer = new SceneItem("/CORRECT_ANSWER" + soundExtension);
	public static final SceneItem go = new SceneItem("/GO" + soundExtension);
	public static final SceneItem newQuestion = new SceneItem("/NEW_QUESTION" + soundExtension);
	public static final SceneItem ready = new SceneItem("/READY" + soundExtension);
	public static final SceneItem set = new SceneItem("/SET" + soundExtension);
	public static final SceneItem theme = new SceneItem("/THEME" + soundExtension);

	public static final SceneItem gameOver = new SceneItem("/GAME_OVER" + soundExtension);
	public static final SceneItem wrongAnswer = new SceneItem("/WRONG_ANSWER" + soundExtension);

	protected final String path;

	/**
	 * Unloads each registered resource that is not in loaded; this is everything reset has not
	 * marked since the last call.
	 */
	public static void releaseUnused() {
		for (int i = 0; i < all.size(); ++i) {
			final Resource resource = (Resource) all.elementAt(i);
			if (!loaded.contains(resource)) {
				resource.unload();
			}
		}
		// Empties loaded, so any resource that is not marked again before the next call will be
		// unloaded then.
		loaded.removeAllElements();
		// Requests a garbage collection straight after unloading, so the released data can be
		// reclaimed before the next screen loads.
		Runtime.getRuntime().gc();
	}


	public abstract void reset() throws IOException;

	protected abstract void unload();

	/**
	 * Every instance joins all, including any made outside the static fields, and so becomes a
	 * candidate for unloading in releaseUnused.
	 */
	Resource(final String path) {
		this.path = path;
		all.addElement(this);
	}

	static Vector loadedResources() {
		return loaded;
	}
}
