/*
 * Stand-in for the server error of the com.yao.guang SDK (not served by any registry): a Volley
 * error carrying the server's error code and message.
 */
package com.yao.guang.base.net;

import com.android.volley.VolleyError;

public class YGServerError extends VolleyError {
    private final int errorCode;

    public YGServerError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
