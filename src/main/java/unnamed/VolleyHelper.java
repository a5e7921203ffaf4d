package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The one request queue of the process, with a disk cache and HttpURLConnection.
 */
public final class VolleyHelper {
    private static RequestQueue queue;

    private VolleyHelper() {}

    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            // What Volley.newRequestQueue builds on API 9 and later, without its Apache HttpClient
            // branch (that library is not part of current Android).
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }
}
