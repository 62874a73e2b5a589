package com.zenvelia.free.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;

import javax.inject.Inject;

/**
 * Tells the screens on the bus whether the device is online, each time connectivity changes.
 * VaxApp registers it at run time, since the platform no longer delivers this broadcast to a
 * receiver declared in the manifest.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Inject
    Bus bus;

    @Inject
    VaxApp appContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        VaxApp.getInstance().getObjectGraph().inject(this);
        if (appContext.isConnectedOrConnecting()) {
            bus.post(new ConnectivityAvailableEvent());
        } else {
            bus.post(new ConnectivityUnavailableEvent());
        }
    }

    public static class ConnectivityAvailableEvent {
    }

    public static class ConnectivityUnavailableEvent {
    }
}
