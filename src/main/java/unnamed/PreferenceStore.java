/*
 * Declares a string key-value store that can report whether a given context supports it.
 */
package unnamed;

import android.content.Context;

public interface PreferenceStore {
    boolean isSupported(Context context);
    String getValue(String key, String ext);
    void setValue(String key, String value);
}
