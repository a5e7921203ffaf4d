/*
 * A JUnit rule that times each test with a replaceable nanosecond ticker and reports the elapsed
 * time to overridable hooks for success, failure, skip and finish. apply wraps the test in a
 * TestWatcher: its starting callback records the start time, and each outcome callback records the
 * end time before calling the matching hook. finished then reports again using the same stored end
 * time, because JUnit calls it after the outcome callback. Start and end are volatile so elapsed
 * time can be read from another thread while a test runs.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import org.junit.AssumptionViolatedException;
import org.junit.rules.TestRule;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public abstract class TestTimer implements TestRule {
    public final Ticker ticker;
    public volatile long startNanos;
    public volatile long endNanos;

    public TestTimer() {
        this(new Ticker());
    }

    public TestTimer(Ticker ticker) {
        this.ticker = ticker;
    }

    @Override
    public final Statement apply(Statement base, Description description) {
        return new TimingStatement().apply(base, description);
    }

    public final void markStarted() {
        startNanos = ticker.nanoTime();
        // Clearing the end marks the timer as running, so elapsedNanos measures up to the present
        // until markStopped is called.
        endNanos = 0;
    }

    public final void markStopped() {
        endNanos = ticker.nanoTime();
    }

    public final long elapsedNanos() {
        // A start time of zero serves as the not-started marker.
        if (startNanos == 0) {
            throw new IllegalStateException("Test has not started");
        }
        long end = endNanos;
        // An end of zero means the timer is still running; for example, a start of 1000 with a
        // current time of 1500 gives 500.
        long endTime = (end == 0) ? ticker.nanoTime() : end;
        return endTime - startNanos;
    }

    public void onSucceeded(long nanos, Description description) {
    }

    public void onFailed(long nanos, Throwable failure, Description description) {
    }

    public void onSkipped(long nanos, AssumptionViolatedException assumptionViolation, Description description) {
    }

    public void onFinished(long nanos, Description description) {
    }

    public long elapsedTime(TimeUnit unit) {
        return unit.convert(elapsedNanos(), TimeUnit.NANOSECONDS);
    }

    public class TimingStatement extends TestWatcher {
        @Override
        public void succeeded(Description desc) {
            markStopped();
            onSucceeded(readElapsed(TestTimer.this), desc);
        }

        @Override
        public void failed(Throwable e, Description desc) {
            markStopped();
            onFailed(readElapsed(TestTimer.this), e, desc);
        }

        @Override
        public void skipped(AssumptionViolatedException e, Description desc) {
            markStopped();
            onSkipped(readElapsed(TestTimer.this), e, desc);
        }

        @Override
        public void starting(Description desc) {
            markStarted();
        }

        @Override
        public void finished(Description desc) {
            onFinished(readElapsed(TestTimer.this), desc);
        }
    }

    public static long readElapsed(TestTimer timer) {
        return timer.elapsedNanos();
    }

    public static class Ticker {
        public long nanoTime() {
            return System.nanoTime();
        }
    }

    public static void startTiming(TestTimer timer) {
        timer.markStarted();
    }

    public static void stopTiming(TestTimer timer) {
        timer.markStopped();
    }
}
