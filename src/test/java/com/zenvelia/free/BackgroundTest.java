/*
 * Exercises the app's work off screen against the backend: alarm scheduling on boot and from the
 * calendar, and what the alarm delivers (vaccine reminders, the heartbeat, the old-version
 * notice). It also covers the reminder's two actions, push messages that refresh members and
 * calendars, and push token refresh. Most tests start from calendarWithDueVaccine, then fire
 * broadcasts or call services directly and read the results through Robolectric's notification,
 * alarm and intent shadows. The token field carries the helper's session into the later backend
 * calls of the same test.
 */
package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.zenvelia.free.background.Alarm;
import com.zenvelia.free.background.BackgroundTasksAlarmReceiver;
import com.zenvelia.free.background.BackgroundTasksService;
import com.zenvelia.free.background.BootReceiver;
import com.zenvelia.free.model.User;
import com.zenvelia.free.push.MyFirebaseInstanceIDService;
import com.zenvelia.free.push.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** What runs without a screen: the alarm and its checks, the reminders' actions, boot, push messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackgroundTest {

    /**
     * Session of the account made by calendarWithDueVaccine; tests call the backend with it after
     * the helper returns.
     */
    private String token;

    private static NotificationManager notifications() {
        return (NotificationManager) VaxApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Every notification the shadow manager holds; cancelAll empties it, which tests use to start
     * counting afresh.
     */
    private static List<Notification> shown() {
        return shadowOf(notifications()).getAllNotifications();
    }

    /**
     * String.valueOf turns a missing title into the text "null" rather than throwing, so a
     * comparison simply fails.
     */
    private static String title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** A signed-in account whose member Lu, born 13 months ago in Argentina, is due the MMR dose now. */
    private CalendarActivity calendarWithDueVaccine(String email) throws Exception {
        token = AppTestSupport.account(email, "pw");
        // The calendar and the formatter both use UTC, so the day does not shift, and the pattern
        // writes the time as literal midnight whatever the hour of the run.
        Calendar born = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        born.add(Calendar.MONTH, -13);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00.000'Z'", Locale.ENGLISH);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> user = new HashMap<>();
        user.put("accountId", AppTestSupport.accountId(token, email));
        user.put("firstName", "Lu");
        user.put("birthDate", day.format(born.getTime()));
        user.put("gender", "MALE");
        user.put("country", "AR");
        AppTestSupport.call("POST", "/user", token, user);
        AppTestSupport.signIn(email, "pw");
        return AppTestSupport.openCalendar();
    }

    /** The alarm goes off, as the AlarmManager would deliver it. */
    private static void alarm() throws Exception {
        // An explicit intent to the receiver with the alarm's action replaces AlarmManager firing;
        // the idle lets the checks and their network replies run.
        VaxApp.getInstance().sendBroadcast(new Intent(VaxApp.getInstance(), BackgroundTasksAlarmReceiver.class).setAction(Alarm.ALARM_ACTION));
        AppTestSupport.idle();
    }

    @Test
    public void theCalendarStartsTheRepeatingAlarmOnceAndABootSetsItAgain() throws Exception {
        AlarmManager alarms = (AlarmManager) VaxApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        VaxApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(VaxApp.getInstance(), BootReceiver.class));
        AppTestSupport.idle();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // Cancelling the PendingIntent and clearing the shadow's list resets the count, so the
        // later assertion sees only what the calendar schedules.
        shadowOf(alarms).getScheduledAlarms().get(0).operation.cancel();
        shadowOf(alarms).getScheduledAlarms().clear();

        CalendarActivity calendar = calendarWithDueVaccine("alarm@example.com");
        // Opening the calendar starts BackgroundTasksService; its intent is reused to run two
        // start commands, with start ids 1 and 2.
        Intent service = shadowOf(VaxApp.getInstance()).getNextStartedService();
        assertEquals(BackgroundTasksService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(BackgroundTasksService.class, service).create().startCommand(0, 1);
        Robolectric.buildService(BackgroundTasksService.class, service).create().startCommand(0, 2);
        // Two starts still leave one alarm, repeating at the interval taken from resources.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(calendar.getResources().getInteger(R.integer.background_tasks_alarm_interval_millis), shadowOf(alarms).getScheduledAlarms().get(0).interval);
    }

    @Test
    public void theAlarmRemindsOfDueVaccinesSendsTheHeartbeatAndTheReminderOpensTheMembersCalendar() throws Exception {
        CalendarActivity calendar = calendarWithDueVaccine("remind@example.com");
        alarm();
        Notification reminder = shown().get(0);
        // The due MMR dose yields the compound title, with the vaccine names as the text.
        assertEquals(calendar.getString(R.string.notification_vaccines_upcoming_compound_title), title(reminder));
        assertEquals("Measles, Mumps, Rubella", String.valueOf(reminder.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The reminder's PendingIntent carries the member as JSON in active_user, which the
        // calendar opened from it reads.
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(CalendarActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Lu", new com.google.gson.Gson().fromJson(opens.getStringExtra("active_user"), User.class).getFirstName());
        JsonObject account = AppTestSupport.call("GET", "/account/remind@example.com", token, null).getAsJsonObject();
        // The same alarm also sent the heartbeat, seen as lastHeartbeat on the account record.
        assertTrue(account.has("lastHeartbeat"));

        // Opened from the reminder, the calendar shows Lu; a member chosen there stays when it resumes.
        User max = calendar.gson.fromJson(AppTestSupport.member(token, "remind@example.com", "Max", "AR"), User.class);
        ActivityController<CalendarActivity> reminded = Robolectric.buildActivity(CalendarActivity.class, opens).setup();
        assertEquals("Lu", reminded.get().userService.getActiveUser().getFirstName());
        reminded.get().bus.post(new UserSelectionFragment.UserSelectedEvent(max));
        // Pausing and resuming must keep the selected member rather than re-reading Lu from the
        // launching intent.
        reminded.pause().resume();
        assertEquals("Max", reminded.get().userService.getActiveUser().getFirstName());
        reminded.pause().stop().destroy();

        notifications().cancelAll();
        calendar.calendarService.setNotificationsActive(false);
        alarm();
        assertTrue(shown().isEmpty());
    }

    @Test
    public void ignoringAReminderSilencesItsVaccinesWhilePostponingOnlyDismissesIt() throws Exception {
        calendarWithDueVaccine("ignore@example.com");
        alarm();
        // actions[1] only dismisses the reminder: the next alarm posts it again.
        shown().get(0).actions[1].actionIntent.send();
        AppTestSupport.idle();
        assertTrue(shown().isEmpty());
        alarm();
        assertEquals(1, shown().size());

        // actions[0] dismisses the reminder and also silences its vaccines, so the next alarm
        // stays quiet.
        shown().get(0).actions[0].actionIntent.send();
        AppTestSupport.idle();
        assertTrue(shown().isEmpty());
        alarm();
        assertTrue(shown().isEmpty());
    }

    @Test
    public void anOldVersionGetsTheNoticeThatOpensTheUpdatePrompt() throws Exception {
        calendarWithDueVaccine("old@example.com");
        notifications().cancelAll();
        // A minimum of 99.0 makes this client too old for the backend; the finally block puts back
        // 3.0 for the other tests.
        AppTestSupport.backend().setMinimumClientVersion("99.0");
        try {
            alarm();
        } finally {
            AppTestSupport.backend().setMinimumClientVersion("3.0");
        }
        Notification notice = null;
        // Other notifications may be present, so the notice is picked by its title, and the last
        // match wins.
        for (Notification notification : shown()) {
            if (VaxApp.getInstance().getString(R.string.notification_version_change_title).equals(title(notification))) {
                notice = notification;
            }
        }
        assertNotNull(notice);
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        // The notice's intent opens the splash screen, which shows the update prompt as a dialog
        // with the version-change message.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, opens).setup().get();
        assertNotNull(AppTestSupport.dialogSaying(splash.getString(R.string.notification_version_change_message)));
    }

    /**
     * Builds a data-only message whose body repeats the action name, so each posted notification
     * can be told apart by its text; onMessageReceived is called directly on a created service.
     */
    private static void push(String action, long userId) {
        Map<String, String> data = new HashMap<>();
        data.put("userId", String.valueOf(userId));
        data.put("action", action);
        data.put("title", "Zenvelia");
        data.put("body", action);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushMessagesRefreshMembersAndCalendarsAndShowTheirNotification() throws Exception {
        CalendarActivity calendar = calendarWithDueVaccine("push@example.com");
        long lu = calendar.userService.getActiveUser().getId();
        String other = AppTestSupport.account("pusher@example.com", "pw");
        JsonObject shared = AppTestSupport.member(other, "pusher@example.com", "Sol", "ES");
        // Sharing Sol with this account, not read-only, is what the userShareReceived push then
        // announces.
        AppTestSupport.call("POST", "/user/" + shared.get("id").getAsLong() + "/share", other, Map.of("target", "push@example.com", "read_only", false));
        push("userShareReceived", shared.get("id").getAsLong());
        // Each push is followed by a wait on the calendar's state, because the refresh is a round
        // trip to the backend.
        AppTestSupport.waitFor("the shared member", () -> calendar.userService.findUserById(shared.get("id").getAsLong()) != null);
        assertEquals("userShareReceived", String.valueOf(shown().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));

        AppTestSupport.call("PUT", "/user/" + shared.get("id").getAsLong(), other, Map.of("firstName", "Solana"));
        push("userDataModified", shared.get("id").getAsLong());
        AppTestSupport.waitFor("the changed member", () -> "Solana".equals(calendar.userService.findUserById(shared.get("id").getAsLong()).getFirstName()));

        // The jab is recorded directly on the backend, so only the userCalendarModified push
        // brings it into the calendar.
        AppTestSupport.jab(token, lu, 101, "2021-02-01T10:00:00.000Z");
        push("userCalendarModified", lu);
        AppTestSupport.waitFor("the new jab", () -> JabJobsTest.jabCard(calendar) != null);

        AppTestSupport.call("DELETE", "/user/" + shared.get("id").getAsLong(), other, null);
        push("userDeleted", shared.get("id").getAsLong());
        AppTestSupport.waitFor("the member to go", () -> calendar.userService.findUserById(shared.get("id").getAsLong()) == null);
        // One notification per push: share, change, calendar and deletion.
        assertEquals(4, shown().size());
        // Each notification opens the member it was shown for.
        for (Notification notification : shown()) {
            String opens = shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("active_user");
            String text = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            // Only the change and calendar notices are checked: the change notice carries Sol, the
            // name before the rename, and the calendar notice carries Lu.
            if (text.equals("userDataModified") || text.equals("userCalendarModified")) {
                assertEquals(text.equals("userDataModified") ? "Sol" : "Lu", new com.google.gson.Gson().fromJson(opens, User.class).getFirstName());
            }
        }

        // With no member list stored, a member's deletion still brings the list again.
        AppTestSupport.idle();
        calendar.cache.clearUsers();
        // A deletion push with the member cache empty must still load the member list again, seen
        // as getAllUsers turning non-null.
        push("userDeleted", lu);
        AppTestSupport.waitFor("the members again", () -> calendar.cache.getAllUsers() != null);
    }

    @Test
    public void aRefreshedPushTokenIsStoredOnTheAccount() throws Exception {
        calendarWithDueVaccine("token@example.com");
        String before = FirebaseInstanceId.getInstance().getToken();
        // Deleting the instance id forces a new token, which onTokenRefresh, called directly,
        // sends to the account.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // call throws on a failed request and a missing pushId makes getAsString fail, so any
        // exception counts as not yet stored and polling continues.
        AppTestSupport.waitFor("the new token on the account", () -> {
            try {
                return FirebaseInstanceId.getInstance().getToken().equals(AppTestSupport.call("GET", "/account/token@example.com", token, null).getAsJsonObject().get("pushId").getAsString());
            } catch (Exception e) {
                return false;
            }
        });
        // The token has changed, so the match above was made with the new token, not the old one
        // left in place.
        assertNotEquals(before, FirebaseInstanceId.getInstance().getToken());
    }
}
