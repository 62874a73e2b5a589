/* Stand-in for the Play Billing library 3.x (not served here; the Play billing service is not here either): only the members the app calls. It answers unpaid. */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku, title, description, price;

    SkuDetails(String sku, String title, String description, String price) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
