package unnamed;

/**
 * Quiz level built from {@link GameTexts#languageQuestions}.
 *
 * <p>The hint is the second row's text followed by the chosen row's text
 * and a question mark. The four options come from four shuffled rows; the
 * option from the chosen row is placed in a random answer slot.
 */
public final class HintLevel extends QuizPanel {
	/**
	 * Rows 0 and 1 hold the title and the hint prefix, so only rows from 2 onward are candidates.
	 * The array is static and reshuffled for each level.
	 */
	private static final int[] shuffledIndices = new int[GameTexts.languageQuestions.length - 2];

	static {
		for (int i = 0; i < shuffledIndices.length; i++)
			shuffledIndices[i] = i + 2;
	}

	protected HintLevel(int type, Choices choices, int tier, int seed) {
		super(type, choices, tier, seed);
		Utils.shuffle(shuffledIndices);
		answerIndex = Utils.nextRandom(4);
		titleText = GameTexts.languageQuestions[0][0];
		hintText  = GameTexts.languageQuestions[1][0]
			+ GameTexts.languageQuestions[shuffledIndices[0]][0] + "?";
		for (int i = 0; i < 4; i++) {
			// With i = 0, j equals answerIndex, so the row named in the hint supplies the correct
			// slot. The other three rows fill the slots after it, wrapping around.
			final int j = (i + answerIndex) % 4;
			labels[j] = GameTexts.languageQuestions[shuffledIndices[i]][1 +
				Utils.nextRandom(3)];
			labelWidths[j] = Resource.blueFont.menu.stringWidth(labels[j]);
		}
	}
}
