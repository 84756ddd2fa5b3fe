package unnamed;

/**
 * Multiple-choice quiz with shuffled options.
 *
 * <p>Picks a random category from {@link GameTexts#whichQuestions} and
 * fills the four answer slots with shuffled entries of that row; the entry
 * from the highest column among them is the correct answer.
 */
public final class WordLevel extends QuizPanel {
	protected WordLevel(int type, Choices choices, int tier, int seed) {
		super(type, choices, tier, seed);
		final int row = Utils.nextRandom(6);
		// Columns 0 and 1 hold the title and hint, so the options start at column 2. A row needs
		// at least 6 entries for four options.
		final int[] order = new int[GameTexts.whichQuestions[row].length - 2];
		for (int i = 0; i < order.length; i++)
			order[i] = i + 2;
		Utils.shuffle(order);
		titleText  = GameTexts.whichQuestions[row][0];
		hintText   = GameTexts.whichQuestions[row][1];
		answerIndex = 0;
		int best = 0;
		for (int i = 0; i < 4; i++) {
			labels[i] = GameTexts.whichQuestions[row][order[i]];
			labelWidths[i] = Resource.blueFont.menu.stringWidth(labels[i]);
			// Only the four shuffled columns compete, so the largest of these column numbers wins.
			// This is not necessarily the last column of the row.
			if (best < order[i]) {
				best = order[i];
				answerIndex = i;
			}
		}
	}
}
