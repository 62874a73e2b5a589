package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
        AppTestSupport.press(calendar.getString(R.string.splash_terms_outdated_message), DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitFor("the terms", () -> findTerms() != null);
        AlertDialog terms = findTerms();
        AppTestSupport.screenshot(calendar, "terms");
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        int version = calendar.getResources().getInteger(R.integer.terms_version);
        AppTestSupport.waitFor("the stored version", () -> calendar.accountService.getCurrentAccount().getTermsVersion() == version);
        assertEquals(version, AppTestSupport.call("GET", "/account/terms@example.com", token, null).getAsJsonObject().get("termsVersion").getAsInt());
    }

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
        String before = VaxApp.getInstance().getSessionToken();
        AppTestSupport.backend().expireSessions();

        CalendarActivity calendar = AppTestSupport.openCalendar();
        assertNotNull(calendar.userService.getActiveUser());
        String after = VaxApp.getInstance().getSessionToken();
        assertNotEquals(before, after);
        AppTestSupport.call("GET", "/heartbeat", after.substring("Bearer ".length()), null);
    }

    @Test
    public void manyApiCallsWithoutARecoveryPhoneAskForOne() throws Exception {
        String token = AppTestSupport.account("busy@example.com", "pw");
        AppTestSupport.member(token, "busy@example.com", "Teo", "US");
        for (int i = 0; i < 110; i++) {
            AppTestSupport.call("GET", "/heartbeat", token, null);
        }
        AppTestSupport.signIn("busy@example.com", "pw");
        CalendarActivity calendar = AppTestSupport.openCalendar();
        AppTestSupport.press(calendar.getString(R.string.calendar_dialog_ask_recovery_subtitle), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(SettingsActivity.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }
}
