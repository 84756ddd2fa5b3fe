/*
 * Builds one arithmetic multiple-choice question. The constructor chooses a question shape from
 * the tier and the seed. Each helper returns six strings: the title, the prompt, the correct
 * answer and three wrong answers. These answers are copied into labels and shuffled. Simple
 * operations take wrong answers at offsets of 1 to 3 from the result, which can never match it or
 * each other. Products use wrongAnswers, which removes duplicates and the correct value from
 * candidates built by changing one factor.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class MathLevel extends QuizPanel {
	/**
	 * Tier 0 uses sums and differences, products appear from tier 1, exact divisions from tier 2,
	 * and bracketed mixes of products and sums from tier 5.
	 */
	protected MathLevel(final int type, final Choices choices, final int tier, final int seed) {
		super(type, choices, tier, seed);
		String[] levelText = null;
		// The tier picks the number sizes. The seed, taken modulo the number of cases, picks
		// the operation.
		switch (this.tier) {
			case 0: {
				// A negative seed makes seed % k zero or negative, and a negative result matches
				// no case label. So seed -7 gives -1 and takes the default branch, while -6 gives
				// 0 and takes case 0.
				switch (this.seed % 3) {
					case 0: levelText = MathLevel.addition(Utils.nextRandom(9) + 1, Utils.nextRandom(9) + 1);
                    	break;
                    	
					case 1: levelText = MathLevel.subtraction(Utils.nextRandom(9) + 1, Utils.nextRandom(9) + 1);
                    	break;

                    default: levelText = MathLevel.addition(MathLevel.twoDigit(), Utils.nextRandom(9) + 1);
                    	break;
				}
				break;
			}
			case 1: {
				switch (this.seed % 3) {
					case 0: levelText = MathLevel.subtraction(MathLevel.twoDigit(), Utils.nextRandom(9) + 1);
                    	break;

                    case 1: levelText = this.multiplication(Utils.nextRandom(8) + 2, Utils.nextRandom(8) + 2);
                    	break;

                    default: levelText = MathLevel.signedSum(Utils.nextRandom(9) + 1, Utils.nextRandom(9) + 1, Utils.nextRandom(9) + 1);
                    	break;
				}
				break;
			}
			case 2: {
				switch (this.seed % 5) {
					case 0: levelText = MathLevel.addition(MathLevel.threeDigit(), Utils.nextRandom(9) + 1);
				    	break;
					case 1: levelText = MathLevel.subtraction(MathLevel.threeDigit(), Utils.nextRandom(9) + 1);
				    	break;
					case 2: levelText = this.multiplication(10 + Utils.nextRandom(3), Utils.nextRandom(8) + 2);
				    	break;
					case 3: {
					    int n;
					    int n2;
					    // Redraws until the dividend is at most 50. For example, 7 and 9 give 63
					    // and are drawn again, while 6 and 8 give 48, which is asked as 48 / 8 =
					    // 6.
					    do {
					        n = Utils.nextRandom(8) + 2;
					        n2 = Utils.nextRandom(8) + 2;
					    } while (n * n2 > 50);
					    levelText = MathLevel.division(n * n2, n2);
					    break;
					}
					default: levelText = MathLevel.signedSum(MathLevel.twoDigit(), Utils.nextRandom(9) + 1, Utils.nextRandom(9) + 1);
				    	break;
				}
				break;
			}
			case 3: {
				switch (this.seed % 4) {
		             case 0: levelText = MathLevel.addition(MathLevel.twoDigit(), MathLevel.twoDigit());
		                 break;
		             case 1:
		                 levelText = MathLevel.subtraction(MathLevel.twoDigit(), MathLevel.twoDigit());
		                 break;
		             case 2:
		                 levelText = this.multiplication(10 + Utils.nextRandom(3), 10 + Utils.nextRandom(3));
		                 break;
		             default:
		                 levelText = MathLevel.signedSum(MathLevel.twoDigit(), MathLevel.twoDigit(), MathLevel.twoDigit());
		                 break;
		         }
		         break;
			}
			case 4: {
				switch (this.seed % 5) {
					case 0: levelText = MathLevel.addition(MathLevel.threeDigit(), MathLevel.twoDigit());
				    	break;
					case 1: levelText = MathLevel.subtraction(MathLevel.threeDigit(), MathLevel.twoDigit());
				    	break;
					case 2: levelText = this.multiplication(teen(), Utils.nextRandom(8) + 2);
				    	break;
					case 3: {
						// Unlike tier 2, this product has no bound.
						final int n = Utils.nextRandom(8) + 2;
					    final int n2 = Utils.nextRandom(8) + 2;
					    levelText = MathLevel.division(n * n2, n2);
					    break;
					}
					default: levelText = MathLevel.signedSum(MathLevel.threeDigit(), MathLevel.twoDigit(), Utils.nextRandom(9) + 1);
				    	break;
				}
				break;
			}
			case 5: {
				switch (this.seed % 5) {
					case 0: levelText = MathLevel.addition(MathLevel.threeDigit(), MathLevel.threeDigit());
				    	break;
					case 1: levelText = MathLevel.subtraction(MathLevel.threeDigit(), MathLevel.threeDigit());
				    	break;
					case 2: levelText = this.multiplication(teen(), 10 + Utils.nextRandom(3));
				    	break;
					case 3: levelText = MathLevel.signedSum(MathLevel.threeDigit(), MathLevel.twoDigit(), MathLevel.twoDigit());
				    	break;
					default: levelText = this.groupedProduct(Utils.nextRandom(9) + 1, Utils.nextRandom(9) + 1, Utils.nextRandom(8) + 2);
				    	break;
				}
				break;
				}
			// Cases 0 to 5 of seed % 6. The default handles case 5.
			case 6: {
              switch (this.seed % 6) {
                  case 0: levelText = this.multiplication(MathLevel.threeDigit(), Utils.nextRandom(8) + 2);
                      break;
                  case 1:
                      final int n3 = MathLevel.twoDigit();
                      final int n = Utils.nextRandom(8) + 2;
                      levelText = MathLevel.division(n3 * n, n);
                      break;
                  case 2:
                      levelText = MathLevel.signedSum(MathLevel.threeDigit(), MathLevel.twoDigit(), MathLevel.threeDigit());
                      break;
                  case 3:
                      levelText = this.productSum(10 + Utils.nextRandom(3), Utils.nextRandom(8) + 2, Utils.nextRandom(9) + 1);
                      break;
                  case 4:
                      levelText = this.productSum(10 + Utils.nextRandom(3), Utils.nextRandom(8) + 2, MathLevel.twoDigit());
                      break;
                  default:
                      int n2;
                      int n4;
                      int n5;
                      // Three equal factors give only two distinct wrong answers, so they are
                      // drawn again.
                      do {
                          n2 = Utils.nextRandom(8) + 2;
                          n4 = Utils.nextRandom(8) + 2;
                          n5 = Utils.nextRandom(8) + 2;
                      } while (n2 == n4 && n4 == n5);
                      // For factors 2, 3 and 4 the answer is 24. The candidates are 36, 12, 32,
                      // 16, 30 and 18, each with one factor moved by one.
                      final String[] array3 = MathLevel.wrongAnswers(n2 * n4 * n5, new int[] { (n2 + 1) * n4 * n5, (n2 - 1) * n4 * n5, n2 * (n4 + 1) * n5, n2 * (n4 - 1) * n5, n2 * n4 * (n5 + 1), n2 * n4 * (n5 - 1) });
                      Utils.shuffle(array3);
                      // The prompt brackets the first two factors, as in (2 * 3) * 4 = with answer
                      // 24.
                      levelText = new String[] { GameTexts.mathTexts[0], "(" + n2 + " * " + n4 + ") * " + n5 + " = ", String.valueOf(n2 * n4 * n5), array3[0], array3[1], array3[2] };
                 }
                break;
            }
    		case 7: {
        		switch (this.seed % 6) {
            		case 0: levelText = this.multiplication(MathLevel.teen(), MathLevel.teen());
                		break;
                		case 1: {
                    		int n;
                    		int n2;
                    		// Redraws until the dividend reaches at least 100, the opposite bound
                    		// to tier 2.
                    		do {
                    			n = MathLevel.twoDigit();
                        		n2 = Utils.nextRandom(8) + 2;
                    		} while (n * n2 < 100);
                    		levelText = MathLevel.division(n * n2, n2);
                    		break;
                		}
                		case 2: levelText = MathLevel.signedSum(MathLevel.threeDigit(), MathLevel.threeDigit(), MathLevel.threeDigit());
                    		break;
                		case 3: levelText = this.productSum(10 + Utils.nextRandom(3), 10 + Utils.nextRandom(3), Utils.nextRandom(9) + 1);
                    		break;
                		case 4: levelText = this.productSum(10 + Utils.nextRandom(3), 10 + Utils.nextRandom(3), MathLevel.twoDigit());
                    		break;
                		default: levelText = this.groupedProduct(Utils.nextRandom(9) + 1, Utils.nextRandom(9) + 1, MathLevel.twoDigit());
               	 	}
               	 	break;
           	}
           	case 8: {
              // Tier 8 uses only the bracketed shapes from productSum and groupedProduct.
              switch (this.seed % 4) {
                  case 0: levelText = this.productSum(10 + Utils.nextRandom(3), Utils.nextRandom(8) + 2, Utils.nextRandom(9) + 1);
                      break;
                  case 1:
                      levelText = this.productSum(MathLevel.teen(), Utils.nextRandom(8) + 2, Utils.nextRandom(9) + 1);
                      break;
                  case 2:
                      levelText = this.groupedProduct(Utils.nextRandom(9) + 1, Utils.nextRandom(9) + 1, MathLevel.teen());
                      break;
                  default:
                      levelText = this.groupedProduct(MathLevel.twoDigit(), Utils.nextRandom(9) + 1, MathLevel.teen());
                      break;
              }
              break;
          }
          case 9: {
              switch (this.seed % 5) {
                  case 0: levelText = this.productSum(10 + Utils.nextRandom(3), 10 + Utils.nextRandom(3), MathLevel.threeDigit());
                      break;
                  case 1:
                      levelText = this.productSum(10 + Utils.nextRandom(3), MathLevel.twoDigit(), MathLevel.threeDigit());
                      break;
                  case 2:
                      levelText = this.productSum(10 + Utils.nextRandom(3), MathLevel.twoDigit(), MathLevel.threeDigit());
                      break;
                  default:
                      int n6;
                      int n7;
                      // Redraws any pair whose product exceeds 1000, such as 30 and 40, which give
                      // 1200.
                      do {
                          n6 = Utils.nextRandom(50) + 10;
                          n7 = Utils.nextRandom(50) + 10;
                      } while (n6 * n7 > 1000);
                      levelText = MathLevel.division(n6 * n7, n7);
                      break;
             }
             break;
         }
         // An unknown tier leaves levelText null, and the next line throws.
         default: {
              levelText = null;
              break;
          }
      	}
		// Every helper puts the title at index 0 and the prompt at index 1. Four answers follow,
		// so labels may have at most four entries or arraycopy throws.
		this.titleText = levelText[0];
		this.hintText = levelText[1];
		// Copies the answer strings in order. labels[0] is always the correct answer until
		// shuffleLabels runs.
		System.arraycopy(levelText, 2, this.labels, 0, this.labels.length);
		this.shuffleLabels();
	}
	
	private static int twoDigit() {
        return 10 + Utils.nextRandom(90);
    }

    private static int teen() {
        return 13 + Utils.nextRandom(8);
    }

    private static int threeDigit() {
        return 100 + Utils.nextRandom(900);
    }

    /**
     * Example: addition(7, 5) gives 12. The candidates 9, 10, 11, 13, 14 and 15 are shuffled, and
     * the first three become the wrong answers.
     */
    private static String[] addition(final int n, final int n2) {
        final int n3 = n + n2;
        final String[] array = new String[] { String.valueOf(n3 - 3), String.valueOf(n3 - 2), String.valueOf(n3 - 1), String.valueOf(n3 + 1), String.valueOf(n3 + 2), String.valueOf(n3 + 3) };
        Utils.shuffle(array);
        return new String[] { GameTexts.mathTexts[0], n + " + " + n2 + " = ", String.valueOf(n3), array[0], array[1], array[2] };
    }

    /**
     * The result can be negative, as in 3 - 8 = -5, with wrong answers around it as in addition.
     */
    private static String[] subtraction(final int n, final int n2) {
        final int n3 = n - n2;
        final String[] array = new String[] { String.valueOf(n3 - 3), String.valueOf(n3 - 2), String.valueOf(n3 - 1), String.valueOf(n3 + 1), String.valueOf(n3 + 2), String.valueOf(n3 + 3) };
        Utils.shuffle(array);
        return new String[] { GameTexts.mathTexts[0], n + " - " + n2 + " = ", String.valueOf(n3), array[0], array[1], array[2] };
    }

    /**
     * The second and third terms each get a random sign, shown as the operator, and the first two
     * terms are bracketed. With 5, 3 and 4 and a minus on 3, the prompt is (5 - 3) + 4 = and the
     * answer is 6. The wrong answers come from 3, 4, 5, 7, 8 and 9.
     */
    private static String[] signedSum(final int n, final int n2, final int n3) {
        final int n4 = ((Utils.nextRandom(2) == 0) ? n2 : (-n2));
        final int n5 = ((Utils.nextRandom(2) == 0) ? n3 : (-n3));
        final int n6 = n + n4 + n5;
        final String[] array = new String[] { String.valueOf(n6 - 3), String.valueOf(n6 - 2), String.valueOf(n6 - 1), String.valueOf(n6 + 1), String.valueOf(n6 + 2), String.valueOf(n6 + 3) };
        Utils.shuffle(array);
        return new String[] { GameTexts.mathTexts[0], "(" + n + ((n4 > 0) ? " + " : " - ") + n2 + ")" + ((n5 > 0) ? " + " : " - ") + n3 + " = ", String.valueOf(n6), array[0], array[1], array[2] };
    }

    /**
     * Adds or subtracts the first two numbers, then multiplies by the third. With 4, 6 and 3 and a
     * minus, (4 - 6) * 3 = gives -6. The candidates -12, -9, -3, 0, -4 and -8 move the bracket by
     * up to two or the multiplier by one.
     */
    private String[] groupedProduct(final int n, final int n2, final int n3) {
        final int n4 = ((Utils.nextRandom(2) == 0) ? n2 : (-n2));
        final int n5 = n + n4;
        final int n6 = n5 * n3;
        final String[] array = MathLevel.wrongAnswers(n6, new int[] { (n5 - 2) * n3, (n5 - 1) * n3, (n5 + 1) * n3, (n5 + 2) * n3, n5 * (n3 - 1), n5 * (n3 + 1) });
        Utils.shuffle(array);
        return new String[] { GameTexts.mathTexts[0], "(" + n + ((n4 > 0) ? " + " : " - ") + n2 + ") * " + n3 + " = ", String.valueOf(n6), array[0], array[1], array[2] };
    }

    /**
     * The candidates move the first factor by up to two or the second by one. For 2 and 2 they are
     * 0, 2, 6, 8, 2 and 6, and wrongAnswers collapses the repeats, leaving four values.
     */
    private String[] multiplication(final int n, final int n2) {
        final int n3;
        final String[] array = MathLevel.wrongAnswers(n3 = n * n2, new int[] { (n - 2) * n2, (n - 1) * n2, (n + 1) * n2, (n + 2) * n2, n * (n2 - 1), n * (n2 + 1) });
        Utils.shuffle(array);
        return new String[] { GameTexts.mathTexts[0], n + " * " + n2 + " = ", String.valueOf(n3), array[0], array[1], array[2] };
    }

    private String[] productSum(final int n, final int n2, final int n3) {
        // The sign of n3 is random. The wrong answers below take the same signed term, so they lie
        // around the result.
        final int n4 = ((Utils.nextRandom(2) == 0) ? n3 : (-n3));
        // With 11, 3 and a minus on 5, the prompt is (11 * 3) - 5 = and the answer is 28. The
        // wrong answers come from 31, 25, 39, 17, 29 and 27.
        final int n5 = n * n2 + n4;
        final String[] array = MathLevel.wrongAnswers(n5, new int[] { (n + 1) * n2 + n4, (n - 1) * n2 + n4, n * (n2 + 1) + n4, n * (n2 - 1) + n4, n * n2 + n4 + 1, n * n2 + n4 - 1 });
        Utils.shuffle(array);
        return new String[] { GameTexts.mathTexts[0], "(" + n + " * " + n2 + ")" + ((n4 > 0) ? " + " : " - ") + n3 + " = ", String.valueOf(n5), array[0], array[1], array[2] };
    }

    /**
     * Callers pass a product and one of its factors, so the integer division is exact.
     * division(48, 8) gives 6, with wrong answers drawn from 3, 4, 5, 7, 8 and 9.
     */
    private static String[] division(final int n, final int n2) {
        final int n3 = n / n2;
        final String[] array = new String[] { String.valueOf(n3 - 3), String.valueOf(n3 - 2), String.valueOf(n3 - 1), String.valueOf(n3 + 1), String.valueOf(n3 + 2), String.valueOf(n3 + 3) };
        Utils.shuffle(array);
        return new String[] { GameTexts.mathTexts[0], n + " / " + n2 + " = ", String.valueOf(n3), array[0], array[1], array[2] };
    }

    // distinct candidate values without the correct answer
    private static String[] wrongAnswers(final int n, final int[] array) {
        // Values are keys in a Hashtable, so equal candidates collapse to one entry, and removing
        // n also drops any candidate equal to the answer. The returned order follows Hashtable
        // enumeration, and callers shuffle it before taking the first three.
        final Hashtable hashtable = new Hashtable();
        hashtable.put(new Integer(n), new Integer(n));
        for (int i = 0; i < array.length; ++i) {
            hashtable.put(new Integer(array[i]), new Integer(array[i]));
        }
        hashtable.remove(new Integer(n));
        // Needs the three distinct values that the callers use.
        if (hashtable.size() < 3) {
            throw new RuntimeException("Not enough results");
        }
        final String[] array2 = new String[hashtable.size()];
        int n2 = 0;
        final Enumeration keys = hashtable.keys();
        while (keys.hasMoreElements()) {
            // Only the keys are read; each key and its value hold the same number.
            array2[n2++] = keys.nextElement().toString();
        }
        return array2;
    }
}
