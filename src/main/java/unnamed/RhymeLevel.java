package unnamed;

/**
 * Rhyme questions are indexed by subtype. A static set per subtype tracks which ones are used,
 * across all instances.
 */
public final class RhymeLevel extends QuizPanel {
	private static final ObjectSet[] usedSets;
	private static int lastIndex;
	
	static {
        usedSets = new ObjectSet[GameTexts.rhymesQuestions.length];
        for (int i = 0; i < RhymeLevel.usedSets.length; ++i) {
            RhymeLevel.usedSets[i] = new ObjectSet();
        }
    }
	
	protected RhymeLevel(final int type, final Choices choices, final int tier, final int seed) {
		super(type, choices, tier, seed);
		this.titleText = GameTexts.rhymesTexts[0];
		// The tier selects the question set and the seed is the starting index within it.
		final String[] question = this.pickQuestion(tier, seed);
		this.hintText = question[0];
		// The question is laid out as text, then the answers in option order.
		System.arraycopy(question, 1, this.labels, 0, this.labels.length);
		this.shuffleLabels();
	}

	// skips questions already used; once all were used, starts over without repeating the last one
	private String[] pickQuestion(final int n, int n2) {
       Integer n3;
       while (true) {
           // Wraps the candidate into the range of the set. For example, 7 in a 5-question set
           // becomes 2.
           n2 %= GameTexts.rhymesQuestions[n].length;
           n3 = new Integer(n2);
           if (RhymeLevel.usedSets[n].size() == GameTexts.rhymesQuestions[n].length) {
               RhymeLevel.usedSets[n].clear();
               // lastIndex is shared by all sets, so this check can also skip an index from a
               // different subtype.
               if (n2 == RhymeLevel.lastIndex) {
                   ++n2;
                   continue;
               }
           } else if (RhymeLevel.usedSets[n].contains(n3)) {
               ++n2;
               continue;
           }
           break;
       }
       RhymeLevel.usedSets[n].add(n3);
       RhymeLevel.lastIndex = n2;
       return GameTexts.rhymesQuestions[n][n2];
    }
}
