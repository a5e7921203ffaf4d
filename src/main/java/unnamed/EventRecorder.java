/*
 * Declares two calls: adding a named event with its JSON data, and flushing.
 */
package unnamed;

import org.json.JSONObject;

public interface EventRecorder {
    void addEvent(String eventName, JSONObject eventData);

    void flush();
}
