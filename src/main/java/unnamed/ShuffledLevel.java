package unnamed;

/**
 * Quiz level whose four option labels come from a row of
 * {@link GameTexts#spellingQuestions}, avoiding rows already used, and are
 * then shuffled via {@link Level#shuffleLabels()}.
 */
public final class ShuffledLevel extends QuizPanel {
	/** Per-tier history of used question indices, used to avoid repeats. */
	private static final ObjectSet[] pools = new ObjectSet[GameTexts.spellingQuestions.length];
	/**
	 * This is shared across tiers, so the skip after a reset compares against the last row picked
	 * in any tier.
	 */
	private static int lastIndex = 0;
	
	static {
		for (int i = 0; i < pools.length; i++)
			pools[i] = new ObjectSet();
	}

	protected ShuffledLevel(int type, Choices choices, int tier, int seed) {
		super(type, choices, tier, seed);
		titleText = GameTexts.spellingTexts[0];
		hintText  = GameTexts.spellingTexts[1];
		// Only labels.length entries of the row are copied. The row's first entry lands in slot 0,
		// which is where shuffleLabels expects the correct answer.
		System.arraycopy(pickRandomRow(tier, seed), 0, labels, 0, labels.length);
		shuffleLabels();
	}

	/**
	 * Pick the question row at the given seed, stepping forward past rows
	 * already used; once every row has been used the history is cleared and
	 * the last picked row is skipped.
	 */
	private String[] pickRandomRow(int tier, int seed) {
		while (true) {
			// The seed is drawn from [0, MAX_VALUE), so the modulo keeps it non-negative.
			seed = seed % GameTexts.spellingQuestions[tier].length;
			final Integer k = new Integer(seed);
			// Once every row of the tier has been used, the history is cleared. The previous pick
			// is skipped so the same question does not come up twice in a row.
			if (pools[tier].size() == GameTexts.spellingQuestions[tier].length) {
				pools[tier].clear();
				// After the clear the set is empty, so the loop is bound to end one step later.
				if (seed == lastIndex) {
					seed++;
					continue;
				}
			} else if (pools[tier].contains(k)) {
				seed++;
				continue;
			}
			pools[tier].add(k);
			lastIndex = seed;
			return GameTexts.spellingQuestions[tier][seed];
		}
	}
}
