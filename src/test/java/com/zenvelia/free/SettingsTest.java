/*
 * Robolectric tests of the account settings screen against the test backend. A signed-in member
 * opens SettingsActivity, and the tests fill its fields, tap save, and then check field errors,
 * the confirmation dialog and the activity started next. The first test changes the address,
 * recovery phone and password together and verifies them by signing in with the new values and
 * reading the account back with the new token. The second checks the local validation errors and
 * then the dialog shown when the new address already belongs to another account.
 */
package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    /**
     * Sets up an account with password pw1 and one member, then signs in; callers depend on pw1
     * being the current password.
     */
    private SettingsActivity open(String email) throws Exception {
        AppTestSupport.member(AppTestSupport.account(email, "pw1"), email, "Ivo", "AR");
        AppTestSupport.signIn(email, "pw1");
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Only valid for ids whose views are EditText; any other id fails the cast.
     */
    private void fill(SettingsActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newAddressPasswordAndPhoneAreSavedThenSignInOpensWithTheNewAddress() throws Exception {
        String token = AppTestSupport.account("before@example.com", "pw1");
        // The phone is set beforehand through the backend, so the later edit replaces an existing
        // value instead of filling an empty one.
        AppTestSupport.call("PUT", "/account/" + AppTestSupport.accountId(token, "before@example.com"), token, Map.of("recoveryPhone", "+34 600 000 001"));
        AppTestSupport.member(token, "before@example.com", "Ivo", "AR");
        AppTestSupport.signIn("before@example.com", "pw1");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppTestSupport.screenshot(activity, "settings");
        // Saved once with nothing changed, it sends nothing and still saves the changes below.
        fill(activity, R.id.textViewCurrentPassword, "pw1");
        activity.findViewById(R.id.fabSave).performClick();
        // After idling, no started activity is queued, so a save with only the current password
        // filled stays on the settings screen.
        AppTestSupport.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        fill(activity, R.id.editTextAccount, "after@example.com");
        fill(activity, R.id.editTextRecoveryPhone, "+34 600 000 000");
        fill(activity, R.id.textViewPassword, "pw2");
        fill(activity, R.id.textViewPasswordConfirmation, "pw2");
        fill(activity, R.id.textViewCurrentPassword, "pw1");
        activity.findViewById(R.id.fabSave).performClick();
        // Changing the address ends by opening sign-in instead of keeping the session.
        AppTestSupport.waitFor("sign-in", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Sign-in receives the new address in the selected_email extra, so the field is already
        // filled with it.
        assertEquals("after@example.com", login.getStringExtra("selected_email"));
        String newToken = AppTestSupport.call("POST", "/sign-in", AppTestSupport.ANONYMOUS, Map.of("username", "after@example.com", "password", "pw2"))
                .getAsJsonObject().get("token").getAsString();
        // Reading the account under its new address, with a token from the new password, confirms
        // all three changes reached the backend.
        assertEquals("+34 600 000 000", AppTestSupport.call("GET", "/account/after@example.com", newToken, null).getAsJsonObject().get("recoveryPhone").getAsString());
        AppTestSupport.signIn("after@example.com", "pw2");
    }

    @Test
    public void wrongCurrentPasswordMismatchAndAnAddressOfAnotherAccount() throws Exception {
        // The other account is created first so its address is already taken when it is entered
        // below.
        AppTestSupport.account("other@example.com", "x");
        SettingsActivity activity = open("mine@example.com");
        fill(activity, R.id.textViewCurrentPassword, "bad");
        fill(activity, R.id.textViewPassword, "a");
        fill(activity, R.id.textViewPasswordConfirmation, "b");
        activity.findViewById(R.id.fabSave).performClick();
        // Both errors are read right after the click, with no wait, and are set from the same tap,
        // so the wrong current password and the mismatched confirmation are reported together.
        assertEquals(activity.getString(R.string.account_settings_error_wrong_current_password), ((EditText) activity.findViewById(R.id.textViewCurrentPassword)).getError());
        assertEquals(activity.getString(R.string.account_settings_error_password_confirmation), ((EditText) activity.findViewById(R.id.textViewPasswordConfirmation)).getError());

        fill(activity, R.id.textViewCurrentPassword, "pw1");
        // Emptying both password fields leaves only the address change to be saved.
        fill(activity, R.id.textViewPassword, "");
        fill(activity, R.id.textViewPasswordConfirmation, "");
        fill(activity, R.id.editTextAccount, "other@example.com");
        activity.findViewById(R.id.fabSave).performClick();
        // The save stops at a dialog that must be confirmed before anything else happens.
        AppTestSupport.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor("sign-in", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // Once confirmed, the screen goes to sign-in and no current account is left.
        assertNull(activity.accountService.getCurrentAccount());
    }
}
