/*
 * Posts JSON bodies for sending an SMS code, and for logging in with phone and code, to paths
 * under the shared baseUrl through the inherited request queue. Answers with code 0 reach ok with
 * their data object, or with an empty object when there is none. Any other code, and network
 * errors, reach err. Each request is tagged by its path and tried once.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yao.guang.base.net.YGServerError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SMS login requests. The server base address is SmsRequest.baseUrl, set by the host; an
 * answer with a code other than 0 is a YGServerError.
 */
public class SmsRequest extends BaseNetRequest {
    /**
     * Volatile so that a value the host sets on one thread is seen by requests built on another.
     */
    public static volatile String baseUrl = "";

    public SmsRequest(Context context) {
        super(context);
    }

    @Override
    public String getTagSuffix() {
        return "SMS";
    }

    public void loginBySms(String phone, String code, Response.Listener<JSONObject> ok, Response.ErrorListener err) {
        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
            body.put("code", code);
        } catch (JSONException e) {
            // Turns the checked exception into an unchecked one, so callers need no handler.
            throw new IllegalArgumentException(e);
        }
        postJson("/user/sms/login", body, ok, err);
    }

    public void sendSmsCode(String phone, Response.Listener<JSONObject> ok, Response.ErrorListener err) {
        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        postJson("/user/sms/code", body, ok, err);
    }

    private void postJson(String path, JSONObject body, Response.Listener<JSONObject> ok, Response.ErrorListener err) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, baseUrl + path, body, response -> {
            // A missing code reads as -1 and so counts as a failure.
            int code = response.optInt("code", -1);
            if (code != 0) {
                err.onErrorResponse(new YGServerError(code, response.optString("msg")));
                return;
            }
            JSONObject data = response.optJSONObject("data");
            ok.onResponse(data != null ? data : new JSONObject());
        }, err);
        request.setTag(buildTaggedPath(path));
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, 1f));
        requestQueue.add(request);
    }
}
