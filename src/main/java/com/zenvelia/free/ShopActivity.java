/*
 * Shows the store screen and carries a Play Billing purchase from the product list to
 * acknowledgement. onCreate injects dependencies, sets up the toolbar and list, and calls
 * initBilling, which connects a BillingClient that reports purchases back to this activity. Once
 * setup reports OK, downloadProducts lists the products and hides the spinner. Tapping a product
 * launches the billing flow, and onPurchasesUpdated acknowledges each completed purchase, records
 * the Subscription through BillingService and reports outcomes in a one-button dialog.
 */
package com.zenvelia.free;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.squareup.otto.Bus;
import com.zenvelia.free.adapter.ShopAdapter;
import com.zenvelia.free.model.Sku;
import com.zenvelia.free.model.Subscription;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.BillingService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ShopActivity extends BaseActivity implements PurchasesUpdatedListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private BillingClient billingClient;

    @Inject
    Bus bus;

    @Inject
    VaxApp appContext;

    @Inject
    AccountService accountService;

    @Inject
    BillingService billingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MultiDex is installed before super.onCreate so classes in secondary dex files can be
        // loaded before anything else runs.
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        // Injection must come before initBilling, which passes appContext to the BillingClient
        // builder, and before the adapter, which also receives appContext.
        VaxApp.getInstance().getObjectGraph().inject(this);

        setContentView(R.layout.activity_shop);

        setupToolbar();
        setUpViews();
        initBilling();
    }

    /**
     * Funkcia na spracovanie výsledku kúpy v obchode.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // USER_CANCELED shows nothing, ITEM_ALREADY_OWNED shows the still-verifying dialog and
        // ERROR shows the unsuccessful dialog. Every other code, for example SERVICE_UNAVAILABLE,
        // shows the generic error dialog.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                // The purchase list can be null even when the code is OK, so it is checked before
                // the loop.
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                break;
            case BillingClient.BillingResponseCode.ERROR:
                showPurchaseUnsuccessfulDialog();
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                showStillVerifyingPurchaseDialog();
                break;
            default:
                showErrorDialog();
                break;
        }
    }

    private void setUpViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewProducts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The spinner stays until hideProgressBar runs, either after products are listed or after
        // billing is found unsupported.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Shop");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void downloadProducts() {
        // If the client is no longer connected, a new client is built and connected instead, and
        // this method runs again only after setup reports OK.
        if (billingClient.isReady()) {
            // Products are read from the application's list rather than queried here; each Sku
            // carries the details that onClickProduct needs.
            ArrayList<Sku> products = VaxApp.getInstance().getProducts();
            ShopAdapter adapter = new ShopAdapter(appContext, products, new ShopAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Sku product) {
                    onClickProduct(product);
                }
            });

            recyclerView.setAdapter(adapter);
            hideProgressBar();
        } else {
            initBilling();
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Only unacknowledged PURCHASED items are acknowledged; an already acknowledged purchase,
        // or a state other than PURCHASED or PENDING, shows no dialog.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The subscription is stored only after Play confirms the
                            // acknowledgement, and it pairs the SKU id with the name
                            // BillingService gives for that id.
                            String skuId = purchase.getSku();
                            Subscription subscription = new Subscription(skuId, BillingService.getSubscriptionNameById(skuId));
                            BillingService.setSubscription(subscription);
                            showPurchaseSuccessfulDialog();
                        } else {
                            // zobraziť chybovú správu
                            showErrorDialog();
                        }
                    }
                });
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // dajte používateľovi vedieť, že nákup sa ešte overuje
            showVerifyingPurchaseDialog();
        }
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        // Besides hiding the spinner, this makes the content container visible.
        findViewById(R.id.inputContainer).setVisibility(View.VISIBLE);
    }

    /**
     * Each call builds a new client with this activity as purchase listener and overwrites the
     * field, so downloadProducts and onClickProduct always use the latest client.
     */
    public void initBilling() {
        billingClient = BillingClient.newBuilder(appContext).enablePendingPurchases().
                setListener(this).
                build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Unsupported billing hides the spinner and stops. Any other non-OK code calls
                // initBilling again at once, and so does a disconnect, so attempts repeat until
                // setup returns OK or an unsupported code.
                switch (billingResult.getResponseCode()) {
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        showDeviceUnsupportedDialog();
                        hideProgressBar();
                        break;
                    case BillingClient.BillingResponseCode.OK:
                        downloadProducts();
                        break;
                    default:
                        initBilling();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                initBilling();
            }
        });
    }

    private void onClickProduct(Sku product) {
        BillingFlowParams flowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(product.getDetails())
                .build();

        // The outcome arrives later in onPurchasesUpdated, not through this call.
        billingClient.launchBillingFlow(this, flowParams);
    }

    /**
     * Every status dialog goes through here, with a title, a message and an OK button that only
     * dismisses the dialog.
     */
    private void showDialog(String title, String description) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(description)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Shown when billing setup returns BILLING_UNAVAILABLE or FEATURE_NOT_SUPPORTED.
     */
    private void showDeviceUnsupportedDialog() {
        showDialog(
                getString(R.string.shop_subscription_dialog_device_unsupported_title),
                getString(R.string.shop_subscription_dialog_device_unsupported_description));
    }

    private void showErrorDialog() {
        showDialog(getString(R.string.shop_subscription_dialog_error_title), getString(R.string.shop_subscription_dialog_error_description));
    }

    private void showPurchaseSuccessfulDialog() {
        showDialog(getString(R.string.shop_subscription_dialog_purchase_successful_title), getString(R.string.shop_subscription_dialog_purchase_successful_description));
    }

    private void showPurchaseUnsuccessfulDialog() {
        showDialog(getString(R.string.shop_subscription_dialog_purchase_unsuccessful_title), getString(R.string.shop_subscription_dialog_purchase_unsuccessful_description));
    }

    private void showStillVerifyingPurchaseDialog() {
        showDialog(getString(R.string.shop_subscription_dialog_still_verifying_purchase_title), getString(R.string.shop_subscription_dialog_still_verifying_purchase_description));
    }

    private void showVerifyingPurchaseDialog() {
        showDialog(getString(R.string.shop_subscription_dialog_verifying_purchase_title), getString(R.string.shop_subscription_dialog_verifying_purchase_description));
    }

}
