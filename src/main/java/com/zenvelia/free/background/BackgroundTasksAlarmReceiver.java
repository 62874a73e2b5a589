package com.zenvelia.free.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.CalendarActivity;
import com.zenvelia.free.R;
import com.zenvelia.free.SplashScreenActivity;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.User;
import com.zenvelia.free.model.calendar.Calendar;
import com.zenvelia.free.model.calendar.Suggestion;
import com.zenvelia.free.service.AccountLocationService;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.CalendarService;
import com.zenvelia.free.service.CountryService;
import com.zenvelia.free.service.HealthService;
import com.zenvelia.free.service.HeartbeatService;
import com.zenvelia.free.service.LocationService;
import com.zenvelia.free.service.UserService;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.Set;

import javax.inject.Inject;

/**
 * Runs on each alarm broadcast: sends a heartbeat, starts the app version check and posts one
 * upcoming-vaccine notification per user with suggestions due.
 */
public class BackgroundTasksAlarmReceiver extends WakefulBroadcastReceiver {

  private static final String TAG = BackgroundTasksAlarmReceiver.class.getName();

  //Constants for notifications
  public static final int NOTIFICATION_COUNTRY_CHANGED = 0;
  public static final int NOTIFICATION_VERSION_CHANGED = 1;
  /**
   * These ids share the notify() id space with upcoming-vaccine notifications, which use twice the
   * user id.
   */
  public static final int NOTIFICATION_UPCOMING_VACCINE = 2;

  // Constants for calculating heath time spans in days
  public static final int MONTH_DAYS = 30;
  public static final int WEEK_DAYS = 7;
  public static final int YEAR_DAYS = 365;

  @Inject
  CountryService countryService;

  @Inject
  UserService userService;

  @Inject
  VaxApp appContext; // MUST be VaxApp to get an instance of Injector and have DI working properly

  @Inject
  Bus bus;

  @Inject
  Gson gson;

  @Inject
  HealthService healthService;

  @Inject
  CalendarService calendarService;

  @Inject
  AccountService accountService;

  @Inject
  LocationService locationService;

  @Inject
  HeartbeatService heartbeatService;

  @Inject
  AccountLocationService accountLocationService;

  /**
   * Android creates the receiver itself, so fields are injected here on every broadcast rather
   * than in a constructor.
   */
  @Override
  public void onReceive(Context context, Intent intent) {

    // Context passed by Android is ignored
    // Injection is performed directly with the ObjectGraph obtained from App object
    VaxApp.getInstance().getObjectGraph().inject(this);

    // Register events
    bus.register(this);

    Log.d(TAG, "Zenvelia checks alarm went off. Performing checks");
    // bus.register above must stay before this call so an OldAppVersionEvent posted during the
    // checks can reach onOldAppVersion.
    performChecks();

  }

  private void performChecks() {

    // Perform daily heartbeat
    performHeartbeat();

    // Old version libs, tasks and checks
    performAppVersionCheck();
    // The vaccine check does not wait for the version check result.
    performUpComingVaccinesCheck();

  }

  /**
   * Performs heartbeat update check against backend.
   */
  private void performHeartbeat() {
    heartbeatService.send();
  }

  /**
   * Performs new app version check against backend.
   */
  private void performAppVersionCheck() {
    healthService.checkHealth();
  }

  /**
   * Unregisters once its version check (request id 0) has answered, whatever the answer.
   */
  @Subscribe
  public void onOldAppVersion(HealthService.OldAppVersionEvent event) {
    if (healthService.shouldNotifyUser()) {
      notifyVersionChange();
    }
    bus.unregister(this);
  }

  @Subscribe
  public void onAppVersionValidated(HealthService.AppVersionValidatedEvent event) {
    if (event.requestId == 0) {
      bus.unregister(this);
    }
  }

  @Subscribe
  public void onAppVersionValidationFailed(HealthService.AppVersionValidationFailed event) {
    if (event.requestId == 0) {
      bus.unregister(this);
    }
  }

