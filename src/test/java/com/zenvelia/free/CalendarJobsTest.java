/*
 * Drives the calendar screen through AppTestSupport. signedInWith creates an account and members
 * with one jab each on the backend, signs in and opens CalendarActivity. Each test then reads both
 * the card list held by calendarService and the views the adapter builds from it. The helpers
 * count cards by class, search a view tree for the first visible view of a type, check visibility
 * up a parent chain, and fire toolbar menu items directly.
 */
package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.zenvelia.free.model.calendar.Card;
import com.zenvelia.free.model.calendar.JabCard;
import com.zenvelia.free.model.calendar.MilestoneCard;
import com.zenvelia.free.model.calendar.SuggestionCard;
import com.zenvelia.free.view.UserMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarJobsTest {

    /**
     * Uses isInstance, so subclasses of the type count too; for cards [Jab, Milestone, Jab] and
     * JabCard.class the result is 2.
     */
    private static int count(List<Card> cards, Class<?> type) {
        int n = 0;
        for (Card card : cards) {
            n += type.isInstance(card) ? 1 : 0;
        }
        return n;
    }

    /**
     * Pre-order, depth-first search that returns the first match. An invisible match is not
     * returned but its children are still searched, so a visible view inside a hidden parent can
     * be found; the shown helper covers that case.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the view and every parent up to the card are visible. */
    private static boolean shown(View view, View card) {
        // The card must be an ancestor of the view, because the walk ends only on reaching it; the
        // card's own visibility is not checked.
        for (View v = view; v != card; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static void choose(CalendarActivity calendar, int item) {
        // Calls the activity's handler with the item taken from the toolbar menu instead of
        // clicking it, so that menu must already be inflated.
        calendar.onOptionsItemSelected(((Toolbar) calendar.findViewById(R.id.toolbar)).getMenu().findItem(item));
    }

    private CalendarActivity signedInWith(String email, String... members) throws Exception {
        // The returned token authorises the member and jab calls that follow.
        String token = AppTestSupport.account(email, "pw");
        for (String member : members) {
            JsonObject user = AppTestSupport.member(token, email, member, "AR");
            // Each member gets one jab with the same product and time, so every calendar starts
            // with exactly one jab card.
            AppTestSupport.jab(token, user.get("id").getAsLong(), 101, "2021-02-01T10:00:00.000Z");
        }
        // Signing in happens after the data is created, so the first calendar load already sees
        // the members and their jabs.
        AppTestSupport.signIn(email, "pw");
        return AppTestSupport.openCalendar();
    }

    @Test
    public void theActiveMembersCalendarShowsSuggestionsJabsAndMilestonesInDateOrderWithABanner() throws Exception {
        CalendarActivity calendar = signedInWith("calendar@example.com", "Ana");
        AppTestSupport.screenshot(calendar, "calendar");

        // The action bar title is the active member's first name.
        assertEquals("Ana", calendar.getSupportActionBar().getTitle().toString());
        List<Card> cards = calendar.calendarService.getCalendar(calendar.userService.getActiveUser().getId()).getCards();
        assertEquals(1, count(cards, JabCard.class));
        assertEquals(5, count(cards, MilestoneCard.class));
        assertTrue(count(cards, SuggestionCard.class) >= 2);
        // Only a card dated before the previous one fails, so equal dates are allowed: the order
        // is non-decreasing.
        for (int i = 1; i < cards.size(); i++) {
            assertFalse(cards.get(i).getDate().before(cards.get(i - 1).getDate()));
        }
        RecyclerView list = calendar.findViewById(R.id.recyclerViewCalendar);
        // The adapter holds one item more than there are cards, and the banner is then looked for
        // inside this same list.
        assertEquals(cards.size() + 1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, calendar.findViewById(R.id.textViewEmptyCalendar).getVisibility());
        AdView banner = (AdView) find(list, AdView.class);
        assertNotNull(banner);
        assertEquals("Ad", banner.getText().toString());
        // Milestones are skipped. For each other card, a holder is created and bound through the
        // adapter directly, so positions outside the screen are checked too; the card index serves
        // as the adapter position.
        for (int i = 0; i < cards.size(); i++) {
            if (!(cards.get(i) instanceof MilestoneCard)) {
                RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
                list.getAdapter().bindViewHolder(holder, i);
                TextView date = holder.itemView.findViewById(R.id.textViewCardDateFrom);
                // The date must have text and be visible all the way up to the holder's root view.
                assertTrue(date.getText().length() > 0 && shown(date, holder.itemView));
                assertTrue(shown(holder.itemView.findViewById(R.id.statusIcon), holder.itemView));
            }
        }

        // A load whose answers are lost, or whose suggestions are refused, ends as unavailable.
        Long id = calendar.userService.getActiveUser().getId();
        TextView message = calendar.findViewById(R.id.textViewEmptyCalendar);
        // Two failures are tried. Status 0 on both the suggestion and jab endpoints loses the
        // answers, while 500 refuses only suggestions. The pattern matches /user/, digits, then
        // suggestion or jab with an optional trailing slash.
        for (int status : new int[]{0, 500}) {
            AppTestSupport.backend().fail(status == 0 ? "/user/\\d+/(suggestion|jab)/?" : "/user/\\d+/suggestion/?", status);
            try {
                // Resetting first drops the cached calendar, so the load really goes to the
                // backend and meets the failure.
                calendar.calendarService.resetCalendar(id);
                calendar.calendarService.loadUserCalendar();
                AppTestSupport.waitFor("the unavailable calendar", () -> message.getVisibility() == View.VISIBLE);
            } finally {
                // Clearing in finally keeps the failure from outliving this round even when
                // waitFor throws, so the recovery load below succeeds.
                AppTestSupport.backend().fail(null, 0);
            }
            assertEquals(calendar.getString(R.string.calendar_unavailable), message.getText().toString());
            // With the failure gone, a plain reload brings the calendar back and hides the message
            // again.
            calendar.calendarService.loadUserCalendar();
            AppTestSupport.waitFor("the calendar again", () -> message.getVisibility() == View.GONE);
        }
    }

    @Test
    public void theMenuHidesPastAndFutureSuggestionsPerMemberAndStoresTheReminderSwitch() throws Exception {
        CalendarActivity calendar = signedInWith("filters@example.com", "Ana");
        Long id = calendar.userService.getActiveUser().getId();
        // Baseline number of suggestion cards, before any filter is applied.
        int before = count(calendar.calendarService.getCalendar(id).getCards(), SuggestionCard.class);

        choose(calendar, R.id.menuPast);
        // The filter is applied asynchronously, hence the wait. The hidden flag is then kept in
        // the cache per member.
        AppTestSupport.waitFor("the past suggestions to go", () -> count(calendar.calendarService.getCalendar(id).getCards(), SuggestionCard.class) < before);
        assertTrue(calendar.cache.getCalendarForUser(id).isPastSuggestionsHidden());
        int withoutPast = count(calendar.calendarService.getCalendar(id).getCards(), SuggestionCard.class);
        choose(calendar, R.id.menuFuture);
        // Hiding future suggestions must lower the count further than hiding past ones alone did.
        AppTestSupport.waitFor("the future suggestions to go", () -> count(calendar.calendarService.getCalendar(id).getCards(), SuggestionCard.class) < withoutPast);

        boolean reminders = calendar.calendarService.getNotificationsActive();
        choose(calendar, R.id.menuNotification);
        // No wait is needed here: the reminder switch flips synchronously.
        assertEquals(!reminders, calendar.calendarService.getNotificationsActive());
    }

    @Test
    public void choosingAnotherMemberInTheDrawerReloadsTheCalendarForThem() throws Exception {
        CalendarActivity calendar = signedInWith("drawer@example.com", "Ana", "Bruno");
        String first = calendar.userService.getActiveUser().getFirstName();
        // The member who is active after sign-in is not assumed, so the other name is worked out
        // from the first.
        String other = first.equals("Ana") ? "Bruno" : "Ana";
        // Clicking the active member view fills the drawer with one UserMenuItem per member, which
        // the wait below detects.
        calendar.findViewById(R.id.activeView).performClick();
        AppTestSupport.waitFor("the members", () -> find(calendar.findViewById(R.id.fragment_menu_actions), UserMenuItem.class) != null);
        ViewGroup members = calendar.findViewById(R.id.usersContainer);
        ((DrawerLayout) calendar.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        AppTestSupport.screenshot(calendar, "drawer_members");
        // Every child is cast to UserMenuItem, so the container must hold nothing else.
        for (int i = 0; i < members.getChildCount(); i++) {
            UserMenuItem item = (UserMenuItem) members.getChildAt(i);
            if (((TextView) item.findViewById(R.id.textViewUserName)).getText().toString().equals(other)) {
                item.performClick();
            }
        }
        // The title changes only once the other member's calendar has loaded; the drawer header is
        // checked after that.
        AppTestSupport.waitFor("the other calendar", () -> calendar.getSupportActionBar().getTitle().toString().equals(other));
        assertEquals(other, ((TextView) calendar.findViewById(R.id.textViewActiveUserName)).getText().toString());
    }

    @Test
    public void theRatingDialogShowsOnTheThirdVisit() throws Exception {
        signedInWith("rating@example.com", "Ana");
        // signedInWith already opened the calendar once, so this loop makes the second and third
        // visits.
        for (int visit = 2; visit <= 3; visit++) {
            AppTestSupport.openCalendar();
        }
        AppTestSupport.waitFor("the rating dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
