/*
 * Checks that the splash screen, with no account signed in, sends the user to sign-up, and that it
 * still routes when the health check gets no answer.
 */
package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvelia.free.signup.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {

    @Test
    public void launcherWithoutAccountOpensSignUp() throws Exception {
        // Called for its setup of the backend before the splash makes its first request.
        AppTestSupport.backend();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Routing happens after asynchronous work, so the test polls until an activity has been
        // started.
        AppTestSupport.waitFor("the splash to route", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        AppTestSupport.screenshot(signUp, "sign_up");

        // With the health check lost on the way, the splash routes all the same.
        AppTestSupport.backend().fail("/health", 0);
        // The finally block clears the failure so later tests reach the health endpoint again.
        try {
            SplashScreenActivity lost = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // Only checks that some activity starts; which one is not asserted here.
            AppTestSupport.waitFor("the splash to route without an answer", () -> shadowOf(lost).peekNextStartedActivity() != null);
        } finally {
            AppTestSupport.backend().fail(null, 0);
        }
    }
}
