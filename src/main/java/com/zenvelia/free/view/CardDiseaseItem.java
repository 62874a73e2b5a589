/*
 * Builds one card row for an immunization: it fills name, dose and type labels and draws a
 * one-letter disease badge. The constructor injects the colour chooser, inflates the layout, then
 * fills text and icon in that order. Labels with no value are hidden instead of shown empty.
 */
package com.zenvelia.free.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.calendar.Immunization;
import com.zenvelia.free.util.ColorChooser;

import javax.inject.Inject;

/**
 * Card row showing the disease and dose of one immunization
 */
public class CardDiseaseItem extends RelativeLayout {

    @Inject
    ColorChooser colorChooser;

    public CardDiseaseItem(Context context, Immunization immunization) {
        super(context);
        // Injection has to happen before `setIcon`, which calls `colorChooser`.
        VaxApp.getInstance().getObjectGraph().inject(this);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.card_disease_item_layout, this);

        setStringData(immunization);
        setIcon(immunization);

    }

    private void setIcon(Immunization immunization) {
        TextView diseaseIcon = (TextView)findViewById(R.id.diseaseIcon);
        diseaseIcon.setText(getIconCharacter(immunization.getDisease().getName(),
                immunization.getDisease().getColloquialName()));
        // `mutate` gives this badge its own drawable state, so setting the colour does not
        // recolour other views that share the same background resource.
        GradientDrawable drawable = (GradientDrawable) diseaseIcon.getBackground().mutate();
        // The colour is picked by passing the disease's hash code to the colour chooser.
        drawable.setColor(colorChooser.next(immunization.getDisease().getHashCode()));
    }

    public void setStringData(Immunization immunization) {
        setData((TextView) findViewById(R.id.textViewColloquialName), immunization.getDisease().getColloquialName());
        setData((TextView) findViewById(R.id.textViewScientificName), immunization.getDisease().getName());
        // A null dose becomes "" so `setData` hides the dose label.
        setData((TextView) findViewById(R.id.textViewDose), immunization.getDose()!=null?immunization.getDose().toString():"");
        setData((TextView) findViewById(R.id.textViewImmunizationType), immunization.getImmunizationType().getName());
    }

    /**
     * A null or empty string hides the label with `GONE`, so it takes no space; otherwise the text
     * is set and the label is shown again.
     */
    public void setData(TextView textView, String data) {
        if (data != null && !data.isEmpty()) {
            textView.setText(data);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * Uses the first character of the scientific name, falls back to the colloquial name, and
     * returns "" when both are null or empty; for example, a null name and a colloquial name of
     * "Measles" give "M".
     */
    private String getIconCharacter(String name, String colloquialName) {
        if(name != null && !name.isEmpty()) {
            return name.substring(0, 1);
        }
        if(colloquialName != null && !colloquialName.isEmpty()) {
            return colloquialName.substring(0,1);
        }
        return "";
    }
}
