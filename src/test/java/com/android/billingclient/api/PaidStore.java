package com.android.billingclient.api;

/** For tests alone: makes the billing stand-in hold a paid subscription, and forget it again. */
public final class PaidStore {
    private PaidStore() {
    }

    public static void pay(String sku) {
        Purchase purchase = new Purchase(sku, "token-" + sku, Purchase.PurchaseState.PURCHASED);
        purchase.acknowledged = true;
        BillingClient.PURCHASES.add(purchase);
    }

    public static void refund() {
        BillingClient.PURCHASES.clear();
    }
}
