package com.zenvelia.free.adapter;

import android.view.View;

import com.zenvelia.free.R;
import com.zenvelia.free.model.calendar.Card;

/**
 * Footer card
 *
 * Hides the card and shows margin space at the bottom of the list.
 */
public class ViewHolderFooter extends ViewHolderCalendarCard {

    private View cardLayout = null;
    private View marginBottomView = null;

    public ViewHolderFooter(View itemView) {
        super(itemView);

        cardLayout = itemView.findViewById(R.id.cardView);
        marginBottomView = itemView.findViewById(R.id.marginBottomView);

    }

    /**
     * The card is ignored and may be anything. The row shows only the bottom margin space.
     */
    @Override
    protected void setDataOnView(Card card) {

        cardLayout.setVisibility(View.GONE);
        marginBottomView.setVisibility(View.VISIBLE);

    }
}
