/*
 * Shows the active user's applied disease immunizations as a list sorted by disease name, with a
 * placeholder text when there are none. A sync button is visible only while the network is
 * unavailable. onCreate injects the services and builds the toolbar and list; onResume reloads the
 * list from CalendarService for the active user and reads the current connectivity, and Otto bus
 * events keep the button in step until onPause unregisters. For accounts without a subscription,
 * onCreate loads an interstitial ad and shows a notice dialog that gives way to the ad three
 * seconds later, if it has loaded by then.
 */
package com.zenvelia.free;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.adapter.ImmuneItemAdapter;
import com.zenvelia.free.background.NetworkStateReceiver;
import com.zenvelia.free.model.calendar.DiseaseImmunization;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.BillingService;
import com.zenvelia.free.service.CalendarService;
import com.zenvelia.free.service.UserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class ImmunizationActivity extends BaseActivity {

    /**
     * Used only to choose the sync button's visibility in setConnectivityState; any other value
     * leaves the button unchanged.
     */
    private static final int CONNECTIVITY_AVAILABLE_STATE = 0;
    private static final int CONNECTIVITY_UNAVAILABLE_STATE = 1;

    @Inject
    VaxApp appContext;

    @Inject
    UserService userService;

    @Inject
    CalendarService calendarService;

    @Inject
    AccountService accountService;

    @Inject
    BillingService billingService;

    @Inject
    Bus bus;

    private ImmuneItemAdapter adapter;

    private InterstitialAd mInterstitialAd;

    /**
     * Created along with the activity, so its delayed tasks run on the main thread; onDestroy
     * drops any that are still pending.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immunization);
        // Injection has to come before billingService is read below, because every @Inject field
        // is null until the object graph fills it.
        VaxApp.getInstance().getObjectGraph().inject(this);

        setupToolbar();
        setupViews();
        // mInterstitialAd is created only in this branch, so any later use of it sits behind the
        // same subscription check, as in onResume.
        if (!billingService.isAccountSubscribed()) {
            setupAdvertisement();
            showInterstitial();
        }
    }

    private void setupAdvertisement() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_immunization_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.immunization_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    private void setupViews() {
        adapter = new ImmuneItemAdapter(this, R.layout.immunization_item_layout, new ArrayList<>());
        ListView itemsContainer = findViewById(R.id.itemsContainer);
        // The list starts empty; onResume fills it from the calendar.
        itemsContainer.setDivider(null);
        itemsContainer.setAdapter(adapter);
    }

    private void showInterstitial() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.admob_interstitial_prescreen_description));
        alertDialogBuilder.setTitle(getString(R.string.admob_interstitial_prescreen_title));

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // After 3000 ms the notice is dismissed, and the ad is shown only if it has finished
        // loading; otherwise nothing appears until a later onResume finds it loaded.
        handler.postDelayed(() -> {
            alertDialog.dismiss();
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }, 3000);
    }

    private void renderImmunizationStatus(List<DiseaseImmunization> appliedDiseaseImmunizations) {
        // An empty result clears any stale rows and shows the no-jabs text; otherwise the text is
        // hidden and all rows are replaced after sorting.
        if (appliedDiseaseImmunizations.isEmpty()) {
            adapter.clear();
            findViewById(R.id.textViewNoJabs).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.textViewNoJabs).setVisibility(View.GONE);
            // Sorts the given list in place before its items are copied into the adapter.
            sortItemsByName(appliedDiseaseImmunizations);
            adapter.clear();
            adapter.addAll(appliedDiseaseImmunizations);
            adapter.notifyDataSetChanged();
        }
    }

    public void sortItemsByName(List<DiseaseImmunization> calendarItems) {
        Collections.sort(calendarItems, new Comparator<DiseaseImmunization>() {
            public int compare(DiseaseImmunization di1, DiseaseImmunization di2) {
                // String.compareTo orders by character code, so capitals sort before lower case:
                // "Tetanus", "Measles" and "diphtheria" end up as Measles, Tetanus, diphtheria.
                return di1.getDisease().getName().compareTo(di2.getDisease().getName());
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Handlers get bus events only between this call and onPause, so the current connectivity
        // is read directly on each resume.
        bus.register(this);
        setConnectivityState(appContext.isConnectedOrConnecting() ? CONNECTIVITY_AVAILABLE_STATE : CONNECTIVITY_UNAVAILABLE_STATE);
        // Reloaded on every resume, so changes made on other screens show up on return.
        renderImmunizationStatus(calendarService.getCalendar(userService.getActiveUser().getId())
                .getAppliedDiseaseImmunizations());
        if (!billingService.isAccountSubscribed()) {
            // Each resume of a non-subscribed account shows the interstitial again if one is
            // loaded.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("Ad", "The interstitial wasn't loaded yet.");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The pre-screen's delayed ad is not shown once the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setConnectivityState(int connectivityState) {
        switch (connectivityState) {
            case CONNECTIVITY_AVAILABLE_STATE:
                findViewById(R.id.fabSynch).setVisibility(View.GONE);
                break;
            case CONNECTIVITY_UNAVAILABLE_STATE:
                findViewById(R.id.fabSynch).setVisibility(View.VISIBLE);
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
