/*
 * Batches analytics events in an EventStore and arranges delayed uploads on a handler. Adding an
 * event stores it, passes the 20-event limit to the store's threshold check, and schedules a flush
 * 15 seconds later. The scheduled flag keeps at most one delayed task pending, and it is cleared
 * when that task runs.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class UploadScheduler implements EventRecorder, Runnable, UploadTrigger {
    public static final int MAX_EVENTS = 20;
    public static final long FLUSH_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(15);
    public final EventStore store;
    public Handler handler;
    public volatile boolean scheduled;

    public UploadScheduler(StatConfig config) {
        this.store = new EventStore(config, this);
        this.handler = StatUtils.obtainHandler("com.example.stats.thread.statCache.time");
        this.store.load();
        this.store.checkThreshold(1);
        this.schedule(1);
    }

    @Override
    public void schedule(int level) {
        // Calls made while a task is pending are dropped, so a burst of events produces one
        // delayed flush rather than one per event.
        if (this.scheduled) {
            return;
        }
        this.scheduled = true;
        // Level 3 sends everything after the delay; every other level, including 1 and 4 used
        // here, flushes through run.
        if (level == 3) {
            handler.postDelayed(() -> {
                this.scheduled = false;
                this.store.sendAll();
            }, FLUSH_DELAY_MILLIS);
        } else {
            handler.postDelayed(this, FLUSH_DELAY_MILLIS);
        }
    }

    @Override
    public void addEvent(String eventName, JSONObject eventData) {
        this.store.add(eventName, eventData);
        this.store.checkThreshold(MAX_EVENTS);
        this.schedule(4);
    }

    @Override
    public void flush() {
        this.store.flush();
    }

    @Override
    public void run() {
        this.scheduled = false;
        this.store.flush();
    }
    public void saveEvent(JSONObject eventData) {
        this.store.save(eventData);
    }

    public void requeueFailed(JSONObject events) {
        StatUtils.log("重置上传失败的埋点状态");
        this.store.resetFailed(events);
    }


    @Override
    public void sendNow() {
        this.store.sendAll();
    }

    public void cancelScheduled() {
        if (scheduled) {
            if(handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }
}
