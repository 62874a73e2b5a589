package com.zenvelia.free.background;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.service.CalendarService;

import java.util.List;

import javax.inject.Inject;

/**
 * Takes the actions of an upcoming-vaccines reminder. Ignore (its intent carries the suggestions'
 * hashes) stores them as ignored for the member; postpone does nothing more. Both remove the
 * notification.
 */
public class NotificationActionReceiver extends BroadcastReceiver {

    @Inject
    CalendarService calendarService;

    @Inject
    Gson gson;

    @Override
    public void onReceive(Context context, Intent intent) {
        VaxApp.getInstance().getObjectGraph().inject(this);
        if (intent.hasExtra("hashes")) {
            List<Integer> hashes = gson.fromJson(intent.getStringExtra("hashes"), new TypeToken<List<Integer>>() {}.getType());
            calendarService.ignore(hashes, (Long) intent.getSerializableExtra("user_id"));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(intent.getIntExtra("notification_id", 0));
    }
}
