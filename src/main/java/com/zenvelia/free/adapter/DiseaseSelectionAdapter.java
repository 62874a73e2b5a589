/*
 * RecyclerView adapter that lists diseases with a check state, followed by a footer row. The last
 * item of the list is always drawn as the footer; addFooter appends a Disease with no fields set
 * to fill that slot, and hasFooter detects one. Each row's listener adds to or removes from the
 * selected list as it is checked or unchecked. setSelected seeds that list, and
 * getSelectedDiseases returns it as the live list.
 */
package com.zenvelia.free.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvelia.free.R;
import com.zenvelia.free.model.calendar.Disease;

import java.util.ArrayList;
import java.util.List;

public class DiseaseSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setDiseaseItems replaces this reference without notifying observers.
     */
    private List<Disease> diseaseItems = new ArrayList<>();
    private List<Disease> selected = new ArrayList<>();
    static final int VIEW_TYPE_DISEASE = 0;
    static final int VIEW_TYPE_FOOTER = 1;

    /**
     * Does not notify observers; the new blank Disease becomes the last item and so the footer
     * row.
     */
    public void addFooter() {
        Disease footer = new Disease();
        diseaseItems.add(footer);
    }

    /**
     * A footer is any item whose name, colloquial name and id are all null.
     */
    public boolean hasFooter() {
        boolean result = false;
        for (Disease disease: diseaseItems) {
            if (disease.getName() == null && disease.getColloquialName() == null && disease.getId() == null) {
                result = true;
                break;
            }
        }

        return result;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_DISEASE) {
            return new ViewHolderDisease(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.disease_item_layout, parent, false),
                    new OnDiseaseSelectedListener() {
                        @Override
                        public void onSelected(Disease disease, boolean checked) {
                            // Checking appends the disease object itself, while unchecking removes
                            // by id through remove().
                            if (checked) {
                                selected.add(disease);
                            } else {
                                remove(disease);
                            }
                        }
                    }
            );
        }
        else {
            return new ViewHolderSyncFooter(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_footer_layout, parent, false)
            );
        }
    }

    /**
     * Removes the last selected item whose id equals the disease's id, and expects every selected
     * item to have a non-null id.
     */
    private void remove(Disease disease) {
        Disease toRemove = null;
        for (Disease item: selected) {
            if (item.getId().equals(disease.getId())) {
                toRemove = item;
            }
        }
        if (toRemove != null) {
            selected.remove(toRemove);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderDisease) {
            ViewHolderDisease viewHolderDisease = (ViewHolderDisease) holder;
            Disease disease = diseaseItems.get(position);
            viewHolderDisease.setColloquialName(disease.getColloquialName());
            viewHolderDisease.setScientificName(disease.getName());
            // The check box state comes from list equality through contains, while setDisease
            // receives the id-based result of isSelected.
            viewHolderDisease.setChecked(selected.contains(disease));
            viewHolderDisease.setDisease(disease, isSelected(disease));
        }
    }

    @Override
    public int getItemCount() {
        return diseaseItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        int result = VIEW_TYPE_DISEASE;

        if (isLastElement(position)) {
            result = VIEW_TYPE_FOOTER;
        }

        return result;
    }

    private boolean isLastElement(int position) {
        // True only for the last index, e.g. position 4 in a list of 5; in an empty list no
        // position matches.
        return diseaseItems.size() == position + 1;
    }

    public void setDiseaseItems(List<Disease> disease) {
        this.diseaseItems = disease;
    }

    public void setSelected(List<Disease> selected) {
        // Appends rather than replaces, so repeated calls can add the same disease more than once.
        this.selected.addAll(selected);
    }

    public interface OnDiseaseSelectedListener {
        void onSelected(Disease disease, boolean checked);
    }

    /**
     * Matches by id and counts two null ids as equal.
     */
    private boolean isSelected(Disease item) {
        boolean selected = false;
        for (Disease disease: this.selected) {
            if (disease.getId() == null ? item.getId() == null : disease.getId().equals(item.getId())) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    public List<Disease> getSelectedDiseases() {
        return selected;
    }
}
