/*
 * Shows VaccineInfo cards with a type title and a description; tapping a card opens the item's URL
 * through an ACTION_VIEW intent. Each row also holds a banner ad view, which loads an ad on every
 * bind for accounts without a subscription and is hidden for subscribed ones. Rows are recycled
 * through a holder kept in the view tag.
 */
package com.zenvelia.free.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.VaccineInfo;

import java.util.List;

public class VaccineInfoAdapter extends ArrayAdapter<VaccineInfo> {

    private List<VaccineInfo> items;
    private int resourceId;
    private Context context;
    /**
     * Fixed at construction, so a change in subscription needs a new adapter.
     */
    private boolean isAccountSubscribed;

    public VaccineInfoAdapter(Context context, int resourceId, List<VaccineInfo> items, boolean isAccountSubscribed) {
        super(context, resourceId, items);
        // Injects dependencies through the app's object graph before the fields below are
        // assigned.
        VaxApp.getInstance().getObjectGraph().inject(this);

        this.resourceId = resourceId;
        this.items = items;
        this.context = context;
        this.isAccountSubscribed = isAccountSubscribed;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VaccineInfoHolder holder;

        if (convertView == null) {
            // getContext must return an Activity for this inflater cast to work.
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            convertView = inflater.inflate(resourceId, parent, false);

            holder = new VaccineInfoHolder();
            holder.name = convertView.findViewById(R.id.vaccineInfoTitle);
            holder.description = convertView.findViewById(R.id.vaccineInfoDescription);
            holder.vaccineInfoCard = convertView.findViewById(R.id.cardView);
            holder.adView = convertView.findViewById(R.id.adViewBanner);

            convertView.setTag(holder);
        } else {
            holder = (VaccineInfoHolder) convertView.getTag();
        }

        // The click handler captures this final item, so a recycled card opens the URL of the item
        // it shows now.
        final VaccineInfo item = items.get(position);
        holder.name.setText(item.getVaccineType());

        holder.description.setText(item.getDescription());
        holder.vaccineInfoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                context.startActivity(intent);
            }
        });

        // A new AdRequest is built and loaded each time a row is bound, including rebinds of
        // recycled rows. Because the flag never changes for this adapter, an ad view hidden here
        // never needs to be shown again.
        if (!isAccountSubscribed) {
            AdRequest request = new AdRequest.Builder()
                    .build();
            holder.adView.loadAd(request);
        } else {
            holder.adView.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class VaccineInfoHolder {
        private TextView name;
        private TextView description;
        private CardView vaccineInfoCard;
        private AdView adView;
    }
}
