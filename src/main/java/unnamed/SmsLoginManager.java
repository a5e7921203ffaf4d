/*
 * Drives SMS login by requesting a verification code, submitting phone and code, and reporting the
 * outcome. Both requests go through SmsRequest and answer the caller through LoginApi.Callback. A
 * successful code request stores the send time, which the cooldown methods read to compute seconds
 * left, and a successful login stores the phone, whose presence is what isLoggedIn checks.
 * Failures pass through handleError, and login results are also sent as an app_login analytics
 * event.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsLoginManager {

    public static final String PHONE_KEY = "SMS_LOGIN_PHONE";
    public static final String LAST_SMS_TIME_KEY = "SMS_LAST_SMS_TIME";

    /**
     * Holder class defers creating the shared instance until getInstance first touches it, relying
     * on JVM class initialization.
     */
    public static final class InstanceHolder {
        public static final SmsLoginManager INSTANCE = new SmsLoginManager();

        public static SmsLoginManager get() {
            return INSTANCE;
        }
    }

    public SmsLoginManager() {}

    public static SmsLoginManager getInstance() {
        return InstanceHolder.get();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getSavedPhone());
    }

    /**
     * 上报登录事件（短信登录）
     * 埋点规则：eventName=app_login, params={login_method: "1", login_state: "成功"/"失败"}
     */
    public final void reportLoginEvent(boolean success) {
        JSONObject params = new JSONObject();
        try {
            params.put("login_method", "1");
            params.put("login_state", success ? "成功" : "失败");
            // Tracking happens only when an Analytics service is found; a JSONException skips
            // tracking, but the debug log below still prints whatever params holds.
            Analytics analytics = ServiceLocator.getService(Analytics.class);
            if (analytics != null) {
                analytics.trackEvent("app_login", params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AppConfig.isDebug()) {
            SdkLogger.log("ygsdk_USER_SMS", "登录结果埋点eventName=app_login : " + params.toString());
        }
    }

    public void loginWithCode(String phone, String code, LoginApi.Callback callback) {
        SmsRequest smsRequest = new SmsRequest(AppConfig.getContext());
        smsRequest.loginBySms(phone, code, result -> {
            // On success the FunctionInnerBuy service, if configured, gets the phone and two
            // observers bound to this manager before the phone is saved and the caller is
            // notified.
            FunctionInnerBuy buy = AppConfig.getFunctionInnerBuy();
            if (buy != null) {
                buy.onPhoneLogin(phone, new LoginObserver(this), new LoginFailureObserver(this));
            }

            // Saving the phone here is what makes getSavedPhone return it and isLoggedIn report
            // true.
            KeyValueStore.get("USER").encode(PHONE_KEY, phone);
            if (callback != null) {
                callback.onResult(true, "0", "成功", result);
            }

            // 上报成功埋点
            reportLoginEvent(true);

        }, error -> {
            handleError(error, callback);
            // 上报失败埋点
            reportLoginEvent(false);
        });
    }

    public void requestSmsCode(String phone, final LoginApi.Callback callback) {
        SmsRequest smsRequest = new SmsRequest(AppConfig.getContext());
        smsRequest.sendSmsCode(phone, result -> {
            // Stored as elapsedRealtime, which restarts from zero on reboot; getRemainingSeconds
            // then sees a non-positive gap and reports no wait.
            KeyValueStore.get("USER").encode(LAST_SMS_TIME_KEY, SystemClock.elapsedRealtime());
            if (callback != null) {
                callback.onResult(true, "0", "成功", result);
            }
        }, error -> handleError(error, callback));
    }

    public String getSavedPhone() {
        return KeyValueStore.get("USER").decodeString(PHONE_KEY, "");
    }

    public final void handleError(VolleyError error, LoginApi.Callback callback) {
        // Non-server errors get code -1 and a generic message; server errors pass their numeric
        // code as a string and their own message, and the callback receives an empty JSONObject as
        // data.
        String code = "-1";
        String message = "网络或数据异常，请稍后重试";
        if (error instanceof YGServerError) {
            YGServerError serverError = (YGServerError) error;
            code = String.valueOf(serverError.getErrorCode());
            message = serverError.getMessage();
        }
        if (callback != null) {
            callback.onResult(false, code, message, new JSONObject());
        }
    }

    /**
     * 获取验证码再次发送剩余秒数（默认 60 秒冷却）
     */
    public long getRemainingCooldownSeconds() {
        return getRemainingSeconds(60L);
    }

    public final long getRemainingSeconds(long cooldownSeconds) {
        // A zero or negative cooldown falls back to 60 seconds.
        if (cooldownSeconds <= 0) {
            cooldownSeconds = 60L;
        }
        long last = KeyValueStore.get("USER").decodeLong(LAST_SMS_TIME_KEY, 0L);
        // Zero means no code send has been recorded, so there is no wait.
        if (last == 0L) {
            return 0L;
        }
        long now = SystemClock.elapsedRealtime();
        long diff = now - last;
        if (diff <= 0) {
            return 0L;
        }
        // Rounds partial seconds up: with a 60 s cooldown and 59,001 ms elapsed, (60000 - 59001) /
        // 1000 = 0.999 gives 1; beyond 60,000 ms the result goes negative and is clamped to 0
        // below.
        long remaining = (long) Math.ceil((cooldownSeconds * 1000.0 - diff) / 1000.0);
        if (remaining < 0) {
            return 0L;
        }
        return remaining;
    }
}
