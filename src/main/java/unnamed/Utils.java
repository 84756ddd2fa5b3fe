package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Utils {

	/** Pseudo-random number generator shared across the app.  */
	private static final Random random = new Random();

	/**
	 * Deserialise a key/value map from a binary stream.
	 *
	 * <p>The stream starts with a flag selecting string or int values and an
	 * entry count. Format per entry: {@code [String key] [byte type] [data…]}.
	 * Type 0 = scalar (String or Integer depending on the flag);
	 * 1 = 1-D array; 2 = 2-D; any other = 3-D.
	 *
	 * @param out    destination map
	 * @param stream raw bytes
	 */
	public static void readMap(Hashtable out, InputStream stream) {
		final DataInputStream in = new DataInputStream(stream);
		try {
			final boolean text = in.readBoolean();
			// The count is signed, so a count above 32767 reads as negative and the loop reads no
			// entries.
			short n = in.readShort();
			while (n-- > 0) {
				final String key = in.readUTF();
				Object val;
				// read() returns -1 at end of stream, which takes the default branch. Its nested
				// readShort then throws EOFException.
				switch (in.read()) {
					case 0:
						// The text flag chosen for the whole map applies to every scalar and array
						// in it. One map cannot mix strings and ints.
						val = text ? in.readUTF() : new Integer(in.readInt());
						break;
					case 1:
						val = readStringOrIntArray(in, text);
						break;
					case 2:
						val = readArrayOfArrays(in, text);
						break;
					default:
						val = readNestedArrays(in, text);
						break;
				}
				out.put(key, val);
			}
		} catch (IOException ignored) {
			// On a stream error the map keeps the entries read so far.
		}
	}

	/** Read one (possibly text-mode) 1-D array. */
	private static Object readStringOrIntArray(DataInputStream in, boolean text)
			throws IOException {
		// A negative length makes the array allocation throw NegativeArraySizeException. readMap
		// does not catch that exception.
		final short n = in.readShort();
		if (text) {
			final String[] s = new String[n];
			for (short i = 0; i < n; i++)
				s[i] = in.readUTF();
			return s;
		}
		final int[] a = new int[n];
		for (short i = 0; i < n; i++)
			a[i] = in.readInt();
		return a;
	}

	/** Read one 2-D array of string-or-int lines. */
	private static Object readArrayOfArrays(DataInputStream in, boolean text)
			throws IOException {
		final short n = in.readShort();
		if (text) {
			final String[][] s = new String[n][];
			for (short i = 0; i < n; i++)
				s[i] = (String[]) readStringOrIntArray(in, text);
			return s;
		}
		final int[][] a = new int[n][];
		for (short i = 0; i < n; i++)
			a[i] = (int[]) readStringOrIntArray(in, text);
		return a;
	}

	/** Read one 3-D array of string-or-int planes. */
	private static Object readNestedArrays(DataInputStream in, boolean text)
			throws IOException {
		final short n = in.readShort();
		if (text) {
			final String[][][] s = new String[n][][];
			for (short i = 0; i < n; i++)
				s[i] = (String[][]) readArrayOfArrays(in, text);
			return s;
		}
		final int[][][] a = new int[n][][];
		for (short i = 0; i < n; i++)
			a[i] = (int[][]) readArrayOfArrays(in, text);
		return a;
	}

	/**
	 * Hit-test a rectangle given as a 4-int array {@code [x, y, w, h]}.
	 *
	 * @param px pointer X
	 * @param py pointer Y
	 * @param p  {@code [x, y, w, h]} rectangle
	 * @return {@code true} if {@code (px, py)} falls strictly inside the rectangle
	 */
	public static boolean isInsideRect(int px, int py, int[] p) {
		// The bounds are exclusive, so a point on an edge is a miss.
		return px > p[0] && px < p[0] + p[2] && py > p[1] && py < p[1] + p[3];
	}

	/**
	 * Hit-test a circle given its radius.
	 *
	 * @param px pointer X
	 * @param py pointer Y
	 * @param cx circle centre X
	 * @param cy circle centre Y
	 * @param r  circle radius
	 * @return {@code true} if {@code (px, py)} is strictly inside the circle
	 */
	public static boolean isInsideCircle(int px, int py, int cx, int cy, int r) {
		px -= cx;
		py -= cy;
		// Comparing squared distances avoids a square root.
		return px * px + py * py < r * r;
	}

	/**
	 * Open a resource stream relative to this class.
	 *
	 * @param path resource path
	 * @return open input stream, or {@code null} if missing
	 */
	public static InputStream getResource(String path) {
		return Utils.class.getResourceAsStream(path);
	}

	/**
	 * Fill the rectangle {@code {x, y, w, h}} of a button spec with the
	 * colour {@code b[4]} and draw the four frames at the positions that
	 * follow in the spec.
	 *
	 * @param g    target graphics
	 * @param b    {@code {x, y, w, h, colour, x0, y0, …, x3, y3}} button spec
	 * @param sprt 4-frame sprite
	 */
	public static void drawButton(Graphics g, int[] b, FrameImages sprt) {
		g.setColor(b[4]);
		g.fillRect(b[0], b[1], b[2], b[3]);
		for (int i = 0; i < 4; i++)
			g.drawImage(sprt.frames[i], b[5 + (i << 1)], b[6 + (i << 1)],
				Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Tile the mask image across the whole screen.
	 *
	 * @param g target graphics
	 */
	public static void drawBackground(Graphics g) {
		final int w = Resource.mask.image.getWidth();
		final int h = Resource.mask.image.getHeight();
		// The last tile may extend past the screen edge, so a partial tile still covers the
		// remainder.
		for (int y = 0; y < GameConstants.screenHeight; y += h) {
			for (int x = 0; x < GameConstants.screenWidth; x += w) {
				g.drawImage(Resource.mask.image, x, y, Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * Uniform random integer in {@code [0, n)}. Convenience wrapper
	 * over {@code Math.abs(random.nextInt() % n)}.
	 *
	 * @param n exclusive upper bound
	 * @return value in {@code [0, n)}
	 */
	public static int nextRandom(int n) {
		// The remainder is taken before Math.abs, since Math.abs(Integer.MIN_VALUE) stays
		// negative.
		return Math.abs(random.nextInt() % n);
	}

	/**
	 * In-place shuffle of an {@code Object[]} by swapping random pairs
	 * picked with {@link #nextRandom(int)}.
	 *
	 * @param arr array to mutate
	 * @return the same array reference (chained convenience)
	 */
	public static Object[] shuffle(Object[] arr) {
		for (int i = 0; i < arr.length * 10; i++) {
			final int a = nextRandom(arr.length);
			// Adding 0..length-1 and wrapping makes b any index, a itself included, so that an
			// odd count of real swaps is as likely as an even one and two elements trade places too.
			final int b = (a + nextRandom(arr.length)) % arr.length;
			final Object v = arr[a];
			arr[a] = arr[b];
			arr[b] = v;
		}
		return arr;
	}

	/**
	 * In-place shuffle of an {@code int[]} (see {@link #shuffle(Object[])}).
	 *
	 * @param arr array to mutate
	 * @return the same array reference
	 */
	public static int[] shuffle(int[] arr) {
		for (int i = 0; i < arr.length * 10; i++) {
			final int a = nextRandom(arr.length);
			final int b = (a + nextRandom(arr.length)) % arr.length;
			final int v = arr[a];
			arr[a] = arr[b];
			arr[b] = v;
		}
		return arr;
	}
}
