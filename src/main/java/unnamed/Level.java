package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Abstract base for all quiz levels.
 *
 * <p>Holds the question text, four answer-option labels and the
 * input/render hooks. Concrete sub-classes implement specific
 * mechanics.
 *
 * <p>Public API:
 * <ul>
 *   <li>{@link #onKey(int)} / {@link #onPointer(int, int)} — input;
 *   <li>{@link #paint(Graphics)} — render;
 *   <li>{@link #paintOption(Graphics, int)} — draw option {@code i};
 *   <li>{@link #timeUp()} — fail the level on time-out.
 * </ul>
 */
public abstract class Level {
	/** Number of level types in rotation, chosen by {@link PersistentStore#edition}.  */
	public static int columns;

	/** Level type, which also keys its correct-answer counter.  */
	protected final int levelId;

	/** Back-reference to the enclosing choice question screen.  */
	protected Choices choices;

	/** Currently-focused answer slot ({@code -1} on pointer, {@code 0} otherwise).  */
	protected int startIndex;

	/** Debug replay: when set, {@link #create} reuses the saved values below.  */
	public static boolean savedFlag;

	/** Saved level type for debug replay.  */
	public static int savedA;

	/** Saved tier for debug replay.  */
	public static int savedB;

	/** Saved seed for debug replay.  */
	public static int savedC;

	/** Question-tier value carried over from the host screen.  */
	protected final int tier;

	/** Seed value carried over from the host screen.  */
	protected final int seed;

	/** Question prompt.  */
	protected String titleText;

	/** Hint text. */
	protected String hintText;

	/** Four option labels.  */
	protected String[] labels;

	/** Pre-computed pixel width of each label. */
	protected int[] labelWidths;

	/** Index of the correct answer in {@link #labels}; 0..3.  */
	protected int answerIndex;

	/** {@code true} once the level has been answered or timed out.  */
	protected boolean solved = false;

	/** Selected slot, or {@code -1} if none yet.  */
	protected int selected = -1;

	/** Pause flag, set through {@link #setPaused(boolean)}.  */
	protected static boolean paused;

	/** Size of the button frame image. */
	private static final int cellWidth;

	private static final int cellHeight;

	static {
		// This runs once at class load, so PersistentStore.edition must already be set by then.
		switch (PersistentStore.edition) {
			case 2:
				columns = 6;
				break;
			case 3:
				columns = 8;
				break;
			case 4:
				columns = 9;
				break;
			default:
				columns = 4;
				break;
		}
		savedFlag = false;
		savedA = 0;
		savedB = 0;
		savedC = 0;
		paused = false;
		// Loading Level before redButton has its image throws NullPointerException in this
		// initializer.
		cellWidth  = Resource.redButton.frames[0].getWidth();
		cellHeight = Resource.redButton.frames[0].getHeight();
	}

	public abstract void paintOption(Graphics graphics, int index);

	public abstract void paint(Graphics graphics);

	public abstract void onPointer(int pointerX, int pointerY);

	public abstract void onKey(int key);

	/** Reset state so the level can be re-played or re-rendered. */
	public final void reset() {
		solved = false;
		// Must match the constructor, so a replayed level starts with the same focus it had at
		// creation.
		startIndex = GameScreen.hasPointer() ? -1 : 0;
		selected = -1;
	}

	protected Level(int levelId, Choices choices, int tier, int seed) {
		this.levelId = levelId;
		labels = new String[4];
		labelWidths = new int[4];
		this.choices = choices;
		this.tier = tier;
		this.seed = seed;
		startIndex = GameScreen.hasPointer() ? -1 : 0;
	}

	/**
	 * Shuffle the four option labels in-place, tracking where the correct
	 * answer (initially slot 0) ends up.
	 *
	 * <p>If the label in slot 3 is too wide for its button, it is swapped
	 * with narrower labels.
	 */
	protected final void shuffleLabels() {
		int swaps = 0;
		for (int i = 0; i < labels.length; i++)
			labelWidths[i] = Resource.blueFont.menu.stringWidth(labels[i]);
		for (int i = 0; i < labels.length * 10; i++) {
			final int a = Utils.nextRandom(4);
			// b may equal a here, and that swap leaves the labels as they are.
			final int b = (a + Utils.nextRandom(4 - 1)) % 4;
			swaps = swapLabels(a, b, swaps);
		}
		// Slot 3 gets its own bottom button with a width limit. An oversized label there is
		// swapped toward slots that can hold it.
		if (labelWidths[3] + (GameConstants.answerButtonMargin << 1) > GameConstants.answerBottomButtonMaxWidth) {
			for (int i = 0; i < 3; i++) {
				if (labelWidths[3] + (GameConstants.answerButtonMargin << 1) <= GameConstants.answerBottomButtonMaxWidth) {
					swaps = swapLabels(3, i, swaps);
					break;
				}
			}
		}
		if (labelWidths[3] + (GameConstants.answerButtonMargin << 1) >
			GameConstants.answerBottomButtonMaxWidth) {
			for (int i = 0; i < 3; i++) {
				if (labelWidths[3] > labelWidths[i])
					swaps = swapLabels(3, i, swaps);
			}
		}
		// The tracked slot started at 0, where the correct label was, so its final position is the
		// answer.
		answerIndex = swaps;
	}

	/**
	 * Time-out handler.
	 *
	 * <p>If no option has been selected yet, play the wrong-answer sound,
	 * mark the level as answered and submit
	 * {@link Choices#recordAnswer(int, boolean)} with {@code (-1, false)}.
	 */
	public final void timeUp() {
		// If the level was already answered, the timer firing does nothing, so there is no double
		// submit.
		if (selected < 0) {
			Resource.wrongAnswer.peer.play(true);
			solved = true;
			choices.recordAnswer(-1, false);
		}
	}

	/** Swap two option slots, returning the updated position of the tracked slot. */
	private int swapLabels(int a, int b, int swaps) {
		String tmpS = labels[a];
		labels[a] = labels[b];
		labels[b] = tmpS;
		int tmpI = labelWidths[a];
		labelWidths[a] = labelWidths[b];
		labelWidths[b] = tmpI;
		// This follows the tracked index through each swap. For example, tracking 2 while swapping
		// 2 and 0 gives 0.
		if (swaps == a)
			return b;
		if (swaps == b)
			return a;
		return swaps;
	}

	/**
	 * Factory: build a concrete level given a level-type id and tier.
	 *
	 * <p>With debug replay active, the saved type, tier and seed are used;
	 * otherwise a random seed is drawn. Unknown types fall back to a
	 * {@link RandomTextPicker}.
	 */
	public static Level create(Choices choices, int type, int tier) {
		final int seed;
		// Replay applies only when debugMode is 1 and a saved value exists. Otherwise the saved
		// fields are ignored.
		if (GameConstants.debugMode == 1 && savedFlag) {
			type = savedA;
			tier = savedB;
			seed = savedC;
		} else
			seed = Utils.nextRandom(Integer.MAX_VALUE);
		switch (type) {
			case 0:
				return new MathLevel(type, choices, tier, seed);
			case 1:
				return new ShuffledLevel(type, choices, tier, seed);
			case 2:
				return new RhymeLevel(type, choices, tier, seed);
			case 3:
				return new ShapeLevel(type, choices, tier, seed);
			case 4:
				return new WordLevel(type, choices, tier, seed);
			case 5:
				return new ScatterLevel(type, choices, tier, seed);
			case 6:
				return new ChoiceQuestionScreen(type, choices, tier, seed);
			case 7:
				return new HintLevel(type, choices, tier, seed);
			default:
				return new RandomTextPicker(type, choices, tier, seed);
		}
	}

	/**
	 * Draw a button centred horizontally on answer row {@code y}, stretched
	 * from the 3-segment frame to fit {@code textWidth}, with its label.
	 */
	protected static void drawRow(Graphics graphics, int y, boolean pressed, String text, int textWidth) {
		// Each side margin comes from the end caps of the frame image.
		final int width = textWidth + (GameConstants.answerButtonMargin << 1);
		final int x = (GameConstants.screenWidth - width) / 2;
		final Image frame = pressed ? Resource.redButton.frames[1] : Resource.redButton.frames[0];
		graphics.drawRegion(frame, 0, 0,
			GameConstants.answerButtonMargin, cellHeight, 0,
			x, GameConstants.answerButtons[y][1],
			Graphics.LEFT | Graphics.TOP);
		graphics.drawRegion(frame, cellWidth - GameConstants.answerButtonMargin, 0,
			GameConstants.answerButtonMargin, cellHeight, 0,
			x + width - GameConstants.answerButtonMargin,
			GameConstants.answerButtons[y][1],
			Graphics.LEFT | Graphics.TOP);
		int xPos;
		// The middle of the frame is tiled in steps of cellWidth - 2*margin. After the loop, xPos
		// marks where the last partial piece starts.
		for (xPos = x + GameConstants.answerButtonMargin;
				xPos < x + width + GameConstants.answerButtonMargin - cellWidth;
				xPos += cellWidth - 2 * GameConstants.answerButtonMargin) {
			graphics.drawRegion(frame,
				GameConstants.answerButtonMargin, 0,
				cellWidth - 2 * GameConstants.answerButtonMargin, cellHeight, 0,
				xPos, GameConstants.answerButtons[y][1],
				Graphics.LEFT | Graphics.TOP);
		}
		// The final piece is cropped to fill exactly up to the right cap.
		graphics.drawRegion(frame,
			GameConstants.answerButtonMargin, 0,
			x + width - GameConstants.answerButtonMargin - xPos, cellHeight, 0,
			xPos, GameConstants.answerButtons[y][1],
			Graphics.LEFT | Graphics.TOP);
		Resource.blueFont.menu.drawString(graphics, text,
			GameConstants.answerButtons[y][0] + GameConstants.answerButtons[y][2] / 2,
			GameConstants.answerButtons[y][1] + GameConstants.answerButtons[y][3] / 2 +
				GameConstants.answerButtonTextDy,
			2);
	}

	/** Random number in the level's playing range. */
	public static int randomInRange(int type) {
		return GameConstants.brainSizeQuestionsMinLevel[type] +
			Utils.nextRandom((GameConstants.brainSizeQuestionsMaxLevel[type] -
				GameConstants.brainSizeQuestionsMinLevel[type]) + 1);
	}

	/** Level type identifier.  */
	public final int getLevelId() {
		return levelId;
	}

	/** Set the pause flag. */
	public static void setPaused(boolean yes) {
		paused = yes;
	}
}
