/*
 * Binds a JabCard to the shared calendar-card layout. The constructor injects five services from
 * the app's object graph and sets fixed styling, then setDataOnView fills the date, disease items,
 * a collapsible details panel and the action buttons, in that order. The details panel turns
 * stored codes and ids into names through the injected services and loads the stamp image with Ion
 * via PictureService. It also wires click listeners that open the package insert, a map, the
 * dialer, a website or an enlarged stamp dialog. Optional detail rows go through displayDetail, so
 * a null or empty value hides its row instead of showing blank text.
 */
package com.zenvelia.free.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.BodyPart;
import com.zenvelia.free.model.Route;
import com.zenvelia.free.model.VaccineFunding;
import com.zenvelia.free.model.calendar.Card;
import com.zenvelia.free.model.calendar.Immunization;
import com.zenvelia.free.model.calendar.JabCard;
import com.zenvelia.free.model.calendar.Problem;
import com.zenvelia.free.service.BodyPartService;
import com.zenvelia.free.service.PictureService;
import com.zenvelia.free.service.ProductService;
import com.zenvelia.free.service.RouteService;
import com.zenvelia.free.service.VaccineFundingService;
import com.zenvelia.free.view.CardDiseaseItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Viewholder for JabCard.
 *
 */
public class ViewHolderJab extends ViewHolderCalendarCard {
    /**
     * Filled by the object graph in the constructor; setDetails uses these to resolve codes and
     * ids into names and to load images.
     */
    @Inject PictureService pictureService;
    @Inject BodyPartService bodyPartService;
    @Inject RouteService routeService;
    @Inject VaccineFundingService vaccineFundingService;
    @Inject ProductService productService;
    /**
     * Used for resources, for inflating the stamp dialog and for starting activities from the
     * click listeners.
     */
    private Context context;

    public ViewHolderJab(Context context, View v) {
        super(v);
        // Must run before any bind, because setDetails and displayStamp call the injected
        // services.
        VaxApp.getInstance().getObjectGraph().inject(this);
        this.context = context;
        buttonShowDetails.setVisibility(View.VISIBLE);
        //set dates
        textViewDateFrom.setTextColor(context.getResources().getColor(R.color.secondary_text_material_light));
        // Jab cards show a single date, so the dash and the end date stay hidden.
        textViewDateDash.setVisibility(View.GONE);
        textViewDateTo.setVisibility(View.GONE);
        //set default buttons
        buttonPrimary.setText(R.string.calendar_item_edit);
        statusIcon.setText(R.string.ic_calendar_applied);
        // These applied-status defaults are overwritten in setDataOnView by the card's own icon
        // and color.
        int statusColor = context.getResources().getColor(R.color.calendar_status_applied);
        statusHeader.setBackgroundColor(statusColor);
        statusIcon.setTextColor(statusColor);
    }

    @Override
    public void setDataOnView(Card card) {
        // Throws ClassCastException if any card other than a JabCard is passed in.
        JabCard jabCard = (JabCard) card;

        // Order matters. setGeneralData collapses the details panel and resets the expand icon
        // before setActions installs the toggle, so each bind starts collapsed, even on a recycled
        // holder.
        setGeneralData(jabCard);
        setContents(jabCard);
        setDetails(jabCard);
        setActions(jabCard);

        //set icon
        statusIcon.setText(jabCard.getIconResource());
        statusIcon.setTextColor(context.getResources().getColor(jabCard.getIconColorResource()));
        // The header strip shows only when isOnFuture() is false.
        statusHeader.setVisibility(card.isOnFuture() ? View.GONE : View.VISIBLE);
        statusHeader.setBackgroundColor(context.getResources().getColor(jabCard.getIconColorResource()));
    }

    private void setGeneralData(JabCard jabCard) {
        // A new formatter is built per bind: day, abbreviated month name and four-digit year in
        // the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String date = dateFormat.format(jabCard.getDate());
        textViewDateFrom.setText(date);
        buttonShowDetails.setText(R.string.ic_expand_more);
        details.setVisibility(View.GONE);
    }

    private void setContents(JabCard jabCard) {
        // Cleared first because a recycled holder still contains the previous card's disease
        // items; without this they would accumulate.
        contentsContainer.removeAllViews();
        //inflate disease items
        for (Immunization i : jabCard.getJab().getImmunizations()) {
            CardDiseaseItem diseaseItem = new CardDiseaseItem(context, i);
            contentsContainer.addView(diseaseItem);
        }
    }

