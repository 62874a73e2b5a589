package com.zenvelia.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as Android would: the backend stand-in, the application, then the
 * manifest's launcher activity and each activity it opens, printing their names and saving a screenshot of each
 * under target/screens. Not part of the test run: see the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AppTestSupport.backend();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(BuildConfig.APPLICATION_ID);
        Class<?> next = Class.forName(VaxApp.getInstance().getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        for (int step = 0; next != null && step < 10; step++) {
            Activity activity = (Activity) Robolectric.buildActivity(next.asSubclass(Activity.class), launcher).setup().get();
            System.out.println("Started " + activity.getClass().getName());
            try {
                AppTestSupport.waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
            } catch (AssertionError stays) {
                AppTestSupport.screenshot(activity, "start_" + step + "_" + activity.getClass().getSimpleName());
                System.out.println("Showing " + activity.getClass().getName() + " (screenshot in target/screens)");
                return;
            }
            AppTestSupport.screenshot(activity, "start_" + step + "_" + activity.getClass().getSimpleName());
            launcher = shadowOf(activity).getNextStartedActivity();
            next = launcher.getComponent() == null ? null : Class.forName(launcher.getComponent().getClassName());
        }
    }
}
