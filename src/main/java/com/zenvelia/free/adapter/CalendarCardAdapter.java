/*
 * RecyclerView adapter that shows a list of calendar cards followed by one footer row.
 * getItemViewType picks a type from the position and the card's class, and onCreateViewHolder
 * builds the matching holder. onBindViewHolder then gives every non-milestone row a month header,
 * the click listeners, the actions flag and ad visibility before passing it its card. One Calendar
 * instance is reused for the date arithmetic in setupFloatingDateCard and areSameDay, so each call
 * sets the time before reading it. Listener and flag setters only reach rows bound after they are
 * called.
 */
package com.zenvelia.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvelia.free.R;
import com.zenvelia.free.model.calendar.Card;
import com.zenvelia.free.model.calendar.JabCard;
import com.zenvelia.free.model.calendar.SuggestionCard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarCardAdapter extends RecyclerView.Adapter<ViewHolderCalendarCard> {

    static final int VIEW_TYPE_JAB = 0;
    static final int VIEW_TYPE_SUGGESTION = 1;
    static final int VIEW_TYPE_FOOTER = 2;
    static final int VIEW_TYPE_MILESTONE = 3;

    /**
     * Shared with the caller that passed it in: addAll appends to this same list, while clear
     * swaps in a new one.
     */
    private List<Card> cards ;
    private Calendar calendar;
    private boolean isAccountSubscribed;
    private boolean allowActions = true;

    private Context context;

    private OnItemClickListener secondaryActionClickListener;
    private OnItemClickListener primaryActionClickListener;

    public CalendarCardAdapter(Context context, List<Card> cards, boolean isAccountSubscribed) {
        this.cards = cards;
        this.calendar = Calendar.getInstance();
        this.context = context;
        this.isAccountSubscribed = isAccountSubscribed;
    }

    @Override
    public ViewHolderCalendarCard onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type first inflates the standard card layout, and the milestone case replaces it
        // with its own layout. getItemViewType only returns these four values.
        ViewHolderCalendarCard holder = null;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_card_layout,parent,false);

        switch (viewType) {
            case VIEW_TYPE_JAB:
                holder = new ViewHolderJab(context,v);
                break;
            case VIEW_TYPE_SUGGESTION:
                holder = new ViewHolderSuggestion(context,v);
                break;
            case VIEW_TYPE_FOOTER:
                holder = new ViewHolderFooter(v);
                break;
            case VIEW_TYPE_MILESTONE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_milestone_card_layout,parent,false);
                holder = new ViewHolderMilestone(v);
                break;
        }

        return holder;
    }

    /**
     * The footer sits at position cards.size(), one past the last card. Any card that is neither a
     * JabCard nor a SuggestionCard is shown as a milestone.
     */
    @Override
    public int getItemViewType(int position) {
        //If the footer is present
        if (isLastElement(position)) {
            return VIEW_TYPE_FOOTER;
        }
        else if (cards.get(position) instanceof JabCard) {
            return VIEW_TYPE_JAB;
        }
        else if (cards.get(position) instanceof SuggestionCard) {
            return VIEW_TYPE_SUGGESTION;
        }
        else {
            return VIEW_TYPE_MILESTONE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCalendarCard holder, int position) {
        Card card = null;

        // The footer has no card, so setDataOnView receives null for it.
        if (!(holder instanceof ViewHolderFooter)) {
            card = cards.get(position);
        }

        // Milestone rows skip the month header, the listeners, the actions flag and ad handling.
        if (!(holder instanceof ViewHolderMilestone)) {
            setupFloatingDateCard(holder,position);
            holder.setPrimaryActionClickListener(primaryActionClickListener);
            holder.setSecondaryActionClickListener(secondaryActionClickListener);
            holder.setAllowActions(allowActions);

            if (!isAccountSubscribed) {
                holder.setAdvertisement();
            }
            else {
                holder.hideAdvertisement();
            }
        }

        holder.setDataOnView(card);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows at all, not even the footer; otherwise one extra row
        // holds the footer. For 3 cards the count is 4 and position 3 is the footer.
        return cards != null && !cards.isEmpty()? cards.size() + 1:0;
    }

    private boolean isLastElement(int position) {
        return cards.size() == position;
    }

    public void addAll(List<Card> jabCardList) {
        cards.addAll(jabCardList);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return cards.isEmpty();
    }

    public void clear() {
        // Swaps in a new list, so the list passed to the constructor keeps its contents.
        cards = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setAllowActions(boolean allowActions) {
        this.allowActions = allowActions;
    }

    public void setSecondaryActionClickListener(OnItemClickListener secondaryActionClickListener) {
        this.secondaryActionClickListener = secondaryActionClickListener;
    }

    public void setPrimaryActionClickListener(OnItemClickListener primaryActionClickListener) {
        this.primaryActionClickListener = primaryActionClickListener;
    }

    /**
     * The footer hides the header, and position 0 always shows it. For example, a March card after
     * a February card shows the header, while the second of two consecutive March cards in the
     * same year hides it.
     */
    private void setupFloatingDateCard(@NonNull ViewHolderCalendarCard holder, int position) {
        if (isLastElement(position)) {
            holder.floatingDateContainer.setVisibility(View.GONE);
        } else {
            calendar.setTime(cards.get(position).getDate());
            int month = calendar.get(Calendar.MONTH);
            int year  = calendar.get(Calendar.YEAR);
            // "LLLL yyyy" renders the month name and year in the default locale, e.g. "March
            // 2024".
            SimpleDateFormat sdf = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
            String date = sdf.format(calendar.getTime());
            holder.textViewFloatingDate.setText(date);
            if (position > 0) {
                calendar.setTime(cards.get(position - 1).getDate());
                int previousMonth = calendar.get(Calendar.MONTH);
                int previousYear  = calendar.get(Calendar.YEAR);

                // The header is hidden when the previous card's year and month are both at least
                // this card's.
                if (previousYear >= year && previousMonth >= month) {
                    holder.floatingDateContainer.setVisibility(View.GONE);
                } else {
                    holder.floatingDateContainer.setVisibility(View.VISIBLE);
                }
            } else {
                holder.floatingDateContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scans in list order and stops at the first card on today's calendar day or not before today;
     * an empty list returns 0. For cards dated Jan 1, Jan 5 and Jan 9 with today Jan 6, the first
     * two bump the position to 2 and Jan 9 stops the scan, giving 2.
     */
    public int getClosestTo(Date today) {
        int position = 0;
        for (Card card: cards) {
            // indexOf matches by equals, so for equal duplicate cards the index is that of the
            // first one.
            position = cards.indexOf(card);
            if (card.getDate().equals(today) || areSameDay(card.getDate(), today)) {
                break;
            } else if (card.getDate().before(today)) {
                // When every card is in the past, this ends one past the last card
                position++;
                continue;
            }
            break;
        }
        return position;
    }

    /**
     * Returns the index of the last JabCard whose jab id equals id, or 0 when none matches, which
     * looks the same as a match at position 0.
     */
    public int getPositionByJabId(Long id) {
        int position = 0;
        for (Card jabCard: cards) {
            if (jabCard instanceof JabCard && ((JabCard) jabCard).getJab().getId().equals(id)) {
                position = cards.indexOf(jabCard);
            }
        }
        return position;
    }

    /**
     * Compares day, month and year in the calendar's time zone, ignoring the time of day.
     */
    private boolean areSameDay (Date a, Date b) {
        calendar.setTime(a);
        int oldDay   = calendar.get(Calendar.DAY_OF_MONTH);
        int oldMonth = calendar.get(Calendar.MONTH);
        int oldYear  = calendar.get(Calendar.YEAR);
        calendar.setTime(b);
        int newDay   = calendar.get(Calendar.DAY_OF_MONTH);
        int newMonth = calendar.get(Calendar.MONTH);
        int newYear  = calendar.get(Calendar.YEAR);
        return oldDay == newDay && oldMonth == newMonth && oldYear == newYear;
    }

    /**
     * Rebinds every row, so changes from setAllowActions or the listener setters also reach rows
     * already on screen.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(Card clickedCard);
    }
}
