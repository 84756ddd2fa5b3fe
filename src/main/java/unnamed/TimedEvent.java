/*
 * Keeps the start and end of a window that opens at construction and lasts length ms; resume,
 * syncClock and rewind shift both ends together, so its length never changes, while elapsed and
 * remaining read them against the clock. When run, it tells its Game that time is up.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class TimedEvent implements Runnable {
    protected long startTime;
    protected long endTime;
    protected long pauseStart;
    protected final int duration;
    private Game screen;
    protected boolean stopped = false;

    protected TimedEvent(Game screen, int length, int duration) {
        this.screen = screen;
        this.startTime = System.currentTimeMillis();
        this.endTime = this.startTime + length;
        this.duration = duration;
        this.pauseStart = 0L;
    }

    public abstract void paint(Graphics g, Overlay overlay);

    public final void pause() {
        pauseStart = System.currentTimeMillis();
    }

    public final void resume() {
        // pauseStart 0 means not paused, so resume without a pause does nothing. Example: paused
        // at 10000 ms and resumed at 10400, both ends move 400 ms later.
        if (pauseStart > 0L) {
            long delta = System.currentTimeMillis() - pauseStart;
            startTime += delta;
            endTime += delta;
            pauseStart = 0L;
        }
    }

    /**
     * Moves startTime to now and endTime by the same amount, so elapsed restarts from 0 and any
     * pending pause is dropped.
     */
    public void syncClock() {
        long delta = System.currentTimeMillis() - startTime;
        startTime += delta;
        endTime += delta;
        pauseStart = 0L;
    }

    public final void rewind(int offset) {
        startTime -= offset;
        endTime -= offset;
    }

    public final long elapsed() {
        return System.currentTimeMillis() - startTime;
    }

    public final long remaining() {
        return endTime - System.currentTimeMillis();
    }

    public final void run() {
        screen.onTimeUp();
    }

    public static TimedEvent newTimer(Game game, int length) {
        return new SplashScreen3(game, length);
    }

    public static TimedEvent newAlarm(Game game, int length) {
        return new SplashScreen2(game, length);
    }
}
