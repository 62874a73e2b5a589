/*
 * Builds a flat, sectioned checklist of side effects: each Severity header is followed by the
 * SideEffectItem rows filed under it, and a blank SideEffectItem appended last acts as the footer.
 * items drives the layout and the view types, while problems holds the Problem records the user
 * has checked. View holders report checkbox and magnitude changes through the two listener
 * interfaces, which add to or remove from problems, or set the magnitude on the Problem. Callers
 * fill items with displaySideEffectsItems or displayUnknownSideEffectsItems and read the selection
 * with getProblems.
 */
package com.zenvelia.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.calendar.Item;
import com.zenvelia.free.model.calendar.Magnitude;
import com.zenvelia.free.model.calendar.Problem;
import com.zenvelia.free.model.calendar.Severity;
import com.zenvelia.free.model.calendar.SideEffect;
import com.zenvelia.free.model.calendar.SideEffectItem;

import java.util.ArrayList;
import java.util.List;

public class SideEffectSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final static int VIEW_TYPE_SEVERITY = 0;
    private final static int VIEW_TYPE_SIDE_EFFECT = 1;
    private final static int VIEW_TYPE_FOOTER = 2;

    /**
     * Problems the user has selected. The Problem for an unchecked row exists only in its view
     * holder until the row is checked.
     */
    private List<Problem> problems = new ArrayList<>();
    private List<Item> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case VIEW_TYPE_SEVERITY:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.side_effect_title_layout, parent, false);
                return new ViewHolderSeverity(headerView);
            case VIEW_TYPE_SIDE_EFFECT:
                View sideEffectView = LayoutInflater.from(parent.getContext()).inflate(R.layout.side_effect_item_layout, parent, false);
                // Each side-effect holder gets listeners that close over this adapter's problems
                // list. Checking a row adds the holder's Problem, and unchecking removes the equal
                // Problem.
                return new ViewHolderSideEffect(sideEffectView, new OnSideEffectSelectedListener() {
                    @Override
                    public void onSelected(Problem problem, boolean selected) {
                        if (selected) {
                            problems.add(problem);
                        } else {
                            remove(problem);
                        }
                    }
                }, new OnMagnitudeSelectedListener() {
                    @Override
                    public void onSelected(Problem problem, Magnitude magnitude) {
                        problem.setMagnitude(magnitude);
                    }
                });
            // Every other type code, in practice VIEW_TYPE_FOOTER, gets the footer layout.
            default:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_footer_layout, parent, false);
                return new ViewHolderSyncFooter(footerView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, whatever item sits there, so the list depends on
        // addFooterElement having appended the blank item last.
        if (isLastElement(position))
            return VIEW_TYPE_FOOTER;
        else if (items.get(position) instanceof SideEffectItem)
            return VIEW_TYPE_SIDE_EFFECT;
        else
            return VIEW_TYPE_SEVERITY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolderSideEffect) {
            SideEffectItem item = (SideEffectItem) items.get(position);
            ViewHolderSideEffect sideEffectViewHolder = ((ViewHolderSideEffect) viewHolder);
            sideEffectViewHolder.setSideEffectName(item.getName());

            // Reuses the selected Problem for this item when one exists, so a rebound row keeps
            // its earlier choices. Otherwise each bind creates a fresh, unselected Problem.
            Problem problem = getOrCreateProblem(item, sideEffectViewHolder);
            // The Problem gets the severity of the section the row sits under.
            problem.setSeverity(item.getSeverity());
            sideEffectViewHolder.setProblem(problem);

            sideEffectViewHolder.setEditTextHinderedActivity();
            sideEffectViewHolder.setEditTextMedicalIntervention();
            setMagnitudeSpinner(sideEffectViewHolder, item, problem);
            sideEffectViewHolder.setSpinnerVisibility(item.getDimension() != null);
            // The checkbox state comes from membership in problems rather than from the holder, so
            // a recycled row shows the state of its new item.
            sideEffectViewHolder.setCheckboxSideEffect(isSelected(problem));

            sideEffectViewHolder.setProblemInformationIconVisibility();
            sideEffectViewHolder.setLayoutProblemInformationVisibility();
        } else if (viewHolder instanceof ViewHolderSeverity) {
            Severity severity = (Severity) items.get(position);
            ((ViewHolderSeverity) viewHolder).setTextSeverityName(severity.getName());
            ((ViewHolderSeverity) viewHolder).setSeverityDescription(severity.getDescription());
        } else if (viewHolder instanceof ViewHolderSyncFooter) {
            hideShowMoreProblemsButton((ViewHolderSyncFooter) viewHolder);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * With 5 items, position 4 is the last one.
     */
    private boolean isLastElement(int position) {
        return items.size() == position + 1;
    }

    /**
     * Finds the stored element equal to problem and removes that exact instance. When several are
     * equal, the last one found is removed; when none matches, nothing changes.
     */
    private void remove(Problem problem) {
        Problem problemToBeRemoved = null;

        for (Problem aProblem : problems)
            if (aProblem.equals(problem))
                problemToBeRemoved = aProblem;

        if (problemToBeRemoved != null)
            problems.remove(problemToBeRemoved);
    }

    /**
     * A match is decided by item.isEqualToProblem, which is a different test from the equals check
     * used by isSelected and remove.
     */
    private Problem getOrCreateProblem(SideEffectItem item, ViewHolderSideEffect sideEffectViewHolder) {
        Problem problem;
        for (Problem aProblem : problems)
            if (item.isEqualToProblem(aProblem)) {
                return aProblem;
            }

        problem = new Problem(item);
        return problem;
    }

    /**
     * Hides the footer's more-side-effects layout when items contains a Severity with id 6, and
     * shows it otherwise. It is set to VISIBLE explicitly because footer holders are recycled.
     */
    private void hideShowMoreProblemsButton(ViewHolderSyncFooter footerViewHolder) {
        boolean onePossibilityForEachSideEffect = true;

        for (Item aItem : items) {
            if (aItem instanceof Severity) {
                if (((Severity) aItem).getId() == 6l) {
                    footerViewHolder.getLayoutMoreSideEffects().setVisibility(View.INVISIBLE);
                    onePossibilityForEachSideEffect = false;
                }
            }
        }

        if (onePossibilityForEachSideEffect) {
            footerViewHolder.getLayoutMoreSideEffects().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows without a dimension get no spinner adapter; setSpinnerVisibility hides the spinner for
     * them. Otherwise the options are the dimension's magnitudes, shown with the application
     * context after setEmptyValueIfNotSeted has run.
     */
    private void setMagnitudeSpinner(ViewHolderSideEffect sideEffectView, SideEffectItem item, Problem problem) {
        if (item.getDimension() != null) {
            item.getDimension().setEmptyValueIfNotSeted();
            Context context = VaxApp.getInstance().getApplicationContext();
            SpinnerArrayAdapter<Magnitude> adapter = new SpinnerArrayAdapter<>(context, R.layout.spinner_item_layout, item.getDimension().getMagnitude());
            sideEffectView.setMagnitudeSpinner(adapter, problem);
        }
    }

    /**
     * Uses equals, the same test as remove, so the checkbox state matches what unchecking would
     * remove.
     */
    private boolean isSelected(Problem problem) {
        for (Problem aProblem : problems)
            if (aProblem.equals(problem))
                return true;

        return false;
    }

    /**
     * For each severity, in the given order, appends its header and then one SideEffectItem for
     * each side effect that lists a severity with the same name. A side effect listed under two
     * severities appears in both sections. It appends to items rather than replacing it, and it
     * adds its own footer.
     */
    public void displaySideEffectsItems(List<SideEffect> sideEffects, List<Severity> severitiesList) {
        for (Severity severity : severitiesList) {
            items.add(severity);
            for (SideEffect sideEffect : sideEffects) {
                for (Severity sideEffectSeverity : sideEffect.getSeverities()) {
                    if (severity.getName().equals(sideEffectSeverity.getName())) {

                        SideEffectItem item = new SideEffectItem(sideEffect.getId(), sideEffect.getName(), sideEffectSeverity, sideEffect.getDimension());
                        items.add(item);
                    }
                }
            }
        }

        addFooterElement();
        notifyDataSetChanged();
    }

    /**
     * Adds each side effect whose id no SideEffectItem already in items carries, and files every
     * new row under the one given severity. It adds no header for that severity.
     */
    public void displayUnknownSideEffectsItems(List<SideEffect> sideEffects, Severity severity) {
        for (SideEffect sideEffect : sideEffects) {
            boolean sideEffectNotShownYet = true;

            for (Item aItem : items)
                if (aItem instanceof SideEffectItem && ((SideEffectItem) aItem).getId() == sideEffect.getId()) {
                    sideEffectNotShownYet = false;
                    break;
                }

            if (sideEffectNotShownYet) {
                SideEffectItem item = new SideEffectItem(sideEffect.getId(), sideEffect.getName(), severity, sideEffect.getDimension());
                items.add(item);
            }
        }

        addFooterElement();
        notifyDataSetChanged();
    }

    /**
     * The footer is a SideEffectItem built without arguments. Only its last position makes it act
     * as the footer.
     */
    private void addFooterElement() {
        SideEffectItem item = new SideEffectItem();
        items.add(item);
    }

    /**
     * Removes the last item, normally the footer, so more items can be appended before a new
     * footer is added. It does nothing on an empty list and does not notify the view.
     */
    public void removeFooterElement() {
        if (items.size() > 0)
            items.remove(items.size() - 1);
    }

    /**
     * Appends the item without notifying the view or moving the footer.
     */
    public void addItem(Item item) {
        items.add(item);
    }

    /**
     * Adds to the current selection rather than replacing it, so a Problem that is already
     * selected is kept twice.
     */
    public void setSelected(List<Problem> problems) {
        this.problems.addAll(problems);
    }

    /**
     * Returns the live list, so changes made by the caller affect the adapter. getItems below does
     * the same.
     */
    public List<Problem> getProblems() {
        return problems;
    }

    public List<Item> getItems() {
        return items;
    }

    public interface OnSideEffectSelectedListener {
        void onSelected(Problem problem, boolean checked);
    }

    public interface OnMagnitudeSelectedListener {
        void onSelected(Problem problem, Magnitude magnitude);
    }

}
