/*
 * Hands out one store per id and caches it, each wrapping the app's private shared preferences
 * file named "kv_" plus the id. Strings and longs are written and read through that file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Named key-value stores, kept in the app's shared preferences ("kv_" + id).
 */
public final class KeyValueStore {
    /**
     * Filled lazily by get and never emptied; guarded by the class lock, because get is static
     * synchronized.
     */
    private static final Map<String, KeyValueStore> STORES = new HashMap<>();

    private final SharedPreferences prefs;

    private KeyValueStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized KeyValueStore get(String id) {
        KeyValueStore store = STORES.get(id);
        if (store == null) {
            store = new KeyValueStore(AppConfig.getContext().getSharedPreferences("kv_" + id, Context.MODE_PRIVATE));
            STORES.put(id, store);
        }
        return store;
    }

    public void encode(String key, String value) {
        // apply returns before the value reaches disk, but a read right after already sees it.
        prefs.edit().putString(key, value).apply();
    }

    public void encode(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }
}
