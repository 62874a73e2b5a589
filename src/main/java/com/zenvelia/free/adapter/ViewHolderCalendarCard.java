/*
 * Binds one calendar card in a RecyclerView. The constructor looks up every child view of the card
 * once and keeps it in a field, so a concrete subclass only fills those views in setDataOnView for
 * each Card. The adapter passes in click listeners and the allowActions flag through the setters.
 * setUpButton then joins a stored listener to a button and the card being bound. Because a holder
 * is reused for many cards, any state set here stays until a later bind replaces it.
 */
package com.zenvelia.free.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenvelia.free.R;
import com.zenvelia.free.model.calendar.Card;

public abstract class ViewHolderCalendarCard extends RecyclerView.ViewHolder {

    protected CardView cardView;

    TextView statusIcon;
    View statusHeader;
    LinearLayout contentsContainer;

    TextView textViewDateFrom;
    TextView textViewDateTo;
    TextView textViewDateDash;

    RelativeLayout floatingDateContainer;
    TextView textViewFloatingDate;

    Button buttonPrimary;
    Button buttonSecondary;
    TextView buttonShowDetails;

    protected LinearLayout details;

    RelativeLayout detailsPhysician;
    RelativeLayout detailsSite;
    RelativeLayout detailsSiteAddress;
    RelativeLayout detailsSiteNumber;
    RelativeLayout detailsSiteWebsite;
    RelativeLayout detailsBrand;
    RelativeLayout detailsBatchNumber;
    RelativeLayout detailsComments;
    RelativeLayout detailsProblems;
    RelativeLayout detailsExpiryDate;
    RelativeLayout detailsBodyPart;
    RelativeLayout detailsRoute;
    RelativeLayout detailsVaccineFunding;
    RelativeLayout detailsTiter;

    TextView textViewTiter;
    TextView textViewExpiryDate;
    TextView textViewPhysician;
    TextView textViewSite;
    TextView textViewSiteAddress;
    TextView textViewSiteNumber;
    TextView textViewSiteWebsite;
    TextView textViewBrand;
    TextView textViewBatchNumber;
    TextView textViewComments;
    TextView textViewProblems;
    TextView textViewBodyPart;
    TextView textViewRoute;
    TextView textViewVaccineFundings;

    ImageView stamp;

    AdView adView;
    View divider;

    /**
     * Actions are allowed by default until setAllowActions(false) is called; this class only
     * stores the flag.
     */
    boolean allowActions = true;

    /**
     * Null means there is no action of that kind, and setUpButton then leaves the matching button
     * untouched.
     */
    CalendarCardAdapter.OnItemClickListener primaryActionClickListener;
    CalendarCardAdapter.OnItemClickListener secondaryActionClickListener;

