/*
 * Turns Firebase data messages into a tray notification plus local data refreshes.
 * onMessageReceived injects its services, then reads userId, title, body and action from the data
 * map. It shows a notification that opens the calendar for that user, then acts on the action:
 * refetching the account's users, reloading the active user's calendar, refetching one user, or
 * deleting one locally.
 */
package com.zenvelia.free.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.zenvelia.free.CalendarActivity;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.Account;
import com.zenvelia.free.model.User;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.CalendarService;
import com.zenvelia.free.service.UserService;

import java.util.Map;

import javax.inject.Inject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getName();
    /**
     * The counter is incremented before each use, so the first notification gets id 1. Being
     * static, it keeps counting across service instances until the process restarts.
     */
    private static int notificationId = 0;

    @Inject
    UserService userService;
    @Inject
    AccountService accountService;
    @Inject
    CalendarService calendarService;
    @Inject
    VaxApp appContext;

    /**
     * This is triggered every time a message is received while the device is connected.
     *
     * @param remoteMessage Remote message that is sent to the device from the backend.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "Received firebase notification");
        // The services below are null until this injection runs, and this class runs it on every
        // message.
        VaxApp.getInstance().getObjectGraph().inject(MyFirebaseMessagingService.this);

        try {
            // A message with an empty data map is ignored entirely, including the notification.
            if (remoteMessage.getData().size() > 0) {

                Map<String, String> data = remoteMessage.getData();
                // A missing userId makes Long.valueOf throw NumberFormatException, which the catch
                // below swallows, so no notification is shown.
                Long userId = Long.valueOf(data.get("userId"));
                User user = this.userService.findUserById(userId);

                // The notification is posted before the action is handled, so it still appears if
                // the action step fails. A null user from findUserById reaches the intent as the
                // JSON text null.
                this.sendNotification(data.get("title"), data.get("body"), user);

                String action = data.get("action");
                // A missing action makes the switch on a null string throw after the notification
                // is shown. Unknown actions match no case and do nothing.
                switch (action) {
                    case "userShareReceived":

                        Account currentAccount = this.accountService.getCurrentAccount();
                        this.userService.getUsersRemote(currentAccount.getId(), UserService.ALL_USERS);
                        break;
                    case "userDataModified":

                        if (data.containsKey("userId")) {

                            User activeUser = this.userService.getActiveUser();
                            // This is true when the user named in the message is not the active
                            // one. The flag goes to loadUserCalendar together with the active
                            // user, not the modified one.
                            boolean isDifferentUser = !this.userService.findUserById(userId).equals(activeUser);

                            // First reload user calendar
                            this.calendarService.loadUserCalendar(activeUser, true, isDifferentUser);
                            // Finally trigger a remote fetch and local update of the user data
                            this.userService.getSingleUserRemote(userId);
                        }

                        break;
                    case "userCalendarModified":
                        if (data.containsKey("userId")) {

                            User activeUser = this.userService.getActiveUser();
                            boolean isDifferentUser = !this.userService.findUserById(userId).equals(activeUser);

                            // Reload user calendar
                            this.calendarService.loadUserCalendar(activeUser, true, isDifferentUser);
                        }

                        break;
                    case "userDeleted":
                        if (data.containsKey("userId")) {

                            this.userService.deleteLocal(userId);
                            Account account = this.accountService.getCurrentAccount();
                            this.userService.getUsersRemote(account.getId(), UserService.ALL_USERS);
                        }

                        break;
                }
            }

        } catch (Throwable e) {
            // Every Throwable is only printed, so a bad message never propagates out of the
            // callback.
            e.printStackTrace();
        }
    }

    /**
     * Shows a new notification to the android system dropdown.
     *
     * @param title   String title of the notification
     * @param body    String body of the notification
     * @param forUser User
     */
    private void sendNotification(String title, String body, User forUser) {

        // CLEAR_TOP with SINGLE_TOP lets a CalendarActivity already in the task receive this
        // intent instead of a new copy being stacked.
        Intent intent = new Intent(this.appContext, CalendarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("active_user", new Gson().toJson(forUser));

        // Building the back stack from CalendarActivity's declared parents makes Back from the
        // notification lead through those parent screens.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.appContext);
        stackBuilder.addParentStack(CalendarActivity.class);
        stackBuilder.addNextIntent(intent);

        // The notification's id is its request code, so each notification keeps its own user.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(++MyFirebaseMessagingService.notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification n = new NotificationCompat.Builder(this.appContext)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(body))
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .build();

        NotificationManager notificationManager = (NotificationManager) this.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each call uses a fresh id, so a second message adds a second notification instead of
        // replacing the first. setAutoCancel removes a notification once it is tapped.
        notificationManager.notify(MyFirebaseMessagingService.notificationId, n);
    }
}
