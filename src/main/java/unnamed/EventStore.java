package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stats events not yet uploaded, kept in memory and in the config's store file. Each event is
 * {"name", "data", "time", "sending"}; events being sent are skipped by the next send until their
 * upload failed and resetFailed cleared them.
 */
public class EventStore {
    public final StatConfig config;
    public final UploadTrigger trigger;
    public final List<JSONObject> events = new ArrayList<>();

    public EventStore(StatConfig config, UploadTrigger trigger) {
        this.config = config;
        this.trigger = trigger;
    }

    /**
     * Reads the events kept by an earlier run.
     */
    public synchronized void load() {
        File file = config.getStoreFile();
        if (file == null || !file.exists()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) break;
                n += r;
            }
            JSONArray stored = new JSONArray(new String(bytes, 0, n, StandardCharsets.UTF_8));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject event = stored.getJSONObject(i);
                event.put("sending", false);
                events.add(event);
            }
        } catch (IOException | JSONException e) {
            StatUtils.log("埋点缓存读取失败 " + e);
        }
    }

    public synchronized void add(String name, JSONObject data) {
        JSONObject event = new JSONObject();
        try {
            event.put("name", name);
            event.put("data", data != null ? data : new JSONObject());
            event.put("time", System.currentTimeMillis());
            event.put("sending", false);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        events.add(event);
    }

    /**
     * Keeps one event as it is (with its own name and data).
     */
    public synchronized void save(JSONObject event) {
        events.add(event);
        flush();
    }

    /**
     * Sends at once when at least threshold events wait.
     */
    public void checkThreshold(int threshold) {
        int waiting;
        synchronized (this) {
            waiting = pending().length();
        }
        if (waiting > 0 && waiting >= threshold) {
            trigger.sendNow();
        }
    }

    /**
     * Uploads every waiting event; sent events are dropped, failed ones wait again.
     */
    public void sendAll() {
        JSONArray batch;
        synchronized (this) {
            batch = pending();
            if (batch.length() == 0) {
                return;
            }
            try {
                for (int i = 0; i < batch.length(); i++) {
                    batch.getJSONObject(i).put("sending", true);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        if (config.upload(batch)) {
            synchronized (this) {
                for (int i = 0; i < batch.length(); i++) {
                    events.remove(batch.optJSONObject(i));
                }
            }
        } else {
            resetFailed(new JSONObject());
        }
        flush();
    }

    /**
     * Makes events whose upload failed wait again.
     */
    public synchronized void resetFailed(JSONObject failed) {
        for (JSONObject event : events) {
            try {
                event.put("sending", false);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Writes all events still kept to the store file.
     */
    public synchronized void flush() {
        File file = config.getStoreFile();
        if (file == null) {
            return;
        }
        JSONArray all = new JSONArray();
        for (JSONObject event : events) {
            all.put(event);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(all.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            StatUtils.log("埋点缓存写入失败 " + e);
        }
    }

    private JSONArray pending() {
        JSONArray batch = new JSONArray();
        for (Iterator<JSONObject> it = events.iterator(); it.hasNext(); ) {
            JSONObject event = it.next();
            if (!event.optBoolean("sending")) {
                batch.put(event);
            }
        }
        return batch;
    }
}
