/*
 * Shows a milestone card by writing the MilestoneCard's text into the title view inside the card
 * view, looked up on each bind. Passing any other card type throws ClassCastException.
 */
package com.zenvelia.free.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenvelia.free.R;
import com.zenvelia.free.model.calendar.Card;
import com.zenvelia.free.model.calendar.MilestoneCard;

/**
 * Viewholder for MilestoneCard.
 *
 */
public class ViewHolderMilestone extends ViewHolderCalendarCard {

    public ViewHolderMilestone(View v) {
        super(v);
    }

    @Override
    protected void setDataOnView(Card card) {
        TextView text = (TextView) cardView.findViewById(R.id.textViewMilestoneTitle);
        text.setText(((MilestoneCard) card).getText());
    }

}
