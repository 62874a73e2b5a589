/* Stand-in for the New Relic agent (com.newrelic.agent.android, not served here): only the members the app calls. It measures nothing and hands each call on. */
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public class URLConnectionInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
