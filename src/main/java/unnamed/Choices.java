package unnamed;

/**
 * What a Level reports its answer to: the chosen slot (-1 when time ran out) and whether it was
 * right.
 */
public interface Choices {
	/**
	 * Both shown screens pass index to paintOption unchanged, -1 included.
	 */
	void recordAnswer(int index, boolean correct);
}
