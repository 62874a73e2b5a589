/*
 * Shows a list of vaccine information entries and a sync button whose visibility follows network
 * connectivity. onCreate injects the fields from the application's object graph and then builds
 * the toolbar and list. While resumed, the activity is registered on the bus, so connectivity
 * events switch the button on or off. onResume also sets the button from the current connection
 * state, because events posted while paused are not delivered.
 */
package com.zenvelia.free;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.adapter.VaccineInfoAdapter;
import com.zenvelia.free.background.NetworkStateReceiver;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.BillingService;
import com.zenvelia.free.service.VaccineInfoService;

import javax.inject.Inject;

/**
 * Activity class for the vaccine information.
 */
public class VaccineInformationActivity extends BaseActivity {
    /**
     * These codes serve only as selectors for setConnectivityState.
     */
    private static final int CONNECTIVITY_AVAILABLE_STATE = 0;
    private static final int CONNECTIVITY_UNAVAILABLE_STATE = 1;

    @Inject
    Bus bus;
    @Inject
    VaxApp appContext;
    @Inject
    VaccineInfoService vaccineInfoService;
    @Inject
    AccountService accountService;
    @Inject
    BillingService billingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_information);
        // Must come before setupViews, which reads vaccineInfoService and billingService; until
        // injection they are null.
        VaxApp.getInstance().getObjectGraph().inject(this);
        setupToolbar();
        setupViews();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.vaccine_information_title);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupViews() {
        VaccineInfoAdapter adapter = new VaccineInfoAdapter(this, R.layout.vaccine_info_layout,
                vaccineInfoService.getVaccineInfo(), billingService.isAccountSubscribed());
        ListView listView = findViewById(R.id.vaccineInformationContainer);
        // A null divider removes the separators between rows.
        listView.setDivider(null);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        bus.register(this);
        // A false result shows the sync button; true, including a connection still being set up,
        // hides it.
        if (!appContext.isConnectedOrConnecting()) {
            setConnectivityState(CONNECTIVITY_UNAVAILABLE_STATE);
        } else {
            setConnectivityState(CONNECTIVITY_AVAILABLE_STATE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the register call in onResume, so the subscriber methods run only while the
        // activity is in the foreground.
        bus.unregister(this);
    }

    // The sync button is shown only while there is no connectivity.
    private void setConnectivityState(int state) {
        switch (state) {
            case CONNECTIVITY_AVAILABLE_STATE:
                findViewById(R.id.fabSynch).setVisibility(View.GONE);
                break;
            case CONNECTIVITY_UNAVAILABLE_STATE:
                findViewById(R.id.fabSynch).setVisibility(View.VISIBLE);
                break;
            // Any other value leaves the button's visibility unchanged.
            default:
                break;
        }
    }

    @Subscribe
    public void onConnectivityAvailable(NetworkStateReceiver.ConnectivityAvailableEvent event) {
        setConnectivityState(CONNECTIVITY_AVAILABLE_STATE);
    }

    @Subscribe
    public void onConnectivityUnavailable(NetworkStateReceiver.ConnectivityUnavailableEvent event) {
        setConnectivityState(CONNECTIVITY_UNAVAILABLE_STATE);
    }
}
