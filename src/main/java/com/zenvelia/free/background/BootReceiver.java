package com.zenvelia.free.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvelia.free.R;

/**
 * Sets the background tasks' alarm again after a reboot, which clears every alarm.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new Alarm().set(System.currentTimeMillis(), context.getResources().getInteger(R.integer.background_tasks_alarm_interval_millis));
        }
    }
}
