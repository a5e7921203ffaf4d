package unnamed;

import android.os.SystemClock;

import java.util.ArrayDeque;

/**
 * Nested named sections of one thread and how long each took.
 */
public class TraceSession {
    private final ArrayDeque<String> names = new ArrayDeque<>();
    private final ArrayDeque<Long> starts = new ArrayDeque<>();

    public void beginSection(String section) {
        names.push(section);
        starts.push(SystemClock.elapsedRealtimeNanos());
    }

    /**
     * Ends the innermost section, which must be the one named.
     *
     * @return its duration in milliseconds
     */
    public float endSection(String section) {
        if (names.isEmpty()) {
            throw new IllegalStateException("Can't end trace section " + section + ": none is open");
        }
        if (!section.equals(names.peek())) {
            throw new IllegalStateException("Unbalanced trace call " + section + ". Expected " + names.peek() + ".");
        }
        names.pop();
        return (SystemClock.elapsedRealtimeNanos() - starts.pop()) / 1000000f;
    }
}
