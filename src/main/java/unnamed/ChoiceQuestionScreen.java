/*
 * Builds one four-choice country question in one of five modes chosen by Utils.nextRandom(5). A
 * static permutation of country indices is reshuffled for every question, and its first four
 * entries become the options. Mode 0 shows a flag taken in turn from a shuffled cycle of flag ids.
 * Modes 1 and 2 make the answer the option with the largest number in column 3 or 2. Mode 3 puts
 * the answer's column 1 text in the title. Mode 4 appends the answer's name to the hint and lists
 * column 1 texts as options. paintHeader draws the flag only in mode 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ChoiceQuestionScreen extends QuizPanel {
	/**
	 * Static, so the order is shared by and carried over between questions.
	 */
	private static final int[] shuffledOrder = new int[GameTexts.countryQuestions.length];
	/**
	 * 5 * 2 + 1 = 11 entries, one per tile of the flag sheet (its width is split into 11 below),
	 * holding flag ids in shuffled order.
	 */
	private static final int[] columnChoices = new int[5 * 2 + 1];
	private static int cursor = 0;
	
	private static final int tileWidth, tileHeight;
	
	static {
		for (int i = 0; i < shuffledOrder.length; i++) {
			shuffledOrder[i] = i;
		}
		
		tileWidth = Resource.flags.image.getWidth() / 11;
		tileHeight = Resource.flags.image.getHeight();
		
		for (int i = 0; i < columnChoices.length; i++) {
			columnChoices[i] = i;
		}
		Utils.shuffle(columnChoices);
	}

	private final int flag;
	private final int mode;
	
	protected ChoiceQuestionScreen(final int type, final Choices choices, final int tier, final int seed) {
		super(type, choices, tier, seed);

		int flagIndex = 0;

		Utils.shuffle(shuffledOrder);

		mode = Utils.nextRandom(5);

		titleText = GameTexts.countryTexts[mode][0];
		hintText = GameTexts.countryTexts[mode][1];
		
		switch (mode) {
		case 0:
			// cursor only grows, so the shuffled cycle repeats in the same order: cursor 12 reads
			// index 1.
			final int col = columnChoices[(cursor++) % columnChoices.length];
			
			answerIndex = Utils.nextRandom(4);

			// Moves the next flag of the shuffled cycle to the answer slot
			for (int i = 0; i < shuffledOrder.length; i++) {
				if (shuffledOrder[i] == col) {
					// A swap keeps shuffledOrder a permutation. If the flag sits at index 7 and
					// answerIndex is 2, entries 2 and 7 trade places.
					shuffledOrder[i] = shuffledOrder[answerIndex];
					shuffledOrder[answerIndex] = col;
					
					break;
				}
			}
			
			flagIndex = shuffledOrder[answerIndex];
			
			for (int i = 0; i < 4; i++) {
				labels[i] = GameTexts.countryQuestions[shuffledOrder[i]][0];
				labelWidths[i] = Resource.blueFont.menu.stringWidth(labels[i]);
			}
			break;
		case 1: {
			// Only a strictly larger value replaces the answer, so ties go to the earlier option.
			// If no value exceeds 0, answerIndex keeps its prior value. A non-numeric entry makes
			// parseInt throw NumberFormatException.
			int max = 0;

			for (int i = 0; i < 4; i++) {
				final String[] options = GameTexts.countryQuestions[shuffledOrder[i]];
				final int value;

				labels[i] = options[0];
				labelWidths[i] = Resource.blueFont.menu.stringWidth(labels[i]);

				if ((value = Integer.parseInt(options[3])) > max) {
					max = value;
					answerIndex = i;
				}
			}
		}
			break;
		case 2: {
			int max = 0;

			for (int i = 0; i < 4; i++) {
				final String[] options = GameTexts.countryQuestions[shuffledOrder[i]];
				final int value;

				labels[i] = options[0];
				labelWidths[i] = Resource.blueFont.menu.stringWidth(labels[i]);

				if ((value = Integer.parseInt(options[2])) > max) {
					max = value;
					answerIndex = i;
				}
			}
		}
			break;
		case 3:
			answerIndex = Utils.nextRandom(4);

			titleText = GameTexts.countryQuestions[shuffledOrder[answerIndex]][1];

			for (int i = 0; i < 4; i++) {
				labels[i] = GameTexts.countryQuestions[shuffledOrder[i]][0];
				labelWidths[i] = Resource.blueFont.menu.stringWidth(labels[i]);
			}
			
			break;
		case 4:
			answerIndex = Utils.nextRandom(4);

			hintText += GameTexts.countryQuestions[shuffledOrder[answerIndex]][0];

			for (int i = 0; i < 4; i++) {
				labels[i] = GameTexts.countryQuestions[shuffledOrder[i]][1];
				labelWidths[i] = Resource.blueFont.menu.stringWidth(labels[i]);
			}
			break;
		}

		// Used only in mode 0; other modes leave it 0.
		flag = flagIndex;
	}

	protected final void paintHeader(final Graphics g) {
		if (mode == 0) {
			// Draws this flag's tile from the flag sheet.
			g.drawRegion(Resource.flags.image, tileWidth * flag, 0, tileWidth, tileHeight, 0, GameConstants.screenWidth / 2, GameConstants.flagY, Graphics.HCENTER | Graphics.VCENTER);
		}

		super.paintHeader(g);
	}
}
