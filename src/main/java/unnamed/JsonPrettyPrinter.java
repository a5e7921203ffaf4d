/*
 * Re-indents compact JSON one character at a time. Outside strings, a newline and tabs follow each
 * opening bracket and each comma, and come before each closing bracket. Quote tracking leaves
 * brackets and commas inside string values alone. Any exception gives an empty string.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPrettyPrinter {

    /**
     * Appends one tab per level, so a zero or negative indent appends nothing.
     */
    public static void appendIndent(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            try {
                sb.append('\t');
            } catch (Exception e) {
                break;
            }
        }
    }

    public static String optString(JSONObject jsonObject, String key)
            throws JSONException {
        // Gives null both for an absent key and for a key mapped to JSON null, so getString is
        // never asked for either.
        return (jsonObject.has(key)) && (!jsonObject.isNull(key)) ? jsonObject.getString(key)
                : null;
    }

    public static String format(String json) {
        try {
            // Null and empty input give the same empty string as a failure does.
            if ((json == null) || ("".equals(json))) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            boolean inString = false;
            int depth = 0;
            // previous character; 92 is a backslash, which marks the next quote or comma as
            // escaped, and an escaped backslash is kept as 0, so it escapes nothing
            int prev = 0;
            char c;
            for (int i = 0; i < json.length(); i++) {
                c = json.charAt(i);
                switch (c) {
                    case '{':
                    case '[':
                        sb.append(c);
                        if (!inString) {
                            sb.append('\n');
                            // Depth rises before indenting, so members sit one level deeper:
                            // {"a":1} becomes {, a newline, a tab, "a":1, a newline, then }.
                            appendIndent(sb, ++depth);
                        }
                        break;
                    case '}':
                    case ']':
                        if (!inString) {
                            sb.append('\n');
                            // Depth drops first, so the closing bracket lines up with the line
                            // that opened it.
                            appendIndent(sb, --depth);
                        }
                        sb.append(c);
                        break;
                    case ',':
                        sb.append(c);
                        if ((prev != 92) && (!inString)) {
                            sb.append('\n');
                            appendIndent(sb, depth);
                        }
                        break;
                    case '"':
                        if (prev != 92) {
                            inString = !inString;
                        }
                        sb.append(c);
                        break;
                    default:
                        sb.append(c);
                }
                // In a\\" the second backslash sets prev to 0, so the quote after it still ends
                // the string.
                prev = prev == 92 && c == 92 ? 0 : c;
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return "";
    }
}
