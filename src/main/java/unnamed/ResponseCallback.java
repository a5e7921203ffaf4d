/*
 * Receives either the parsed answer of a request or its Volley error.
 */
package unnamed;

import com.android.volley.VolleyError;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onFailure(VolleyError error);
}
