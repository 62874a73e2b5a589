package com.zenvelia.free.background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zenvelia.free.R;

/**
 * Started service that makes sure the repeating background alarm exists.
 */
public class BackgroundTasksService extends Service {
  
  private static final String TAG = BackgroundTasksService.class.getSimpleName();

  @Override
  public IBinder onBind(Intent intent) {
    // TODO: Return the communication channel to the service.
    throw new UnsupportedOperationException("Not yet implemented");
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    Alarm alarm = new Alarm();
    // Checking first avoids calling set() again, which would move the next trigger to a full
    // interval from now.
    if(alarm.isSet()) {
      Log.d(TAG, "Background tasks alarm is already active");
    } else {
      // Set actual alarm
      int alarmMillis = getApplicationContext().getResources().getInteger(
          R.integer.background_tasks_alarm_interval_millis);
      // The interval is read as an int in ms, which caps it at about 24.8 days.
      Log.d(TAG, "Starting background tasks alarm...");
      alarm.set(System.currentTimeMillis(), alarmMillis);
    }

    // Request that it will be restarted if killed for some reason (i.e. system low on memory)
    return START_STICKY;
  }

}
