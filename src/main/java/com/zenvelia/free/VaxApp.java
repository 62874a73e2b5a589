/*
 * Application subclass that sets up app-wide state when the process starts. It publishes itself as
 * a static instance, builds the object graph from AppModule and injects its own cache, connects to
 * Play Billing to fetch subscription product details, loads the stored session token, asks for a
 * security provider update and listens for connectivity changes. Other code reaches it through
 * getInstance() for the graph, the bearer token, version-based cache clearing, the network check
 * and the product list. The session token and the last seen app version share one private
 * preferences file named after the class.
 */
package com.zenvelia.free;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.security.ProviderInstaller;
import com.zenvelia.free.background.BackgroundTasksService;
import com.zenvelia.free.background.NetworkStateReceiver;
import com.zenvelia.free.dagger.AppModule;
import com.zenvelia.free.model.Sku;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.BillingService;
import com.zenvelia.free.util.Cache;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class VaxApp extends MultiDexApplication implements PurchasesUpdatedListener {

    private static final String TAG = VaxApp.class.getSimpleName();

    /**
     * Set in onCreate, so getInstance() returns null until the Application has been created.
     */
    private static VaxApp instance;
    /**
     * Empty means no user token is stored, and getSessionToken then falls back to the anonymous
     * token.
     */
    private String sessionToken = "";
    private ObjectGraph objectGraph;

    private static final String PROPERTY_SESSION_TOKEN = "session_token";
    private static final String PROPERTY_APP_VERSION = "app_version";

    @Inject
    Cache cache;

    /**
     * Replaced as a whole when a product query succeeds, so it stays empty until billing connects
     * and the query returns.
     */
    private ArrayList<Sku> mProducts =  new ArrayList<>();
    private BillingClient billingClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both are set first; code reaching the app through getInstance() or getObjectGraph() sees
        // null until these lines have run.
        instance = this;
        objectGraph = ObjectGraph.create(new AppModule(this));
        // Fills the @Inject cache field through the members adapter for this class.
        objectGraph.inject(this);

        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        initBilling(billingClient);

        this.load();
        enableTls1dot2();
        registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
    }

    /**
     * Starts an asynchronous connection. On success it queries product details, and on disconnect
     * it calls itself again, so the client keeps reconnecting for the life of the process.
     */
    private void initBilling(final BillingClient billingClient) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    downloadProducts(billingClient);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Restart the connection right away.
                initBilling(billingClient);
            }
        });

    }

    /**
     * Queries only when the client reports ready; otherwise it starts a new connection, whose
     * success callback comes back here.
     */
    private void downloadProducts(BillingClient client) {
        if (client.isReady()) {
            List<String> skuList = new ArrayList<> ();
            skuList.add("ad_free_01_month");
            skuList.add("ad_free_06_months");
            skuList.add("ad_free_12_months");

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            // The three ids are queried as subscriptions. A failed response or a null list leaves
            // the previous products unchanged.
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            client.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                mProducts = BillingService.getSkuItems(skuDetailsList);
                            }
                        }
                    });
        } else {
            initBilling(client);
        }
    }



    /**
     * Asks Play services to update the security provider asynchronously; a failure is only logged
     * with its error code and startup carries on.
     */
    private void enableTls1dot2() {
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                // Provider is updated, necessary for TLS 1.2
            }

            @Override
            public void onProviderInstallFailed(int i, Intent intent) {
                Log.i(TAG, "Provider install failed (" + i + ") : SSL Problems may occurs");
            }
        });
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    public static VaxApp getInstance() {
        return instance;
    }

    private void save(String key, String value) {
        SharedPreferences preferences = getSharedPreferences(TAG, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Reads the same preferences file that save() writes to, since TAG is also the class's simple
     * name; a missing key yields the empty string.
     */
    private void load() {
        MultiDex.install(this);
        SharedPreferences prefs = this.getSharedPreferences(
                VaxApp.class.getSimpleName() , MODE_PRIVATE);
        sessionToken = prefs.getString(PROPERTY_SESSION_TOKEN,"");
    }

    public String getSessionToken() {
        // Always returns a "Bearer "-prefixed value: the stored token when one is set, otherwise
        // the anonymous_token string resource.
        return (!sessionToken.equals(""))? "Bearer " + sessionToken: "Bearer " + getString(R.string.anonymous_token);
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
        // Persists through apply(), so the disk write finishes in the background while the
        // in-memory value changes at once.
        save(PROPERTY_SESSION_TOKEN, sessionToken);
    }

    /**
     * Clears the cache at most once per version change, because saveAppVersion records the current
     * version right after.
     */
    public void clearCacheIfNeeded() {
        if (appWasUpdated()) {
            cache.clear();
            saveAppVersion();
        }
    }

    public boolean appWasUpdated() {
        // A missing stored version reads as -1, so a first run counts as an update. For example,
        // stored 41 and current 42 gives true, while stored 42 and current 42 gives false.
        int oldVersion = getSharedPreferences(VaxApp.class.getSimpleName(), MODE_PRIVATE)
                .getInt(PROPERTY_APP_VERSION, -1);
        return oldVersion != getAppVersion();
    }

    public int getAppVersion() {
        // -2 is returned when the package lookup fails, which differs from the -1 appWasUpdated
        // uses for a missing stored value.
        int version = -2;
        try {
            version = getPackageManager().
                    getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getAppVersionName() {
        // Stays empty if the package lookup fails.
        String name = "";
        try {
            name = getPackageManager().
                    getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public void saveAppVersion() {
        getSharedPreferences(VaxApp.class.getSimpleName(), MODE_PRIVATE)
                .edit()
                .putInt(PROPERTY_APP_VERSION, getAppVersion())
                .apply();
    }

    public boolean isConnectedOrConnecting() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network yields false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public void startBackgroundTasks() {
        Intent serviceIntent = new Intent(this, BackgroundTasksService.class);
        startService(serviceIntent);
    }

    public void clearAllData() {
        // Delegates to the AccountService taken from the object graph.
        objectGraph.get(AccountService.class).clearAllData();
    }

    public ArrayList<Sku> getProducts() {
        // Returns the live list, not a copy, and it is empty until the product query has
        // succeeded.
        return mProducts;
    }
}
