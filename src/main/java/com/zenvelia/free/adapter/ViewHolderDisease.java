/*
 * Shows one disease row with a letter icon, names and a checkbox, and reports check changes to a
 * selection listener. The constructor injects colorChooser first, then caches the views and
 * installs the click handlers. setDisease stores the disease that later check events report,
 * colours the icon and sets the checked state.
 */
package com.zenvelia.free.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.calendar.Disease;
import com.zenvelia.free.util.ColorChooser;

import javax.inject.Inject;

public class ViewHolderDisease extends RecyclerView.ViewHolder {

    private View diseaseItemLayout;

    private TextView colloquialName;
    private TextView scientificName;
    private CheckBox checkBox;
    private Disease disease;

    @Inject
    ColorChooser colorChooser;

    public ViewHolderDisease( View itemView, final DiseaseSelectionAdapter.OnDiseaseSelectedListener listener ) {
        super(itemView);

        // Injection runs first so that colorChooser is set before setDisease uses it.
        VaxApp.getInstance().getObjectGraph().inject(this);

        diseaseItemLayout = itemView.findViewById(R.id.diseaseItemLayout);
        colloquialName = (TextView) itemView.findViewById(R.id.textViewColloquialName);
        scientificName = (TextView) itemView.findViewById(R.id.textViewScientificName);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkboxDisease);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isShown is false while the checkbox or any ancestor is hidden or the view is not
                // attached to a window, so changes made then are not reported.
                if (checkBox.isShown()) {
                    // This reports the disease bound at that moment, which is why setDisease
                    // assigns it before calling setChecked.
                    listener.onSelected(disease, isChecked);
                }
            }
        });
        itemView.findViewById(R.id.diseaseItemLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling through setChecked fires the checkbox listener, so a row tap is
                // reported the same way as a checkbox tap.
                setChecked(!getChecked());
            }
        });
    }

    private boolean getChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public String getColloquialName() {
        return colloquialName.getText().toString();
    }

    public void setColloquialName(String colloquialName) {
        this.colloquialName.setText(colloquialName);
    }

    public String getScientificName() {
        return scientificName.getText().toString();
    }

    public void setScientificName(String scientificName) {
        this.scientificName.setText(scientificName);
    }

    public void setDisease(Disease disease, boolean checked) {
        this.disease = disease;

        TextView diseaseIcon = (TextView) itemView.findViewById(R.id.diseaseIcon);

        // The icon background must be a GradientDrawable or the cast throws; its colour comes from
        // colorChooser, keyed by the disease's hash code.
        diseaseIcon.setText(getIconCharacter(disease.getName(), disease.getColloquialName()));
        ((GradientDrawable) diseaseIcon.getBackground()).setColor(colorChooser.next(disease.getHashCode()));

        this.setChecked(checked);

    }

    /**
     * Takes the first character of name, falls back to colloquialName, and returns "" when both
     * are null or empty; for example, a null name with the colloquial name "Measles" gives "M".
     */
    private String getIconCharacter(String name, String colloquialName) {

        if (name != null && !name.isEmpty()) {
            return name.substring(0, 1);
        }

        if (colloquialName != null && !colloquialName.isEmpty()) {
            return colloquialName.substring(0, 1);
        }

        return "";

    }

}
