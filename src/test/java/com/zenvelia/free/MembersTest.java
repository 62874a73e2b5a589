/*
 * Robolectric tests of member management from the calendar: creating the first member of an empty
 * account, adding from the drawer with a failed first save and a refused duplicate, editing with a
 * gallery picture and a new country, deleting an own member and dropping a shared one, completing
 * members that lack a birth date, and working offline from the cached calendar. The helpers drive
 * the member forms through their views and read results back from the backend by account id. Tests
 * that cover a calendar with another screen pause, stop or destroy it by hand, as Android would.
 */
package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MembersTest {

    /**
     * Always sets 15 January of the given year. The gender and country arguments are spinner
     * positions, not codes.
     */
    private static void fillMember(Activity form, String name, int year, int gender, int country) {
        ((EditText) form.findViewById(R.id.textViewFirstName)).setText(name);
        form.findViewById(R.id.textViewBirthDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, because DatePickerDialog months are zero-based.
        picker.updateDate(year, 0, 15);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        ((Spinner) form.findViewById(R.id.spinnerGender)).setSelection(gender);
        ((Spinner) form.findViewById(R.id.spinnerCountry)).setSelection(country);
    }

    private static JsonArray members(String token, String email) throws Exception {
        // Looks up the account id first, then lists every member stored for that account.
        String id = AppTestSupport.accountId(token, email);
        return AppTestSupport.call("GET", "/user?account_id=" + id, token, null).getAsJsonArray();
    }

    private static void menuAction(CalendarActivity calendar, int action) throws Exception {
        // Drawer items do not exist right away, so this waits until findViewById finds the action
        // before clicking it.
        AppTestSupport.waitFor("the drawer's actions", () -> calendar.findViewById(action) != null);
        calendar.findViewById(action).performClick();
    }

    @Test
    public void anAccountWithoutMembersCreatesTheFirstThenSeesItsCalendar() throws Exception {
        String token = AppTestSupport.account("first@example.com", "pw");
        AppTestSupport.signIn("first@example.com", "pw");
        // With no members, the calendar opens the member form by itself.
        ActivityController<CalendarActivity> shown = Robolectric.buildActivity(CalendarActivity.class).setup();
        UserActivity form = AppTestSupport.follow(shown.get(), UserActivity.class);
        // The form is opened standalone, so it is the only way forward from an empty account.
        assertTrue(form.getIntent().getBooleanExtra("standaloneMode", false));
        // The calendar has finished itself; Android pauses and destroys it.
        assertTrue(shown.get().isFinishing());
        // Drives the finishing calendar through pause, stop and destroy so it does not keep
        // running beside the form.
        shown.pause().stop().destroy();
        fillMember(form, "Lia", 2019, 2, 2);
        AppTestSupport.screenshot(form, "member_new");
        form.findViewById(R.id.fabSave).performClick();
        // Saving the first member opens the calendar for it.
        AppTestSupport.follow(form, CalendarActivity.class);
        JsonObject lia = members(token, "first@example.com").get(0).getAsJsonObject();
        assertEquals("Lia", lia.get("firstName").getAsString());
        // The prefix matches any day from 10 to 19, so the picked 15th still passes if storage
        // shifts it by a day.
        assertTrue(lia.get("birthDate").getAsString().startsWith("2019-01-1"));
    }

    @Test
    public void aMemberAddedFromTheDrawerAndEditedWithAGalleryPictureIsSaved() throws Exception {
        String token = AppTestSupport.account("family@example.com", "pw");
        AppTestSupport.member(token, "family@example.com", "Ana", "AR");
        AppTestSupport.signIn("family@example.com", "pw");
        ActivityController<CalendarActivity> shown = Robolectric.buildActivity(CalendarActivity.class).setup();
        CalendarActivity calendar = shown.get();
        menuAction(calendar, R.id.menuAddUser);
        UserActivity add = AppTestSupport.follow(calendar, UserActivity.class);
        fillMember(add, "Bea", 2018, 1, 3);
        // Lost on the way, the new member is refused and the form waits with its data.
        AppTestSupport.backend().fail("/user", 0);
        try {
            add.findViewById(R.id.fabSave).performClick();
            AppTestSupport.waitFor("the failure", () -> add.getString(R.string.user_update_failed_toast).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } finally {
            AppTestSupport.backend().fail(null, 0);
        }
        assertFalse(add.isFinishing());
        // The refused save left only the existing member on the backend.
        assertEquals(1, members(token, "family@example.com").size());
        add.findViewById(R.id.fabSave).performClick();
        // The same form retried with its kept data finishes once the member is stored, making two.
        AppTestSupport.waitFor("the new member", () -> add.isFinishing());
        assertEquals(2, members(token, "family@example.com").size());
        menuAction(calendar, R.id.menuAddUser);
        UserActivity again = AppTestSupport.follow(calendar, UserActivity.class);
        fillMember(again, "Bea", 2018, 1, 3);
        again.findViewById(R.id.fabSave).performClick();
        // Identical data saved again is refused as already existing, and the count stays at two.
        AppTestSupport.waitFor("the repeat refused", () -> again.getString(R.string.user_already_exists).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(again.isFinishing());
        assertEquals(2, members(token, "family@example.com").size());

        // The member just added became the active one, so the edit below applies to it.
        assertEquals("Bea", calendar.userService.getActiveUser().getFirstName());
        menuAction(calendar, R.id.menuEditUser);
        UserActivity edit = AppTestSupport.follow(calendar, UserActivity.class);
        shown.pause();
        edit.findViewById(R.id.imageViewAvatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Runs the posted work that starts the gallery activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = File.createTempFile("gallery", ".jpg");
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((Spinner) edit.findViewById(R.id.spinnerCountry)).setSelection(4);
        edit.findViewById(R.id.fabSave).performClick();
        AppTestSupport.waitFor("the saved member", () -> edit.isFinishing());
        // The picture upload can finish after the form does. avatarOf returns null on any error,
        // so polling just continues.
        AppTestSupport.waitFor("the upload", () -> avatarOf(token, "family@example.com", "Bea") != null);
        shown.resume();
        // Resuming lets the calendar reload for the member's new country. The wait ends when a
        // suggestion of the new country's schedule appears.
        AppTestSupport.waitFor("the calendar of the new country", () -> calendar.calendarService.getCalendar(calendar.userService.getActiveUser().getId())
                .getSuggestions().stream().anyMatch(s -> s.getImmunization().getDisease().getName().equals("Influenza")));

        JsonObject bea = member(members(token, "family@example.com"), "Bea");
        assertEquals("US", bea.get("country").getAsString());
        // Fetches the avatar path from the backend's static route; a 200 shows the uploaded file
        // is served.
        java.net.HttpURLConnection picture = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + AppTestSupport.PORT + "/static" + bea.get("avatar").getAsString()).openConnection();
        assertEquals(200, picture.getResponseCode());
    }

    private static JsonObject member(JsonArray list, String name) {
        // Returns the first member with that exact first name, or null when none matches.
        for (JsonElement member : list) {
            if (member.getAsJsonObject().get("firstName").getAsString().equals(name)) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    private static String avatarOf(String token, String email, String name) {
        try {
            JsonObject member = member(members(token, email), name);
            // Returns null both when the member has no avatar yet and when the lookup fails, so a
            // waitFor can poll it.
            return member.has("avatar") ? member.get("avatar").getAsString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void deletingAnOwnMemberAndDroppingASharedOneRemovesThem() throws Exception {
        String owner = AppTestSupport.account("owner@example.com", "pw");
        // This member belongs to another account and is shared below with read-only access.
        JsonObject shared = AppTestSupport.member(owner, "owner@example.com", "Zoe", "ES");
        String token = AppTestSupport.account("keeper@example.com", "pw");
        JsonObject ana = AppTestSupport.member(token, "keeper@example.com", "Ana", "AR");
        AppTestSupport.member(token, "keeper@example.com", "Bob", "AR");
        Map<String, Object> share = new HashMap<>();
        share.put("target", "keeper@example.com");
        share.put("read_only", true);
        // The share is posted with the owner's token, naming the keeper account as target.
        AppTestSupport.call("POST", "/user/" + shared.get("id").getAsLong() + "/share", owner, share);
        AppTestSupport.signIn("keeper@example.com", "pw");
        CalendarActivity calendar = AppTestSupport.openCalendar();

        // Sets the keeper's own member active, so deleteActive removes it.
        calendar.userService.setActiveUser(calendar.userService.findUserById(ana.get("id").getAsLong()));
        deleteActive(calendar);
        calendar.userService.setActiveUser(calendar.userService.findUserById(shared.get("id").getAsLong()));
        // For the shared member, the same delete action only drops the share.
        deleteActive(calendar);
        // One own member is left on the keeper's account.
        assertEquals(1, members(token, "keeper@example.com").size());
        // The owner still has the shared member: dropping it did not delete it.
        assertEquals(1, members(owner, "owner@example.com").size());
    }

    private static void deleteActive(CalendarActivity calendar) throws Exception {
        // Name kept to check afterwards that another member has become active.
        String active = calendar.userService.getActiveUser().getFirstName();
        menuAction(calendar, R.id.menuEditUser);
        UserActivity edit = AppTestSupport.follow(calendar, UserActivity.class);
        edit.findViewById(R.id.buttonDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor("the deletion", () -> edit.isFinishing());
        assertFalse(active.equals(calendar.userService.getActiveUser().getFirstName()));
    }

    private static void partialMember(String token, String email, String firstName) throws Exception {
        // Posts a member with only an account id and a first name, so it has no birth date and the
        // app treats it as incomplete.
        Map<String, Object> partial = new HashMap<>();
        partial.put("accountId", AppTestSupport.accountId(token, email));
        partial.put("firstName", firstName);
        AppTestSupport.call("POST", "/user", token, partial);
    }

    private static void waitForCalendarOf(CalendarActivity calendar, String name) throws Exception {
        // Waits until the toolbar shows the member's name and the loader is no longer visible,
        // which means that member's calendar has finished loading.
        AppTestSupport.waitFor(name + "'s calendar", () -> name.equals(String.valueOf(calendar.getSupportActionBar().getTitle()))
                && calendar.findViewById(R.id.calendar_loader).getVisibility() != View.VISIBLE);
    }

    /** Completes the member on the screen the calendar opened and waits for the calendar it opens. */
    private static void complete(CalendarActivity calendar, String name) throws Exception {
        // The calendar starts the completion screen for an incomplete active member. After saving,
        // that screen opens a new calendar, which is followed here.
        CompleteUserDataActivity complete = AppTestSupport.follow(calendar, CompleteUserDataActivity.class);
        fillMember(complete, name, 2017, 1, 1);
        complete.findViewById(R.id.fabSave).performClick();
        waitForCalendarOf(AppTestSupport.follow(complete, CalendarActivity.class), name);
        assertEquals(name, calendar.userService.getActiveUser().getFirstName());
    }

    @Test
    public void aMemberWithoutBirthDateSignedInWithOrChosenInTheDrawerCompletesItsDataFirst() throws Exception {
        String token = AppTestSupport.account("incomplete@example.com", "pw");
        // Two incomplete members around one complete one; the first, the incomplete one, is the
        // member signed in with.
        partialMember(token, "incomplete@example.com", "Lou");
        AppTestSupport.member(token, "incomplete@example.com", "Ana", "AR");
        partialMember(token, "incomplete@example.com", "Kim");
        AppTestSupport.signIn("incomplete@example.com", "pw");
        ActivityController<CalendarActivity> first = Robolectric.buildActivity(CalendarActivity.class).setup();
        // Waits for the calendar to start the completion screen for the incomplete member.
        AppTestSupport.waitFor("the completion screen", () -> shadowOf(first.get()).peekNextStartedActivity() != null);
        // Covered by the completion screen, the calendar is paused and stopped as Android would.
        first.pause().stop();
        complete(first.get(), "Lou");
        assertTrue(member(members(token, "incomplete@example.com"), "Lou").has("birthDate"));

        CalendarActivity calendar = AppTestSupport.openCalendar();
        calendar.userService.setActiveUser(calendar.userService.findUserById(member(members(token, "incomplete@example.com"), "Ana").get("id").getAsLong()));
        waitForCalendarOf(calendar, "Ana");
        // Runs pending main-thread work so the member header is ready to open.
        AppTestSupport.idle();
        // The active member header opens the member list.
        calendar.findViewById(R.id.activeView).performClick();
        AppTestSupport.waitFor("the members", () -> calendar.findViewById(R.id.usersContainer) != null);
        ViewGroup list = calendar.findViewById(R.id.usersContainer);
        // Clicks the row whose name matches, which should make that incomplete member active and
        // start its completion screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.textViewUserName)).getText().toString().equals("Kim")) {
                list.getChildAt(i).performClick();
            }
        }
        complete(calendar, "Kim");
        assertTrue(member(members(token, "incomplete@example.com"), "Kim").has("birthDate"));
    }

    @Test
    public void offlineTheCachedCalendarIsReadOnlyUntilConnectivityReturns() throws Exception {
        String token = AppTestSupport.account("offline@example.com", "pw");
        AppTestSupport.member(token, "offline@example.com", "Ana", "AR");
        long bob = AppTestSupport.member(token, "offline@example.com", "Bob", "AR").get("id").getAsLong();
        AppTestSupport.signIn("offline@example.com", "pw");
        // This first calendar, opened while online, fills the cache that the offline calendar
        // reads.
        AppTestSupport.openCalendar();
        ConnectivityManager connectivity = (ConnectivityManager) VaxApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored later.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        CalendarActivity calendar = AppTestSupport.openCalendar();
        // Offline, the sync button shows, adding jabs is hidden, and the list still holds cached
        // cards.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.fabSynch).getVisibility());
        assertTrue(calendar.findViewById(R.id.fabAddJab).getVisibility() != View.VISIBLE);
        assertTrue(((androidx.recyclerview.widget.RecyclerView) calendar.findViewById(R.id.recyclerViewCalendar)).getAdapter().getItemCount() > 0);
        AppTestSupport.screenshot(calendar, "calendar_offline");
        calendar.findViewById(R.id.fabSynch).performClick();
        // Tapping sync while offline only shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Offline, a member's edit and another's deletion are kept on the phone for later.
        AppTestSupport.backend().fail("/user/.*", 0);
        try {
            long ana = calendar.userService.getActiveUser().getId();
            menuAction(calendar, R.id.menuEditUser);
            UserActivity edit = AppTestSupport.follow(calendar, UserActivity.class);
            ((EditText) edit.findViewById(R.id.textViewFirstName)).setText("Anita");
            edit.findViewById(R.id.fabSave).performClick();
            AppTestSupport.waitFor("the edit kept", edit::isFinishing);
            // The edit is applied to the locally held member even though the backend call failed.
            assertEquals("Anita", calendar.userService.findUserById(ana).getFirstName());

            // Bob's form is built straight from an intent carrying his JSON, without switching the
            // active member.
            Intent editBob = new Intent(calendar, UserActivity.class).putExtra(UserActivity.EXTRA_USER, new Gson().toJson(calendar.userService.findUserById(bob)));
            UserActivity delete = Robolectric.buildActivity(UserActivity.class, editBob).setup().get();
            delete.findViewById(R.id.buttonDelete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTestSupport.waitFor("the deletion kept", delete::isFinishing);
            // Bob is gone locally while the backend still has him.
            assertNull(calendar.userService.findUserById(bob));
        } finally {
            AppTestSupport.backend().fail(null, 0);
        }

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The broadcast tells the app connectivity has changed; without it the restored network
        // would not be noticed.
        VaxApp.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.waitFor("the calendar to be live", () -> calendar.findViewById(R.id.fabAddJab).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, calendar.findViewById(R.id.fabSynch).getVisibility());
        // Waits until the stored edit and deletion reach the backend: one member left, now with
        // the edited name. Lookup errors count as "not yet".
        AppTestSupport.waitFor("the kept changes on the stand-in", () -> {
            try {
                JsonArray now = members(token, "offline@example.com");
                return now.size() == 1 && member(now, "Anita") != null;
            } catch (Exception e) {
                return false;
            }
        });
        // The online flow's calls would otherwise answer into the next test.
        AppTestSupport.idle();
    }
}