  // Perform background tasks related to upcoming vaccines
  private void performUpComingVaccinesCheck() {

    // Account user family
    Set<User> users = userService.getAllLocalUsers();
    // Compare each one against its calendar
    for (User user : users) {
      // Get and check calendar of complete users
      if (user.isComplete()) {

        // User has completed details, check for upcoming vaccines
        Calendar calendar = calendarService.getCalendar(user.getId());
        // Only complete users with a non-empty calendar are checked, and none at all while
        // notifications are switched off.
        if (!calendar.isEmpty()) {

          // Calendar exists, do the checkups
          if (calendarService.getNotificationsActive()) {
            List<Suggestion> suggestions = new LinkedList<>();
            for (Suggestion suggestion : calendar.getSuggestions()) {
              // A suggestion is kept only if it is not past, is on time or falls on a reminder
              // day, and its hash is not ignored for this user.
              if (!suggestion.isOnPast()) {
                // Discard old suggestions (but keep late ones)
                if (suggestion.isOnTime() || needsNotification(suggestion.getFrom(), user.getBirthDate())) {
                  // Discard suggestions that don't meet criteria for notifying users, this is defined
                  // in a separate method. A suggestion has to be on time to be recommendable,
                  // otherwise... discard
                  if (!calendarService.isIgnored(suggestion.getHash(), user.getId())) {
                    // Ignored suggestions won't be notified
                    // Now there is one or more suggestions to notify this specific user
                    suggestions.add(suggestion);
                  }
                }
              }
            }
            // At most one notification per user per run, listing every kept suggestion.
            if (!suggestions.isEmpty()) {
              // One or more suggestions found for this user, compose and perform notification
              notifyUpComingVaccines(suggestions, user);
            }
          }
        }
      }
    }
  }

  /**
   * Based on provided dates, calculates the number of days between next immunization reference
   * date and today. If this number matches the scope defined below, it will return true, so a
   * notification to the user is required. If this date has passed or days to received vaccine
   * doesn't match, it will return false.
   */
  private boolean needsNotification(Date suggestionFromDate, Date userBirthDate) {

    // Days elapsed since user birth date
    int daysSinceBirth = daysBetweenTwoDates(userBirthDate, suggestionFromDate);
    // Days left from today
    int daysLeft = daysBetweenTwoDates(new Date(), suggestionFromDate);

    // && binds tighter than ||. Example: a suggestion 30 days away for someone 400 days old at its
    // start matches the first clause; 7 days away for someone 60 days old matches the second;
    // daysLeft is 0 for a start less than a full day either side of now.
    return daysSinceBirth >= YEAR_DAYS && daysLeft == MONTH_DAYS ||
        daysSinceBirth >= MONTH_DAYS && daysLeft == WEEK_DAYS ||
        daysLeft == 0;
  }

  /**
   * Returns whole days from the first date to the second, truncated toward zero and negative when
   * the second is earlier: 36 hours gives 1, minus 36 hours gives -1.
   */
  private int daysBetweenTwoDates(Date fromDate, Date untilDate) {
    long until = untilDate.getTime();
    long from = fromDate.getTime();
    return (int) TimeUnit.DAYS.convert(until - from, TimeUnit.MILLISECONDS);
  }

  /**
   * Notifies user about a country change. This notification will open the app when pressed.
   */
  private void notifyLocationChanged() {

    Log.d(TAG, "User country changed, triggering notification...");

    // Creates an explicit intent for open the Activity from notification
    Intent resultIntent = new Intent(appContext, CalendarActivity.class);
    // This flags will clear the activities on top and reuse the existing one if it's on top
    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    // This ensures that navigating backward from the Activity leads out of your application to the Home screen
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
    // Adds the back stack for the Intent (but not the Intent itself)
    stackBuilder.addParentStack(CalendarActivity.class);
    // Adds the Intent that starts the Activity to the top of the stack
    stackBuilder.addNextIntent(resultIntent);
    // Request code 0 with FLAG_UPDATE_CURRENT: a later call with the same intent replaces the
    // extras of the earlier PendingIntent.
    PendingIntent resultPendingIntent =
        stackBuilder.getPendingIntent(
            0,
            PendingIntent.FLAG_UPDATE_CURRENT
        );

    // Create notification
    Notification notification;
    NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
        .setSmallIcon(R.drawable.notification_icon)
        .setContentTitle(appContext.getString(R.string.notification_relocation_title))
        .setContentText(appContext.getString(R.string.notification_relocation_message))
        .setContentIntent(resultPendingIntent)
        .setDefaults(Notification.DEFAULT_SOUND)
        .setAutoCancel(true) // Dismiss the notification when clicked
        .setOnlyAlertOnce(true); // Vibrate/ring only the first time notification is triggered (and not every time it's updated, like newsfeed updates for instance)

    notification = builder.build();

    // Send it!
    NotificationManager notificationManager = (NotificationManager)
        appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    // Constant that identifies this notification (useful for updating it too)
    notificationManager.notify(NOTIFICATION_COUNTRY_CHANGED, notification);

  }

