/*
 * Robolectric tests of the login screen: a successful sign-in that opens the active member's
 * calendar, a sign-in whose member list is lost, refused credentials and field errors, and
 * password recovery for known and unknown addresses. Each test starts from a fresh LoginActivity
 * built in open(), and accounts are created on the backend before the form is submitted.
 */
package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {

    /**
     * Fresh for each test, built by open() before the test body runs.
     */
    private LoginActivity activity;

    @Before
    public void open() throws Exception {
        // Prepares the backend before the activity is built, since the activity may reach it while
        // starting.
        AppTestSupport.backend();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void addressAndPasswordOpenTheActiveMembersCalendar() throws Exception {
        // The account and its single member exist on the backend before submitting, so the sign-in
        // has a member to make active.
        String token = AppTestSupport.account("login@example.com", "pw1");
        AppTestSupport.member(token, "login@example.com", "Leo", "ES");
        AppTestSupport.screenshot(activity, "login");
        AppTestSupport.submit(activity, "login@example.com", "pw1");
        AppTestSupport.waitFor("the calendar", () -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(CalendarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The member read during sign-in becomes the active member.
        assertEquals("Leo", activity.userService.getActiveUser().getFirstName());

        // With the member list lost on the way, the sign-in goes back to the start instead of waiting.
        AppTestSupport.member(AppTestSupport.account("lost-list@example.com", "pw1"), "lost-list@example.com", "Lia", "ES");
        // A new login screen, because the first one has already started the calendar.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Fails the member list requests; the sign-in must then start the splash screen rather
        // than stay waiting.
        AppTestSupport.backend().fail("/user", 0);
        try {
            AppTestSupport.submit(again, "lost-list@example.com", "pw1");
            AppTestSupport.waitFor("the start screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        } finally {
            AppTestSupport.backend().fail(null, 0);
        }
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordBadAddressAndEmptyPasswordAreRefused() throws Exception {
        AppTestSupport.account("wrong@example.com", "pw1");
        AppTestSupport.submit(activity, "wrong@example.com", "nope");
        // A wrong password reaches the backend and comes back as a toast, not a field error.
        AppTestSupport.waitFor("the message", () -> activity.getString(R.string.login_wrong_credentials).equals(ShadowToast.getTextOfLatestToast()));

        // An address that is not an e-mail address is caught on the field itself.
        AppTestSupport.submit(activity, "not-an-address", "pw1");
        assertEquals(activity.getString(R.string.account_error_email_invalid), ((TextView) activity.findViewById(R.id.editTextAccount)).getError());
        // An empty password is likewise caught as a field error.
        AppTestSupport.submit(activity, "wrong@example.com", "");
        assertEquals(activity.getString(R.string.account_error_no_password), ((TextView) activity.findViewById(R.id.editTextPassword)).getError());
        // None of the three attempts started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recoveryMailForAKnownAddressAndNotFoundForAnUnknownOne() throws Exception {
        AppTestSupport.account("lost@example.com", "pw1");
        // Mail count taken before the request, so the check below looks for exactly one new mail.
        int mails = AppTestSupport.backend().mails.size();
        ((EditText) activity.findViewById(R.id.editTextAccount)).setText("lost@example.com");
        activity.findViewById(R.id.buttonRecoverPassword).performClick();
        AppTestSupport.waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(mails + 1, AppTestSupport.backend().mails.size());
        // android.R.id.message is the message view of the platform's alert dialog layout.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.account_recovery_dialog_success), message.getText().toString());

        ((EditText) activity.findViewById(R.id.editTextAccount)).setText("nobody@example.com");
        activity.findViewById(R.id.buttonRecoverPassword).performClick();
        // An unknown address gets a toast instead of the success dialog.
        AppTestSupport.waitFor("the not-found message", () -> activity.getString(R.string.account_recovery_dialog_not_found).equals(ShadowToast.getTextOfLatestToast()));
    }
}
