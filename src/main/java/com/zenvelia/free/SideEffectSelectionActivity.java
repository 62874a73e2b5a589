/*
 * Lets the user pick side effects grouped by severity and hands the chosen problems back to the
 * caller as JSON. onCreate reads earlier problems, an optional product and the selected diseases
 * from Gson-encoded extras. onResume registers on the Otto bus and, while the list is empty, asks
 * SideEffectService for side effects by product or else by diseases. Replies come back as bus
 * events: a normal list fills the adapter by severity, while an empty list or a footer tap
 * requests the full list, shown under the severity with id 6. The save button returns the
 * adapter's problems with RESULT_OK.
 */
package com.zenvelia.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.adapter.SideEffectSelectionAdapter;
import com.zenvelia.free.adapter.ViewHolderSyncFooter;
import com.zenvelia.free.background.NetworkStateReceiver;
import com.zenvelia.free.model.Product;
import com.zenvelia.free.model.calendar.Disease;
import com.zenvelia.free.model.calendar.Problem;
import com.zenvelia.free.model.calendar.Severity;
import com.zenvelia.free.model.calendar.SideEffect;
import com.zenvelia.free.service.SideEffectService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class SideEffectSelectionActivity extends BaseActivity {
    public static final String SELECTED_DISEASES = "selected_diseases";
    public static final String SELECTED_PRODUCT = "selected_product";
    /**
     * This key is used both for the problems passed in and for the JSON result returned by
     * sendResult.
     */
    public static final String PROBLEMS = "problems";
    public static final String SELECTED_SEVERITIES = "selected_severities";
    private RecyclerView recyclerView;
    private SideEffectSelectionAdapter adapter;
    private List<Problem> problems = new ArrayList<>();
    /**
     * Filled by setSeverities and never cleared, so counts from a second list of side effects add
     * to those from the first.
     */
    private List<Severity> severities = new ArrayList<>();
    private Product product;
    private List<Disease> selectedDiseases = new ArrayList<>();
    @Inject
    SideEffectService sideEffectService;

    @Inject
    Bus bus;

    @Inject
    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        VaxApp.getInstance().getObjectGraph().inject(SideEffectSelectionActivity.this);

        setContentView(R.layout.activity_side_effect_selection);

        // Each extra is optional. A missing one leaves an empty list or a null product, and a null
        // product makes onResume query by diseases.
        if (getIntent().getStringExtra(PROBLEMS) != null) {
            Collections.addAll(problems, gson.fromJson(getIntent().getStringExtra(PROBLEMS), Problem[].class));
        }

        if (getIntent().getStringExtra(SELECTED_PRODUCT) != null) {
            product = gson.fromJson(getIntent().getStringExtra(SELECTED_PRODUCT), Product.class);

        }

        if (getIntent().getStringExtra(SELECTED_DISEASES) != null) {
            Collections.addAll(
                    selectedDiseases,
                    gson.fromJson(getIntent().getStringExtra(SELECTED_DISEASES), Disease[].class)
            );
        }

        setupToolbar();
        setUpViews();
        setUpAdapter();

        // The sync button is shown only while offline; the connectivity events below keep it in
        // step.
        setConnectivityAvailable(VaxApp.getInstance().isConnectedOrConnecting());
    }

    private void setUpAdapter() {
        adapter = new SideEffectSelectionAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     *
     * Funkcia, ktorá zozbiera závažnosti vedľajších efektov, zotriedi ich a zobrazí
     *
     */
    public void setSideEffectsItem(List<SideEffect> sideEffects) {
        // Order matters: sorting by ascending id puts the highest id last, and
        // deleteUnknownSeverity then drops it. With ids 1, 3 and 6 collected, 6 is removed and 1
        // and 3 are shown.
        setSeverities(sideEffects);
        sortSeverities();
        deleteUnknownSeverity();
        adapter.displaySideEffectsItems(sideEffects, severities);
    }

    public void setUnknownSeveritySideEffectsItem(List<SideEffect> sideEffects) {

        // The footer row is removed before the extra severity group is appended.
        adapter.removeFooterElement();

        // This is null when no side effect lists a severity with id 6, and that null is passed on
        // to the adapter.
        Severity unknownSeverity = getUnknownSeverity(sideEffects);

        adapter.addItem(unknownSeverity);
        adapter.displayUnknownSideEffectsItems(sideEffects, unknownSeverity);
    }

    private Severity getUnknownSeverity(List<SideEffect> sideEffects) {
        for (SideEffect sideEffect : sideEffects) {
            for (Severity iSeverity : sideEffect.getSeverities()) {
                if (iSeverity.getId() == 6) {
                    return iSeverity;
                }
            }
        }

        return null;
    }

    private void deleteUnknownSeverity() {
        // With no severities collected this is remove(-1), which throws IndexOutOfBoundsException.
        severities.remove(severities.size() - 1);
    }

    /**
     * Deduplicates by name: the first severity with a given name is stored, and each later one
     * with the same name calls oneMoreSideEffect on the stored entry. Two side effects that both
     * list one name give one entry and one extra call.
     */
    private void setSeverities(List<SideEffect> sideEffects) {
        for (SideEffect sideEffect : sideEffects) {
            for (Severity severity : sideEffect.getSeverities()) {
                boolean put = true;
                for (Severity severityIterator : severities) {
                    if (severity.getName().equals(severityIterator.getName())) {
                        severityIterator.oneMoreSideEffect();
                        put = false;
                    }
                }

                if (put) severities.add(severity);
            }
        }
    }

    private void sortSeverities() {
        Collections.sort(severities, new Comparator<Severity>() {
            @Override
            public int compare(Severity o1, Severity o2) {
                if (o1.getId() < o2.getId()) return -1;
                else if (o1.getId() == o2.getId()) return 0;
                else return 1;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The activity is registered only between onResume and onPause, so service replies that
        // arrive while it is paused are not handled here.
        bus.register(this);

        // Loading only while the adapter is empty stops a return to this screen from fetching
        // again.
        if (adapter.getItems().isEmpty()) {
            if (product != null) {
                sideEffectService.listByProduct(product.getId());
            } else {
                sideEffectService.listByDiseases(selectedDiseases);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        bus.unregister(this);
    }

    private void setUpViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewSideEffects);

        findViewById(R.id.fabSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The incoming selection is replaced by the adapter's current one before it is
                // returned.
                problems = adapter.getProblems();
                sendResult(problems);
            }
        });
    }

    private void sendResult(List<Problem> problems) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(PROBLEMS, gson.toJson(problems));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.side_effect_selection_title));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Subscribe
    public void onSideEffectsAcquired(SideEffectService.SideEffectListEvent event) {
        setSideEffectsItem(event.sideEffects);
        // Applied after the rows exist, so the problems passed in are marked in the new list.
        adapter.setSelected(problems);
    }

    @Subscribe
    public void onSideEffectListAllAcquiredEvent(SideEffectService.SideEffectListAllEvent event) {
        setUnknownSeveritySideEffectsItem(event.sideEffects);

        // The incoming selection is applied only if nothing is chosen yet, so picks made before
        // loading more are kept.
        if (adapter.getProblems().isEmpty()) {
            adapter.setSelected(problems);
        }
    }

    @Subscribe
    public void onMoreSideEffects(ViewHolderSyncFooter.UnknownSideEffectsEvent event) {
        sideEffectService.listAll();
    }

    /**
     * An empty result falls back to the full list, just as a tap on the footer does.
     */
    @Subscribe
    public void onSideEffectEmptyListAcquiredEvent(SideEffectService.SideEffectListEmptyEvent event) {
        sideEffectService.listAll();
    }

    @Subscribe
    public void onConnectivityAvailable(NetworkStateReceiver.ConnectivityAvailableEvent event) {
        setConnectivityAvailable(true);
    }

    @Subscribe
    public void onConnectivityUnavailable(NetworkStateReceiver.ConnectivityUnavailableEvent event) {
        setConnectivityAvailable(false);
    }

    private void setConnectivityAvailable(boolean connectivityAvailable){
        findViewById(R.id.fabSynch).setVisibility(connectivityAvailable ? View.GONE : View.VISIBLE);
    }
}
