/*
 * Builds a counting question over nine randomly colored and shaped pieces. The constructor
 * shuffles the shared color and shape orders, draws each piece from them within the tier's limits,
 * picks a question type from the seed and counts the pieces that fit. It then passes the count to
 * build for the title, hint and answer labels. paint lays the pieces out in a row and then lets
 * QuizPanel draw on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ShapeLevel extends QuizPanel {
  /**
   * Shuffled in place by each constructor and shared by all instances, so the same random indices
   * give different colors and shapes from one level to the next.
   */
  private static final int[] colorOrder = new int[]{0, 1, 2, 3};
  private static final int[] shapeOrder = new int[]{0, 1, 2, 3};
  // First frame of each shape in the shapes frame table.
  private static final int[] shapeFirstFrame = new int[]{0, 1, 4, 7};
  // Per piece: color, shape, frame, transform.
  private final int[][] pieces;

  protected ShapeLevel(int type, Choices choices, int tier, int seed) {
    super(type, choices, tier, seed);
    // Nine pieces; each row is filled below and read by paint and by the counting loops.
    this.pieces = new int[9][4];
    Utils.shuffle(colorOrder);
    Utils.shuffle(shapeOrder);

    for (int p = 0; p < this.pieces.length; ++p) {
      this.pieces[p][0] = colorOrder[Utils.nextRandom(GameConstants.shapeLevelColors[this.tier])];
      this.pieces[p][1] = shapeOrder[Utils.nextRandom(GameConstants.shapeLevelShapes[this.tier])];
      this.pieces[p][2] = shapeFirstFrame[this.pieces[p][1]];
      // Only shapes 2 and 3 can rotate: they get a random extra frame and a transform from
      // Utils.nextRandom(8), one for each of the eight drawRegion transforms. Other pieces use
      // transform 0, which draws the frame unchanged.
      if (this.pieces[p][1] > 1 && GameConstants.shapeLevelRotations[this.tier] > 0) {
        this.pieces[p][2] += Utils.nextRandom(3);
        this.pieces[p][3] = Utils.nextRandom(8);
      } else {
        this.pieces[p][3] = 0;
      }
    }

    // Cycles through the allowed types by seed; for min 1, max 3 and seed 4 this gives 1 + 4
    // % 3 = 2.
    int questionType = GameConstants.shapeLevelMinQuestionType[this.tier]
        + this.seed % (GameConstants.shapeLevelMaxQuestionType[this.tier] - GameConstants.shapeLevelMinQuestionType[this.tier] + 1);
    String[] texts;
    switch (questionType) {
      case 0: {
        int color = colorOrder[Utils.nextRandom(GameConstants.shapeLevelColors[this.tier])];
        int shape = shapeOrder[Utils.nextRandom(GameConstants.shapeLevelShapes[this.tier])];
        int count = this.countMatching(shape, color);
        // The shape name is read at index shape + 4 for a color-and-shape pair; case 3 reads shape
        // + 8, and cases 2 and 4 read the plain index.
        texts = build(GameTexts.shapesTexts[0],
            new String[]{GameTexts.shapesColors[color], GameTexts.shapesShapes[shape + 4]}, count);
        break;
      }
      case 1: {
        int color = colorOrder[Utils.nextRandom(GameConstants.shapeLevelColors[this.tier])];
        int count = 0;

        for (int p = 0; p < this.pieces.length; ++p) {
          if (this.pieces[p][0] == color) {
            ++count;
          }
        }

        texts = build(GameTexts.shapesTexts[1], new String[]{GameTexts.shapesColors[color]}, count);
        break;
      }
      case 2: {
        int shape = shapeOrder[Utils.nextRandom(GameConstants.shapeLevelShapes[this.tier])];
        int count = 0;

        for (int p = 0; p < this.pieces.length; ++p) {
          if (this.pieces[p][1] == shape) {
            ++count;
          }
        }

        texts = build(GameTexts.shapesTexts[2], new String[]{GameTexts.shapesShapes[shape]}, count);
        break;
      }
      case 3: {
        int color = colorOrder[Utils.nextRandom(GameConstants.shapeLevelColors[this.tier])];
        int shape = shapeOrder[Utils.nextRandom(GameConstants.shapeLevelShapes[this.tier])];
        int count = 0;

        for (int p = 0; p < this.pieces.length; ++p) {
          // Counts pieces of the chosen color whose shape differs from the chosen one.
          if (this.pieces[p][1] != shape && this.pieces[p][0] == color) {
            ++count;
          }
        }

        texts = build(GameTexts.shapesTexts[3],
            new String[]{GameTexts.shapesColors[color], GameTexts.shapesShapes[shape + 8]}, count);
        break;
      }
      case 4: {
        int color = colorOrder[Utils.nextRandom(GameConstants.shapeLevelColors[this.tier])];
        int shape = shapeOrder[Utils.nextRandom(GameConstants.shapeLevelShapes[this.tier])];
        int count = 0;

        for (int p = 0; p < this.pieces.length; ++p) {
          // Counts pieces of the chosen shape in any other color.
          if (this.pieces[p][1] == shape && this.pieces[p][0] != color) {
            ++count;
          }
        }

        texts = build(GameTexts.shapesTexts[4],
            new String[]{GameTexts.shapesShapes[shape], GameTexts.shapesColors[color]}, count);
        break;
      }
      // Covers type 5 and above, where the answer is the sum of two pair counts. Each piece has
      // one color and one shape, so with distinct pairs no piece is counted twice.
      default: {
        int firstColor = colorOrder[Utils.nextRandom(GameConstants.shapeLevelColors[this.tier])];
        int firstShape = shapeOrder[Utils.nextRandom(GameConstants.shapeLevelShapes[this.tier])];
        int secondColor = colorOrder[Utils.nextRandom(GameConstants.shapeLevelColors[this.tier])];
        int secondShape = shapeOrder[Utils.nextRandom(GameConstants.shapeLevelShapes[this.tier])];

        // Pick the second color and shape again until it differs from the first pair.
        while (firstColor == secondColor && firstShape == secondShape) {
          secondColor = colorOrder[Utils.nextRandom(GameConstants.shapeLevelColors[this.tier])];
          secondShape = shapeOrder[Utils.nextRandom(GameConstants.shapeLevelShapes[this.tier])];
        }

        int count = this.countMatching(firstShape, firstColor) + this.countMatching(secondShape, secondColor);
        texts = build(GameTexts.shapesTexts[5], new String[]{GameTexts.shapesColors[firstColor], GameTexts.shapesShapes[firstShape + 4], GameTexts.shapesColors[secondColor], GameTexts.shapesShapes[secondShape + 4]}, count);
        break;
      }
    }

    this.titleText = texts[0];
    this.hintText = texts[1];
    // texts[2] is the correct answer and texts[3] to texts[5] the others. labels takes as many as
    // it holds, starting with the correct one, and shuffleLabels then mixes their order.
    System.arraycopy(texts, 2, this.labels, 0, this.labels.length);
    this.shuffleLabels();
  }

  public final void paint(Graphics g) {
    for (int p = 0; p < this.pieces.length; ++p) {
      int[] frame = GameConstants.shapesFrames[this.pieces[p][2]];
      // With shaking on, each paint moves every piece by -2 plus Utils.nextRandom(5) on both axes,
      // so the pieces jitter from one frame to the next.
      if (GameConstants.shapeLevelShaking[this.tier] == 1) {
        g.drawRegion(Resource.shapes.frames[this.pieces[p][0]], frame[0], frame[1], frame[2], frame[3], this.pieces[p][3], GameConstants.shapeLeftMargin + (GameConstants.screenWidth - GameConstants.shapeLeftMargin - GameConstants.shapeRightMargin) * p / this.pieces.length - 2 + Utils.nextRandom(5), GameConstants.shapeY - 2 + Utils.nextRandom(5), Graphics.HCENTER | Graphics.VCENTER);
      } else {
        g.drawRegion(Resource.shapes.frames[this.pieces[p][0]], frame[0], frame[1], frame[2], frame[3], this.pieces[p][3], GameConstants.shapeLeftMargin + (GameConstants.screenWidth - GameConstants.shapeLeftMargin - GameConstants.shapeRightMargin) * p / this.pieces.length, GameConstants.shapeY, Graphics.HCENTER | Graphics.VCENTER);
      }
    }

    // Called after the pieces are drawn, so QuizPanel's drawing lands on top of them.
    super.paint(g);
  }

  /**
   * Overrides the header so that the title and hint use the shape-level y positions.
   */
  protected final void paintHeader(Graphics g) {
    Resource.blueFont.menu.drawString(g, this.titleText, GameConstants.questionFramePos[0], GameConstants.shapeQuestionTitleY, 2);
    Resource.blueFont.menu.drawString(g, this.hintText, GameConstants.questionFramePos[0], GameConstants.shapeQuestionSubtitleY, 2);
  }

  // An empty part ends the title; a single digit part is replaced by the value at that index.
  // Returns title, subtitle, the correct answer and three other answers near it.
  private static String[] build(String[] parts, String[] values, int answer) {
    String title = null;
    StringBuffer buffer = new StringBuffer();

    for (int n = 0; n < parts.length; ++n) {
      if (parts[n].length() == 0) {
        title = buffer.toString();
        buffer = new StringBuffer();
      } else if (parts[n].length() == 1 && parts[n].charAt(0) >= '0' && parts[n].charAt(0) <= '9') {
        buffer.append(values[parts[n].charAt(0) - '0']);
      } else {
        buffer.append(parts[n]);
      }
    }

    // Whatever follows the last empty part becomes the subtitle; with no empty part, the title
    // stays null.
    String subtitle = buffer.toString();
    int wrong;
    // The wrong answers are three consecutive numbers that start at answer - 3 +
    // Utils.nextRandom(4), clamped at 0, and skip the answer. Answer 2 with a start of 0 gives 0,
    // 1, 3. Answer 0 clamps to 0, hits the answer and gives 1, 2, 3.
    if ((wrong = answer - 3 + Utils.nextRandom(4)) < 0) {
      wrong = 0;
    }

    int[] wrongAnswers = new int[3];

    for (int n = 0; n < 3; ++n) {
      if (wrong == answer) {
        ++wrong;
      }

      wrongAnswers[n] = wrong;
      ++wrong;
    }

    return new String[]{title, subtitle, String.valueOf(answer), String.valueOf(wrongAnswers[0]), String.valueOf(wrongAnswers[1]), String.valueOf(wrongAnswers[2])};
  }

  /**
   * Counts pieces that match both shape and color; used for a single pair and for each half of the
   * two-pair sum.
   */
  private int countMatching(int shape, int color) {
    int count = 0;

    for (int p = 0; p < this.pieces.length; ++p) {
      if (this.pieces[p][1] == shape && this.pieces[p][0] == color) {
        ++count;
      }
    }

    return count;
  }
}
