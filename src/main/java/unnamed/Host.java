package unnamed;

/**
 * What an Overlay reports its chosen button to.
 */
public interface Host {
	/**
	 * The overlay is passed along so a host can tell which dialog answered.
	 */
	void onScreenResult(Overlay overlay, int result);
}
