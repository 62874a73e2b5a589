/*
 * Keeps the user's current store subscription in one static field that all callers share.
 * getSubscription asks a BillingClient for subscription purchases and records one, with its title
 * looked up in the app's product list. isAccountSubscribed then checks the recorded code against
 * three ad-free product ids. getSkuItems turns store SkuDetails into Sku models with shortened
 * titles.
 */
package com.zenvelia.free.service;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.Sku;
import com.zenvelia.free.model.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class BillingService {
    /**
     * Starts as the "None" placeholder, so getInstance returns null only if setSubscription was
     * given null.
     */
    private static Subscription CURRENT_SUBSCRIPTION = getNoSubscription();

    @Inject
    Gson gson;

    public static Subscription getInstance() {
        return CURRENT_SUBSCRIPTION;
    }

    private static Subscription getNoSubscription() {
        return new Subscription("None", "-");
    }

    public static ArrayList<Sku> getSkuItems(List<SkuDetails> skuDetailsList) {
        ArrayList<Sku> availableProducts = new ArrayList<>();
        for (SkuDetails details : skuDetailsList) {
            String longTitle = details.getTitle();
            // Strips the trailing " (App Name)" suffix the store appends to product titles
            String shortTitle = Pattern.compile("(?> \\(.+?\\))$", Pattern.CASE_INSENSITIVE).matcher(longTitle).replaceAll("");
            // A title such as "Remove Ads (My App)" becomes "Remove Ads"; a title with no trailing
            // parenthesised part is kept unchanged.
            availableProducts.add(new Sku(details.getSku(), shortTitle, details.getDescription(), details.getPrice(), details));
        }
        return availableProducts;
    }

    public static String getSubscriptionNameById(String id) {
        // Returns the empty string when no product has this id. The loop never breaks, so with
        // duplicate ids the last match's title wins.
        String name = "";

        for(Sku sku: VaxApp.getInstance().getProducts())
            if (sku.getId().equals(id))
                name = sku.getTitle();
        return name;
    }

    public void getSubscription(BillingClient mBillingClient) {
        List<Purchase> subscription = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();

        // A null or empty purchase list resets the state to the "None" placeholder, which clears
        // any subscription recorded earlier.
        if (subscription == null || subscription.isEmpty()) {
            BillingService.setSubscription(getNoSubscription());
        } else {
            // Each purchase overwrites the one before it, so with several purchases only the last
            // in the list stays recorded.
            for (Purchase purchase : subscription) {
                String id = purchase.getSku();
                BillingService.setSubscription(new Subscription(id, getSubscriptionNameById(id)));
            }
        }
    }

    public boolean isAccountSubscribed() {
        Subscription subscription = getInstance();
        // Only these three codes count as subscribed; the "None" placeholder and any other id give
        // false.
        switch (subscription.getCode()) {
            case "ad_free_01_month":
            case "ad_free_06_months":
            case "ad_free_12_months":
                return true;
            default:
                return false;
        }
    }

    public static void setSubscription(Subscription subscription) {
        BillingService.CURRENT_SUBSCRIPTION = subscription;
    }
}
