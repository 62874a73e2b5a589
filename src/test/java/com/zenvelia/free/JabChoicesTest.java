/*
 * Covers the two selection screens the jab form starts for a result: side effects for a chosen
 * product, and diseases when no product is chosen. open takes the intent the form started, checks
 * its target class and builds that activity from it. answer hands the screen's result code and
 * intent back to the form. row scrolls position by position until a bound row shows the wanted
 * text.
 */
package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.zenvelia.free.model.calendar.JabCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** What the jab form asks on screens of their own: the side effects, and the diseases of a vaccine without product. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JabChoicesTest {

    /** Runs the screen the form started for a result, lets the test act on it, and hands its answer back. */
    private static <T extends Activity> T open(JabActivity form, Class<T> type) {
        // Consumes the started intent, so it must run after the click that started the screen and
        // only once per start.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // setup runs create, start and resume before the test acts on the screen.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    private static void answer(JabActivity form, Activity screen) {
        // The screen's own intent is passed as the request intent, alongside its result code and
        // data.
        shadowOf(form).receiveResult(screen.getIntent(),
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The row of the list whose text view shows the text. */
    private static View row(Activity screen, int list, int textId, String text) {
        RecyclerView recycler = screen.findViewById(list);
        for (int position = 0; position < recycler.getAdapter().getItemCount(); position++) {
            // Each position is scrolled to and laid out, because only laid-out positions have
            // holders. A null holder or a missing label simply moves on, and no match at all fails
            // the test.
            recycler.scrollToPosition(position);
            AppTestSupport.layout(screen);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            TextView label = holder == null ? null : holder.itemView.findViewById(textId);
            if (label != null && text.equals(label.getText().toString())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void sideEffectsChosenForTheProductAreSavedWithTheJabAndShownOnItsCard() throws Exception {
        CalendarActivity calendar = JabJobsTest.calendarOf("effects@example.com");
        JabActivity form = JabJobsTest.openForm(calendar, () -> calendar.findViewById(R.id.fabAddJab).performClick());
        // The side effects offered depend on the chosen product.
        JabJobsTest.pickProduct(form, "Boo");
        JabJobsTest.pickDate(form, 2021, 5, 1);
        form.findViewById(R.id.editTextSideEffects).performClick();
        SideEffectSelectionActivity effects = open(form, SideEffectSelectionActivity.class);
        // Waits for the side-effect list to load more than two rows.
        AppTestSupport.waitFor("the side effects", () -> ((RecyclerView) effects.findViewById(R.id.recyclerViewSideEffects)).getAdapter().getItemCount() > 2);
        View fever = row(effects, R.id.recyclerViewSideEffects, R.id.sideEffectName, "Fever");
        ((Spinner) fever.findViewById(R.id.magnitudeSpinner)).setSelection(2);
        // A layout pass after the spinner change, before the info icon is clicked and the two text
        // fields are filled.
        AppTestSupport.layout(effects);
        fever.findViewById(R.id.problemInformationIcon).performClick();
        ((EditText) fever.findViewById(R.id.editTextHinderedActivity)).setText("Stayed home");
        ((EditText) fever.findViewById(R.id.editTextMedicalIntervention)).setText("Paracetamol");
        AppTestSupport.screenshot(effects, "side_effects");
        effects.findViewById(R.id.fabSave).performClick();
        // The chosen effects come back to the form and show in its side-effects field.
        answer(form, effects);
        assertTrue(((EditText) form.findViewById(R.id.editTextSideEffects)).getText().toString().contains("Fever"));

        // The calendar is paused while the form saves, then resumed after it receives the result.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(calendar);
        form.findViewById(R.id.fabSave).performClick();
        AppTestSupport.press(form.getString(R.string.jab_form_check_picture_dialog_message), DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitFor("the saved jab", form::isFinishing);
        // The saved jab's id comes from the form's result extra, with 0 if it is missing.
        long jabId = shadowOf(form).getResultIntent().getLongExtra(JabActivity.EXTRA_JAB_ID, 0);
        // Side effects are stored after the jab itself, so the backend is polled, and a failing
        // call counts as not yet.
        AppTestSupport.waitFor("the stored side effect", () -> {
            try {
                return AppTestSupport.call("GET", "/jab/" + jabId + "/problem", JabJobsTest.token, null).getAsJsonArray().size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        JsonObject problem = AppTestSupport.call("GET", "/jab/" + jabId + "/problem", JabJobsTest.token, null).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Fever", problem.getAsJsonObject("sideEffect").get("name").getAsString());
        assertEquals(2, problem.getAsJsonObject("magnitude").get("id").getAsInt());
        assertEquals("Stayed home", problem.get("hinderedActivity").getAsString());
        assertEquals("Paracetamol", problem.get("medicalIntervention").getAsString());
        AppTestSupport.idle();
        // The result is delivered before the resume, the order the calendar expects when coming
        // back from the form.
        shadowOf(calendar).receiveResult(new android.content.Intent(calendar, JabActivity.class), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(calendar);
        // Waits until the card model carries the one problem before reading the card's view.
        AppTestSupport.waitFor("the card's side effect", () -> JabJobsTest.jabCard(calendar) != null && JabJobsTest.jabCard(calendar).getJab().getProblem().size() == 1);
        AppTestSupport.idle();
        assertTrue(((TextView) JabCardsTest.card(calendar, JabCard.class).findViewById(R.id.problems_value)).getText().toString().contains("Fever"));
    }

    @Test
    public void diseasesChosenWithoutAProductComeBackToTheFormUnlessNoneOrNoVaccineFits() throws Exception {
        CalendarActivity calendar = JabJobsTest.calendarOf("diseases@example.com");
        JabActivity form = JabJobsTest.openForm(calendar, () -> calendar.findViewById(R.id.fabAddJab).performClick());
        form.findViewById(R.id.editTextDiseases).performClick();
        DiseaseSelectionActivity diseases = open(form, DiseaseSelectionActivity.class);
        AppTestSupport.waitFor("the diseases", () -> ((RecyclerView) diseases.findViewById(R.id.recyclerViewDiseases)).getAdapter().getItemCount() > 2);
        AppTestSupport.screenshot(diseases, "diseases");
        diseases.findViewById(R.id.fabSave).performClick();
        // Saving with nothing chosen is refused at once, so the toast is checked without waiting.
        assertEquals(diseases.getString(R.string.disease_selection_none_selected), ShadowToast.getTextOfLatestToast());

        // Clicking a row's layout toggles its selection; Measles and Influenza together are
        // refused after a check against the backend.
        row(diseases, R.id.recyclerViewDiseases, R.id.textViewScientificName, "Measles").findViewById(R.id.diseaseItemLayout).performClick();
        row(diseases, R.id.recyclerViewDiseases, R.id.textViewScientificName, "Influenza").findViewById(R.id.diseaseItemLayout).performClick();
        diseases.findViewById(R.id.fabSave).performClick();
        AppTestSupport.waitFor("the refusal", () -> diseases.getString(R.string.disease_selection_invalid_product).equals(ShadowToast.getTextOfLatestToast()));

        // The second click on Measles deselects it, leaving Influenza alone.
        row(diseases, R.id.recyclerViewDiseases, R.id.textViewScientificName, "Measles").findViewById(R.id.diseaseItemLayout).performClick();
        // A check lost on the way is refused the same way, and the screen stays.
        int toasts = ShadowToast.shownToastCount();
        // Status 0 on the product lookup loses its answer, and the screen must refuse just as for
        // a product that does not fit.
        AppTestSupport.backend().fail("/product", 0);
        try {
            diseases.findViewById(R.id.fabSave).performClick();
            AppTestSupport.waitFor("the lost check's refusal", () -> ShadowToast.shownToastCount() > toasts);
        } finally {
            // Clearing the failure in finally keeps it from reaching the save that follows.
            AppTestSupport.backend().fail(null, 0);
        }
        assertEquals(diseases.getString(R.string.disease_selection_invalid_product), ShadowToast.getTextOfLatestToast());
        assertTrue(!diseases.isFinishing());
        // With the check answered again, saving Influenza alone closes the screen.
        diseases.findViewById(R.id.fabSave).performClick();
        AppTestSupport.waitFor("the answer", diseases::isFinishing);
        answer(form, diseases);
        // The form shows the one disease that was kept.
        assertEquals("Influenza", ((EditText) form.findViewById(R.id.editTextDiseases)).getText().toString());
    }
}
