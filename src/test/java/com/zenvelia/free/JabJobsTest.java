/*
 * Robolectric tests of the jab form opened from the calendar. One test fills every field, saves,
 * and checks that the new jab reaches both the calendar list and the backend. The other checks the
 * form's refusals, how it handles a failed product search and how it recovers from a failed save.
 * The helpers share the static token that calendarOf sets and jabs reads, so calendarOf must run
 * first in each test. The calendar's lifecycle and the form's result are driven by hand: the
 * calendar is paused while the form covers it, gets the form's result through saveInto, and is
 * then resumed.
 */
package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvelia.free.adapter.CalendarCardAdapter;
import com.zenvelia.free.model.calendar.Card;
import com.zenvelia.free.model.calendar.JabCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JabJobsTest {

    /**
     * Set by calendarOf to the account's token and read by jabs for its backend calls; it holds
     * the token of the account created last.
     */
    static String token;

    /** A signed-in account whose member Ana (Argentina, born 15 Jan 2020) has an open calendar. */
    static CalendarActivity calendarOf(String email) throws Exception {
        // Creates the account, gives it one member and signs in, in that order. The calendar
        // opened at the end then has an active member to show.
        token = AppTestSupport.account(email, "pw");
        AppTestSupport.member(token, email, "Ana", "AR");
        AppTestSupport.signIn(email, "pw");
        // Granted on the application's shadow before any activity is built, so the form sees read
        // access as already held when it later reads a picked picture.
        shadowOf(VaxApp.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return AppTestSupport.openCalendar();
    }

    static JabActivity openForm(CalendarActivity calendar, Runnable action) throws Exception {
        // Lets pending main-thread work, up to one simulated second, run before the action, so the
        // button it clicks is set up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        action.run();
        // Takes the intent the calendar started for a result; if the action started nothing,
        // started is null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(calendar).getNextStartedActivityForResult();
        assertEquals(JabActivity.class.getName(), started.intent.getComponent().getClassName());
        // Builds the form from that same intent so it receives the calendar's extras; setup() runs
        // create, start and resume.
        return Robolectric.buildActivity(JabActivity.class, started.intent).setup().get();
    }

    /** Types three letters, waits for the stand-in's products and picks the first. */
    static void pickProduct(JabActivity form, String letters) throws Exception {
        AutoCompleteTextView brand = form.findViewById(R.id.brand);
        brand.setText(letters);
        // Products arrive asynchronously, so this polls until the dropdown's adapter holds at
        // least one entry.
        AppTestSupport.waitFor("products for " + letters, () -> brand.getAdapter().getCount() > 0);
        String name = (String) brand.getAdapter().getItem(0);
        // Calls the listener directly with null views, as a tap on row 0 would, so the listener
        // must work from the position alone.
        brand.getOnItemClickListener().onItemClick(null, null, 0, 0);
        brand.setText(name);
        // The diseases field is filled only after the chosen product's details load, which shows
        // that the selection took effect.
        AppTestSupport.waitFor("the product's diseases", () -> ((EditText) form.findViewById(R.id.editTextDiseases)).getText().length() > 0);
    }

    static void pickDate(JabActivity form, int year, int month, int day) {
        form.findViewById(R.id.textViewDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so pickDate(form, 2021, 5, 1) sets 1 June 2021.
        picker.updateDate(year, month, day);
        // Acts as pressing OK, which delivers the date to the form's listener.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    /** Saves the form and hands its result back to the calendar, as Android would. */
    static void saveInto(JabActivity form, CalendarActivity calendar) throws Exception {
        form.findViewById(R.id.fabSave).performClick();
        // Saving is asynchronous; the form finishes only once the jab is stored, so its result
        // code and data are final after this wait.
        AppTestSupport.waitFor("the saved jab", form::isFinishing);
        // Passes the form's result code and data to the calendar's result handling, which the
        // framework does not do between these two activities.
        shadowOf(calendar).receiveResult(new Intent(calendar, JabActivity.class), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    static JabCard jabCard(CalendarActivity calendar) {
        // Walks the active member's calendar cards and returns the first JabCard, or null. waitFor
        // callers treat null as "not there yet".
        for (Card card : calendar.calendarService.getCalendar(calendar.userService.getActiveUser().getId()).getCards()) {
            if (card instanceof JabCard) {
                return (JabCard) card;
            }
        }
        return null;
    }

    static JsonArray jabs(CalendarActivity calendar) throws Exception {
        // Reads the active member's jabs straight from the backend, using the token from
        // calendarOf.
        return AppTestSupport.call("GET", "/user/" + calendar.userService.getActiveUser().getId() + "/jab/", token, null).getAsJsonArray();
    }

    @Test
    public void aJabAddedWithTheWholeFormShowsOnTheCalendar() throws Exception {
        CalendarActivity calendar = calendarOf("jab-add@example.com");
        // Controller for the shown calendar, used below to pause and resume it around the form.
        ActivityController<CalendarActivity> shown = AppTestSupport.shownCalendar();
        JabActivity form = openForm(calendar, () -> calendar.findViewById(R.id.fabAddJab).performClick());
        // Covered by the form, the calendar is paused as Android does.
        shown.pause();
        // Picks the first product offered for these letters.
        pickProduct(form, "Boo");
        pickDate(form, 2021, 5, 1);
        ((EditText) form.findViewById(R.id.batch_number)).setText("AB123");
        ((EditText) form.findViewById(R.id.physician)).setText("Dr. Rivas");
        ((Spinner) form.findViewById(R.id.spinnerBodyParts)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinnerRoutes)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinnerVaccineFundings)).setSelection(1);

        // The site field starts a picker for a result; the reply below carries the extras the form
        // reads for the chosen place: id, name, address, phone, website and coordinates.
        form.findViewById(R.id.vaccination_center).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("id", "poi-1").putExtra("name", "Hospital Italiano")
                .putExtra("address", "Peron 4190, Buenos Aires").putExtra("phone", "+54 11 4959 0200").putExtra("website", "https://www.hospitalitaliano.org.ar")
                .putExtra("latitude", -34.606).putExtra("longitude", -58.425));

        // The picture comes through the gallery option of the chooser dialog, answered with a file
        // URI to a small temporary file.
        form.findViewById(R.id.imageViewPicture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryOption).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        File sticker = File.createTempFile("sticker", ".jpg");
        Files.write(sticker.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 9, 9});
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sticker)));
        AppTestSupport.screenshot(form, "jab_form");

        saveInto(form, calendar);
        // Resumed only after the result has been delivered, so the calendar handles the new jab on
        // its way back to the screen.
        shown.resume();
        AppTestSupport.waitFor("the done message", () -> calendar.getString(R.string.calendar_action_add_done).equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.waitFor("the new jab card", () -> jabCard(calendar) != null);
        // Back on screen, the calendar scrolls to the new jab rather than to today.
        RecyclerView list = calendar.findViewById(R.id.recyclerViewCalendar);
        // Layout, a three-second idle and layout again let the scroll to the new card settle
        // before the visible range is read.
        AppTestSupport.layout(calendar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppTestSupport.layout(calendar);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        int position = ((CalendarCardAdapter) list.getAdapter()).getPositionByJabId(jabCard(calendar).getJab().getId());
        int today = ((CalendarCardAdapter) list.getAdapter()).getClosestTo(new Date());
        // The jab's position must lie between the first and last visible rows, and every visible
        // row must come before today's. Example: with the jab at 4, today at 20 and rows 2 to 8
        // shown, the check passes.
        assertTrue(position + " in view, not " + today, rows.findFirstVisibleItemPosition() <= position && position <= rows.findLastVisibleItemPosition()
                && rows.findLastVisibleItemPosition() < today);
        // The account is new, so its only jab on the backend is the one just saved.
        JsonObject saved = jabs(calendar).get(0).getAsJsonObject();
        assertEquals("Boostrix", saved.getAsJsonObject("product").get("tradeName").getAsString());
        assertEquals("Hospital Italiano", saved.getAsJsonObject("site").get("name").getAsString());
        assertEquals("AB123", saved.get("batchNumber").getAsString());
        assertNotNull(saved.get("stamp"));
        // The card's jab carries the id the backend gave it, not only a local copy.
        assertEquals(saved.get("id").getAsLong(), (long) jabCard(calendar).getJab().getId());
    }

    @Test
    public void savingWithoutDateOrProductIsRefused() throws Exception {
        CalendarActivity calendar = calendarOf("jab-empty@example.com");
        JabActivity form = openForm(calendar, () -> calendar.findViewById(R.id.fabAddJab).performClick());
        // With no date and no product, saving puts an error on the date field, opens a dialog
        // about the product and leaves the form open.
        form.findViewById(R.id.fabSave).performClick();
        assertEquals(form.getString(R.string.jab_form_error_no_date), ((EditText) form.findViewById(R.id.textViewDate)).getError());
        assertNotNull(AppTestSupport.dialogSaying(form.getString(R.string.jab_form_error_no_product_message)));
        assertTrue(!form.isFinishing());

        // A search the server fails is not repeated through new sign-ins.
        String session = VaxApp.getInstance().getSessionToken();
        // Product searches answer 500 until the failure is cleared; the finally block clears it so
        // later calls reach the backend even if this block throws.
        AppTestSupport.backend().fail("/product", 500);
        try {
            ((EditText) form.findViewById(R.id.brand)).setText("Boo");
            AppTestSupport.idle();
        } finally {
            AppTestSupport.backend().fail(null, 0);
        }
        // An unchanged session token shows the failed search did not trigger a new sign-in.
        assertEquals(session, VaxApp.getInstance().getSessionToken());

        // Lost on the way, the jab is not saved: the form says so and saves it on the next try.
        ((EditText) form.findViewById(R.id.brand)).setText("");
        pickProduct(form, "Boo");
        pickDate(form, 2021, 5, 1);
        ((EditText) form.findViewById(R.id.batch_number)).setText("AB1");
        String noPicture = form.getString(R.string.jab_form_check_picture_dialog_message);
        // The pattern matches the jab list path with or without its trailing slash. Code 0 is the
        // lost-on-the-way case described above.
        AppTestSupport.backend().fail("/user/\\d+/jab/?", 0);
        try {
            form.findViewById(R.id.fabSave).performClick();
            // No picture was chosen, so saving first asks about it; the positive button goes on
            // with the save.
            AppTestSupport.press(noPicture, DialogInterface.BUTTON_POSITIVE);
            AppTestSupport.waitFor("the failure", () -> form.getString(R.string.vaccine_error_not_applied).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppTestSupport.backend().fail(null, 0);
        }
        // The failed attempt left nothing on the backend.
        assertEquals(0, jabs(calendar).size());
        form.findViewById(R.id.fabSave).performClick();
        AppTestSupport.press(noPicture, DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitFor("the saved jab", form::isFinishing);
        // Exactly one jab after the retry: the failed attempt did not also get stored.
        assertEquals(1, jabs(calendar).size());
    }
}
