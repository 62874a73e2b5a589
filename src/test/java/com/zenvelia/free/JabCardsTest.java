/*
 * Exercises the actions on calendar cards: registering a suggestion as a jab, editing and removing
 * a jab, and expanding a jab's details. withJab creates a jab with a sticker and one reported
 * problem through the backend API, then resets and reloads the calendar until the jab card
 * appears. card finds the first card of a type in the service's list and returns its on-screen
 * view. Forms are opened and saved through the JabJobsTest helpers, and results are read back from
 * both the card model and the backend.
 */
package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvelia.free.model.calendar.Card;
import com.zenvelia.free.model.calendar.JabCard;
import com.zenvelia.free.model.calendar.SuggestionCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The jobs that start from a calendar card: register a suggestion, edit, remove and look at a jab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JabCardsTest {

    /**
     * The list is read from calendarService for the active member; card() uses its indexes as
     * adapter positions.
     */
    private static List<Card> cards(CalendarActivity calendar) {
        return calendar.calendarService.getCalendar(calendar.userService.getActiveUser().getId()).getCards();
    }

    /** The on-screen view of the first card of the type, scrolled into view. */
    static View card(CalendarActivity calendar, Class<?> type) {
        // Linear scan; a type with no card runs past the end of the list and get throws.
        int position = 0;
        while (!type.isInstance(cards(calendar).get(position))) {
            position++;
        }
        RecyclerView list = calendar.findViewById(R.id.recyclerViewCalendar);
        // Scrolling and a layout pass are needed because RecyclerView only has a holder for
        // laid-out positions; without them the lookup below can return null.
        list.scrollToPosition(position);
        AppTestSupport.layout(calendar);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CalendarActivity withJab(String email) throws Exception {
        CalendarActivity calendar = JabJobsTest.calendarOf(email);
        // The jab is posted with a product and a sticker path, and the response carries the id
        // that the problem call needs.
        JsonObject jab = AppTestSupport.call("POST", "/user/" + calendar.userService.getActiveUser().getId() + "/jab/", JabJobsTest.token,
                Map.of("product_id", 101, "appliedOn", "2021-02-01T10:00:00.000Z", "stamp", "/vaccine_sticker_1.jpg")).getAsJsonObject();
        // One problem is attached whose side effect later reads back as Fever, both in the form
        // and on the card.
        AppTestSupport.call("POST", "/jab/" + jab.get("id").getAsLong() + "/problem", JabJobsTest.token,
                Map.of("problems", "[{\"side_effect_id\":11,\"severity_id\":2,\"magnitude_id\":2}]", "user_id", "0"));
        // Resetting drops the cached calendar so the load fetches the new jab.
        calendar.calendarService.resetCalendar(calendar.userService.getActiveUser().getId());
        calendar.calendarService.loadUserCalendar();
        AppTestSupport.waitFor("the jab card", () -> JabJobsTest.jabCard(calendar) != null);
        return calendar;
    }

    @Test
    public void aSuggestionRegisteredFromItsCardBecomesAJab() throws Exception {
        CalendarActivity calendar = JabJobsTest.calendarOf("suggested@example.com");
        // The suggestion count before registering is kept, to check that exactly one suggestion is
        // replaced.
        int suggestions = (int) cards(calendar).stream().filter(c -> c instanceof SuggestionCard).count();
        View suggestion = card(calendar, SuggestionCard.class);
        JabActivity form = JabJobsTest.openForm(calendar, () -> suggestion.findViewById(R.id.buttonApply).performClick());
        ((EditText) form.findViewById(R.id.brand)).setText("Boo");
        // The brand typed above does not belong to the suggestion, so the form refuses it with a
        // toast.
        AppTestSupport.waitFor("no vaccine outside the suggestion", () -> form.getString(R.string.jab_form_error_no_product_suggestion).equals(ShadowToast.getTextOfLatestToast()));
        // Picking a product matching "Eng" is what later reads back as the trade name Engerix-B.
        JabJobsTest.pickProduct(form, "Eng");
        JabJobsTest.pickDate(form, 2020, 0, 20);
        form.findViewById(R.id.fabSave).performClick();
        // Saving without a new picture first asks for confirmation, answered with the positive
        // button.
        AppTestSupport.press(form.getString(R.string.jab_form_check_picture_dialog_message), DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitFor("the saved jab", form::isFinishing);
        // The result is handed back by hand, because the calendar only learns of the saved jab
        // through it.
        shadowOf(calendar).receiveResult(new Intent(calendar, JabActivity.class), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        AppTestSupport.waitFor("the jab card", () -> JabJobsTest.jabCard(calendar) != null);
        // The registered suggestion is gone, replaced by the jab card.
        assertEquals(suggestions - 1, cards(calendar).stream().filter(c -> c instanceof SuggestionCard).count());
        assertEquals("Engerix-B", JabJobsTest.jabCard(calendar).getJab().getProduct().getTradeName());
    }

    @Test
    public void aJabEditedFromItsCardIsSavedWithItsSideEffectsReadBack() throws Exception {
        CalendarActivity calendar = withJab("edit-jab@example.com");
        // Jab cards reuse the buttonApply id; on them it opens the form for editing.
        JabActivity form = JabJobsTest.openForm(calendar, () -> card(calendar, JabCard.class).findViewById(R.id.buttonApply).performClick());
        assertEquals("M-M-R II", ((EditText) form.findViewById(R.id.brand)).getText().toString());
        // Side effects fill in asynchronously after the form opens.
        AppTestSupport.waitFor("the side effects", () -> ((EditText) form.findViewById(R.id.editTextSideEffects)).getText().toString().contains("Fever"));
        ((EditText) form.findViewById(R.id.batch_number)).setText("ZX9");
        // The jab has its sticker: saved without taking a new one, it keeps it.
        JabJobsTest.saveInto(form, calendar);

        // Waits until the card model itself carries the new batch number, not just the backend.
        AppTestSupport.waitFor("the changed card", () -> JabJobsTest.jabCard(calendar) != null && "ZX9".equals(JabJobsTest.jabCard(calendar).getJab().getBatchNumber()));
        // This member has only the one jab, so index 0 is the edited one.
        JsonObject saved = JabJobsTest.jabs(calendar).get(0).getAsJsonObject();
        assertEquals("ZX9", saved.get("batchNumber").getAsString());
        assertEquals("/vaccine_sticker_1.jpg", saved.get("stamp").getAsString());
    }

    @Test
    public void aJabRemovedFromItsCardIsGone() throws Exception {
        CalendarActivity calendar = withJab("remove-jab@example.com");
        card(calendar, JabCard.class).findViewById(R.id.buttonRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success is recognised by the removal toast; the card then leaves the list.
        AppTestSupport.waitFor("the removal", () -> calendar.getString(R.string.calendar_action_removed_done).equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.waitFor("the card to go", () -> JabJobsTest.jabCard(calendar) == null);
        assertEquals(0, JabJobsTest.jabs(calendar).size());
    }

    @Test
    public void aJabCardsDetailsOpenThePackageInsertPlaceAndSticker() throws Exception {
        CalendarActivity calendar = withJab("details@example.com");
        Long member = calendar.userService.getActiveUser().getId();
        // A second jab is recorded by disease ids only, with no product.
        AppTestSupport.call("POST", "/user/" + member + "/jab/", JabJobsTest.token, Map.of("diseaseIds", "8", "appliedOn", "2022-02-01T10:00:00.000Z"));
        calendar.calendarService.resetCalendar(member);
        calendar.calendarService.loadUserCalendar();
        // The wait ends only once a jab card without a product is in the list.
        AppTestSupport.waitFor("the jab without product", () -> cards(calendar).stream().anyMatch(c -> c instanceof JabCard && ((JabCard) c).getJab().getProduct() == null));
        // Cards are in date order, so the first JabCard is the earlier jab, the one with a
        // product.
        View jab = card(calendar, JabCard.class);
        jab.findViewById(R.id.buttonDetails).performClick();
        AppTestSupport.layout(calendar);
        assertEquals(View.VISIBLE, jab.findViewById(R.id.details).getVisibility());
        AppTestSupport.screenshot(calendar, "jab_details");
        // The click is repeated inside the wait until it starts an activity, since the insert link
        // may be ready only later.
        AppTestSupport.waitFor("the package insert", () -> jab.findViewById(R.id.brand_container).performClick() && shadowOf(calendar).peekNextStartedActivity() != null);
        Intent insert = shadowOf(calendar).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, insert.getAction());
        assertEquals("https://www.fda.gov/media/75191/download", insert.getDataString());
        assertTrue(((TextView) jab.findViewById(R.id.problems_value)).getText().toString().contains("Fever"));
        // No second activity was started by the click.
        assertNull(shadowOf(calendar).getNextStartedActivity());

        // Recycled for the jab recorded by its diseases, the holder has no insert to open.
        RecyclerView list = calendar.findViewById(R.id.recyclerViewCalendar);
        int unknown = 0;
        // Finds the position of the jab card that has no product.
        while (!(cards(calendar).get(unknown) instanceof JabCard) || ((JabCard) cards(calendar).get(unknown)).getJab().getProduct() != null) {
            unknown++;
        }
        // Binding this same holder to the other position acts as recycling. Its brand then reads
        // as unknown, and a click starts nothing.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(jab), unknown);
        assertEquals(calendar.getString(R.string.calendar_item_brand_unknown), ((TextView) jab.findViewById(R.id.brand_value)).getText().toString());
        jab.findViewById(R.id.brand_container).performClick();
        assertNull(shadowOf(calendar).getNextStartedActivity());
    }
}
