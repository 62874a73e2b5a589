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
import com.zenvelia.free.model.calendar.DiseaseImmunization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The screens the drawer's actions open: immunization status and vaccine information. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawerScreensTest {

    private static <T extends android.app.Activity> T fromDrawer(CalendarActivity calendar, int action, Class<T> type) throws Exception {
        AppTestSupport.waitFor("the drawer's actions", () -> calendar.findViewById(action) != null);
        calendar.findViewById(action).performClick();
        return AppTestSupport.follow(calendar, type);
    }

    @Test
    public void immunizationsShowOneRowPerDiseaseWithItsDosesAfterTheInterstitial() throws Exception {
        CalendarActivity calendar = JabJobsTest.calendarOf("immune@example.com");
        ImmunizationActivity none = fromDrawer(calendar, R.id.menuImmunizations, ImmunizationActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.textViewNoJabs).getVisibility());
        none.finish();

        long id = calendar.userService.getActiveUser().getId();
        AppTestSupport.jab(JabJobsTest.token, id, 101, "2021-02-01T10:00:00.000Z");
        AppTestSupport.jab(JabJobsTest.token, id, 102, "2024-03-01T10:00:00.000Z");
        calendar.calendarService.resetCalendar(id);
        calendar.calendarService.loadUserCalendar();
        AppTestSupport.waitFor("the jabs", () -> JabJobsTest.jabCard(calendar) != null);
        ImmunizationActivity status = fromDrawer(calendar, R.id.menuImmunizations, ImmunizationActivity.class);
        assertNotNull(AppTestSupport.dialogSaying(status.getString(R.string.admob_interstitial_prescreen_description)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(AppTestSupport.dialogSaying("Ad"));

        ListView rows = status.findViewById(R.id.itemsContainer);
        assertEquals(3, rows.getAdapter().getCount());
        DiseaseImmunization measles = (DiseaseImmunization) rows.getAdapter().getItem(0);
        assertEquals("Measles", measles.getDisease().getName());
        assertEquals(2, measles.getDoses().size());
        AppTestSupport.screenshot(status, "immunizations");
    }

    @Test
    public void vaccineInformationCardsOpenTheirPagesBesideABanner() throws Exception {
        CalendarActivity calendar = JabJobsTest.calendarOf("info@example.com");
        VaccineInformationActivity info = fromDrawer(calendar, R.id.menuVaccineInformation, VaccineInformationActivity.class);
        AppTestSupport.layout(info);
        ListView cards = info.findViewById(R.id.vaccineInformationContainer);
        View first = cards.getChildAt(0);
        assertEquals("Measles, mumps and rubella", ((TextView) first.findViewById(R.id.vaccineInfoTitle)).getText().toString());
        assertEquals("Ad", ((AdView) first.findViewById(R.id.adViewBanner)).getText().toString());
        AppTestSupport.screenshot(info, "vaccine_information");
        first.findViewById(R.id.cardView).performClick();
        Intent page = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.who.int/health-topics/measles", page.getDataString());
    }
}
