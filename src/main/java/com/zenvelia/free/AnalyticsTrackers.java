/*
 * Keeps one lazily made analytics tracker per Target in a process-wide singleton. getInstance
 * returns the shared object, and get builds a target's tracker on its first request and hands back
 * the same one afterwards.
 */
package com.zenvelia.free;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics trackers, one per target, made on first use.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers instance;

    private final Context context;
    private final Map<Target, Tracker> trackers = new HashMap<>();

    private AnalyticsTrackers(Context context) {
        // The application context is kept instead of the caller's, so the static instance does not
        // hold a screen alive. Only the first caller's context is ever used.
        this.context = context.getApplicationContext();
    }

    public static synchronized AnalyticsTrackers getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTrackers(context);
        }
        return instance;
    }

    public synchronized Tracker get(Target target) {
        Tracker tracker = trackers.get(target);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_tracking_id));
            trackers.put(target, tracker);
        }
        return tracker;
    }
}