    /**
     * findViewById searches only this item's view tree and returns null when the layout has no
     * view with that id, so such a field stays null. Each cast requires the found view to be of
     * the named widget type, or creating the holder throws ClassCastException.
     */
    ViewHolderCalendarCard( View itemView ) {
        super(itemView);

        cardView = (CardView) itemView.findViewById(R.id.cardView);

        statusIcon = (TextView) itemView.findViewById(R.id.statusIcon);
        statusHeader = itemView.findViewById(R.id.statusHeader);
        contentsContainer = (LinearLayout) itemView.findViewById(R.id.contentsContainer);

        textViewDateFrom = (TextView) itemView.findViewById(R.id.textViewCardDateFrom);
        textViewDateTo = (TextView) itemView.findViewById(R.id.textViewCardDateTo);
        textViewDateDash = (TextView) itemView.findViewById(R.id.textViewCardDateDash);

        floatingDateContainer = (RelativeLayout) itemView.findViewById(R.id.floatingDate);
        textViewFloatingDate = (TextView) itemView.findViewById(R.id.textViewFloatingDate);

        // The primary action is the view with id buttonApply and the secondary action is
        // buttonRemove; swapping these would send each click to the other listener.
        buttonPrimary = (Button) itemView.findViewById(R.id.buttonApply);
        buttonSecondary = (Button) itemView.findViewById(R.id.buttonRemove);

        buttonShowDetails = (TextView) itemView.findViewById(R.id.buttonDetails);

        details = (LinearLayout) itemView.findViewById(R.id.details);

        detailsPhysician = (RelativeLayout) itemView.findViewById(R.id.physician_container);
        detailsSite = (RelativeLayout) itemView.findViewById(R.id.place_container);
        detailsSiteAddress = (RelativeLayout) itemView.findViewById(R.id.place_address_container);
        detailsSiteNumber = (RelativeLayout) itemView.findViewById(R.id.place_number_container);
        detailsSiteWebsite = (RelativeLayout) itemView.findViewById(R.id.place_website_container);
        detailsBrand = (RelativeLayout) itemView.findViewById(R.id.brand_container);
        detailsBatchNumber = (RelativeLayout) itemView.findViewById(R.id.batch_number_container);
        detailsComments = (RelativeLayout) itemView.findViewById(R.id.comments_container);
        detailsProblems = (RelativeLayout) itemView.findViewById(R.id.problems_container);
        detailsExpiryDate = (RelativeLayout) itemView.findViewById(R.id.expiry_date_container);
        detailsBodyPart = (RelativeLayout) itemView.findViewById(R.id.bodyPartsContainer);
        detailsRoute = (RelativeLayout) itemView.findViewById(R.id.routesContainer);
        detailsVaccineFunding = (RelativeLayout) itemView.findViewById(R.id.vaccineFundingContainer);
        detailsTiter = (RelativeLayout) itemView.findViewById(R.id.titer_value_container);

        textViewTiter = (TextView) itemView.findViewById(R.id.titer_value);
        textViewExpiryDate = (TextView) itemView.findViewById(R.id.expiry_date_value);
        textViewPhysician = (TextView) itemView.findViewById(R.id.physician_value);
        textViewSite = (TextView) itemView.findViewById(R.id.place_value);
        textViewSiteAddress = (TextView) itemView.findViewById(R.id.place_address);
        textViewSiteNumber = (TextView) itemView.findViewById(R.id.place_number);
        textViewSiteWebsite = (TextView) itemView.findViewById(R.id.place_website);
        textViewBrand = (TextView) itemView.findViewById(R.id.brand_value);
        textViewBatchNumber = (TextView) itemView.findViewById(R.id.batch_number_value);
        textViewComments = (TextView) itemView.findViewById(R.id.comments_value);
        textViewProblems = (TextView) itemView.findViewById(R.id.problems_value);
        textViewBodyPart = (TextView) itemView.findViewById(R.id.bodyPartsValue);
        textViewRoute = (TextView) itemView.findViewById(R.id.routesValue);
        textViewVaccineFundings = (TextView) itemView.findViewById(R.id.vaccineFundingValue);

        stamp = (ImageView)itemView.findViewById(R.id.imageViewStamp);
        adView = (AdView) itemView.findViewById(R.id.adViewBanner);
        divider = itemView.findViewById(R.id.cardDivider);

    }

    /**
     * Builds a request with default settings and starts an asynchronous load into the banner;
     * adView must not be null in this layout.
     */
    void setAdvertisement() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * GONE rather than INVISIBLE, so the banner takes no space; nothing in this class sets it
     * visible again.
     */
    void hideAdvertisement() {
        adView.setVisibility(View.GONE);
    }

    /**
     * This only stores the listener; it has an effect once it is passed to setUpButton.
     */
    void setPrimaryActionClickListener(CalendarCardAdapter.OnItemClickListener primaryActionClickListener) {
        this.primaryActionClickListener = primaryActionClickListener;
    }

    void setSecondaryActionClickListener(CalendarCardAdapter.OnItemClickListener secondaryActionClickListener) {
        this.secondaryActionClickListener = secondaryActionClickListener;
    }

    void setAllowActions(boolean allowActions) {
        this.allowActions = allowActions;
    }

    /**
     * With a listener, the button is made visible and a click calls listener.onClick with this
     * card. With null, the button's visibility and any earlier click handler stay as they were.
     */
    void setUpButton(final Card card, Button button, final CalendarCardAdapter.OnItemClickListener listener) {
        if (listener != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card is captured when setUpButton runs, so a reused holder must call it
                    // again on each bind, or clicks report the card bound earlier.
                    listener.onClick(card);
                }
            });
        }
    }

    /**
     * Called on each bind to fill the cached views from the card.
     */
    protected abstract void setDataOnView(Card card);
}
