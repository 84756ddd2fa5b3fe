/*
 * Checks, without opening any game, the rules under the menus: keypad-to-action mapping,
 * PersistentStore reads and writes, the binary map layout that Utils.readMap reads, and strict
 * rectangle and circle hits.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that the menus and switches rest on: key mapping, the store, the map format, hits. */
public class RulesTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start(false);
	}

	@Test
	public void digitsAreArrowsAndFireWithoutE61() {
		assertEquals(Canvas.UP, GameScreen.toGameAction('2'));
		assertEquals(Canvas.LEFT, GameScreen.toGameAction('4'));
		assertEquals(Canvas.FIRE, GameScreen.toGameAction('5'));
		assertEquals(Canvas.RIGHT, GameScreen.toGameAction('6'));
		assertEquals(Canvas.DOWN, GameScreen.toGameAction('8'));
		assertEquals("letters are no action", 0, GameScreen.toGameAction('g'));
		assertTrue(GameScreen.isLeftSoftKey(-6) && GameScreen.isLeftSoftKey(-21));
		assertTrue(GameScreen.isRightSoftKey(-7) && GameScreen.isRightSoftKey(-22));
		assertFalse(GameScreen.isLeftSoftKey(-7));
	}

	@Test
	public void storeKeepsOneValuePerKey() {
		// A missing key reads as Integer.MIN_VALUE for numbers and null for bytes, so a stored
		// MIN_VALUE cannot be told apart from an absent key.
		assertEquals(Integer.MIN_VALUE, PersistentStore.readInt("MISSING"));
		assertNull(PersistentStore.readBytes("MISSING"));
		PersistentStore.writeInt("KEY", 5);
		PersistentStore.writeInt("KEY", -7);
		PersistentStore.writeInt("KEY_LONGER", 9);
		assertEquals(-7, PersistentStore.readInt("KEY"));
		assertEquals(9, PersistentStore.readInt("KEY_LONGER"));
		// Lookups match the whole key: KE finds neither KEY nor KEY_LONGER.
		assertEquals("a key is not a prefix of another", Integer.MIN_VALUE, PersistentStore.readInt("KE"));
		PersistentStore.writeBytes("BYTES", new byte[] { 1, 0, 2 });
		assertArrayEquals(new byte[] { 1, 0, 2 }, PersistentStore.readBytes("BYTES"));
		assertEquals("not a number", Integer.MIN_VALUE, PersistentStore.readInt("BYTES"));
		// An empty array reads back as empty, not as missing.
		PersistentStore.writeBytes("EMPTY", new byte[0]);
		assertArrayEquals(new byte[0], PersistentStore.readBytes("EMPTY"));
	}

	@Test
	public void mapReadsEveryKindOfValue() throws IOException {
		// Layout built by hand: boolean text flag, short entry count, then per entry a UTF key, a
		// depth byte and the value; depth 0 is one int, each list level is a short length and then
		// its items.
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		out.writeBoolean(false);
		out.writeShort(4);
		out.writeUTF("S");
		out.write(0);
		out.writeInt(-3);
		out.writeUTF("A");
		out.write(1);
		out.writeShort(2);
		out.writeInt(1);
		out.writeInt(2);
		out.writeUTF("AA");
		out.write(2);
		out.writeShort(1);
		out.writeShort(1);
		out.writeInt(7);
		out.writeUTF("AAA");
		// AAA is three levels deep with lengths 1, 1, 0, so its innermost array is empty.
		out.write(3);
		out.writeShort(1);
		out.writeShort(1);
		out.writeShort(0);
		final Hashtable map = new Hashtable();
		Utils.readMap(map, new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(new Integer(-3), map.get("S"));
		assertArrayEquals(new int[] { 1, 2 }, (int[]) map.get("A"));
		assertEquals(7, ((int[][]) map.get("AA"))[0][0]);
		assertEquals(0, ((int[][][]) map.get("AAA"))[0][0].length);

		// reset empties the buffer under the same DataOutputStream, so the second map starts at
		// byte 0.
		bytes.reset();
		// With the flag true, the leaves are UTF strings instead of ints.
		out.writeBoolean(true);
		out.writeShort(3);
		out.writeUTF("T");
		out.write(0);
		out.writeUTF("text");
		out.writeUTF("L");
		out.write(2);
		out.writeShort(1);
		out.writeShort(1);
		out.writeUTF("x");
		// The count says three, but CUT ends after its depth byte; readMap keeps T and L and
		// leaves CUT out.
		out.writeUTF("CUT");
		out.write(1);
		map.clear();
		Utils.readMap(map, new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("text", map.get("T"));
		assertEquals("x", ((String[][]) map.get("L"))[0][0]);
		assertFalse("a cut entry is dropped, the earlier ones kept", map.containsKey("CUT"));
	}

	@Test
	public void hitsAreStrictlyInside() {
		// Rectangle as x, y, width, height: x from 10 to 40, y from 20 to 60; a point on any edge
		// is outside.
		final int[] r = { 10, 20, 30, 40 };
		assertTrue(Utils.isInsideRect(11, 21, r));
		assertTrue(Utils.isInsideRect(39, 59, r));
		assertFalse(Utils.isInsideRect(10, 30, r));
		assertFalse(Utils.isInsideRect(40, 30, r));
		assertFalse(Utils.isInsideRect(20, 60, r));
		// (3, 4) lies 5 from the origin: inside radius 6 but not radius 5, so the circle's edge is
		// outside too.
		assertTrue(Utils.isInsideCircle(3, 4, 0, 0, 6));
		assertFalse(Utils.isInsideCircle(3, 4, 0, 0, 5));
	}
}
