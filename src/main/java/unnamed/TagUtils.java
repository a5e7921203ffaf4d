/*
 * Joins up to three tag parts with underscores and hands out fixed tag prefixes. Everything is
 * static, and the private constructor stops the class from being instantiated.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Request and log tags: parts joined with "_", empty parts left out.
 */
public final class TagUtils {
    private TagUtils() {}

    /**
     * A part that is null or empty is skipped before any separator is written. So join("a", null,
     * "c") gives "a_c", and three empty parts give an empty string.
     */
    public static String join(String first, String second, String third) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{first, second, third}) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            // The underscore goes in only once something is already written, so the result never
            // starts or ends with one.
            if (sb.length() > 0) {
                sb.append('_');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    public static String getRootTag() {
        return "ygsdk";
    }

    public static String getPrefix() {
        return "ygsdk_NET";
    }

    public static String getIdPrefix() {
        return "ygsdk_ID";
    }

    public static String getPathPrefix() {
        return "ygsdk_PATH";
    }
}
