/*
 * Stand-in for com.ihsanbal.logging.LoggingInterceptor of the ihsanbal LoggingInterceptor library,
 * which no registry this project uses serves: an OkHttp interceptor that, when loggable, writes
 * the request line and the response status (or the failure) to android.util.Log under the tag and
 * priority given to its Builder.
 */
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    private final String tag;
    private final boolean loggable;
    private final Level level;
    private final int priority;

    private LoggingInterceptor(Builder builder) {
        this.tag = builder.tag;
        this.loggable = builder.loggable;
        this.level = builder.level;
        this.priority = builder.priority;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean log = loggable && level != Level.NONE;
        if (log) {
            Log.println(priority, tag, "--> " + request.method() + " " + request.url());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            if (log) {
                Log.println(priority, tag, "<-- HTTP FAILED: " + e);
            }
            throw e;
        }
        if (log) {
            long tookMs = (System.nanoTime() - start) / 1_000_000L;
            Log.println(priority, tag, "<-- " + response.code() + " " + response.message() + " "
                    + request.url() + " (" + tookMs + "ms)");
        }
        return response;
    }

    public static class Builder {
        private String tag = "LoggingI";
        private boolean loggable = true;
        private Level level = Level.BASIC;
        private int priority = Log.INFO;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** An android.util.Log priority, e.g. okhttp's Platform.INFO (4, Log.INFO). */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
