/*
 * Countdown timer drawn from a strip of frames. An intro first steps the strip down one frame per
 * paint; after that, the frame is chosen from the share of the start-to-end interval that has
 * elapsed. Once endTime passes, the timer queues itself once on the current screen. The timing
 * fields come from TimedEvent, and a nonzero pauseStart freezes the clock used for drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen3 extends TimedEvent {

	/**
	 * Starts at timer0Frames. One is subtracted before drawing, so the first intro frame shown is
	 * timer0Frames - 1, and the intro ends after timer0Frames advancing paints.
	 */
	private int introFrame = GameConstants.timer0Frames;

	public static final Resource[] assets = { Resource.timer0, Resource.timer0Strip };

	protected SplashScreen3(final Game host, final int duration) {
		super (host, duration, GameConstants.timer0Frames);
	}

	/**
	 * After the base class resyncs its clock, this restarts the intro and re-arms the end-of-time
	 * callback.
	 */
	public final void syncClock() {
		super.syncClock();
		introFrame = GameConstants.timer0Frames;
		stopped = false;
	}

	public final void paint(final Graphics g, final Overlay o) {
		final long time = (pauseStart == 0 ? System.currentTimeMillis() : pauseStart);
		g.drawImage(Resource.timer0.image, GameConstants.timer0Pos[0], GameConstants.timer0Pos[1], Graphics.HCENTER | Graphics.VCENTER);
		if (introFrame > 0) {
			// Frames painted under an overlay do not advance the intro, so it is not consumed
			// while hidden; the first paint always advances, which keeps the frame in the strip.
			introFrame -= (o == null || introFrame == GameConstants.timer0Frames ? 1 : 0);
			g.drawRegion(Resource.timer0Strip.image, introFrame * GameConstants.timer0StripPos[2], 0, GameConstants.timer0StripPos[2], GameConstants.timer0StripPos[3], 0, GameConstants.timer0StripPos[0], GameConstants.timer0StripPos[1], Graphics.HCENTER | Graphics.VCENTER);
		} else if (time < endTime) {
			// For example, with duration 10, startTime 1000, endTime 3000 and time 2000, the frame
			// is 10 * 1000 / 2000 = 5. Because time is below endTime, the frame stays below
			// duration.
			final int frame = (int) (duration * (time - startTime) / (endTime - startTime));
			g.drawRegion(Resource.timer0Strip.image, frame * GameConstants.timer0StripPos[2], 0, GameConstants.timer0StripPos[2], GameConstants.timer0StripPos[3], 0, GameConstants.timer0StripPos[0], GameConstants.timer0StripPos[1], Graphics.HCENTER | Graphics.VCENTER);
		} else if (!stopped) {
			// stopped keeps the callback from being queued again on every later paint. The task
			// carries this object as its data.
			stopped = true;
			GameScreen.getCurrent().scheduleAfter(this, 0L);
		}
	}

}
