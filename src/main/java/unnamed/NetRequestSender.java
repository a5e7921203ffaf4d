/*
 * Builds one Volley JSON request for a URL and sends its answer to two callbacks: first the
 * optional raw-JSON one, then the required model one. On success it checks the code field and
 * parses the data object with fastjson into the response bean. Network errors reach both
 * callbacks. The request is tagged with tagHost, is tried once, and is queued only while the
 * BaseNetRequest still has a queue.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yao.guang.base.net.BaseModel;
import com.yao.guang.base.net.YGServerError;

import org.json.JSONObject;

/**
 * Sends a request through the request's queue. The JSON callback gets the raw answer; the model
 * callback gets it read as {"code", "msg", "data"}, where a code other than 0 is a YGServerError.
 */
public final class NetRequestSender {
    private NetRequestSender() {}

    public static <T extends BaseModel> void send(BaseNetRequest request, Object tagHost, int method, String url,
                                                  Class<T> responseBean,
                                                  ResponseCallback<JSONObject> jsonCallback,
                                                  ResponseCallback<ModelResponse<T>> modelCallback) {
        JsonObjectRequest volleyRequest = new JsonObjectRequest(method, url, null, response -> {
            if (jsonCallback != null) {
                jsonCallback.onSuccess(response);
            }
            // A missing code reads as -1, so an answer without one counts as a server error;
            // jsonCallback has already seen it either way.
            int code = response.optInt("code", -1);
            String msg = response.optString("msg");
            if (code != 0) {
                modelCallback.onFailure(new YGServerError(code, msg));
                return;
            }
            JSONObject data = response.optJSONObject("data");
            // An absent data object still gives a success, with null data.
            T model = data == null ? null : JSON.parseObject(data.toString(), responseBean);
            modelCallback.onSuccess(new ModelResponse<>(code, msg, model));
        }, error -> {
            if (jsonCallback != null) {
                jsonCallback.onFailure(error);
            }
            modelCallback.onFailure(error);
        });
        volleyRequest.setTag(tagHost);
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(BaseNetRequest.DEFAULT_TIMEOUT_MS, 0, 1f));
        // A released request has no queue, so the model callback fails at once and nothing is
        // sent.
        if (request.requestQueue == null) {
            modelCallback.onFailure(new VolleyError("request released: " + request.getAdName()));
            return;
        }
        request.requestQueue.add(volleyRequest);
    }
}
