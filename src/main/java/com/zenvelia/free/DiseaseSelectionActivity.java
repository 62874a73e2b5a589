/*
 * Lets the user choose diseases from a list and returns the choice to the calling activity only
 * after the server confirms a product covers them. The candidate list and any prior selection
 * arrive as Gson JSON extras; without the list extra, the list is fetched by locale. Replies come
 * back as Otto bus events, which this activity receives only while resumed. Saving sends the
 * chosen ids to ProductService, and a positive existence event finishes the activity with the
 * chosen diseases as JSON.
 */
package com.zenvelia.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.adapter.DiseaseSelectionAdapter;
import com.zenvelia.free.background.NetworkStateReceiver;
import com.zenvelia.free.model.calendar.Disease;
import com.zenvelia.free.service.DiseaseService;
import com.zenvelia.free.service.ProductService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class DiseaseSelectionActivity extends BaseActivity {

    /**
     * This key is also the one under which sendResult returns the chosen diseases, while
     * EXTRA_SELECTED_DISEASES is only read.
     */
    public static final String EXTRA_SELECTABLE_DISEASES = "extra_diseases";
    public static final String EXTRA_SELECTED_DISEASES = "extra_selected_diseases";

    @Inject DiseaseService diseaseService;
    @Inject ProductService productService;
    @Inject Bus bus;
    @Inject Gson gson;

    private List<Disease> diseases = new ArrayList<>();
    private List<Disease> selectedDiseases = new ArrayList<>();
    private DiseaseSelectionAdapter adapter = new DiseaseSelectionAdapter();
    private RecyclerView recyclerView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        // Injection must come before the extras parsing below, which needs the injected gson.
        VaxApp.getInstance().getObjectGraph().inject(this);
        setContentView(R.layout.activity_disease_selection);

        // Restore diseases if needed
        if (getIntent().getStringExtra(EXTRA_SELECTABLE_DISEASES) != null) {
            // The extra holds a JSON array of Disease objects, and a filled list here makes
            // onResume skip the server request.
            Collections.addAll(diseases, gson.fromJson(getIntent().getStringExtra(EXTRA_SELECTABLE_DISEASES), Disease[].class));
        }

        // Restore selected diseases if needed
        if (getIntent().getStringExtra(EXTRA_SELECTED_DISEASES) != null) {
            Collections.addAll(selectedDiseases, gson.fromJson(getIntent().getStringExtra(EXTRA_SELECTED_DISEASES), Disease[].class));
        }

        setupToolbar();
        setUpViews();
    }

    private void setUpViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewDiseases);

        findViewById(R.id.fabSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's current picks replace the field, so onProductExistenceValidated
                // later sends exactly the diseases that were checked.
                selectedDiseases = adapter.getSelectedDiseases();
                if (selectedDiseases.size() == 0) {
                    Toast.makeText(DiseaseSelectionActivity.this, R.string.disease_selection_none_selected, Toast.LENGTH_SHORT).show();
                } else {
                    getProductForDiseases(selectedDiseases);
                }
            }
        });
    }

    private void getProductForDiseases(List<Disease> diseases) {
        productService.checkProductExistence(getSeparatedDiseaseIds(diseases));
    }

    /**
     * Joins the ids with commas: ids 3 and 7 give "3,7,", and the regex then drops the single
     * trailing comma to give "3,7"; an empty list gives "".
     */
    private String getSeparatedDiseaseIds(List<Disease> diseases) {
        String diseaseIds = "";

        for (Disease disease : diseases) {
            diseaseIds += disease.getId().toString() + ",";
        }

        return diseaseIds.replaceAll(",$", "");
    }

    /**
     * Receives the reply to checkProductExistence, which arrives only while the activity is
     * registered, between onResume and onPause.
     */
    @Subscribe
    public void onProductExistenceValidated(ProductService.ProductExistenceValidatedEvent event) {
        if (event.exists) {
            sendResult(selectedDiseases);
        } else {
            Toast.makeText(this, R.string.disease_selection_invalid_product, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onProductExistenceFailed(ProductService.ProductExistenceFailedEvent event) {
        Toast.makeText(this, R.string.disease_selection_invalid_product, Toast.LENGTH_SHORT).show();
    }

    private void sendResult(List<Disease> selectedDiseases) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTABLE_DISEASES, gson.toJson(selectedDiseases));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getString(R.string.disease_selection_title));
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so Otto does not deliver to this activity
        // any events posted while it is paused, including a late list reply.
        bus.register(this);

        // diseases is filled only from the intent extra, so without that extra every resume
        // requests the list again, passing a locale string such as "en_US".
        if (diseases.isEmpty()) {
            diseaseService.list(Locale.getDefault().toString());
        } else {
            displayDiseases(diseases);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Subscribe
    public void onDiseasesAcquired(DiseaseService.DiseaseListAcquiredEvent event) {
        displayDiseases(event.diseaseList);
    }

    private void displayDiseases(List<Disease> diseaseList) {
        adapter.setDiseaseItems(diseaseList);
        // The footer is added only once, so later calls from each resume or list event reuse the
        // adapter without adding another footer.
        adapter = footerAdapter();
        // Reapplies the kept selection, so picks from the intent extra or a previous save stay
        // checked.
        adapter.setSelected(selectedDiseases);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private DiseaseSelectionAdapter footerAdapter()
    {
        if (!adapter.hasFooter()) {
            adapter.addFooter();
        }

        return adapter;
    }

    @Subscribe
    public void onConnectivityAvailable(NetworkStateReceiver.ConnectivityAvailableEvent ignored) {
        setConnectivityAvailable(true);
    }

    @Subscribe
    public void onConnectivityUnavailable(NetworkStateReceiver.ConnectivityUnavailableEvent ignored) {
        setConnectivityAvailable(false);
    }

    /**
     * Exactly one of the save and sync buttons is visible: save when online, sync when offline.
     */
    private void setConnectivityAvailable(boolean available) {
        findViewById(R.id.fabSave).setVisibility(available ? View.VISIBLE : View.GONE);
        findViewById(R.id.fabSynch).setVisibility(available ? View.GONE : View.VISIBLE);
    }
}
