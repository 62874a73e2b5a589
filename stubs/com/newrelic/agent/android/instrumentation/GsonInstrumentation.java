/* Stand-in for the New Relic agent (com.newrelic.agent.android, not served here): only the members the app calls. It measures nothing and hands each call on. */
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

public class GsonInstrumentation {
    public static <T> T fromJson(Gson gson, String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Gson gson, Object object) {
        return gson.toJson(object);
    }
}
