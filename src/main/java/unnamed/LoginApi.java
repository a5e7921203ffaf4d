package unnamed;

import org.json.JSONObject;

public final class LoginApi {
    private LoginApi() {}

    /**
     * Result of a login step: success, the code ("0" on success), a message and the server data.
     */
    public interface Callback {
        void onResult(boolean success, String code, String msg, JSONObject data);
    }
}
