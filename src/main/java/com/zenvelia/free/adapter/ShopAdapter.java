/*
 * Shows purchasable Sku entries in a RecyclerView, followed by one extra row that shows a
 * subscription disclaimer instead of a product. getItemCount reports one more row than the list
 * holds, and onBindViewHolder tells the two kinds of row apart by position. Only Sku rows get a
 * click handler, which passes the bound Sku to the listener given to the constructor.
 */
package com.zenvelia.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvelia.free.R;
import com.zenvelia.free.model.Sku;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.SkuHolder> {

    public interface OnItemClickListener {
        void onItemClick(Sku item);
    }

    static class SkuHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView description;
        private final TextView price;
        private final LinearLayout priceContainer;

        SkuHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.shopTitle);
            description = (TextView) view.findViewById(R.id.shopDescription);
            price = (TextView) view.findViewById(R.id.shopPrice);
            priceContainer = (LinearLayout) view.findViewById(R.id.shopPriceContainer);

        }

        /**
         * Replaces any click handler left on the recycled row, so a click always reports the Sku
         * that is bound now.
         */
        private void bind(final Sku item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Held by reference and not copied. Changes to this list show only after the owner notifies
     * the adapter.
     */
    private final List<Sku> mProducts;
    private final OnItemClickListener listener;
    private final Context mContext;

    public ShopAdapter(Context context, List<Sku> products, OnItemClickListener listener) {
        mContext = context;
        mProducts = products;
        this.listener = listener;
    }

    @Override
    public SkuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_layout, parent, false);
        return new SkuHolder(view);
    }

    @Override
    public void onBindViewHolder(SkuHolder holder, int position) {
        // The position equal to the list size is the trailing disclaimer row. With 3 Skus,
        // positions 0 to 2 are products and position 3 is the disclaimer.
        if (position < mProducts.size()) {
            Sku sku = mProducts.get(position);
            holder.title.setText(sku.getTitle());
            holder.description.setText(sku.getDescription());
            holder.price.setText(sku.getPrice());
            holder.bind(sku, listener);
        } else {
            // The disclaimer text comes from string resources through the constructor's context.
            // The price container is hidden because this row has no price.
            holder.title.setText(mContext.getString(R.string.shop_subscription_disclaimer_title));
            holder.description.setText(mContext.getString(R.string.shop_subscription_disclaimer_description));
            holder.priceContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the disclaimer row, so an empty Sku list still shows one row.
        return mProducts.size() + 1;
    }
}
