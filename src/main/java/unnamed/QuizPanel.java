/*
 * Four-option question view built on Level. It draws a title and hint, then the option rows, and
 * after an answer a single right-or-wrong banner. An answer is accepted once, from a tap or from
 * UP, DOWN and FIRE. It plays a sound, is passed to choices.recordAnswer and sets selected, which
 * blocks further input and switches paint to the banner. A correct answer also raises a per-level
 * counter in PersistentStore.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class QuizPanel extends Level {

	protected QuizPanel(final int type, final Choices choices, final int tier, final int seed) {
		super(type, choices, tier, seed);
	}

	public void paint(final Graphics g) {
		paintHeader(g);
		// The rows stay visible until an answer is chosen or the level is solved. The highlighted
		// row is startIndex, and it loses its highlight while paused.
		if (selected < 0 && !solved) {
			for (int i = 0; i < GameConstants.answerButtons.length; ++i) {
				drawRow(g, i, i == startIndex && !paused, labels[i], labelWidths[i]);
			}
		} else {
			// Uses banner frame 0 for a correct choice and frame 1 for a wrong one, drawn at the
			// second answer button's y.
			final int[] frame = GameConstants.animatedTextFrames[selected == answerIndex ? 0 : 1];
			g.drawRegion(Resource.animatedText.image, frame[0], frame[1], frame[2], frame[3], 0, GameConstants.screenWidth / 2, GameConstants.answerButtons[1][1], Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	protected void paintHeader(final Graphics g) {
		Resource.blueFont.menu.drawString(g, titleText, GameConstants.questionFramePos[0], GameConstants.questionTitleY, 2);
		Resource.blueFont.menu.drawString(g, hintText, GameConstants.questionFramePos[0], GameConstants.questionSubtitleY, 2);
	}

	public final void paintOption(final Graphics g, final int index) {
		// A negative index draws nothing, so callers can pass a "no option" value.
		if (index >= 0) {
			drawRow(g, index, true, labels[index], labelWidths[index]);
		}
	}

	public final void onPointer(final int x, final int y) {
		if (!solved && selected < 0) {
			for (int i = 0; i < GameConstants.answerButtons.length; ++i) {
				if (Utils.isInsideRect(x, y, GameConstants.answerButtons[i])) {
					if (i == answerIndex) {
						Resource.correctAnswer.peer.play(true);
						final int c = PersistentStore.readInt("CORRECT_ANSWER_" + levelId);
						// An absent key reads as Integer.MIN_VALUE and is written as 0, and later
						// hits add 1. After three correct answers the stored value is therefore 2.
						PersistentStore.writeInt("CORRECT_ANSWER_" + levelId, c == Integer.MIN_VALUE ? 0 : c + 1);
						choices.recordAnswer(i, true);
					} else {
						Resource.wrongAnswer.peer.play(true);
						choices.recordAnswer(i, false);
					}
					selected = i;
					return;
				}
			}
		}
	}

	public final void onKey(final int keyCode) {
		if (!solved && selected < 0) {
			switch (GameScreen.toGameAction(keyCode)) {
			case Canvas.UP:
				// Adding 3 modulo 4 steps back one row with wraparound, so from 0 the highlight
				// goes to 3.
				startIndex += 3;
				startIndex %= 4;
				break;
			case Canvas.DOWN:
				++startIndex;
				startIndex %= 4;
				break;
			case Canvas.FIRE:
				// Records the answer exactly as onPointer does, using the highlighted row instead
				// of the tapped one.
				if (startIndex == answerIndex) {
					Resource.correctAnswer.peer.play(true);
					final int c = PersistentStore.readInt("CORRECT_ANSWER_" + levelId);
					PersistentStore.writeInt("CORRECT_ANSWER_" + levelId, (c == Integer.MIN_VALUE) ? 0 : c + 1);
					choices.recordAnswer(startIndex, true);
				} else {
					Resource.wrongAnswer.peer.play(true);
					choices.recordAnswer(startIndex, false);
				}
				selected = startIndex;
				break;
			default:
				break;
			}
		}
	}

}
