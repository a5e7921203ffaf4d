package unnamed;

import org.json.JSONArray;

import java.io.File;

/**
 * What the host gives the stats upload: the file events are kept in, and the upload itself.
 */
public interface StatConfig {
    File getStoreFile();

    /**
     * Sends the events; true when the server took them all.
     */
    boolean upload(JSONArray events);
}
