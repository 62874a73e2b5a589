/*
 * Drives the calendar's account jobs end to end against the backend. Each test first makes an
 * account and member as another phone would, then signs in through the sign-in screen and opens
 * the calendar. It then answers the calendar's dialogs and checks both the phone's state and the
 * backend's records. Each test uses its own address because the backend lives for the whole run,
 * and every check that needs a reply from the backend polls through waitFor.
 */
package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The account jobs that the calendar starts: changed terms, a new sign-in by itself, the recovery phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountCalendarTest {

    @Test
    public void changedTermsAreAcceptedAndTheVersionStored() throws Exception {
        String token = AppTestSupport.account("terms@example.com", "pw");
        AppTestSupport.member(token, "terms@example.com", "Ana", "AR");
        AppTestSupport.signIn("terms@example.com", "pw");
        CalendarActivity calendar = AppTestSupport.openCalendar();
        // The positive button of the outdated-terms notice opens the terms dialog itself, which
        // findTerms picks out by its link view.
        AppTestSupport.press(calendar.getString(R.string.splash_terms_outdated_message), DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitFor("the terms", () -> findTerms() != null);
        AlertDialog terms = findTerms();
        AppTestSupport.screenshot(calendar, "terms");
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        int version = calendar.getResources().getInteger(R.integer.terms_version);
        // Waiting on the phone's account first gives the upload time to finish before the
        // backend's record is read.
        AppTestSupport.waitFor("the stored version", () -> calendar.accountService.getCurrentAccount().getTermsVersion() == version);
        assertEquals(version, AppTestSupport.call("GET", "/account/terms@example.com", token, null).getAsJsonObject().get("termsVersion").getAsInt());

        // Offline, the acceptance is kept on the phone and sent once the network is back.
        String offline = AppTestSupport.account("terms-offline@example.com", "pw");
        AppTestSupport.member(offline, "terms-offline@example.com", "Eva", "AR");
        AppTestSupport.signIn("terms-offline@example.com", "pw");
        // The active network is kept so the finally block can put it back; while it is null the
        // app sees no connection.
        ConnectivityManager connectivity = (ConnectivityManager) VaxApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The backend's failure setting for /opt-in is changed here and reset with (null, 0) in
        // the finally block, even if a wait below times out.
        AppTestSupport.backend().fail("/opt-in", 0);
        try {
            CalendarActivity away = AppTestSupport.openCalendar();
            AppTestSupport.press(away.getString(R.string.splash_terms_outdated_message), DialogInterface.BUTTON_POSITIVE);
            AppTestSupport.waitFor("the terms", () -> findTerms() != null);
            findTerms().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTestSupport.waitFor("the version kept", () -> away.accountService.getCurrentAccount().getTermsVersion() == version);
        } finally {
            AppTestSupport.backend().fail(null, 0);
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
        // The connectivity broadcast goes out only after the network is restored, and it is what
        // prompts the app to send the acceptance it kept.
        VaxApp.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.waitFor("the version sent", () -> {
            // call throws on a failed request and a BooleanSupplier cannot throw checked
            // exceptions, so any failure counts as not yet and polling continues.
            try {
                return AppTestSupport.call("GET", "/account/terms-offline@example.com", offline, null).getAsJsonObject().get("termsVersion").getAsInt() == version;
            } catch (Exception e) {
                return false;
            }
        });
        AppTestSupport.idle();
    }

    /**
     * Answers the first showing dialog that holds the terms link view, or null, which waitFor
     * reads as not yet shown.
     */
    private static AlertDialog findTerms() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.textViewTermsLink) != null) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void anExpiredSessionSignsInAgainByItself() throws Exception {
        String token = AppTestSupport.account("expired@example.com", "pw");
        AppTestSupport.member(token, "expired@example.com", "Noa", "ES");
        AppTestSupport.signIn("expired@example.com", "pw");
        // getSessionToken includes the "Bearer " prefix, stripped below because call adds it
        // again.
        String before = VaxApp.getInstance().getSessionToken();
        AppTestSupport.backend().expireSessions();

        CalendarActivity calendar = AppTestSupport.openCalendar();
        assertNotNull(calendar.userService.getActiveUser());
        String after = VaxApp.getInstance().getSessionToken();
        assertNotEquals(before, after);
        // call throws on any status of 300 or more, so a passing heartbeat shows the backend
        // accepts the new token.
        AppTestSupport.call("GET", "/heartbeat", after.substring("Bearer ".length()), null);

        // Once the password has changed on another phone, the sign-in by itself is refused: the
        // calls fail without bringing the app down.
        String session = after.substring("Bearer ".length());
        AppTestSupport.call("PUT", "/account/" + AppTestSupport.accountId(session, "expired@example.com"), session, Map.of("password", "changed"));
        AppTestSupport.backend().expireSessions();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Every uncaught exception, on any thread, is collected; the copy-on-write list lets other
        // threads add while the test reads it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<CalendarActivity> refused = Robolectric.buildActivity(CalendarActivity.class).setup();
            // Three idles of ten 50 ms rounds each give the refused sign-in about 1.5 seconds to
            // surface any crash.
            for (int i = 0; i < 3; i++) {
                AppTestSupport.idle();
            }
            refused.pause().stop().destroy();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void manyApiCallsWithoutARecoveryPhoneAskForOne() throws Exception {
        String token = AppTestSupport.account("busy@example.com", "pw");
        AppTestSupport.member(token, "busy@example.com", "Teo", "US");
        // The 110 heartbeats raise the account's API call count before this phone signs in; no
        // recovery phone is ever set.
        for (int i = 0; i < 110; i++) {
            AppTestSupport.call("GET", "/heartbeat", token, null);
        }
        AppTestSupport.signIn("busy@example.com", "pw");
        CalendarActivity calendar = AppTestSupport.openCalendar();
        // The negative button of the recovery question leads to the settings screen, checked
        // through the next started activity.
        AppTestSupport.press(calendar.getString(R.string.calendar_dialog_ask_recovery_subtitle), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(SettingsActivity.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }
}
