/*
 * Holds process-wide Lottie settings in static fields. The network fetcher and network cache are
 * built lazily with double-checked locking on volatile fields. Setting a different file provider
 * or cache strategy clears the cached object that depends on it, so the next getter rebuilds it.
 * Tracing goes through a per-thread TraceSession and runs only while traceEnabled is set.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.AsyncUpdates;

import java.io.File;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LottieGlobals {

    public static final String TAG = "LOTTIE";

    public static boolean debugEnabled = false;

    public static boolean traceEnabled = false;
    /**
     * Null until setTraceEnabled(true) first runs, and kept afterwards; beginSection and
     * endSection reach it only while tracing is on.
     */
    public static ThreadLocal<TraceSession> traceSessions;

    public static FetchStrategy fetchStrategy = new DefaultFetchStrategy();

    public static FileProvider fileProvider;
    public static boolean networkCacheEnabled = true;
    /**
     * Volatile so that the unlocked first read in createNetworkCache sees a fully built instance.
     */
    @Nullable public static volatile NetworkCache networkCache;
    @Nullable public static NetworkCacheStrategy networkCacheStrategy;
    @Nullable public static volatile NetworkFetcher networkFetcher;

    public static boolean disablePathInterpolatorCache = false;

    public static AsyncUpdates asyncUpdates = AsyncUpdates.AUTOMATIC;

    @NonNull
    public static NetworkFetcher getNetworkFetcher(@NonNull Context context) {
        // Fast path without a lock; the value is read again inside the lock so that two racing
        // threads create only one fetcher.
        NetworkFetcher fetcher = networkFetcher;
        if (fetcher != null) return fetcher;

        synchronized (NetworkFetcher.class) {
            fetcher = networkFetcher;
            if (fetcher == null) {
                // The cache argument is null when the network cache is disabled, and the strategy
                // falls back to the default when none was set.
                fetcher = new NetworkFetcher(createNetworkCache(context), networkCacheStrategy != null ? networkCacheStrategy : new DefaultNetworkCacheStrategy());
                networkFetcher = fetcher;
            }
        }

        return fetcher;
    }

    public static void setFileProvider(FileProvider fileProvider) {
        // Returns early when the provider is unchanged (both null, or equal), so an existing cache
        // is kept.
        if ((LottieGlobals.fileProvider == null && fileProvider == null)
                || (LottieGlobals.fileProvider != null && LottieGlobals.fileProvider.equals(fileProvider))) {
            return;
        }
        LottieGlobals.fileProvider = fileProvider;
        // Clearing the cache makes createNetworkCache build a new one with the new provider on its
        // next call.
        LottieGlobals.networkCache = null;
    }

    public static void setNetworkCacheStrategy(NetworkCacheStrategy cacheStrategy) {
        if ((networkCacheStrategy == null && cacheStrategy == null)
                || (networkCacheStrategy != null && networkCacheStrategy.equals(cacheStrategy))) {
            return;
        }
        LottieGlobals.networkCacheStrategy = cacheStrategy;
        // Dropping the fetcher makes getNetworkFetcher build one with the new strategy on its next
        // call.
        LottieGlobals.networkFetcher = null;
    }

    @NonNull
    public static FetchStrategy getFetchStrategy() {
        return fetchStrategy;
    }

    public static void setFetchStrategy(@NonNull FetchStrategy fetchStrategy) {
        LottieGlobals.fetchStrategy = fetchStrategy;
    }

    public static void setTraceEnabled(boolean traceEnabled) {
        if (LottieGlobals.traceEnabled != traceEnabled) {
            LottieGlobals.traceEnabled = traceEnabled;
            // Only enabling creates the ThreadLocal; disabling leaves it and any existing sessions
            // in place.
            if (LottieGlobals.traceEnabled && traceSessions == null) {
                traceSessions = new ThreadLocal<>();
            }
        }
    }

    public static void setNetworkCacheEnabled(boolean networkCacheEnabled) {
        LottieGlobals.networkCacheEnabled = networkCacheEnabled;
    }

    public static void setDisablePathInterpolatorCache(boolean disable) {
        disablePathInterpolatorCache = disable;
    }

    public static void setAsyncUpdates(AsyncUpdates asyncUpdates) {
        LottieGlobals.asyncUpdates = asyncUpdates;
    }

    public static TraceSession getTraceSession() {
        // Each thread gets its own session, created on first use.
        TraceSession ts = traceSessions.get();
        if (ts == null) {
            ts = new TraceSession();
            traceSessions.set(ts);
        }
        return ts;
    }

    public static float endSection(String section) {
        if (!traceEnabled) {
            // Returns 0 when tracing is off, without touching traceSessions.
            return 0f;
        }
        return getTraceSession().endSection(section);
    }

    public static void beginSection(String section) {
        if (!traceEnabled) {
            return;
        }
        getTraceSession().beginSection(section);
    }

    public static AsyncUpdates getAsyncUpdates() {
        return asyncUpdates;
    }

    public static boolean isDisablePathInterpolatorCache() {
        return disablePathInterpolatorCache;
    }

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }

    /**
     * Returns the shared network cache, or null when the network cache is disabled.
     */
    @Nullable
    public static NetworkCache createNetworkCache(@NonNull Context context) {
        // The enabled check comes before the cached-instance check, so disabling returns null even
        // if a cache was already built.
        if (!networkCacheEnabled) return null;

        // The directory lambda captures the application context rather than the one passed in, so
        // the cached instance holds only the long-lived context.
        Context applicationContext = context.getApplicationContext();

        NetworkCache cache = networkCache;
        if (cache != null) return cache;

        synchronized (NetworkCache.class) {
            cache = networkCache;
            if (cache == null) {
                // Without a file provider, the cache uses lottie_network_cache under the app cache
                // directory, resolved only when the provider lambda is invoked.
                cache = new NetworkCache(fileProvider != null ? fileProvider : () -> new File(applicationContext.getCacheDir(), "lottie_network_cache"));
                networkCache = cache;
            }
        }
        return cache;
    }
}
