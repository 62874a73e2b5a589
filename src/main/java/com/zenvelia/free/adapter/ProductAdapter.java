/*
 * Backs a product search or list view with trade names, using two lists: allItems is the full set
 * that the filter searches, and products is the visible subset that getCount, getItem and
 * getProduct read. The filter builds a matched list from allItems, and publishResults copies that
 * list into products before it refreshes the view. setProducts resets both lists together.
 */
package com.zenvelia.free.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.zenvelia.free.model.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for products list
 */
public class ProductAdapter extends ArrayAdapter<String> {

    /**
     * Full, unfiltered copy of the products. Matching always searches this list and never
     * products, so narrowing and then widening the query can bring earlier matches back.
     */
    private List<Product> allItems = new ArrayList<>();
    private List<Product> products;

    public ProductAdapter(Context context, List<Product> products) {
        super(context, android.R.layout.simple_list_item_1);
        // products is the caller's own list object, so the clear and addAll calls in
        // publishResults and setProducts also change the caller's list.
        this.products = products;
        allItems.addAll(products);
    }

    public ProductAdapter(Context context) {
        this(context, new ArrayList<Product>());
    }


    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the trade name rather than the Product, so the view shows and inserts plain
        // text. Callers that need the object use getProduct with the same position.
        return products.get(position).getTradeName();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<Product> matchedList = new ArrayList<>();
                // A null query, or one with a single character, matches nothing, so the list is
                // empty until two characters are typed. The match is a case-insensitive substring
                // test: the query "ab" matches the trade name "Tabex".
                if (constraint != null && constraint.length() > 1) {
                    for (Product product : allItems) {
                        if (product.getTradeName().toLowerCase().contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
                            matchedList.add(product);
                        }
                    }
                }
                results.count = matchedList.size();
                results.values = matchedList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // products is cleared even when there are no matches, so a query with no hits
                // leaves the view empty.
                products.clear();
                if (results != null && results.count > 0)
                {
                    products.addAll((ArrayList<Product>)results.values);
                }
                notifyDataSetChanged();
            }
        };
    }

    public Product getProduct(int position) {
        return products.get(position);
    }

    /**
     * Searches allItems, so the index refers to the full set and not to the filtered rows. It
     * returns 0 when no id matches, which looks the same as a match at position 0.
     */
    public int getIndex(Long id) {
        int index = 0;
        for (int i = 0; i < allItems.size(); i++)
            if (allItems.get(i).getId() == id) {
                index = i;
                break;
            }
        return index;

    }

    /**
     * Both lists are filled from items, which drops any active filter.
     */
    public void setProducts(List<Product> items) {
        this.products.clear();
        this.products.addAll(items);
        allItems.clear();
        allItems.addAll(items);
        notifyDataSetChanged();
    }
}
