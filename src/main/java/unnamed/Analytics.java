package unnamed;

import org.json.JSONObject;

/**
 * The host's event tracking, found through ServiceLocator.
 */
public interface Analytics {
    void trackEvent(String eventName, JSONObject params);
}
