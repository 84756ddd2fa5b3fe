/*
 * Builds a visual arithmetic question: digit images are scattered over random grid cells, and the
 * player adds +1 or -1 for each image equal to a digit in the question line. The constructor makes
 * every random choice, computes the correct sum and fills four numeric labels; paintHeader then
 * draws the scattered digits and the centred question from those fields. offsets and digits are
 * static and reshuffled by every new level, so their order is shared between instances.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Visual arithmetic level.
 *
 * <p>Digit images are scattered over a grid described by
 * {@link GameConstants#visualMathGrid}. The question line shows a few
 * digits joined by {@code +} or {@code -}; the answer is the sum, over all
 * scattered images, of the sign of the matching digit in the question.
 */
public final class ScatterLevel extends QuizPanel {
	/**
	 * One position per grid cell. Every shown digit must get its own cell, so tier + 5 must not
	 * exceed the cell count.
	 */
	private static final int[][] offsets = new int[GameConstants.visualMathGrid[0] * GameConstants.visualMathGrid[1]][2];
	private static final int[] digits   = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	private final int[] slots;
	private final String[] operators;
	private final int[] operatorWidths;
	private final int totalWidth;
	private final int[] shownDigits;
	private final int slotCount;

	static {
		for (int i = 0; i < offsets.length; i++) {
			// Columns are spaced evenly from the frame's left edge to left plus width; with 4
			// columns and width 120, column 3 lands at left + 3*120/3 = left + 120. Rows follow
			// the same rule, and a single row sits on the frame's top edge, which avoids dividing
			// by zero.
			offsets[i][0] = GameConstants.visualMathQuestionFrame[0] +
				i % GameConstants.visualMathGrid[0] * GameConstants.visualMathQuestionFrame[2] /
				(GameConstants.visualMathGrid[0] - 1);
			if (GameConstants.visualMathGrid[1] == 1)
				offsets[i][1] = GameConstants.visualMathQuestionFrame[1];
			else
				offsets[i][1] = GameConstants.visualMathQuestionFrame[1] +
					i / GameConstants.visualMathGrid[0] * GameConstants.visualMathQuestionFrame[3] /
					(GameConstants.visualMathGrid[1] - 1);
		}
	}

	protected ScatterLevel(int type, Choices choices, int tier, int seed) {
		super(type, choices, tier, seed);
		// The first tier + 5 reshuffled cells become the positions of the shown digits, so no two
		// digits overlap.
		Utils.shuffle(offsets);
		Utils.shuffle(digits);
		// Shown digits come from the first slotCount shuffled digits, so higher tiers add digits
		// that may not appear in the question.
		slotCount = 4 + tier / 2;
		shownDigits = new int[tier + 5];
		for (int i = 0; i < shownDigits.length; i++)
			shownDigits[i] = digits[Utils.nextRandom(slotCount)];
		slots     = new int[2 + tier / 5];
		// Question digits are the first entries of the same permutation, so they are distinct and
		// each shown digit matches at most one of them.
		System.arraycopy(digits, 0, slots, 0, slots.length);
		operators = new String[slots.length];
		// operators[i] follows slots[i]; the last entry closes the line, and weights[i] sets the
		// sign written before slots[i].
		operators[operators.length - 1] = " = ?";
		// (nextRandom(2) << 1) - 1 yields -1 or 1, so subtraction can appear before the second
		// digit only from tier 4 and before the third from tier 8.
		final int[] weights = new int[] {
			1,
			tier < 4 ? 1 : (Utils.nextRandom(2) << 1) - 1,
			tier < 8 ? 1 : (Utils.nextRandom(2) << 1) - 1
		};
		for (int i = 1; i < operators.length; i++)
			operators[i - 1] = weights[i] < 0 ? " - " : " + ";
		operatorWidths = new int[operators.length];
		int cx = 0;
		for (int i = 0; i < slots.length; i++) {
			cx += GameConstants.visualMathFrames[slots[i]][2];
			operatorWidths[i] = Resource.blueFont.menu.stringWidth(operators[i]);
			cx += operatorWidths[i];
		}
		totalWidth = cx;
		int sum = 0;
		// Slots {3, 7} with weights {1, -1} and shown digits 3, 3, 7, 5 give 1 + 1 - 1 = 1; the 5
		// adds nothing.
		for (int i = 0; i < shownDigits.length; i++) {
			for (int j = 0; j < slots.length; j++)
				if (shownDigits[i] == slots[j])
					sum += weights[j];
		}
		answerIndex = Utils.nextRandom(4);
		labels[answerIndex] = String.valueOf(sum);
		labelWidths[answerIndex] = Resource.blueFont.menu.stringWidth(labels[answerIndex]);
		// Wrong options are consecutive values starting up to 3 below sum and skipping sum; with
		// sum 5, offset 2 and the answer in slot 1, the labels become 3, 5, 4, 6.
		int idx = sum - Utils.nextRandom(4);
		for (int i = 0; i < 4; i++)
			if (labels[i] == null) {
				if (idx == sum)
					idx++;
				labels[i] = String.valueOf(idx);
				labelWidths[i] = Resource.blueFont.menu.stringWidth(labels[i]);
				idx++;
			}
	}

	protected final void paintHeader(Graphics graphics) {
		for (int i = 0; i < shownDigits.length; i++) {
			final int[] frame = GameConstants.visualMathFrames[shownDigits[i]];
			graphics.drawRegion(Resource.visualMath.image, frame[0], frame[1],
				frame[2], frame[3], Sprite.TRANS_NONE, offsets[i][0],
				offsets[i][1], Graphics.HCENTER | Graphics.VCENTER);
		}
		// totalWidth, summed in the constructor, centres the whole question line.
		int x = (GameConstants.screenWidth - totalWidth) / 2;
		for (int i = 0; i < slots.length; i++) {
			final int[] frame = GameConstants.visualMathFrames[slots[i]];
			// Each digit image is centred half a font height below the text's y, so it sits level
			// with the operator drawn after it.
			graphics.drawRegion(Resource.visualMath.image, frame[0], frame[1],
				frame[2], frame[3], Sprite.TRANS_NONE, x,
				GameConstants.visualMathQuestionTitleY + Resource.blueFont.menu.getHeight() / 2,
				Graphics.VCENTER | Graphics.LEFT);
			x += frame[2];
			Resource.blueFont.menu.drawString(graphics, operators[i], x,
				GameConstants.visualMathQuestionTitleY,
				0);
			x += operatorWidths[i];
		}
	}
}
