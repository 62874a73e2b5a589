package com.zenvelia.free.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvelia.free.R;

/**
 * Viewholder for Side Effect Severity.
 *
 */
public class ViewHolderSeverity extends RecyclerView.ViewHolder {
    private TextView severityName;
    private TextView severityDescription;

    /**
     * Views are looked up once here and reused for every bind of this holder.
     */
    public ViewHolderSeverity(View v) {
        super(v);
        severityName = (TextView) v.findViewById(R.id.severityName);
        severityDescription = (TextView) v.findViewById(R.id.severityDescription);
    }

    /**
     * Side effect severity name.
     *
     * @param text severity name
     */
    public void setTextSeverityName(String text) {
        severityName.setText(text);
    }

    /**
     * Side effect severity description.
     *
     * @param text severity description
     */
    public void setSeverityDescription(String text) {
        severityDescription.setText(text);
    }
}
