/*
 * Opens the immunization and vaccine-information screens from the calendar drawer and checks them
 * against jabs created on the backend. fromDrawer waits for the action view, clicks it and starts
 * the activity that the click requested. reload drops and reloads the calendar, then waits until a
 * jab card's presence matches the expectation. The immunization test also covers the ad
 * pre-screen, the ad dialog, and refreshing on resume after jabs change.
 */
package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.zenvelia.free.model.calendar.DiseaseImmunization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The screens the drawer's actions open: immunization status and vaccine information. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawerScreensTest {

    /**
     * The drawer's action views appear after setup, hence the wait. The controller is returned so
     * the caller can pause, resume or destroy the screen.
     */
    private static <T extends android.app.Activity> ActivityController<T> fromDrawer(CalendarActivity calendar, int action, Class<T> type) throws Exception {
        AppTestSupport.waitFor("the drawer's actions", () -> calendar.findViewById(action) != null);
        calendar.findViewById(action).performClick();
        return AppTestSupport.start(calendar, type);
    }

    /** Reloads the calendar from the stand-in, as another phone's change would need. */
    private static void reload(CalendarActivity calendar, boolean withJabs) throws Exception {
        calendar.calendarService.resetCalendar(calendar.userService.getActiveUser().getId());
        calendar.calendarService.loadUserCalendar();
        // Comparing presence with withJabs lets the same helper wait both for added jabs to show
        // and for removed ones to go.
        AppTestSupport.waitFor("the calendar", () -> (JabJobsTest.jabCard(calendar) != null) == withJabs);
    }

    @Test
    public void immunizationsShowOneRowPerDiseaseWithItsDosesAfterTheInterstitial() throws Exception {
        // calendarOf also sets JabJobsTest.token, which the backend calls below rely on.
        CalendarActivity calendar = JabJobsTest.calendarOf("immune@example.com");
        ActivityController<ImmunizationActivity> shown = fromDrawer(calendar, R.id.menuImmunizations, ImmunizationActivity.class);
        ImmunizationActivity none = shown.get();
        ListView noneRows = none.findViewById(R.id.itemsContainer);
        assertEquals(View.VISIBLE, none.findViewById(R.id.textViewNoJabs).getVisibility());
        // Pausing here lets the resume below show whether the screen refreshes its rows.
        shown.pause();

        long id = calendar.userService.getActiveUser().getId();
        JsonObject mmr = AppTestSupport.jab(JabJobsTest.token, id, 101, "2021-02-01T10:00:00.000Z");
        JsonObject priorix = AppTestSupport.jab(JabJobsTest.token, id, 102, "2024-03-01T10:00:00.000Z");
        // The calendar is reloaded before resuming, so the screen reads the new jabs when it comes
        // back.
        reload(calendar, true);
        // Back on the screen, the jabs recorded meanwhile replace the message.
        shown.resume();
        assertEquals(View.GONE, none.findViewById(R.id.textViewNoJabs).getVisibility());
        // The same ListView instance now has three rows, one per disease, filled in place on
        // resume.
        assertEquals(3, noneRows.getAdapter().getCount());
        // Left before its pre-screen's three seconds are up, it shows no ad afterwards.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The screen is destroyed inside its pre-screen window. Running the main looper four
        // seconds past that window shows no new dialog, so a pending ad must not appear after
        // destroy.
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // Reopened and left alone, the pre-screen dialog shows first, and the ad dialog follows
        // once four seconds of main-looper time pass.
        ActivityController<ImmunizationActivity> statusShown = fromDrawer(calendar, R.id.menuImmunizations, ImmunizationActivity.class);
        ImmunizationActivity status = statusShown.get();
        assertNotNull(AppTestSupport.dialogSaying(status.getString(R.string.admob_interstitial_prescreen_description)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(AppTestSupport.dialogSaying("Ad"));

        ListView rows = status.findViewById(R.id.itemsContainer);
        assertEquals(3, rows.getAdapter().getCount());
        DiseaseImmunization measles = (DiseaseImmunization) rows.getAdapter().getItem(0);
        assertEquals("Measles", measles.getDisease().getName());
        // Measles lists two doses, so both jabs count toward it.
        assertEquals(2, measles.getDoses().size());
        AppTestSupport.screenshot(status, "immunizations");

        // Back on the screen after both jabs were removed, the rows give way to the message.
        statusShown.pause();
        for (JsonObject jab : new JsonObject[]{mmr, priorix}) {
            // Both jabs are deleted straight through the API by their ids, as a change made
            // elsewhere.
            AppTestSupport.call("DELETE", "/user/" + id + "/jab/" + jab.get("id").getAsLong(), JabJobsTest.token, null);
        }
        reload(calendar, false);
        statusShown.resume();
        // After the resume, the rows held by the adapter drop to zero and the empty message
        // returns.
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, status.findViewById(R.id.textViewNoJabs).getVisibility());
    }

    @Test
    public void vaccineInformationCardsOpenTheirPagesBesideABanner() throws Exception {
        CalendarActivity calendar = JabJobsTest.calendarOf("info@example.com");
        VaccineInformationActivity info = fromDrawer(calendar, R.id.menuVaccineInformation, VaccineInformationActivity.class).get();
        // A layout pass is needed before getChildAt(0) can return the first card's view.
        AppTestSupport.layout(info);
        ListView cards = info.findViewById(R.id.vaccineInformationContainer);
        View first = cards.getChildAt(0);
        assertEquals("Measles, mumps and rubella", ((TextView) first.findViewById(R.id.vaccineInfoTitle)).getText().toString());
        // Each card carries its own banner, found inside the card's view.
        assertEquals("Ad", ((AdView) first.findViewById(R.id.adViewBanner)).getText().toString());
        AppTestSupport.screenshot(info, "vaccine_information");
        first.findViewById(R.id.cardView).performClick();
        // getNextStartedActivity consumes the intent that the click started.
        Intent page = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.who.int/health-topics/measles", page.getDataString());
    }
}
