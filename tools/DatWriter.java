/*
 * Parses each source file held as one string with a read cursor: skip passes blanks and #
 * comments, expect checks a single character, and value reads numbers, quoted strings and
 * bracketed lists recursively. write collects every pair before writing anything, because the
 * header flag depends on whether any value anywhere holds a string, then emits the count and each
 * entry as UTF key, depth byte and value.
 */
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Build tool: writes each readable map source (lines of KEY = value, where a value is a number, a
 * "string" or a [list] nested up to three deep; # starts a comment) as the binary map that
 * Utils.readMap reads, into the output folder under the same name with .dat.
 * Usage: java tools/DatWriter.java OUT_DIR SOURCE...
 */
public final class DatWriter {
	private final String src;
	private int pos;

	private DatWriter(final String src) {
		this.src = src;
	}

	public static void main(final String[] args) throws IOException {
		Files.createDirectories(Paths.get(args[0]));
		for (int i = 1; i < args.length; i++) {
			final Path in = Paths.get(args[i]);
			// Only a trailing .txt becomes .dat; any other file name is written unchanged into the
			// output folder.
			final String name = in.getFileName().toString().replaceFirst("\\.txt$", ".dat");
			// try-with-resources closes each output even when parsing throws; since write parses
			// everything before writing, a parse error leaves an empty file.
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(Paths.get(args[0], name).toFile()))) {
				new DatWriter(new String(Files.readAllBytes(in), StandardCharsets.UTF_8)).write(out);
			}
		}
	}

	private void write(final DataOutputStream out) throws IOException {
		final List<String> keys = new ArrayList<>();
		final List<Object> values = new ArrayList<>();
		while (skip() < src.length()) {
			final int start = pos;
			// A key is a run of letters, digits and underscores; after it, once blanks are
			// skipped, the next character must be =.
			while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '_')) {
				pos++;
			}
			keys.add(src.substring(start, pos));
			expect('=');
			values.add(value());
		}
		boolean text = false;
		for (final Object v : values) {
			text |= containsString(v);
		}
		out.writeBoolean(text);
		out.writeShort(keys.size());
		for (int i = 0; i < keys.size(); i++) {
			out.writeUTF(keys.get(i));
			final Object v = values.get(i);
			// Depth follows the first element only: [[1], [2]] gives 2, [] gives 1, [[]] gives 1 +
			// 1 = 2.
			out.write(depth(v));
			put(out, v);
		}
	}

	private static boolean containsString(final Object v) {
		if (v instanceof List) {
			for (final Object o : (List<?>) v) {
				if (containsString(o)) {
					return true;
				}
			}
			return false;
		}
		return v instanceof String;
	}

	private static int depth(final Object v) {
		if (!(v instanceof List)) {
			return 0;
		}
		final List<?> l = (List<?>) v;
		return 1 + (l.isEmpty() ? 0 : depth(l.get(0)));
	}

	private static void put(final DataOutputStream out, final Object v) throws IOException {
		if (v instanceof List) {
			out.writeShort(((List<?>) v).size());
			for (final Object o : (List<?>) v) {
				put(out, o);
			}
		} else if (v instanceof String) {
			out.writeUTF((String) v);
		} else {
			out.writeInt((Integer) v);
		}
	}

	private Object value() {
		// At end of input charAt throws StringIndexOutOfBoundsException, as with an unclosed [ or
		// a key with no value.
		final char c = src.charAt(skip());
		if (c == '[') {
			pos++;
			final List<Object> list = new ArrayList<>();
			while (src.charAt(skip()) != ']') {
				list.add(value());
				// Commas are optional: [1 2] parses as [1, 2], and a comma just before ] is
				// accepted.
				if (src.charAt(skip()) == ',') {
					pos++;
				}
			}
			pos++;
			return list;
		}
		if (c == '"') {
			final StringBuilder b = new StringBuilder();
			for (pos++; src.charAt(pos) != '"'; pos++) {
				// A backslash takes the next character as is: \" gives a quote, \n gives the
				// letter n.
				b.append(src.charAt(pos) == '\\' ? src.charAt(++pos) : src.charAt(pos));
			}
			pos++;
			return b.toString();
		}
		final int start = pos;
		// Minus signs are taken anywhere in the run, so 1-2 reaches Integer.valueOf and throws
		// NumberFormatException.
		while (pos < src.length() && (src.charAt(pos) == '-' || Character.isDigit(src.charAt(pos)))) {
			pos++;
		}
		if (start == pos) {
			throw new IllegalArgumentException("bad value at " + src.substring(start, Math.min(src.length(), start + 30)));
		}
		return Integer.valueOf(src.substring(start, pos));
	}

	private void expect(final char c) {
		if (src.charAt(skip()) != c) {
			throw new IllegalArgumentException("expected " + c + " at " + src.substring(pos, Math.min(src.length(), pos + 30)));
		}
		pos++;
	}

	/** Skips blanks and comments; returns the position of the next token. */
	private int skip() {
		while (pos < src.length()) {
			final char c = src.charAt(pos);
			if (c == '#') {
				// A comment runs to the end of the line; the newline itself is left for the
				// whitespace branch.
				while (pos < src.length() && src.charAt(pos) != '\n') {
					pos++;
				}
			} else if (Character.isWhitespace(c)) {
				pos++;
			} else {
				break;
			}
		}
		return pos;
	}
}
