package unnamed;

import java.net.URL;

/**
 * A URL as a loader model.
 */
public class UrlModel {
    public final URL url;

    public UrlModel(URL url) {
        this.url = url;
    }
}
