/*
 * Robolectric tests of the three-step sign-up in SignUpActivity: the address, then the password
 * with the terms box, then the first member's details. Each step is detected by waiting for a view
 * that only that step has. open runs before every test to start the backend and the activity, and
 * next waits out the button's tap throttle before tapping. One test takes a full run through to
 * the calendar; the other shows a taken address, a disposable address, a mismatched password, an
 * unchecked terms box and a failed sign-in each stopping or redirecting the steps.
 */
package com.zenvelia.free.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenvelia.free.AppTestSupport;
import com.zenvelia.free.CalendarActivity;
import com.zenvelia.free.LoginActivity;
import com.zenvelia.free.R;
import com.zenvelia.free.service.AccountService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignUpTest {

    /**
     * Rebuilt before every test by open.
     */
    private SignUpActivity activity;

    @Before
    public void open() throws Exception {
        AppTestSupport.backend();
        activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        AppTestSupport.waitFor("the first step", () -> activity.findViewById(R.id.editTextAccount) != null);
    }

    private void next() {
        // the button ignores taps within half a second of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.iconNext).performClick();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void threeStepsCreateTheAccountAndFirstMemberThenOpenTheCalendar() throws Exception {
        // nanoTime keeps the address unique, so it never matches an account that already exists on
        // the backend.
        String email = "new" + System.nanoTime() + "@example.com";
        type(R.id.editTextAccount, email);
        next();
        AppTestSupport.waitFor("the password step", () -> activity.findViewById(R.id.checkBoxTerms) != null);
        type(R.id.textViewPassword, "secret1");
        type(R.id.textViewPasswordConfirmation, "secret1");
        ((CheckBox) activity.findViewById(R.id.checkBoxTerms)).setChecked(true);
        next();
        AppTestSupport.waitFor("the member step", () -> activity.findViewById(R.id.spinnerGender) != null);
        AccountService accounts = activity.accountService;
        // The account only counts once it has a terms version above 0, meaning the accepted terms
        // were recorded.
        AppTestSupport.waitFor("the account", () -> accounts.getCurrentAccount() != null && accounts.getCurrentAccount().getTermsVersion() > 0);
        AppTestSupport.screenshot(activity, "sign_up_member");

        // onDateSet on the fragment tagged "2" is called directly instead of going through the
        // date dialog; month 0 is January, so the date is 15 January 2020.
        type(R.id.textViewFirstName, "Ana");
        ((UserCreationFragment) activity.getFragmentManager().findFragmentByTag("2")).onDateSet(null, 2020, 0, 15);
        ((Spinner) activity.findViewById(R.id.spinnerGender)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.spinnerCountry)).setSelection(1);
        next();
        AppTestSupport.waitFor("the calendar", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals(email, accounts.getCurrentAccount().getUsername());
        assertEquals("Ana", activity.userService.getActiveUser().getFirstName());
        // A member id shows the member was created on the backend, not only filled in on screen.
        assertNotNull(activity.userService.getActiveUser().getId());
    }

    @Test
    public void anAddressThatIsTakenOrDisposableOrABadPasswordStopsTheSteps() throws Exception {
        AppTestSupport.account("taken@example.com", "pw");
        type(R.id.editTextAccount, "taken@example.com");
        next();
        // A taken address sends the user to sign-in with that address preset.
        AppTestSupport.waitFor("sign-in", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("taken@example.com", login.getStringExtra("selected_email"));

        // The same activity keeps being used after the redirect, from its first step.
        type(R.id.editTextAccount, "someone@mailinator.com");
        next();
        AppTestSupport.waitFor("the disposable message", () -> activity.getString(R.string.signup_account_message_disposable_email_error).equals(ShadowToast.getTextOfLatestToast()));
        // No terms box means the disposable address kept the screen on the first step.
        assertNull(activity.findViewById(R.id.checkBoxTerms));

        type(R.id.editTextAccount, "free" + System.nanoTime() + "@example.com");
        next();
        AppTestSupport.waitFor("the password step", () -> activity.findViewById(R.id.checkBoxTerms) != null);
        type(R.id.textViewPassword, "secret1");
        type(R.id.textViewPasswordConfirmation, "secret2");
        next();
        // The mismatch shows up as an error on the confirmation field straight after the tap.
        assertEquals(activity.getString(R.string.signup_password_error_mismatch), ((EditText) activity.findViewById(R.id.textViewPasswordConfirmation)).getError());
        type(R.id.textViewPasswordConfirmation, "secret1");
        next();
        // The terms box is still unchecked here, so matching passwords alone do not move on to the
        // member step.
        assertNull(activity.findViewById(R.id.spinnerGender));

        // Created, the account's sign-in meets a lost network: sign-in opens to try again.
        ((CheckBox) activity.findViewById(R.id.checkBoxTerms)).setChecked(true);
        // Sign-in fails only from this step on, so the account is created and only the sign-in
        // after it fails; finally resets the backend.
        AppTestSupport.backend().fail("/sign-in", 0);
        try {
            next();
            AppTestSupport.waitFor("sign-in", () -> shadowOf(activity).peekNextStartedActivity() != null);
        } finally {
            AppTestSupport.backend().fail(null, 0);
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
