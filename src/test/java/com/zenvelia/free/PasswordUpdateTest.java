package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PasswordUpdateTest {

    /** Asks for the recovery mail from the sign-in screen, then opens the mail's link as the phone would. */
    private PasswordUpdateActivity openLinkFromMail(String email) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.editTextAccount)).setText(email);
        List<String> mails = AppTestSupport.backend().mails;
        // The count taken before the click lets the wait tell the new mail from mails already in
        // the list; with 3 mails present, the wait only ends once a fourth arrives.
        int sent = mails.size();
        login.findViewById(R.id.buttonRecoverPassword).performClick();
        AppTestSupport.waitFor("the mail", () -> mails.size() > sent);
        // The sign-in screen is taken through pause, stop and destroy so it is not left running
        // while the link's activity is driven.
        controller.pause().stop().destroy();
        Matcher link = Pattern.compile("(zenvelia://\\S+)").matcher(mails.get(mails.size() - 1));
        link.find();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group(1)));
        // Resolving the ACTION_VIEW intent through the package manager checks that the manifest
        // routes the link to PasswordUpdateActivity, as opening it from a mail app would, instead
        // of only starting the class by name.
        assertEquals(PasswordUpdateActivity.class.getName(), VaxApp.getInstance().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // The activity is built with the link intent, which aUsedLinkIsRefused later takes back
        // through getIntent() to replay the same link.
        return Robolectric.buildActivity(PasswordUpdateActivity.class, view).setup().get();
    }

    /**
     * Both password fields get the same text, so a confirmation mismatch is never the reason a
     * save is refused.
     */
    private void save(PasswordUpdateActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.textViewPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.textViewPasswordConfirmation)).setText(password);
        activity.findViewById(R.id.fabSave).performClick();
    }

    @Test
    public void theLinksNewPasswordSignsInAndOpensTheCalendar() throws Exception {
        // The returned token is passed to member so the member is created under this account.
        String token = AppTestSupport.account("forgot@example.com", "old");
        AppTestSupport.member(token, "forgot@example.com", "Mia", "GB");
        PasswordUpdateActivity activity = openLinkFromMail("forgot@example.com");
        AppTestSupport.screenshot(activity, "password_update");
        save(activity, "new-secret");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // finds it.
        AppTestSupport.waitFor("the calendar", () -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(CalendarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Signing in with the new password directly against the backend exercises the stored
        // change; the response itself is not inspected.
        AppTestSupport.call("POST", "/sign-in", AppTestSupport.ANONYMOUS, java.util.Map.of("username", "forgot@example.com", "password", "new-secret"));
    }

    @Test
    public void aLostNetworkAtTheSignInAfterTheChangeOpensSignIn() throws Exception {
        AppTestSupport.member(AppTestSupport.account("offline-link@example.com", "old"), "offline-link@example.com", "Ada", "GB");
        PasswordUpdateActivity activity = openLinkFromMail("offline-link@example.com");
        // Sign-in is set to fail only after the link is open, so the mail request has already gone
        // through and the failure lands on the sign-in that follows the change; the finally block
        // resets the backend for later tests.
        AppTestSupport.backend().fail("/sign-in", 0);
        try {
            save(activity, "changed");
            AppTestSupport.waitFor("sign-in", () -> shadowOf(activity).peekNextStartedActivity() != null);
        } finally {
            AppTestSupport.backend().fail(null, 0);
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The new password works even though the app's own sign-in after the change failed.
        AppTestSupport.call("POST", "/sign-in", AppTestSupport.ANONYMOUS, java.util.Map.of("username", "offline-link@example.com", "password", "changed"));
    }

    @Test
    public void aUsedLinkIsRefused() throws Exception {
        AppTestSupport.member(AppTestSupport.account("twice@example.com", "old"), "twice@example.com", "Eva", "US");
        PasswordUpdateActivity first = openLinkFromMail("twice@example.com");
        // The first activity's intent is kept so the same link can be opened a second time.
        Intent link = first.getIntent();
        save(first, "one");
        // Waiting for the first change to finish ensures the link has been spent before it is
        // reopened.
        AppTestSupport.waitFor("the first change", () -> shadowOf(first).peekNextStartedActivity() != null);

        PasswordUpdateActivity again = Robolectric.buildActivity(PasswordUpdateActivity.class, link).setup().get();
        save(again, "two");
        // The second save is refused with a toast carrying the invalid-token text, after which the
        // screen moves to sign-in.
        AppTestSupport.waitFor("the refusal", () -> again.getString(R.string.account_recovery_invalid_token).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
