/*
 * TimerTask that delivers one queued event to a screen only if that screen is still current. A
 * Runnable payload is run. A one-int array is a key and a two-int array is a pointer position,
 * each sent to the open overlay if there is one, else to the screen. The owner's lock object means
 * cancel.
 */
package unnamed;

import java.util.TimerTask;

final class TimerCallbackTask extends TimerTask {
	private final GameScreen target;
	private final Object payload;
	
	private final GameScreen owner;
	
	TimerCallbackTask(final GameScreen owner, final GameScreen target, final Object payload) {
		this.owner = owner;
		this.target = target;
		this.payload = payload;
	}

	public final void run() {
		try {
			if (GameScreen.getCurrent() != target) {
				return;
			}

			if (payload instanceof Runnable) {
				((Runnable) payload).run();
			}
			
			if (payload instanceof int[]) {
				final int[] keyCode = (int[]) payload;
				
				if (keyCode.length == 1) {
					if (target.overlay == null) {
						target.onKey(keyCode[0]);
					} else {
						target.overlay.onKey(keyCode[0]);
					}
				} else if (keyCode.length == 2) {
					if (target.overlay == null) {
						target.onPointer(keyCode[0], keyCode[1]);
					} else {
						target.overlay.onPointer(keyCode[0], keyCode[1]);
					}
				}
			} else if (payload == GameScreen.getLock(owner)) {
				target.onCancel();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
