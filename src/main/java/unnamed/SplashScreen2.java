/*
 * Game timer that first plays an intro animation, then a strip that advances with elapsed time,
 * then a red face once endTime passes. At that point it schedules itself once on the current
 * screen. syncClock restarts the intro and clears the stopped flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen2 extends TimedEvent {
	private int framesLeft = GameConstants.timer1AnimationFrames.length;
	
	public static final Resource[] frames = { Resource.timer1Bg, Resource.timer1Front, Resource.timer1Red, Resource.timer1Strip, Resource.timer1Animation };
	
	protected SplashScreen2(final Game host, final int duration) {
		super(host, duration, GameConstants.timer1Frames);
	}

	public final void syncClock() {
		super.syncClock();
		
		framesLeft = GameConstants.timer1AnimationFrames.length;
		stopped = false;
	}
	
	public final void paint(final Graphics g, final Overlay overlay) {
		// While paused, pauseStart holds the pause moment, so the strip freezes; 0 means running.
		final long currentTime = (pauseStart == 0) ? System.currentTimeMillis() : pauseStart;

		if (framesLeft > 0) {
			// Only advances while no overlay is open, so a paused menu freezes the animation; the
			// first paint always advances, which keeps the index within 0..length-1.
			framesLeft -= (overlay == null || framesLeft == GameConstants.timer1AnimationFrames.length) ? 1 : 0;
			
			g.drawRegion(Resource.timer1Animation.image, GameConstants.timer1AnimationPos[2] * GameConstants.timer1AnimationFrames[framesLeft], 0, GameConstants.timer1AnimationPos[2], GameConstants.timer1AnimationPos[3], GameConstants.timer1AnimationTransform[framesLeft], GameConstants.timer1AnimationPos[0], GameConstants.timer1AnimationPos[1], Graphics.HCENTER | Graphics.VCENTER);
		} else if (currentTime < endTime) {
			// Strip frame proportional to elapsed time: with duration 10 and half the time gone,
			// tw is 5, the sixth tile.
			final int tw = (int) (duration * (currentTime - startTime) / ((endTime - startTime)));
			
			g.drawImage(Resource.timer1Bg.image, GameConstants.timer1Pos[0], GameConstants.timer1Pos[1], Graphics.HCENTER | Graphics.VCENTER);
			g.drawRegion(Resource.timer1Strip.image, GameConstants.timer1StripPos[2] * tw, 0, GameConstants.timer1StripPos[2], GameConstants.timer1StripPos[3], 0, GameConstants.timer1StripPos[0], GameConstants.timer1StripPos[1], Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(Resource.timer1Front.image, GameConstants.timer1Pos[0], GameConstants.timer1Pos[1], Graphics.HCENTER | Graphics.VCENTER);
		} else {
			g.drawImage(Resource.timer1Red.image, GameConstants.timer1Pos[0], GameConstants.timer1Pos[1], Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(Resource.timer1Front.image, GameConstants.timer1Pos[0], GameConstants.timer1Pos[1], Graphics.HCENTER | Graphics.VCENTER);
			
			// stopped makes the time-up callback get scheduled only once, not on every later
			// paint.
			if (!stopped) {
				stopped = true;
				GameScreen.getCurrent().scheduleAfter(this, 0);
			}
		}
	}
}