  /**
   * Builds the Zenvelia update notification for an old app version.
   */
  private void notifyVersionChange() {
    // Creates an explicit intent for open the Activity from notification
    Intent resultIntent = new Intent(appContext, SplashScreenActivity.class);
    // This flags will clear the activities on top and reuse the existing one if it's on top
    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    resultIntent.putExtra("old_version", true);
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
    // Adds the Intent that starts the Activity to the top of the stack
    stackBuilder.addNextIntent(resultIntent);
    PendingIntent resultPendingIntent =
        stackBuilder.getPendingIntent(
            0,
            PendingIntent.FLAG_UPDATE_CURRENT
        );

    // Create notification
    Notification notification;
    NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
        .setSmallIcon(R.drawable.notification_icon)
        .setContentTitle(appContext.getString(R.string.notification_version_change_title))
        .setContentText(appContext.getString(R.string.notification_version_change_message))
        .setContentIntent(resultPendingIntent)
        .setDefaults(Notification.DEFAULT_SOUND)
        .setAutoCancel(true) // Dismiss the notification when clicked
        .setOnlyAlertOnce(true); // Vibrate/ring only the first time notification is triggered (and not every time it's updated, like newsfeed updates for instance)

    notification = builder.build();

    NotificationManager notificationManager = (NotificationManager)
        appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(NOTIFICATION_VERSION_CHANGED, notification);
  }

  /**
   * Notifies user about upcoming vaccines incoming.This notification will open the app when pressed.
   */
  private void notifyUpComingVaccines(List<Suggestion> suggestions, User user) {

    // Creates an explicit intent for open the Activity from notification
    Intent resultIntent = new Intent(appContext, CalendarActivity.class);
    // This flags will clear the activities on top and reuse the existing one if it's on top
    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // The user travels as JSON under "active_user"; the opening activity has to parse the same
    // User shape.
    resultIntent.putExtra("active_user", new Gson().toJson(user));

    // This ensures that navigating backward from the Activity leads out of your application to the Home screen
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);

    // Adds the back stack for the Intent (but not the Intent itself)
    stackBuilder.addParentStack(CalendarActivity.class);

    // Adds the Intent that starts the Activity to the top of the stack
    stackBuilder.addNextIntent(resultIntent);
    // Request code is the user id, so each user gets a separate content PendingIntent and
    // FLAG_UPDATE_CURRENT refreshes only that user's extras.
    PendingIntent resultPendingIntent =
        stackBuilder.getPendingIntent(
            (int) user.getId().longValue(),
            PendingIntent.FLAG_UPDATE_CURRENT
        );

    // A notification is done for each user that needs an immunization, so user id will be the request code,
    // hopefully without collisioning with others
    int notificationRequestCode = ((int) user.getId().longValue()) * 2;

    // Create notification
    Notification notification;
    String notificationText = "";

    // Intent for ignoring this suggestions
    Intent ignoreActionIntent = new Intent(appContext, NotificationActionReceiver.class);
    // Ignore carries the suggestion hashes as a JSON integer list plus the notification and user
    // ids; postpone below carries only the notification id.
    ignoreActionIntent.putExtra("hashes", gson.toJson(getHashes(suggestions)));
    ignoreActionIntent.putExtra("notification_id", notificationRequestCode);
    ignoreActionIntent.putExtra("user_id", user.getId());

