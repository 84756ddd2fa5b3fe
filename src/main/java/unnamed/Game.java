package unnamed;

/**
 * What a TimedEvent calls back when its time is up.
 */
public interface Game {
	/**
	 * LevelFiveScreen ends the whole run here, while LevelOneScreen hands it to the current
	 * question.
	 */
	void onTimeUp();
}
