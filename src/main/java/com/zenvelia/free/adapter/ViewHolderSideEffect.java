package com.zenvelia.free.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.fonticons.TextAwesome;
import com.zenvelia.free.model.calendar.Magnitude;
import com.zenvelia.free.model.calendar.Problem;

/**
 * A viewholder for each add side effect element.
 *
 */
public class ViewHolderSideEffect extends RecyclerView.ViewHolder {
    private TextView sideEffectName;
    private CheckBox checkboxSideEffect;
    private Spinner magnitudeSpinner;
    private TextAwesome problemInformationIcon;
    private LinearLayout layoutProblemInformation;
    private EditText editTextMedicalIntervention;
    private EditText editTextHinderedActivity;
    private Problem problem;

    /**
     * Listeners are registered once per holder. They read the current problem field at event time,
     * so rebinding only needs setProblem.
     */
    public ViewHolderSideEffect(final View v,
                                final SideEffectSelectionAdapter.OnSideEffectSelectedListener checkBoxListener,
                                final SideEffectSelectionAdapter.OnMagnitudeSelectedListener spinnerListener) {
        super(v);
        findViewByIds(v);
        setListeners(checkBoxListener,spinnerListener);

    }

    private void findViewByIds(View v) {
        sideEffectName = (TextView) v.findViewById(R.id.sideEffectName);
        checkboxSideEffect = (CheckBox) v.findViewById(R.id.checkboxSideEffect);
        sideEffectName = (TextView) v.findViewById(R.id.sideEffectName);
        magnitudeSpinner = (Spinner) v.findViewById(R.id.magnitudeSpinner);
        problemInformationIcon = (TextAwesome) v.findViewById(R.id.problemInformationIcon);
        layoutProblemInformation = (LinearLayout) v.findViewById(R.id.layoutProblemInformation);
        editTextHinderedActivity = (EditText) v.findViewById(R.id.editTextHinderedActivity);
        editTextMedicalIntervention = (EditText) v.findViewById(R.id.editTextMedicalIntervention);
    }

