/*
 * Static map from string keys to objects, shared across the program; Simulator looks up "msc" in
 * it.
 */
package unnamed;

import java.util.Hashtable;

public class Registry {

	private static Hashtable entries = new Hashtable();

	public static void register(Object value, String key) {
		entries.put(key, value);
	}

	public static void unregister(Object value, String key) {
		// Removes the entry only while the key still maps to this value.
		entries.remove(key, value);
	}

	public static Object lookup(String key) {
		return entries.get(key);
	}
}
