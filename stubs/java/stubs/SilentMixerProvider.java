package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for a sound card, for machines that have none (CI, Xvfb): a Java Sound mixer whose
 * clips play silence for their own length and report start and stop as a real line does, so
 * MicroEmulator's players run. Registered through META-INF/services; built with the tests.
 */
public final class SilentMixerProvider extends MixerProvider {
	private static final Mixer.Info INFO = new Mixer.Info("Silent", "stubs", "Silent sound device", "1") {
	};
	private static final Timer timer = new Timer("silent-audio", true);

	/** Clips started since the JVM began. */
	public static volatile int starts;

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	public Mixer getMixer(final Mixer.Info info) {
		if (info != null && info != INFO) {
			throw new IllegalArgumentException(info.toString());
		}
		return new SilentMixer();
	}

	/** Open state, controls and listeners shared by the mixer and its clips. */
	private abstract static class SilentLine implements Line {
		private final List<LineListener> listeners = new ArrayList<LineListener>();
		private boolean open;

		public void open() {
			open = true;
			fire(LineEvent.Type.OPEN, 0);
		}

		public void close() {
			if (open) {
				open = false;
				fire(LineEvent.Type.CLOSE, 0);
			}
		}

		public boolean isOpen() {
			return open;
		}

		public Control[] getControls() {
			return new Control[0];
		}

		public boolean isControlSupported(final Control.Type control) {
			return false;
		}

		public Control getControl(final Control.Type control) {
			throw new IllegalArgumentException(String.valueOf(control));
		}

		public synchronized void addLineListener(final LineListener listener) {
			listeners.add(listener);
		}

		public synchronized void removeLineListener(final LineListener listener) {
			listeners.remove(listener);
		}

		void fire(final LineEvent.Type type, final long position) {
			final LineListener[] copy;
			synchronized (this) {
				copy = listeners.toArray(new LineListener[0]);
			}
			for (final LineListener l : copy) {
				l.update(new LineEvent(this, type, position));
			}
		}
	}

	private static final class SilentMixer extends SilentLine implements Mixer {
		private static final Line.Info CLIP = new DataLine.Info(Clip.class, null);

		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		public Mixer.Info getMixerInfo() {
			return INFO;
		}

		public Line.Info[] getSourceLineInfo() {
			return new Line.Info[] { CLIP };
		}

		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		public Line.Info[] getSourceLineInfo(final Line.Info info) {
			return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
		}

		public Line.Info[] getTargetLineInfo(final Line.Info info) {
			return new Line.Info[0];
		}

		public boolean isLineSupported(final Line.Info info) {
			return info.getLineClass().isAssignableFrom(Clip.class);
		}

		public Line getLine(final Line.Info info) {
			if (!isLineSupported(info)) {
				throw new IllegalArgumentException(info.toString());
			}
			return new SilentClip();
		}

		public int getMaxLines(final Line.Info info) {
			return AudioSystem.NOT_SPECIFIED;
		}

		public Line[] getSourceLines() {
			return new Line[0];
		}

		public Line[] getTargetLines() {
			return new Line[0];
		}

		public void synchronize(final Line[] lines, final boolean maintainSync) {
			throw new IllegalArgumentException();
		}

		public void unsynchronize(final Line[] lines) {
		}

		public boolean isSynchronizationSupported(final Line[] lines, final boolean maintainSync) {
			return false;
		}
	}

	/** Holds the clip's bytes and takes its length in real time to play them. */
	private static final class SilentClip extends SilentLine implements Clip {
		private AudioFormat format;
		private int frames;
		private int position;
		private long startedAt;
		private TimerTask end;

		public Line.Info getLineInfo() {
			return new DataLine.Info(Clip.class, format);
		}

		/**
		 * Keeps only the format and a frame count from size, never the bytes, so playback is
		 * silent; Java Sound's Clip.open loads that data and plays it.
		 */
		public void open(final AudioFormat format, final byte[] data, final int offset, final int size) {
			this.format = format;
			this.frames = size / Math.max(1, format.getFrameSize());
			open();
		}

		public void open(final AudioInputStream stream) throws IOException {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			open(stream.getFormat(), out.toByteArray(), 0, out.size());
		}

		public synchronized void start() {
			if (end != null || position >= frames) {
				return;
			}
			startedAt = System.currentTimeMillis() - position * 1000L / rate();
			starts++;
			fire(LineEvent.Type.START, position);
			end = new TimerTask() {
				public void run() {
					finish();
				}
			};
			timer.schedule(end, Math.max(1L, (frames - position) * 1000L / rate()));
		}

		private synchronized void finish() {
			if (end != null) {
				end = null;
				position = frames;
				fire(LineEvent.Type.STOP, position);
			}
		}

		public synchronized void stop() {
			if (end != null) {
				end.cancel();
				end = null;
				position = (int) Math.min(frames, (System.currentTimeMillis() - startedAt) * rate() / 1000L);
				fire(LineEvent.Type.STOP, position);
			}
		}

		public void close() {
			stop();
			super.close();
		}

		private long rate() {
			return Math.max(1L, (long) format.getFrameRate());
		}

		/**
		 * Returns at once, while DataLine.drain on a real line blocks until queued data has
		 * played.
		 */
		public void drain() {
		}

		public void flush() {
		}

		public synchronized boolean isRunning() {
			return end != null;
		}

		public boolean isActive() {
			return isRunning();
		}

		public AudioFormat getFormat() {
			return format;
		}

		public int getBufferSize() {
			return frames * format.getFrameSize();
		}

		public int available() {
			return 0;
		}

		public synchronized int getFramePosition() {
			return end == null ? position : (int) Math.min(frames, (System.currentTimeMillis() - startedAt) * rate() / 1000L);
		}

		public long getLongFramePosition() {
			return getFramePosition();
		}

		public long getMicrosecondPosition() {
			return getFramePosition() * 1000000L / rate();
		}

		public float getLevel() {
			return AudioSystem.NOT_SPECIFIED;
		}

		public int getFrameLength() {
			return frames;
		}

		public long getMicrosecondLength() {
			return frames * 1000000L / rate();
		}

		public synchronized void setFramePosition(final int frame) {
			position = Math.max(0, Math.min(frames, frame));
		}

		public void setMicrosecondPosition(final long microseconds) {
			setFramePosition((int) (microseconds * rate() / 1000000L));
		}

		public void setLoopPoints(final int start, final int end) {
		}

		/**
		 * Plays once from the current position, ignoring count and the loop points, unlike
		 * Clip.loop, which repeats the looped span count more times, or without end for
		 * LOOP_CONTINUOUSLY.
		 */
		public void loop(final int count) {
			start();
		}
	}
}
