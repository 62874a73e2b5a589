package com.zenvelia.free.background;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenvelia.free.VaxApp;

/**
 * Schedules the repeating broadcast that runs BackgroundTasksAlarmReceiver.
 */
public class Alarm {

  // Request code, intended to cancel the alarm. Remember it's an unique id per alarm.
  public static final int ALARM_REQUEST_CODE = 1002;
  public static final String ALARM_ACTION = "alarm_action";

  /**
   * First trigger is at currentTime + alarmTime, then every alarmTime ms; with alarmTime 3 600 000
   * it fires one hour after the call and hourly after that.
   */
  public void set(long currentTime, long alarmTime) {
    // Get a reference to the context that is running the app at the moment
    Context context = VaxApp.getInstance().getApplicationContext();

    // Create intent that will trigger the background tasks
    AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // isSet rebuilds this same intent; action, target class and request code must match in both
    // methods or isSet will not find the alarm.
    Intent intent = new Intent(context, BackgroundTasksAlarmReceiver.class);
    intent.setAction(ALARM_ACTION);
    PendingIntent pi = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, 0);

    // Set repetition interval in millis (alarmTime sent by BackgroundTasksService)
    mgr.setRepeating(AlarmManager.RTC_WAKEUP, currentTime + alarmTime, alarmTime, pi);

  }

  public boolean isSet() {

    // Get a reference to the context that is running the app at the moment
    Context context = VaxApp.getInstance().getApplicationContext();
    // Check if alarm was already set
    Intent intent = new Intent(context, BackgroundTasksAlarmReceiver.class);
    intent.setAction(ALARM_ACTION);
    PendingIntent existingAlarm = PendingIntent
        .getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_NO_CREATE);
    // FLAG_NO_CREATE returns null instead of creating a PendingIntent when no matching one exists,
    // so null means no alarm was set.
    return existingAlarm != null;

  }

}
