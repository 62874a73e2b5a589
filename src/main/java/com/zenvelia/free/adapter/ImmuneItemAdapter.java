/*
 * ListView adapter that draws one row for each disease immunization. Each row has a colored badge
 * with the disease's first letter, its scientific and colloquial names, the date of its last dose,
 * and one icon per dose marking whether it was applied. The ColorChooser comes from the
 * application's object graph during construction, so VaxApp.onCreate must have run first. Rows are
 * recycled through a Holder stored as the view's tag.
 */
package com.zenvelia.free.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.fonticons.TextAwesome;
import com.zenvelia.free.model.calendar.DiseaseImmunization;
import com.zenvelia.free.model.calendar.Dose;
import com.zenvelia.free.util.ColorChooser;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class ImmuneItemAdapter extends ArrayAdapter<DiseaseImmunization> {
    private int resourceId;
    private List<DiseaseImmunization> items;

    @Inject ColorChooser colorChooser;


    public ImmuneItemAdapter(Context context, int resource, List<DiseaseImmunization> items) {
        super(context, resource, items);
        // Fills colorChooser through the members adapter for this class; getView needs it to color
        // each badge.
        VaxApp.getInstance().getObjectGraph().inject(this);
        resourceId = resource;
        this.items = items;
    }

    /**
     * The adapter's context must be an Activity, since the layout inflater is obtained by casting
     * the context.
     */
    public View getView(int position, View convertView, ViewGroup parent){
        Holder holder;

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();

            convertView = inflater.inflate(resourceId, parent, false);

            holder = new Holder();
            holder.name = convertView.findViewById(R.id.textViewDiseaseName);
            holder.itemsContainer = convertView.findViewById(R.id.dosesContainer);
            holder.diseaseIcon = convertView.findViewById(R.id.diseaseIcon);
            holder.colloquialName = convertView.findViewById(R.id.textViewDiseaseColloquialName);
            holder.lastApplicationDate = convertView.findViewById(R.id.textViewLastApplicationDate);

            convertView.setTag(holder);
        } else {
            // Reused rows keep the views found when they were first inflated.
            holder = (Holder) convertView.getTag();
        }

        // The badge background must be a GradientDrawable, and its color comes from colorChooser
        // given the disease's hash code. The letter step needs a non-empty disease name.
        DiseaseImmunization item = items.get(position);
        ((GradientDrawable) holder.diseaseIcon.getBackground()).setColor(colorChooser.next(item.getDisease().getHashCode()));
        holder.diseaseIcon.setText(item.getDisease().getName().substring(0, 1));

        holder.name.setText(item.getDisease().getName());
        String colloquialName = item.getDisease().getColloquialName();
        holder.colloquialName.setText(colloquialName);

        // A missing or empty colloquial name hides that line instead of leaving a blank gap.
        if (colloquialName == null || colloquialName.isEmpty()) {
            holder.colloquialName.setVisibility(View.GONE);
        } else {
            holder.colloquialName.setVisibility(View.VISIBLE);
        }

        // Clears the dose icons left from the row's previous item before new ones are added.
        holder.itemsContainer.removeAllViews();
        // The last entry in the dose list supplies the date, so each item needs at least one dose.
        Date date = item.getDoses().get(item.getDoses().size() - 1).getDate();
        String lastApplicationDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
        holder.lastApplicationDate.setText(getContext().getResources().getString(R.string.immunization_item_last_dose_date, lastApplicationDate));

        for (Dose dose: item.getDoses()) {
            TextAwesome icon = new TextAwesome(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The right margin of 16 is in pixels, since setMargins takes pixel values.
            params.setMargins(0,0,16,0);
            icon.setLayoutParams(params);
            // The icon size dimension resource is read as pixels and applied as a pixel text size.
            icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.immunization_dose_icon_size));

            if (dose.isApplied()) {
                icon.setText(getContext().getString(R.string.ic_shot_applied));
                icon.setTextColor(getContext().getResources().getColor(R.color.immunity_ok));
            }
            else {
                // Pending icons keep the new view's default text color; only applied ones get the
                // immunity_ok color.
                icon.setText(getContext().getString(R.string.ic_shot_pending));
            }
            holder.itemsContainer.addView(icon);
        }

        return convertView;
    }

    /**
     * Caches the row's views so getView looks them up only once per inflated row.
     */
    public class Holder {
        public TextView name;
        private TextView colloquialName;
        private LinearLayout itemsContainer;
        private TextView diseaseIcon;
        private TextView lastApplicationDate;
    }
}
