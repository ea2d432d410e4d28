package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics service, which can't be had here: the builder, sessions and
 * events are written to the log under the tag "FlurryAgent" instead of being sent.
 */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context) {
        Log.i("FlurryAgent", "onStartSession");
    }

    public static void onEndSession(Context context) {
        Log.i("FlurryAgent", "onEndSession");
    }

    public static void logEvent(String eventId) {
        Log.i("FlurryAgent", "logEvent " + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i("FlurryAgent", "logEvent " + eventId + " " + parameters);
    }

    public static class Builder {
        private boolean logEnabled;
        private long continueSessionMillis;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder withContinueSessionMillis(long continueSessionMillis) {
            this.continueSessionMillis = continueSessionMillis;
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.i("FlurryAgent", "build " + apiKey + " log=" + logEnabled
                    + " continueSessionMillis=" + continueSessionMillis);
        }
    }
}