    PendingIntent pendingIntentIgnore = PendingIntent.getBroadcast(appContext,
        notificationRequestCode, ignoreActionIntent, PendingIntent.FLAG_ONE_SHOT);

    // Intent for posponing this notification (just cancel it and forget it until next day)
    Intent postponeActionIntent = new Intent(appContext, NotificationActionReceiver.class);
    postponeActionIntent.putExtra("notification_id", notificationRequestCode);

    // Both intents target the same receiver and differ only in extras, which PendingIntent
    // matching ignores; request codes 2n and 2n+1 keep them from resolving to one PendingIntent.
    // FLAG_ONE_SHOT lets each fire once.
    PendingIntent pendingIntentPostpone = PendingIntent.getBroadcast(appContext,
        notificationRequestCode + 1, postponeActionIntent, PendingIntent.FLAG_ONE_SHOT);

    // Fill notification string content
    for (int i = 0; i < suggestions.size(); i++) {
      // Disease names are joined with ", ", e.g. three suggestions give "A, B, C" with no trailing
      // separator.
      notificationText += suggestions.get(i).getImmunization().getDisease().getName();
      if (i < suggestions.size() - 1) {
        notificationText += ", ";
      }
    }

    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
    style.setBigContentTitle(appContext.getString(R.string.notification_vaccines_upcoming_compound_title));
    style.bigText(notificationText);
    // The summary names the user through user.toString().
    style.setSummaryText(appContext.getString(R.string.notification_vaccines_upcoming_summary, user.toString()));

    NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
        .setSmallIcon(R.drawable.notification_icon)
        .setContentTitle(appContext.getString(R.string.notification_vaccines_upcoming_compound_title))
        .setContentText(notificationText)
        .setContentIntent(resultPendingIntent)
        .setDefaults(Notification.DEFAULT_SOUND)
        .setAutoCancel(true) // Dismiss the notification when clicked
        .setOnlyAlertOnce(true) // Vibrate/ring only the first time notification is triggered (and not every time it's updated, like newsfeed updates for instance)
        .setStyle(style)
        .addAction(new NotificationCompat.Action(R.drawable.ic_alarm_off_white_24dp,
            appContext.getString(R.string.notification_vaccines_action_ignore), pendingIntentIgnore))
        .addAction(new NotificationCompat.Action(R.drawable.ic_alarm_white_24dp,
            appContext.getString(R.string.notification_vaccines_action_postpone), pendingIntentPostpone));

    // Get the notification manager to set a notification channel

    NotificationManager notificationManager = (NotificationManager)
        appContext.getSystemService(Context.NOTIFICATION_SERVICE);

    // Channels exist only from Android O. The id string must match in getNotificationChannel, the
    // constructor and setChannelId.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Oreo version test constant

      if (notificationManager.getNotificationChannel("id-zenvelia-channel") == null) {
        // This id-channel will be used for all users' notifications (with different ids for each user)
        NotificationChannel notificationChannel = new NotificationChannel("id-zenvelia-channel",
            "Zenvelia Channel",
            NotificationManager.IMPORTANCE_HIGH); // This will make a "heads up notification", too

        // Description is shown in settings
        notificationChannel.setDescription("Channel for sending notifications in Zenvelia App");
        notificationChannel.enableVibration(true);
        // Values alternate off and on durations in ms, starting with the delay before the first
        // buzz. Set only when the channel is first created; an existing channel keeps its
        // settings.
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        notificationManager.createNotificationChannel(notificationChannel);

      }

      builder.setChannelId("id-zenvelia-channel");
    } else {
      // Before O there are no channels, so the builder priority sets the alert level instead.
      builder.setPriority(NotificationCompat.PRIORITY_HIGH);
    }

    notification = builder.build();

    // Send it!
    // User id x 2 will always be unique for this notification
    notificationManager.notify(notificationRequestCode, notification);

  }

  /**
   * Keeps the order of the suggestions; duplicate hashes are kept.
   */
  private List<Integer> getHashes(List<Suggestion> suggestions) {
    List<Integer> hashes = new ArrayList<>();
    for (Suggestion suggestion : suggestions) {
      hashes.add(suggestion.getHash());
    }
    return hashes;
  }

}
