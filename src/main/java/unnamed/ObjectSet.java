/*
 * Set of objects stored as Hashtable keys mapped to one shared marker; add returns true only for a
 * new key, and null keys throw.
 */
package unnamed;

import java.util.Hashtable;

public final class ObjectSet {
	private static final Object PRESENT = new Object();
	
	private final Hashtable items = new Hashtable();

	public final boolean add(final Object o) {
		return (items.put(o, PRESENT) == null);
	}

	public final boolean contains(final Object o) {
		return items.containsKey(o);
	}

	public final int size() {
		return items.size();
	}
	
	public final void clear() {
		items.clear();
	}
}
