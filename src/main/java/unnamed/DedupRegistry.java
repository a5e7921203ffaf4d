/*
 * Keeps two process-wide key sets, one of strings and one of ints, and locks only that set for
 * each check or add. A contains followed by an add is two separately locked steps.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class DedupRegistry {
    public static final Set<String> stringKeys = new HashSet<>();
    public static final Set<Integer> intKeys = new HashSet<>();

    public static boolean containsString(String key) {
        synchronized(stringKeys) {
            return stringKeys.contains(key);
        }
    }

    public static void addString(String key) {
        synchronized(stringKeys) {
            stringKeys.add(key);
        }
    }

    public static boolean containsInt(int key) {
        synchronized(intKeys) {
            return intKeys.contains(key);
        }
    }

    public static void addInt(int key) {
        synchronized(intKeys) {
            intKeys.add(key);
        }
    }
}
