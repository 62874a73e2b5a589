package com.zenvelia.free.adapter;

import android.content.Context;
import android.view.View;

import com.zenvelia.free.R;
import com.zenvelia.free.model.calendar.Card;
import com.zenvelia.free.model.calendar.Suggestion;
import com.zenvelia.free.model.calendar.SuggestionCard;
import com.zenvelia.free.view.CardDiseaseItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Binds a SuggestionCard into the shared calendar card layout. Holders are recycled, so every
 * visibility and colour set here is set in both branches, undoing whatever the previous card left.
 */
public class ViewHolderSuggestion extends ViewHolderCalendarCard {

    private Context context;

    /**
     * Creates a new view holder for a {@link Suggestion}.
     *
     * @param context context
     * @param itemView container view
     */
    public ViewHolderSuggestion(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Some things must be different than in other cards
        details.setVisibility(View.GONE);
        buttonShowDetails.setVisibility(View.GONE);
    }

    @Override
    public void setDataOnView(Card card) {

        // The adapter must pass only SuggestionCard instances here; any other Card throws
        // ClassCastException.
        SuggestionCard suggestionCard = (SuggestionCard) card;

        setGeneralData(suggestionCard);

        setContents(suggestionCard);

        setActions(suggestionCard);

    }

    private void setGeneralData(SuggestionCard suggestionCard) {

        // On-time cards show a single "today" label with the dash and end date hidden; the else
        // branch must make them visible again for a recycled holder.
        if (suggestionCard.isOnTime()) {
            // Today suggestions
            textViewDateFrom.setText(context.getString(R.string.calendar_cards_today));
            textViewDateTo.setVisibility(View.GONE);
            textViewDateDash.setVisibility(View.GONE);

        } else {
            // Recommended or late suggestions
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            textViewDateFrom.setText(dateFormat.format(suggestionCard.getDateFrom()));
            // A null end date shows the undefined label instead of a formatted date. Dates use the
            // device locale, so month names follow the system language.
            textViewDateTo.setText(
                    suggestionCard.getDateTo() != null ? dateFormat.format(suggestionCard.getDateTo())
                            : context.getString(R.string.card_date_undefined));
            textViewDateTo.setVisibility(View.VISIBLE);
            textViewDateDash.setVisibility(View.VISIBLE);
        }

        // Icon and icon colors
        statusIcon.setText(suggestionCard.getIconResource());
        // Kept in a variable because overdue cards reuse it for the date text and the status
        // header below.
        int iconColor = context.getResources().getColor(suggestionCard.getIconColorResource());
        statusIcon.setTextColor(iconColor);

        // Divider between card and status header
        divider.setBackgroundColor(context.getResources().getColor(suggestionCard.getDividerColorResource()));

        // Card background
        cardView.setCardBackgroundColor(context.getResources().getColor(suggestionCard.getBackgroundColorResource()));

        // Status header color and date color, which will appear only for overdue suggestions
        if (suggestionCard.isOnPast()) { // Only suggestions in the past will use date colors
            textViewDateFrom.setTextColor(iconColor);
            textViewDateDash.setTextColor(iconColor);
            textViewDateTo.setTextColor(iconColor);
            statusHeader.setBackgroundColor(iconColor);
            statusHeader.setVisibility(View.VISIBLE);
        } else {
            // Non-overdue cards go back to the secondary text colour, replacing any overdue colour
            // from an earlier bind.
            textViewDateFrom.setTextColor(context.getResources().getColor(R.color.secondary_text_material_light));
            textViewDateDash.setTextColor(context.getResources().getColor(R.color.secondary_text_material_light));
            textViewDateTo.setTextColor(context.getResources().getColor(R.color.secondary_text_material_light));
            statusHeader.setVisibility(View.INVISIBLE); // INVISIBLE guarantees that used space stays the same
        }

    }

    private void setContents(SuggestionCard suggestionCard) {

        // Remove all views in preparation for new ones
        contentsContainer.removeAllViews();

        // Add items
        for (Suggestion suggestion : suggestionCard.getSuggestions()) {
            // Without the removeAllViews above, a recycled holder would keep the previous card's
            // items. One item per suggestion; an empty list leaves the container empty.
            CardDiseaseItem item = new CardDiseaseItem(context, suggestion.getImmunization());
            contentsContainer.addView(item);
        }

    }

    private void setActions(SuggestionCard suggestionCard) {

        // Secondary button, which will never appear
        buttonSecondary.setVisibility(View.GONE);
        // When actions are not allowed the button is INVISIBLE rather than GONE, so it keeps its
        // space and card heights stay the same.
        if (allowActions) {
            // Primary button
            setUpButton(suggestionCard, buttonPrimary, primaryActionClickListener);
        } else {
            // Hide button and add empty space
            buttonPrimary.setVisibility(View.INVISIBLE);
        }

    }

}