    private void setDetails(JabCard jabCard) {
        //physician
        displayDetail(jabCard.getJab().getPhysician(), detailsPhysician, textViewPhysician);
        displayDetail(jabCard.getJab().getBatchNumber(), detailsBatchNumber, textViewBatchNumber);
        displayDetail(jabCard.getJab().getTiter(), detailsTiter, textViewTiter);
        displayDetail(jabCard.getJab().getComment(), detailsComments, textViewComments);
        // An empty problem list yields an empty string, which displayDetail treats like null, so
        // the row is hidden.
        displayDetail(getCommaSeparatedSideEffects(jabCard.getJab().getProblem()), detailsProblems, textViewProblems);
        String expDateStr = null;
        Date jabExpDate = jabCard.getJab().getExpiryDate();
        // The expiry date is optional; when it is null, expDateStr stays null and the row is
        // hidden. Unlike the fixed pattern in setGeneralData, this uses the locale's medium date
        // style.
        if (jabExpDate != null) {
            DateFormat expDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            expDateStr = expDateFormat.format(jabCard.getJab().getExpiryDate());
        }
        displayDetail(expDateStr, detailsExpiryDate, textViewExpiryDate);
        // Body part and route are looked up by code and funding by id. Whenever a service returns
        // null, the name stays null and the row is hidden.
        BodyPart bodyPart = bodyPartService.getByCode(jabCard.getJab().getBodyPart());
        String bodyPartName = bodyPart!=null ? bodyPart.getName() : null;
        displayDetail(bodyPartName, detailsBodyPart, textViewBodyPart);
        Route route = routeService.getByCode(jabCard.getJab().getRoute());
        String routeName = route!=null ? route.getName() : null;
        displayDetail(routeName, detailsRoute, textViewRoute);
        VaccineFunding vaccineFunding = vaccineFundingService.getById(jabCard.getJab().getVaccineFunding());
        String vaccineFundingString = vaccineFunding!=null ? vaccineFunding.getFundingType() :null;
        displayDetail(vaccineFundingString, detailsVaccineFunding, textViewVaccineFundings);
        // Loads or hides the stamp thumbnail; the click handler for the enlarged view is attached
        // further down.
        displayStamp(jabCard.getJab().getStamp());
        String brandName;
        // Brand rule: a product gives its trade name. With no product but a titer, the value is
        // null and the row is hidden. With neither, the localized unknown-brand text is shown.
        if (jabCard.getJab().getProduct() != null) {
            brandName = jabCard.getJab().getProduct().getTradeName();
        } else {
            if (jabCard.getJab().getTiter() != null) {
                brandName = null;
            } else {
                brandName = context.getResources().getString(R.string.calendar_item_brand_unknown);
            }
        }
        displayDetail(brandName, detailsBrand, textViewBrand);
        if(jabCard.getJab().getProduct() != null) {
            // Called for its effect on productService. The listener below reads
            // getPackageInsertUrl from the same service when clicked and does nothing while that
            // is null.
            productService.getPackageInsertByProduct(jabCard.getJab().getProduct().getId());
            detailsBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productService.getPackageInsertUrl() != null) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(productService.getPackageInsertUrl()));
                        context.startActivity(i);
                    }
                }
            });
        } else {
            // A recycled holder must not keep the last product's insert.
            detailsBrand.setOnClickListener(null);
        }
        // Each site field is null when the jab has no site, which hides its row.
        String siteName = jabCard.getJab().getSite() != null ? jabCard.getJab().getSite().getName() : null;
        displayDetail(siteName, detailsSite, textViewSite);
        String siteAddress = jabCard.getJab().getSite() != null ? jabCard.getJab().getSite().getAddress() : null;
        displayDetail(siteAddress, detailsSiteAddress, textViewSiteAddress);
        String telephone = jabCard.getJab().getSite() != null ? jabCard.getJab().getSite().getTelephone() : null;
        displayDetail(telephone, detailsSiteNumber, textViewSiteNumber);
        String websiteUri = jabCard.getJab().getSite() != null ? jabCard.getJab().getSite().getWebsiteUri() : null;
        displayDetail(websiteUri, detailsSiteWebsite, textViewSiteWebsite);
        // The address, phone and website listeners are attached only when a site exists.
        if (jabCard.getJab().getSite() != null) {
            // Coordinates are captured as strings at bind time; if either one is null, the map
            // query falls back to the encoded address.
            final String latitude = jabCard.getJab().getSite().getLatitude() != null ? jabCard.getJab().getSite().getLatitude().toString() : null;
            final String longitude = jabCard.getJab().getSite().getLongitude() != null ? jabCard.getJab().getSite().getLongitude().toString() : null;
            detailsSiteAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Query takes the form "latitude+longitude", or the address when a coordinate
                    // is missing. The intent is pinned to the maps app package.
                    String uri = "https://www.google.com/maps?q=" + (latitude != null && longitude != null
                            ? latitude + "+" + longitude : Uri.encode(siteAddress));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    intent.setPackage("com.google.android.apps.maps");
                    context.startActivity(intent);
                }
            });
            detailsSiteNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    intent.setData(Uri.parse("tel:" + telephone));
                    context.startActivity(intent);
                }
            });
            detailsSiteWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUri));
                    context.startActivity(browserIntent);
                }
            });
        }
        // Captured for the enlarged-stamp dialog. The listener is attached even when the path is
        // null, but displayStamp has already hidden the view in that case.
        final String stampPath = jabCard.getJab().getStamp();

        stamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click inflates a new layout, builds a new dialog and loads the image again
                // through Ion.
                View vButtons = View.inflate(context,R.layout.image_dialog_layout, null);
                ImageView dialogImageView = (ImageView) vButtons.findViewById(R.id.dialog_image_view);
                Ion.with(context)
                        .load(pictureService.resolveUri(stampPath))
                        .withBitmap()
                        .intoImageView(dialogImageView);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setNegativeButton(R.string.calendar_item_stamp_dialog_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                // Requested before show(), since window features must be set before the dialog's
                // content is created.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setView(vButtons);
                dialog.show();
            }
        });
    }

    /***
     * converts a list of problems to a comma separated (final comma excluded) list of their side effect names
     */
    private String getCommaSeparatedSideEffects(List<Problem> problems) {
        String problemsStr = "";
        if(problems != null) {
            for (Problem p : problems) {
                problemsStr += p.getSideEffectItem().getName() + ", ";
            }
            // Example: side effects named Fever and Rash build "Fever, Rash, ", and the regex
            // strips the final comma and space to give "Fever, Rash". An empty list gives an empty
            // string, and a null list returns the empty string directly.
            return problemsStr.replaceAll(", $", "");
        }
        else return problemsStr;

    }

    private void setActions(JabCard jabCard) {
        setUpDetailsButton();
        // When actions are not allowed, INVISIBLE rather than GONE keeps the buttons' space in the
        // layout.
        if (!allowActions) {
            buttonPrimary.setVisibility(View.INVISIBLE);
            buttonSecondary.setVisibility(View.INVISIBLE);
        } else {
            //set up primary button
            setUpButton(jabCard, buttonPrimary, primaryActionClickListener);
            //set up secondary button
            setUpButton(jabCard, buttonSecondary, secondaryActionClickListener);
        }
    }

    /**
     * Sets up the details button to show/hide details view
     */
    private void setUpDetailsButton() {
        // Each bind replaces the previous listener. The toggle reads the panel's current
        // visibility rather than stored state, so it stays consistent after setGeneralData
        // collapses the panel.
        buttonShowDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details.getVisibility() == View.VISIBLE) {
                    details.setVisibility(View.GONE);
                    buttonShowDetails.setText(R.string.ic_expand_more);
                } else {
                    details.setVisibility(View.VISIBLE);
                    buttonShowDetails.setText(R.string.ic_expand_less);
                }
            }
        });
    }

    private void displayDetail(String detailText, RelativeLayout layout, TextView viewToModify) {
        // Null and empty values both hide the row. The TextView keeps its old text while hidden
        // and is overwritten before it is shown again.
        if (detailText != null && !detailText.isEmpty()) {
            layout.setVisibility(View.VISIBLE);
            viewToModify.setText(detailText);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private void displayStamp(String stampPath) {
        if (stampPath != null) {
            // Ion loads the image asynchronously into the ImageView, using the URI that
            // PictureService resolves from the stored path.
            Ion.with(context)
                    .load(pictureService.resolveUri(stampPath))
                    .withBitmap()
                    .intoImageView(stamp);
            stamp.setVisibility(View.VISIBLE);
        } else {
            // Clearing the drawable stops a recycled holder from keeping the previous card's stamp
            // image in the hidden view.
            stamp.setImageDrawable(null);
            stamp.setVisibility(View.GONE);
        }
    }
}