    private void setListeners(final SideEffectSelectionAdapter.OnSideEffectSelectedListener checkBoxListener,
                              final SideEffectSelectionAdapter.OnMagnitudeSelectedListener spinnerListener){
        // Register an onCheckedChange listener.
        checkboxSideEffect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isShown() is false while the view is detached or hidden, so setChecked calls
                // during binding neither change visibility nor notify the listener.
                if (checkboxSideEffect.isShown()) {
                    setProblemInformationIconVisibility();
                    setLayoutProblemInformationVisibilityFromCheckbox();
                    checkBoxListener.onSelected(problem, isChecked);
                }
            }
        });

        // Register a click listener.
        sideEffectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name toggles the checkbox, which goes through onCheckedChanged like
                // a direct tap.
                setCheckboxSideEffect(!isCheckboxSideEffect());
            }
        });

        // Register an onItemSelectedListener.
        magnitudeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The listener receives the selected magnitude first; the checkbox state is
                // adjusted afterwards.
                spinnerListener.onSelected(problem, (Magnitude) magnitudeSpinner.getSelectedItem());
                // With an ArrayAdapter the item id equals the position, so the first entry
                // unchecks the side effect and any other entry checks it.
                if (magnitudeSpinner.getSelectedItemId() == 0) {
                    setCheckboxSideEffect(false);
                } else {
                    setCheckboxSideEffect(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // Register a click listener.
        problemInformationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(layoutProblemInformation.getVisibility() == View.VISIBLE) {
                    // Hides the keyboard before collapsing so it does not stay open for fields
                    // that disappear.
                    InputMethodManager imm = (InputMethodManager) VaxApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    layoutProblemInformation.setVisibility(View.GONE);
                } else {
                    layoutProblemInformation.setVisibility(View.VISIBLE);
                }
            }
        });

        // Register an addTextChangedListener for editTextHinderedActivity.
        editTextHinderedActivity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole field on each change. problem must be set before the field
                // changes, including through setEditTextHinderedActivity.
                problem.setHinderedActivity(editTextHinderedActivity.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Register an addTextChangedListener for editTextMedicalIntervention.
        editTextMedicalIntervention.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                problem.setMedicalIntervention(editTextMedicalIntervention.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Must be called before any listener fires or setEditText* runs, since all of them read this
     * field.
     */
    public void setProblem(Problem problem) {
        this.problem = problem;
    }

    /**
     * The name of the side effect.
     *
     * @param text name of the side effect
     */
    public void setSideEffectName(String text) {
        sideEffectName.setText(text);
    }

    /**
     * Returns whether the checkbox is selected or not.
     *
     * @return true if checkbox is selected else false
     */
    public boolean isCheckboxSideEffect() {
        return checkboxSideEffect.isChecked();
    }

    /**
     * Sets if the checkbox should be selected.
     *
     * @param selected true if checkbox is to be selected else false
     */
    public void setCheckboxSideEffect(boolean selected) {
        checkboxSideEffect.setChecked(selected);
    }

    /**
     * Sets the magnitude adapter on the Spinner.
     * In addition it sets the magnitude spinner to a specified value based on side effect magnitude
     *
     * @param arrayAdapter the array adapter for the spinner
     * @param problem the problem whose magnitude is selected
     */
    public void setMagnitudeSpinner(ArrayAdapter<Magnitude> arrayAdapter, Problem problem) {
        magnitudeSpinner.setAdapter(arrayAdapter);
        if (problem.getMagnitude() != null) {
            // With no matching magnitude id, getIndex falls back to position 0.
            magnitudeSpinner.setSelection(getIndex(magnitudeSpinner, problem.getMagnitude().getId()));
        }
    }

    /**
     * Sets if the spinner should be visible.
     *
     * @param isVisible true if spinner is to be visible else false
     */
    public void setSpinnerVisibility(boolean isVisible) {
        if (isVisible) {
            magnitudeSpinner.setVisibility(View.VISIBLE);
        } else {
            magnitudeSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Sets if problem information icon should be visible
     */
    public void setProblemInformationIconVisibility() {
        if (isCheckboxSideEffect()) {
            problemInformationIcon.setVisibility(View.VISIBLE);
        } else {
            problemInformationIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the visibility of the problem information layout after user gestures
     */
    public void setLayoutProblemInformationVisibilityFromCheckbox() {
        if (isCheckboxSideEffect()) {
            layoutProblemInformation.setVisibility(View.VISIBLE);
        } else {
            layoutProblemInformation.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the visibility of the problem information layout based on information in the problem
     */
    public void setLayoutProblemInformationVisibility() {
        // Used when binding saved data; after user gestures
        // setLayoutProblemInformationVisibilityFromCheckbox is used instead.
        if (isCheckboxSideEffect()) {
            setLayoutProblemInformationVisibilityFromData();
        } else {
            layoutProblemInformation.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the visibility of the problem information layout parsing the data
     */
    private void setLayoutProblemInformationVisibilityFromData() {
        // The layout is hidden when both text fields are empty and shown when either has text.
        if (isLayoutProblemInformationEmpty()) {
            layoutProblemInformation.setVisibility(View.GONE);
        } else {
            layoutProblemInformation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true if both fields of the problem information layout are empty
     *
     * @return true if hindered activity and medical intervention are both empty
     */
    public boolean isLayoutProblemInformationEmpty() {
        return editTextHinderedActivity.getText().toString().isEmpty() && editTextMedicalIntervention.getText().toString().isEmpty();
    }

    /**
     * Get the index of an item in a spinner.
     *
     * @param spinner the spinner to be checked
     * @param magnitudeId the magnitude id to look for
     * @return index of the first matching item on success else 0
     */
    private int getIndex(Spinner spinner, Long magnitudeId) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            Long itemId = ((Magnitude) spinner.getItemAtPosition(i)).getId();
            // == covers both ids being null. equals is needed because boxed Longs outside the
            // small-value cache are distinct objects even when equal.
            if (itemId == magnitudeId || (itemId != null && itemId.equals(magnitudeId))) {
                index = i;
                break;
            }
        }
        return index;

    }

    /**
     * Sets the hindered activity in EditText view
     */
    public void setEditTextHinderedActivity(){
        // setText fires the TextWatcher, which writes the same value back into problem.
        editTextHinderedActivity.setText(problem.getHinderedActivity());
    }

    /**
     * Sets the medical intervention in the EditText view
     */
    public void setEditTextMedicalIntervention(){
        editTextMedicalIntervention.setText(problem.getMedicalIntervention());
    }

}
