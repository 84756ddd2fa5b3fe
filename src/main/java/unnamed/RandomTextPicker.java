/*
 * Builds a quiz panel with a fixed title, no hint, and labels copied from one exceptional question
 * and then shuffled. The question comes from the seed through a static set of shown indices and
 * the last picked index, shared by all instances, so a seed that hits a shown entry moves on to
 * the next entry not yet shown.
 */
package unnamed;

public final class RandomTextPicker extends QuizPanel {
    private static final ObjectSet used = new ObjectSet();
    private static int lastIndex = 0;

    protected RandomTextPicker(int type, Choices choices, int tier, int seed) {
        super(type, choices, tier, seed);
        titleText = GameTexts.exceptionalTexts[0];
        hintText = "";
        System.arraycopy(pickEntry(seed), 0, labels, 0, labels.length);
        shuffleLabels();
    }

    // Takes the next entry not shown yet; once all were shown it starts over, skipping the last one picked.
    private String[] pickEntry(int index) {
        Integer key;
        while (true) {
            index = index % GameTexts.exceptionalQuestions.length;
            key = new Integer(index);
            if (used.size() == GameTexts.exceptionalQuestions.length) {
                used.clear();
                if (index != lastIndex) break;
                index++;
            } else {
                if (!used.contains(key)) break;
                index++;
            }
        }
        used.add(key);
        lastIndex = index;
        return GameTexts.exceptionalQuestions[index];
    }
}
