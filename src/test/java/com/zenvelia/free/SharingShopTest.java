/*
 * Robolectric tests of sharing a member's calendar with other accounts, and of the subscription
 * shop. sharesOf builds the owner's calendar through JabJobsTest.calendarOf, opens the shares list
 * from the drawer and returns its controller. share adds a share through ShareActivity and waits
 * for its row, row finds a listed share by e-mail, and membersOf signs in as the other account to
 * read from the backend the members it can see. The sharing tests check the other account's view,
 * a permission edit and a revocation. The shop tests go through ShopActivity and PaidStore, where
 * pay is always followed by refund in a finally block so the paid state does not reach later
 * tests.
 */
package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidStore;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvelia.free.service.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SharingShopTest {

    /**
     * Set on each sharesOf call from JabJobsTest's static token, so it holds the token of the last
     * owner set up.
     */
    private String ownerToken;

    /** The owner's calendar of Ana, with the list of Ana's shares open from the drawer. */
    private ActivityController<UserSharesActivity> sharesOf(String owner, String... others) throws Exception {
        // Other accounts get the password pw, which membersOf depends on when it signs them in.
        for (String other : others) {
            AppTestSupport.account(other, "pw");
        }
        CalendarActivity calendar = JabJobsTest.calendarOf(owner);
        ownerToken = JabJobsTest.token;
        // The drawer's share action is clicked only once it is in the view tree; before that
        // findViewById returns null.
        AppTestSupport.waitFor("the drawer's actions", () -> calendar.findViewById(R.id.menuShareUser) != null);
        calendar.findViewById(R.id.menuShareUser).performClick();
        // The shares screen's controller is returned so callers can drive its lifecycle, as share
        // does with pause and resume.
        return AppTestSupport.start(calendar, UserSharesActivity.class);
    }

    private void share(ActivityController<UserSharesActivity> shares, String email, boolean readOnly) throws Exception {
        shares.get().findViewById(R.id.fabAdd).performClick();
        // The add button opens the share form, which is followed from the list screen.
        ShareActivity form = AppTestSupport.follow(shares.get(), ShareActivity.class);
        ((EditText) form.findViewById(R.id.editTextAccount)).setText(email);
        ((CheckBox) form.findViewById(R.id.checkBoxReadOnly)).setChecked(readOnly);
        form.findViewById(R.id.fabSave).performClick();
        // The form finishing is taken as the sign that the share was saved.
        AppTestSupport.waitFor("the share", form::isFinishing);
        // After the form finishes, the list is paused and resumed, as returning to it would do,
        // before the new row is awaited.
        shares.pause().resume();
        AppTestSupport.waitFor("the listed share", () -> row(shares, email) != null);
    }

    private static View row(ActivityController<UserSharesActivity> shares, String email) {
        // The screen is laid out first so the ListView has child rows to scan.
        AppTestSupport.layout(shares.get());
        ListView list = shares.get().findViewById(R.id.listViewShares);
        // Only rows attached as children are scanned, so a share outside the laid-out rows is not
        // found; null means no row carries the address.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (email.equals(((TextView) list.getChildAt(i).findViewById(R.id.textViewSharerEmail)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static JsonArray membersOf(String email) throws Exception {
        // Signs in with pw, the password sharesOf gives the other accounts, to get that account's
        // token.
        String token = AppTestSupport.call("POST", "/sign-in", AppTestSupport.ANONYMOUS, java.util.Map.of("username", email, "password", "pw")).getAsJsonObject().get("token").getAsString();
        String id = AppTestSupport.accountId(token, email);
        // The members are listed by account id, so the result is what this account sees, shared
        // members included.
        return AppTestSupport.call("GET", "/user?account_id=" + id, token, null).getAsJsonArray();
    }

    @Test
    public void aMemberSharedReadOnlyShowsInTheOtherAccountsDrawerWithoutActions() throws Exception {
        ActivityController<UserSharesActivity> shares = sharesOf("sharer@example.com", "relative@example.com");
        shares.get().findViewById(R.id.fabAdd).performClick();
        ShareActivity unknown = AppTestSupport.follow(shares.get(), ShareActivity.class);
        ((EditText) unknown.findViewById(R.id.editTextAccount)).setText("stranger@example.com");
        unknown.findViewById(R.id.fabSave).performClick();
        // An address with no account produces the no-account toast, and the form is then finished
        // by hand so the real share can start from the list.
        AppTestSupport.waitFor("the failure", () -> unknown.getString(R.string.share_error_no_account).equals(ShadowToast.getTextOfLatestToast()));
        unknown.finish();
        share(shares, "relative@example.com", true);
        AppTestSupport.screenshot(shares.get(), "shares");

        // Signed in as the relative, the calendar's active member is the shared one, marked
        // read-only and not the account's own.
        AppTestSupport.signIn("relative@example.com", "pw");
        CalendarActivity calendar = AppTestSupport.openCalendar();
        assertEquals("Ana", calendar.userService.getActiveUser().getFirstName());
        assertTrue(calendar.userService.getActiveUser().isReadonly());
        assertFalse(calendar.userService.getActiveUser().isOwn());
        assertTrue(calendar.findViewById(R.id.fabAddJab).getVisibility() != View.VISIBLE);
        RecyclerView cards = calendar.findViewById(R.id.recyclerViewCalendar);
        AppTestSupport.layout(calendar);
        // Counts the apply buttons that are visible on laid-out cards; cards without the button
        // add nothing, so a count of 0 means no card offers the action.
        int actions = 0;
        for (int i = 0; i < cards.getChildCount(); i++) {
            View apply = cards.getChildAt(i).findViewById(R.id.buttonApply);
            actions += apply != null && apply.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(0, actions);
    }

    @Test
    public void aSharesPermissionChangesFromItsRow() throws Exception {
        ActivityController<UserSharesActivity> shares = sharesOf("editor@example.com", "cousin@example.com");
        share(shares, "cousin@example.com", true);
        // Editing from the row opens the form with the current address and the read-only flag
        // already filled in.
        row(shares, "cousin@example.com").findViewById(R.id.buttonEdit).performClick();
        ShareActivity edit = AppTestSupport.follow(shares.get(), ShareActivity.class);
        assertEquals("cousin@example.com", ((EditText) edit.findViewById(R.id.editTextAccount)).getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.checkBoxReadOnly)).isChecked());
        ((CheckBox) edit.findViewById(R.id.checkBoxReadOnly)).setChecked(false);
        edit.findViewById(R.id.fabSave).performClick();
        AppTestSupport.waitFor("the change", edit::isFinishing);
        // The cousin sees only the one shared member, so index 0 is that member.
        JsonObject ana = membersOf("cousin@example.com").get(0).getAsJsonObject();
        assertFalse(ana.get("readonly").getAsBoolean());
    }

    @Test
    public void aRevokedShareLeavesTheListAndTheOtherAccount() throws Exception {
        ActivityController<UserSharesActivity> shares = sharesOf("revoker@example.com", "ex@example.com");
        share(shares, "ex@example.com", false);
        // One member is visible to the other account after sharing and none after revoking.
        assertEquals(1, membersOf("ex@example.com").size());
        row(shares, "ex@example.com").findViewById(R.id.buttonDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor("the row to go", () -> row(shares, "ex@example.com") == null);
        assertEquals(0, membersOf("ex@example.com").size());
    }

    @Test
    public void theShopListsTheSubscriptionsAndABuyEndsUnpaidWithTheAdsKept() throws Exception {
        CalendarActivity calendar = JabJobsTest.calendarOf("shopper@example.com");
        AppTestSupport.waitFor("the drawer's actions", () -> calendar.findViewById(R.id.menuShop) != null);
        calendar.findViewById(R.id.menuShop).performClick();
        ShopActivity shop = AppTestSupport.follow(calendar, ShopActivity.class);
        RecyclerView products = shop.findViewById(R.id.recyclerViewProducts);
        // The wait ends once the adapter is set and holds four products.
        AppTestSupport.waitFor("the subscriptions", () -> products.getAdapter() != null && products.getAdapter().getItemCount() == 4);
        AppTestSupport.layout(shop);
        // The first row shows the first product's title and price.
        assertEquals("No ads, 1 month", ((TextView) products.getChildAt(0).findViewById(R.id.shopTitle)).getText().toString());
        assertEquals("$0.99", ((TextView) products.getChildAt(0).findViewById(R.id.shopPrice)).getText().toString());
        AppTestSupport.screenshot(shop, "shop");

        // Tapping the first product starts a purchase that ends unpaid, which the dialog with the
        // unsuccessful-purchase text shows.
        products.getChildAt(0).performClick();
        AppTestSupport.waitFor("the unpaid answer", () -> AppTestSupport.dialogSaying(shop.getString(R.string.shop_subscription_dialog_purchase_unsuccessful_description)) != null);
        // After the failed purchase the account is still unsubscribed, a new calendar still opens,
        // and BillingService's code stays None.
        assertFalse(calendar.billingService.isAccountSubscribed());
        assertNotNull(AppTestSupport.openCalendar());
        assertEquals("None", BillingService.getInstance().getCode());
    }

    @Test
    public void aPaidSubscriptionHidesTheAds() throws Exception {
        JabJobsTest.calendarOf("subscriber@example.com");
        // Payment is recorded before the calendar is opened so the new calendar finds the
        // subscription; the refund in finally clears it.
        PaidStore.pay("ad_free_06_months");
        try {
            CalendarActivity calendar = AppTestSupport.openCalendar();
            AppTestSupport.waitFor("the subscription", () -> calendar.billingService.isAccountSubscribed());
            AppTestSupport.idle();
            AppTestSupport.layout(calendar);
            RecyclerView cards = calendar.findViewById(R.id.recyclerViewCalendar);
            for (int i = 0; i < cards.getChildCount(); i++) {
                AdView banner = cards.getChildAt(i).findViewById(R.id.adViewBanner);
                // Each laid-out card either has no banner or its banner is GONE.
                assertTrue(banner == null || banner.getVisibility() == View.GONE);
            }
        } finally {
            PaidStore.refund();
        }
    }
}
