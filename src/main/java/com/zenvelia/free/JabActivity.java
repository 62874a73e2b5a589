/*
 * Runs the form for creating or editing one vaccination record (a Jab), which arrives from the
 * intent as Gson JSON. onCreate injects the services and registers on the Otto bus before anything
 * else, since the services answer through bus events handled by the @Subscribe methods. The
 * product comes from an autocomplete that productService searches. Diseases and side effects come
 * from sub-activities started for result, the location from PlacePicker, and the sticker image
 * from CameraLauncher. All of them write into shared fields such as selectedProduct,
 * selectedDiseases, problems, applicationDate and site. On submit, updateAndSubmit copies those
 * fields into the jab and hands it to calendarService. The JabSavedEvent reply saves the problems
 * and finishes with a result.
 */
package com.zenvelia.free;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.adapter.ProductAdapter;
import com.zenvelia.free.adapter.SpinnerArrayAdapter;
import com.zenvelia.free.background.NetworkStateReceiver;
import com.zenvelia.free.camera.CameraLauncher;
import com.zenvelia.free.model.BodyPart;
import com.zenvelia.free.model.Product;
import com.zenvelia.free.model.Route;
import com.zenvelia.free.model.Site;
import com.zenvelia.free.model.VaccineFunding;
import com.zenvelia.free.model.calendar.Disease;
import com.zenvelia.free.model.calendar.Immunization;
import com.zenvelia.free.model.calendar.Jab;
import com.zenvelia.free.model.calendar.Problem;
import com.zenvelia.free.model.calendar.Severity;
import com.zenvelia.free.service.BodyPartService;
import com.zenvelia.free.service.CalendarService;
import com.zenvelia.free.service.PictureService;
import com.zenvelia.free.service.ProblemService;
import com.zenvelia.free.service.ProductService;
import com.zenvelia.free.service.RouteService;
import com.zenvelia.free.service.UserService;
import com.zenvelia.free.service.VaccineFundingService;
import com.zenvelia.free.util.DatePickerDialogBuilder;
import com.zenvelia.free.util.PictureUtils;
import com.zenvelia.free.view.PictureOptions;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Serves as its own listener for both date pickers, telling them apart by the picker's tag. It is
 * also the image callback that CameraLauncher reports to.
 */
public class JabActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, CameraLauncher.ImageCallback {

    /**
     * Intent extra holding the jab to edit as Gson JSON. When it is absent, the form starts from a
     * new, empty Jab.
     */
    public static final String EXTRA_JAB = "extra_jab";
    /**
     * Result extra carrying the saved jab's id back to the caller when the save event provides
     * one.
     */
    public static final String EXTRA_JAB_ID = "extra_jab_id";
    /**
     * Gson JSON of a Date that overrides the jab's own applied or scheduled date.
     */
    public static final String EXTRA_PRESET_DATE = "extra_preset_date";
    /**
     * Gson JSON array of Immunization, used both as the disease filter for product search and as
     * the candidates for disease selection.
     */
    public static final String EXTRA_IMMUNIZATIONS = "extra_immunizations";

    /**
     * Stored as the DatePicker's tag by showDateDialog and read back in onDateSet to decide which
     * field the picked date fills.
     */
    private static final int DATE_PICKER_APPLICATION = 0;
    private static final int DATE_PICKER_EXPIRY = 1;
    /**
     * Request codes for the sub-activities. onActivityResult matches on them, and any result that
     * matches none of them is handed to cameraLauncher.
     */
    private static final int REQUEST_DISEASE_SELECTION = 666;
    private static final int REQUEST_SIDE_EFFECT_SELECTION = 667;
    private static final int REQUEST_PLACE_PICKER = 665;

    /**
     * Bundle keys under which onSaveInstanceState keeps the sticker URI and path, so a picked
     * picture survives recreation.
     */
    private static final String STATE_STICKER_URI = "sticker_uri";
    private static final String STATE_STICKER_PATH = "sticker_path";
    /**
     * Codes matched in onRequestPermissionsResult to resume the gallery or camera launch once the
     * permission is granted.
     */
    private static final int PERMISSION_READ_EXTERNAL_STORAGE = 1390;
    private static final int PERMISSION_CAMERA = 13934;

    /**
     * Product search fires only when the typed text is exactly this long, and the same length is
     * used for the prefix of an existing trade name.
     */
    private static final int MINIMUM_SEARCH_STRING_LENGTH = 3;
    private static final String TAG = JabActivity.class.getSimpleName();
    private static final String ANALYTICS_SCREEN_NAME = "Update round screen";
    /**
     * The record being edited. updateAndSubmit changes it in place before sending it.
     */
    private Jab jab;
    private Date presetDate;
    private EditText batchNumber;
    private EditText physician;
    private EditText comments;
    private ImageView vaccineSticker;

    @Inject
    Bus bus;
    private ProductAdapter productAdapter;
    private AutoCompleteTextView productAutocomplete;
    @Inject
    ProductService productService;
    @Inject
    CalendarService calendarService;
    @Inject
    ProblemService problemService;
    @Inject
    PictureService pictureService;
    @Inject
    UserService userService;
    @Inject
    Gson gson;
    @Inject
    CameraLauncher cameraLauncher;
    @Inject
    VaxApp appContext;
    @Inject
    BodyPartService bodyPartService;
    @Inject
    VaccineFundingService vaccineFundingService;
    @Inject
    RouteService routeService;

    private Calendar calendar;
    /**
     * The sticker currently shown: either the jab's stored stamp or a newly moved file path. Its
     * nullness is what the submit check reads to decide whether a picture exists.
     */
    private String vaccineStickerUri;
    /**
     * Set only after a newly picked image has been moved into place. When it is non-null, it
     * replaces the stamp and is passed to pictureService on save.
     */
    private String vaccineStickerPath;
    private EditText editTextDates;
    private EditText editTextExpiryDate;
    private EditText titer;
    private EditText vaccinationCenter;
    private Site site;
    private Date applicationDate;
    private Date expiryDate;
    private List<Immunization> immunizations = new ArrayList<>();
    /**
     * Blocks double submission. It is set just before updateAndSubmit and cleared only by the
     * save-failed event; after a successful save the activity finishes.
     */
    private boolean savingJab = false;
    /**
     * The product chosen before the latest pick, kept so showChangeProductDialog can restore it
     * when the user declines the change.
     */
    private Product prevSelectedProduct;
    private Product selectedProduct;
    private List<Disease> selectedDiseases = new ArrayList<>();
    /**
     * Disease ids from the immunizations extra, e.g. ids 4 and 9 give "4,9". It stays null when
     * that extra is absent.
     */
    private String commaSeparatedDiseaseIds;
    private EditText editTextDiseases;
    private EditText editTextSideEffects;
    /**
     * Lets the "product not from suggestions" toast appear once; later attempts show the
     * no-product dialog instead.
     */
    private boolean toastIsAppeared = false;
    /**
     * Side effects for the jab, filled by the side-effect activity or bus events, and saved under
     * the jab's id after the jab itself is saved.
     */
    private List<Problem> problems = new ArrayList<>();
    private List<Severity> severities = new ArrayList<>();
    private Dialog pictureDialog;
    private Spinner spinnerBodyParts;
    private Spinner spinnerRoutes;
    private Spinner spinnerVaccineFundings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        MultiDex.install(this);

        super.onCreate(savedInstanceState);

        // Injection must come before bus.register because bus is itself an injected field and is
        // null until this line.
        VaxApp.getInstance().getObjectGraph().inject(this);
        bus.register(this);

        setContentView(R.layout.activity_jab);

        // loadDataSources must run before setupViews, which reads jab and presetDate.
        // setConnectivityAvailable must follow setupViews because it does nothing until the three
        // views it toggles exist.
        loadDataSources();
        setupToolbar();
        setupViews(savedInstanceState);
        setConnectivityAvailable(appContext.isConnectedOrConnecting());
        cameraLauncher.setContext(this);
        setupSubmitButton();


        // Get a Tracker
        Tracker t = AnalyticsTrackers.getInstance(this).get(AnalyticsTrackers.Target.APP);
        // Set screen name.
        t.setScreenName(ANALYTICS_SCREEN_NAME);
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Reset the VM policy to an empty one
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadDataSources() {
        // Both extras are optional. A missing jab yields a blank Jab, and a missing preset date
        // leaves presetDate null.
        jab = getIntent().getStringExtra(EXTRA_JAB) != null ?
                gson.fromJson(getIntent().getStringExtra(EXTRA_JAB), Jab.class) :
                new Jab();

        presetDate = getIntent().getStringExtra(EXTRA_PRESET_DATE) != null ?
                gson.fromJson(getIntent().getStringExtra(EXTRA_PRESET_DATE), Date.class) :
                null;
        // Only a jab with an id can have stored problems, so a new jab skips the request.
        if (jab.getId() != null) {
            problemService.getProblems(jab.getId());
        }

        if (getIntent().getStringExtra(EXTRA_IMMUNIZATIONS) != null) {
            // Parses the JSON array and appends its entries to the existing list rather than
            // replacing it.
            Collections.addAll(immunizations, gson.fromJson(
                    getIntent().getStringExtra(EXTRA_IMMUNIZATIONS), Immunization[].class));
            // Builds "4,9," for disease ids 4 and 9, then cuts at the last comma to leave "4,9".
            commaSeparatedDiseaseIds = "";
            for (Immunization immunization : immunizations) {
                commaSeparatedDiseaseIds += immunization.getDisease().getId() + ",";
            }
            commaSeparatedDiseaseIds = commaSeparatedDiseaseIds.substring(0, commaSeparatedDiseaseIds.lastIndexOf(","));
        }

    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands cameraLauncher to the platform to keep across a configuration change.
        return cameraLauncher;
    }

    private void setupViews(Bundle savedInstanceState) {

        calendar = Calendar.getInstance();
        expiryDate = jab.getExpiryDate();
        // Picks the date in this order: preset date, then date applied, then date scheduled. It
        // may end null, which shows an empty field and later fails formIsSubmittable.
        applicationDate = presetDate !=null ? presetDate : jab.getAppliedOn() != null ? jab.getAppliedOn() : jab.getScheduledFor();

        editTextDates = (EditText) findViewById(R.id.textViewDate);
        // Both focus and click open the dialog, because tapping a field that already has focus
        // fires no focus change.
        editTextDates.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showDateDialog(DATE_PICKER_APPLICATION, applicationDate);
                }
            }
        });
        editTextDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(DATE_PICKER_APPLICATION, applicationDate);
            }
        });

        editTextExpiryDate = (EditText) findViewById(R.id.textViewExpiryDate);
        editTextExpiryDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showDateDialog(DATE_PICKER_EXPIRY, expiryDate);
                }
            }
        });
        editTextExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(DATE_PICKER_EXPIRY, expiryDate);
            }
        });

        findViewById(R.id.imageViewPicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionsDialog();
            }
        });

        // Dates are shown in the default locale's MEDIUM format, and a null date shows as empty
        // text.
        editTextDates.setText(applicationDate == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(applicationDate));
        editTextExpiryDate.setText(expiryDate == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(expiryDate));

        vaccinationCenter = (EditText) findViewById(R.id.vaccination_center);
        // Same focus-plus-click pairing as the date fields, here opening the place picker.
        vaccinationCenter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    openPlacePicker();
                }
            }
        });

        vaccinationCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlacePicker();
            }
        });

        editTextDiseases = (EditText) findViewById(R.id.editTextDiseases);

        // A jab that already has a site shows its name and keeps it, so saving without a new pick
        // sends the same site.
        if(jab.getSite() != null) {
            vaccinationCenter.setText(jab.getSite().getName());
            site = jab.getSite();
        }

        titer = (EditText) findViewById(R.id.titer);
        physician = (EditText) findViewById(R.id.physician);
        batchNumber = (EditText) findViewById(R.id.batch_number);
        comments = (EditText) findViewById(R.id.comments);
        vaccineSticker = (ImageView) findViewById(R.id.imageViewPicture);


        // Must run before productAutocomplete is used below. It also attaches the TextWatcher, so
        // the setText further down already goes through onTextChanged; selectedDiseases is still
        // empty there, so the disease field is not reshown.
        setupProductAction();

        // An empty bundle is treated like no bundle at all.
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            loadSavedValues(savedInstanceState);
        }

        physician.setText(jab.getPhysician());
        batchNumber.setText(jab.getBatchNumber());
        titer.setText(jab.getTiter());
        comments.setText(jab.getComment());

        // Runs after loadSavedValues, so when the jab has a stamp, vaccineStickerUri ends up set
        // to that stamp.
        if(jab.getStamp()!=null) {
            loadVaccineSticker(jab.getStamp());
        }

        if(jab.getProduct() != null) {
            selectedProduct = jab.getProduct();
            productAutocomplete.setText(selectedProduct.getTradeName());
        }

        // Diseases without a product stay editable through the disease picker. When a product
        // exists, the diseases follow from it and are shown read-only.
        if(!jab.getDiseases().isEmpty() && jab.getProduct() == null) {
            selectedDiseases = jab.getDiseases();
            showDiseases(jab.getDiseases());
        }

        if(!jab.getDiseases().isEmpty() && jab.getProduct() != null) {
            selectedDiseases = jab.getDiseases();
            showDiseasesReadOnly(jab.getDiseases());
        }

        editTextSideEffects = (EditText)findViewById(R.id.editTextSideEffects);
        editTextSideEffects.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    editSideEffects(view);
                }
            }
        });

        spinnerBodyParts = (Spinner)findViewById(R.id.spinnerBodyParts);
        // Each spinner lists the service's items. The jab's stored code or id is turned into a
        // list position by the matching service.
        SpinnerArrayAdapter bodyPartArrayAdapter = new SpinnerArrayAdapter<BodyPart>(this, R.layout.spinner_item_layout, bodyPartService.getBodyParts());
        spinnerBodyParts.setAdapter(bodyPartArrayAdapter);
        spinnerBodyParts.setSelection(bodyPartService.getPositionByCode(jab.getBodyPart()));

        spinnerRoutes = (Spinner)findViewById(R.id.spinnerRoutes);
        SpinnerArrayAdapter routeArrayAdapter = new SpinnerArrayAdapter<Route>(this, R.layout.spinner_item_layout, routeService.getRoutes());
        spinnerRoutes.setAdapter(routeArrayAdapter);
        spinnerRoutes.setSelection(routeService.getPositionByCode(jab.getRoute()));

        spinnerVaccineFundings = (Spinner)findViewById(R.id.spinnerVaccineFundings);
        SpinnerArrayAdapter vaccineFundingArrayAdapter = new SpinnerArrayAdapter<VaccineFunding>(this, R.layout.spinner_item_layout, vaccineFundingService.getVaccineFundings());
        spinnerVaccineFundings.setAdapter(vaccineFundingArrayAdapter);
        spinnerVaccineFundings.setSelection(vaccineFundingService.getPositionById(jab.getVaccineFunding()));

    }

    private void hideDiseases() {
        findViewById(R.id.inputLayoutDiseases).setVisibility(View.GONE);
    }

    /**
     * Shows the disease list and makes the field open the disease picker on click.
     */
    private void showDiseases(List<Disease> diseases) {
        editTextDiseases.setText(getCommaSeparatedDiseases(diseases));
        findViewById(R.id.inputLayoutDiseases).setVisibility(View.VISIBLE);
        setDiseaseOnClickListener();
    }

    /**
     * Shows the list but removes the click listeners, so the diseases cannot be edited while a
     * product decides them.
     */
    private void showDiseasesReadOnly(List<Disease> diseases) {
        editTextDiseases.setText(getCommaSeparatedDiseases(diseases));
        findViewById(R.id.inputLayoutDiseases).setVisibility(View.VISIBLE);
        removeDiseaseOnClickListener();
    }

    private void showSideEffects(List<Problem> problems) {
        editTextSideEffects.setText(getCommaSeparatedSideEffects(problems));
    }

    /**
     * Sorts the passed list in place, so the caller's list is reordered too. For example, names B
     * and A give "A, B": the anchored regex removes only the final ", ", and an empty list gives
     * "".
     */
    private String getCommaSeparatedDiseases(List<Disease> diseases) {
        sortDiseasesByName(diseases);
        String commaSeperatedDiseases = "";
        for (Disease disease : diseases) {
            commaSeperatedDiseases += disease.getName() + ", ";
        }
        commaSeperatedDiseases = commaSeperatedDiseases.replaceAll(", $", "");
        return commaSeperatedDiseases;
    }

    private void sortDiseasesByName(List<Disease> diseases) {
        Collections.sort(diseases, new Comparator<Disease>() {
            @Override
            public int compare(Disease o1, Disease o2) {
                // String.compareTo is case-sensitive, so names starting with an upper-case letter
                // come before lower-case ones.
                return o1.getName().compareTo(o2.getName());
            }
        });
    }

    /**
     * Same joining as for diseases, but keeps the list's own order and uses each problem's
     * side-effect item name.
     */
    private String getCommaSeparatedSideEffects(List<Problem> problems) {
        String commaSeperatedSideEffects = "";
        for (Problem problem : problems) {
            commaSeperatedSideEffects += problem.getSideEffectItem().getName() + ", ";
        }
        commaSeperatedSideEffects = commaSeperatedSideEffects.replaceAll(", $", "");
        return commaSeperatedSideEffects;
    }

    private void setupProductAction() {
        productAdapter = new ProductAdapter(this);
        productAutocomplete = (AutoCompleteTextView) findViewById(R.id.brand);
        productAutocomplete.setAdapter(productAdapter);
        productAutocomplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches only at exactly three characters, and not when the text changes because
                // a suggestion was picked. Typing a fourth character sends no new search.
                if (!productAutocomplete.isPerformingCompletion() &&
                        s.length() == MINIMUM_SEARCH_STRING_LENGTH) {
                    // Uses the ids of the selected diseases, with a trailing comma, as the filter.
                    // With none selected, it falls back to the immunization ids from the intent,
                    // which may be null.
                    if(selectedDiseases.size() >0 ) {
                        String commaSeparatedDiseaseIds = getCommaSeparatedDiseaseIds(selectedDiseases);
                        productService.search(s.toString(), commaSeparatedDiseaseIds);

                    }else {
                        productService.search(s.toString(), commaSeparatedDiseaseIds);
                    }
                }
                // When the text no longer equals the chosen product's trade name, the disease
                // field is made editable again, because the product no longer decides the
                // diseases.
                if (!selectedDiseases.isEmpty() && !productSelectionOk()) {
                    showDiseases(selectedDiseases);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });
        productAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The previous pick is saved before it is overwritten. A change between two
                // different products asks productService to compare them, which can lead to
                // DifferentSideEffectsEvent.
                prevSelectedProduct = selectedProduct;
                selectedProduct = productAdapter.getProduct(position);
                if (prevSelectedProduct != null && !prevSelectedProduct.equals(selectedProduct)) {
                    productService.productCompare(prevSelectedProduct.getId().toString(), selectedProduct.getId().toString());
                }
                // The reply arrives as GetDiseasesByProductEvent, which fills selectedDiseases.
                productService.getDiseasesByProduct(selectedProduct.getId());
            }
        });
        // Preloads suggestions for an existing product by searching its first three characters,
        // e.g. "Abcdef" searches "Abc".
        if(jab.getProduct() != null &&
                jab.getProduct().getTradeName().length() >= MINIMUM_SEARCH_STRING_LENGTH) {
            productService.search(jab.getProduct().getTradeName().substring(0, MINIMUM_SEARCH_STRING_LENGTH), commaSeparatedDiseaseIds);
        }
    }

    @Subscribe
    public void noAutoSuggest(ProductService.ProductsLoadedEvent event) {
        if (event.products.size() == 0) {
            Toast.makeText(this, R.string.jab_form_error_no_product_suggestion, Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void showDifferentSideEffectsDialog(ProductService.DifferentSideEffectsEvent event) {
        // Changing to a product with different side effects only matters when problems were
        // already recorded.
        if(problems.size()>0) {
            showChangeProductDialog();
        }
    }

    @Subscribe
    public void onGetDiseasesByProductEvent(ProductService.GetDiseasesByProductEvent event) {
        // An empty result keeps the current diseases. Otherwise the event's list becomes
        // selectedDiseases by reference and is shown read-only.
        if(!event.diseases.isEmpty()) {
            selectedDiseases = event.diseases;
            showDiseasesReadOnly(event.diseases);
        }
    }

    /**
     * Unlike loadDataSources, this keeps the trailing comma, e.g. ids 4 and 9 give "4,9,".
     */
    private String getCommaSeparatedDiseaseIds(List<Disease> selectedDiseases) {
        String commaSeperatedDiseaseIds = "";
        for (Disease disease : selectedDiseases) {
            commaSeperatedDiseaseIds += disease.getId() + ",";
        }
        return commaSeperatedDiseaseIds;
    }

    private void loadSavedValues(Bundle savedInstanceState) {
        // The path is restored only alongside a saved URI, since both are set together when an
        // image arrives.
        if (savedInstanceState.getString(STATE_STICKER_URI) != null) {
            vaccineStickerUri = savedInstanceState.getString(STATE_STICKER_URI);
            loadVaccineSticker(vaccineStickerUri);
            vaccineStickerPath = savedInstanceState.getString(STATE_STICKER_PATH);
        }

    }

    private void setupSubmitButton() {
        FloatingActionButton saveJabButton = (FloatingActionButton)findViewById(R.id.fabSave);
        saveJabButton.show();
        saveJabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: titer rule, then missing picture, then missing batch
                // number. Only the final else submits directly. The dialogs' confirm buttons
                // submit as well, so confirming a missing picture skips the batch check.
                if (!savingJab && formIsSubmittable()) {
                    // && binds tighter than ||, so a titer is rejected when a product is selected,
                    // or when the number of diseases is not exactly one. For example, no product
                    // with diseases A and B plus any titer opens the dialog.
                    if (productSelectionOk() && !titer.getText().toString().equals("")
                            || selectedDiseases.size() != 1 && !titer.getText().toString().equals("")) {
                        showTiterDialog();
                    } else if(vaccineStickerUri == null) {
                        showNoPictureDialog();
                    } else if(batchNumber.getText().toString().equals("")) {
                        showNoBatchNumberDialog();
                    } else {
                        savingJab = true;
                        updateAndSubmit(jab);
                    }
                }else if(!productSelectionOk() && selectedDiseases.isEmpty()) {
                    showNoProductDialog();
                }
            }
        });
    }

    private void showTiterDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.jab_form_error_titer_and_product_title).setMessage(R.string.jab_form_error_titer_and_product_message).
                setNegativeButton(R.string.jab_form_error_titer_and_product_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    private void showNoProductDialog() {

        // Typed text that matches no chosen product gets a one-time toast. After that, or with
        // empty text, the dialog offers disease selection or a return to the product field.
        if(!toastIsAppeared && !productAutocomplete.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.jab_form_error_product_not_from_suggestion, Toast.LENGTH_LONG).show();
            toastIsAppeared = true;
        }else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.jab_form_error_no_product_title).setMessage(R.string.jab_form_error_no_product_message).
                    setPositiveButton(R.string.jab_form_error_no_product_options_diseases, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToSelectDiseasesActivity(immunizations);
                        }
                    }).
                    setNegativeButton(R.string.jab_form_error_no_product_options_product, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            productAutocomplete.requestFocus();
                        }
                    }).create();
            if (!isFinishing()) {
                alertDialog.show();
            }
        }
    }

    private void showNoPictureDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.jab_form_check_picture_dialog_title).setMessage(R.string.jab_form_check_picture_dialog_message).
                setPositiveButton(R.string.jab_form_check_picture_dialog_button_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming without a picture submits at once, with the same guard flag
                        // as the normal path.
                        savingJab = true;
                        updateAndSubmit(jab);
                    }
                }).
                setNegativeButton(R.string.jab_form_check_picture_dialog_button_edit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showOptionsDialog();
                    }
                }).create();
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    private void showNoBatchNumberDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.jab_form_check_batch_dialog_title).setMessage(R.string.jab_form_check_batch_dialog_message).
                setPositiveButton(R.string.jab_form_check_batch_dialog_button_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming without a batch number submits as is; validateEmpty turns the
                        // empty text into null.
                        savingJab = true;
                        updateAndSubmit(jab);
                    }
                }).
                setNegativeButton(R.string.jab_form_check_batch_dialog_button_edit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        batchNumber.requestFocus();
                    }
                }).create();
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    private void showChangeProductDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.jab_form_error_incompatible_product_title).setMessage(R.string.jab_form_error_incompatible_product_message).
                setPositiveButton(R.string.jab_form_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Keeping the new product discards the recorded side effects, since they
                        // may not fit it.
                        problems.clear();
                        showSideEffects(problems);
                    }
                }).
                setNegativeButton(R.string.jab_form_button_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining restores the previous product and its text, placing the cursor
                        // at the end. The setText goes through the TextWatcher again.
                        selectedProduct = prevSelectedProduct;
                        productAutocomplete.setText(selectedProduct.getTradeName());
                        productAutocomplete.setSelection(selectedProduct.getTradeName().length());
                    }
                }).create();
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    private void goToSelectDiseasesActivity(List<Immunization> immunizations) {
        List<Disease> diseases = new ArrayList<>();
        // The immunization diseases are offered as candidates only when the jab has no diseases.
        // Otherwise the candidate list is empty and the jab's diseases are preselected.
        List<Disease> selectedDiseases = jab.getDiseases();
        if (selectedDiseases.isEmpty()) {
            for (Immunization immunization : immunizations) {
                diseases.add(immunization.getDisease());
            }
        }
        openDiseasesActivity(diseases, selectedDiseases);
    }

    private void openDiseasesActivity(List<Disease> diseases, List<Disease> selectedDiseases) {
        Intent intent = new Intent(this, DiseaseSelectionActivity.class);
        // Both lists travel as Gson JSON under fixed keys that the disease activity reads.
        intent.putExtra("extra_selected_diseases", gson.toJson(selectedDiseases));
        intent.putExtra("extra_diseases", gson.toJson(diseases));
        startActivityForResult(intent, REQUEST_DISEASE_SELECTION);
    }

    private void openSideEffectActivity() {
        Intent intent = new Intent(this, SideEffectSelectionActivity.class);
        intent.putExtra("problems", gson.toJson(problems));
        intent.putExtra("selected_severities", gson.toJson(severities));
        // Passes the product the save would use, or null when the text is empty and no product
        // matches.
        intent.putExtra("selected_product", gson.toJson(getProperProduct()));
        intent.putExtra("selected_diseases", gson.toJson(selectedDiseases));
        startActivityForResult(intent, REQUEST_SIDE_EFFECT_SELECTION);
    }

    @Subscribe
    public void openSideEffectActivityEvent(ProblemService.openSideEffectActivityEvent event) {
        // Replaces problems with the event's list by reference, then shows it.
        problems = event.problems;
        showSideEffects(problems);
    }

    private boolean formIsSubmittable() {
        boolean isValid = true;
        boolean isValidDate = true;
        // An empty field or a null date both count as missing. The error is set even when the
        // product check below also fails.
        if (editTextDates.getText().toString().isEmpty() || applicationDate == null) {
            editTextDates.setError(getString(R.string.jab_form_error_no_date));
            isValidDate = false;
        }
        isValid &= isValidDate;
        // A form needs a date, plus either a matching product or at least one disease.
        isValid &= productSelectionOk() || !selectedDiseases.isEmpty();
        return isValid;
    }

    public Product getProperProduct() {
        Product returnProduct;
        // A matching selection wins. Otherwise the jab's stored product is returned, but only
        // while some text is present.
        if (productSelectionOk()) {
            returnProduct = selectedProduct;
        } else {
            returnProduct = productAutocomplete.getText().toString().isEmpty() ? null : jab.getProduct();
        }
        return returnProduct;
    }

    private boolean productSelectionOk() {
        // Requires the text to equal the chosen trade name exactly, so editing the text after
        // picking makes the selection invalid.
        return !productAutocomplete.getText().toString().isEmpty() && selectedProduct != null && productAutocomplete.getText().toString().equals(selectedProduct.getTradeName());
    }

    private void updateAndSubmit(Jab jab) {
        // The nested product and immunizations are cleared so that only the product id, set next
        // when a product matches, goes with the jab.
        jab.setProduct(null);
        jab.setImmunizations(null);
        if (productSelectionOk()) {
            jab.setProductId(getProperProduct().getId());
        }
        // A date after the current time makes the jab scheduled; any other date marks it as
        // applied. Exactly one of the two fields ends non-null.
        if(applicationDate.compareTo(new Date()) > 0) {
            jab.setScheduledFor(applicationDate);
            jab.setAppliedOn(null);
        } else {
            jab.setAppliedOn(applicationDate);
            jab.setScheduledFor(null);
        }
        // Joins ids without the trailing comma, e.g. "4,9". With no diseases selected, the jab
        // keeps its earlier disease ids.
        if(!selectedDiseases.isEmpty()) {
            String diseaseIds = "";
            for (Disease disease : selectedDiseases) {
                diseaseIds += disease.getId() + ",";
            }
            jab.setDiseaseIds(diseaseIds.replaceAll(",$",""));
        }
        jab.setExpiryDate(expiryDate);
        jab.setPhysician(validateEmpty(physician.getText().toString()));
        jab.setBatchNumber(validateEmpty(batchNumber.getText().toString()));
        jab.setComment(validateEmpty(comments.getText().toString()));
        jab.setTiter(validateEmpty(titer.getText().toString()));
        // The stored stamp is the path of the moved sticker file, not the display URI. Without a
        // new sticker the jab keeps the one it had.
        jab.setStamp(validateEmpty(vaccineStickerPath != null ? vaccineStickerPath : jab.getStamp()));
        jab.setSite(site);
        jab.setBodyPart(getSelectedBodyPart());
        jab.setRoute(getSelectedRoute());
        jab.setVaccineFunding(getSelectedVaccineFunding());
        // The save runs asynchronously. Its outcome comes back as JabSavedEvent or
        // JabSaveFailedEvent.
        calendarService.saveJab(jab, userService.getActiveUser());
        // Only a newly moved sticker is handed to pictureService; an unchanged stamp is not sent
        // again.
        if(vaccineStickerPath != null && !vaccineStickerPath.isEmpty()) {
            pictureService.savePicture(vaccineStickerPath);
        }
    }

    private String validateEmpty(String value) {
        // Maps both null and "" to null, so empty form fields are stored as absent.
        return (value == null || value.isEmpty()) ? null : value;
    }

    @Subscribe
    public void onProductsLoaded(ProductService.ProductsLoadedEvent event) {
        productAdapter.setProducts(event.products);
    }

    @Subscribe
    public void onShotSaved(CalendarService.JabSavedEvent event) {
        // The caller gets RESULT_OK in both cases, with the id attached only when the event
        // carries one.
        if (event.id != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_JAB_ID, event.id);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        // Problems are saved under the new jab's id even when the list is empty, and then the
        // activity closes.
        problemService.saveProblems(event.id, userService.getActiveUser(), problems);
        finish();
    }

    @Subscribe
    public void onShotSaveFailed(CalendarService.JabSaveFailedEvent event) {
        // Clearing the flag lets the user press save again after a failure.
        savingJab = false;
        Toast.makeText(this, R.string.vaccine_error_not_applied, Toast.LENGTH_LONG).show();
    }


    /**
     * Show the date picker dialog.
     */
    public void showDateDialog(int type, Date selectedDate) {
        // Clears the error on the application-date field whatever the picker type, since that is
        // the only field that gets a date error.
        editTextDates.setError(null);
        Date birthDate = userService.getActiveUser().getBirthDate();
        // With no date, the shared calendar keeps whatever it last held, so the picker opens
        // there.
        if(selectedDate != null) {
            calendar.setTime(selectedDate);
        }
        if (!isFinishing()) {
            try {
                DatePickerDialog dateDialog = DatePickerDialogBuilder.build(this, this, calendar, true);
                // Dates before the active user's birth date cannot be picked.
                dateDialog.getDatePicker().setMinDate(birthDate.getTime());
                dateDialog.getDatePicker().setTag(type);
                dateDialog.show();
            }catch(Exception e) {
                // Fall back to a Holo-themed date picker
                DatePickerDialog dateDialog = DatePickerDialogBuilder.build(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog), this, calendar, true);
                dateDialog.getDatePicker().setMinDate(birthDate.getTime());
                dateDialog.getDatePicker().setTag(type);
                dateDialog.show();
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Both calendars get the same date. cal is used only for the future check, while the
        // shared calendar supplies the stored value.
        Calendar cal = Calendar.getInstance();
        cal.set(year,month,day);
        calendar.set(year, month, day);
        // The tag is the boxed picker type from setTag.
        if(view.getTag().equals(DATE_PICKER_EXPIRY)) {
            expiryDate = calendar.getTime();
            editTextExpiryDate.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(expiryDate));
        }
        else {
            // A future application date is still accepted. With problems recorded, the dialog
            // offers to clear them; without problems, it just warns.
            if(cal.getTime().compareTo(new Date()) > 0 && !problems.isEmpty()) {
                showFutureDateDialogWithProblems();
            } else if(cal.getTime().compareTo(new Date()) > 0) {
                showFutureDateDialog();
            }
            applicationDate = calendar.getTime();
            editTextDates.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(applicationDate));
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.jab_activity_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Keeps the dialog in pictureDialog so onImageReady can dismiss it when the image arrives.
     */
    private void showOptionsDialog() {
        Log.d(TAG, "Displaying image input options");

        PictureOptions.PictureOptionsCallback pictureOptionsCallback = new PictureOptions.PictureOptionsCallback() {
            @Override
            public void onCameraSelected() {
                Log.d(TAG, "User selected Camera image input");
                checkCameraPermission();
            }

            @Override
            public void onGallerySelected() {
                Log.d(TAG, "User selected Gallery image input");
                checkReadStoragePermission();
            }
        };

        PictureOptions pictureOptions = new PictureOptions(this, pictureOptionsCallback);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(pictureOptions);
        builder.setTitle(getString(R.string.image_option_title));
        pictureDialog = builder.create();
        if (!isFinishing()) {
            pictureDialog.show();
        }

    }

    private void checkReadStoragePermission() {
        // Runtime permissions apply from Android 6.0. Earlier versions grant them at install, so
        // the gallery opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // When already granted, the gallery opens at once. Otherwise the request's answer
            // resumes in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                cameraLauncher.execute(CameraLauncher.SOURCE_GALLERY);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);
            }

        } else {
            cameraLauncher.execute(CameraLauncher.SOURCE_GALLERY);
        }
    }

    private void checkCameraPermission() {
        // Same flow as the storage check, for the camera permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED) {
                cameraLauncher.execute(CameraLauncher.SOURCE_CAMERA);
            } else {
               requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
            }

        } else {
            cameraLauncher.execute(CameraLauncher.SOURCE_CAMERA);
        }
    }

    private void showFutureDateDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.vaccine_date_future_date_title).setMessage(R.string.vaccine_date_future_date_message).
                setPositiveButton(R.string.vaccine_date_future_date_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    private void showFutureDateDialogWithProblems() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.vaccine_date_future_date_with_problems_title).setMessage(R.string.vaccine_date_future_date_with_problems_message).
                setPositiveButton(R.string.vaccine_date_future_date_with_problems_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing is the only action because side effects cannot be entered for a
                        // future date (see editSideEffects).
                        problems.clear();
                        showSideEffects(problems);
                    }
                }).create();
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    private void loadVaccineSticker(String imagePath) {
        Log.d(TAG, "Displaying sticker: " + imagePath);
        // Sets the displayed URI first, then has pictureService resolve it to something Ion can
        // load into the image view.
        vaccineStickerUri = imagePath;
        Ion.with(this).load(pictureService.resolveUri(vaccineStickerUri)).withBitmap().intoImageView(vaccineSticker);
        Log.d(TAG, "Successfully displayed sticker: " + imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs both the matching code and RESULT_OK. Any other result, including a
        // cancelled one, falls through to cameraLauncher when it exists.
        if (requestCode == REQUEST_DISEASE_SELECTION && resultCode == RESULT_OK) {
            selectedDiseases.clear();
            // Clears and refills the existing list rather than replacing it.
            Collections.addAll(selectedDiseases, gson.fromJson(data.getStringExtra("extra_diseases"), Disease[].class));
            showDiseases(selectedDiseases);
        } else if (requestCode == REQUEST_SIDE_EFFECT_SELECTION && resultCode == RESULT_OK) {
            problems.clear();
            Collections.addAll(problems, gson.fromJson(data.getStringExtra("problems"), Problem[].class));
            showSideEffects(problems);
        } else if (requestCode == REQUEST_PLACE_PICKER && resultCode == RESULT_OK) {
            // Copies the picked place into a new Site: empty strings become null, and the name is
            // stored only if Site.validateName accepts it.
            Place place = PlacePicker.getPlace(this, data);
            site = new Site();
            site.setAddress(validateEmpty(place.getAddress().toString()));
            if(Site.validateName(place.getName().toString())) {
                site.setName(place.getName().toString());
            }
            site.setPoiId(validateEmpty(place.getId()));
            if(place.getPhoneNumber()!=null) {
                site.setTelephone(validateEmpty(place.getPhoneNumber().toString()));
            }
            List<Integer> types = place.getPlaceTypes();
            // Place type numbers are joined with ", ", e.g. 7 and 12 give "7, 12". An empty list
            // leaves the type unset.
            if(types.size() > 0) {
                    String placesTypes = "";
                    for (Integer placeType : types) {
                        placesTypes += Integer.toString(placeType) + ", ";
                    }
                    site.setType(placesTypes.replaceAll(", $", ""));
            }
            site.setLatitude(place.getLatLng().latitude);
            site.setLongitude(place.getLatLng().longitude);
            site.setWebsiteUri(place.getWebsiteUri()!=null?place.getWebsiteUri().toString():null);
            site.setRating(place.getRating());
            // The field shows the place's name even when validateName rejected it and the site
            // holds no name.
            vaccinationCenter.setText(place.getName());
        }
        else if(cameraLauncher!=null) {
            // The callback is set right before forwarding, so a camera or gallery result reaches
            // onImageReady or onImageFailed here.
            cameraLauncher.setImageCallback(this);
            cameraLauncher.onActivityResult(requestCode, resultCode, data);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the bus.register in onCreate, so events stop reaching a destroyed activity.
        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves both values, even when null, so loadSavedValues can restore a freshly picked
        // picture.
        outState.putString(STATE_STICKER_URI, vaccineStickerUri);
        outState.putString(STATE_STICKER_PATH, vaccineStickerPath);
        super.onSaveInstanceState(outState);
    }

    @Subscribe
    public void onConnectivityAvailable(NetworkStateReceiver.ConnectivityAvailableEvent connectivityAvailableEvent) {
        setConnectivityAvailable(true);
    }

    @Subscribe
    public void onConnectivityUnavailable(NetworkStateReceiver.ConnectivityUnavailableEvent connectivityUnavailableEvent) {
        setConnectivityAvailable(false);
    }

    private void setConnectivityAvailable(boolean connectivityAvailable) {
        // Does nothing until setupViews has created all three views. Offline, the three fields are
        // disabled and the sync button is shown.
        if(productAutocomplete!=null && editTextDiseases!= null && editTextSideEffects != null) {
            productAutocomplete.setEnabled(connectivityAvailable);
            editTextDiseases.setEnabled(connectivityAvailable);
            editTextSideEffects.setEnabled(connectivityAvailable);
            findViewById(R.id.fabSynch).setVisibility(connectivityAvailable  ? View.GONE : View.VISIBLE);
        }
    }

    public void openPlacePicker() {
        // A repairable Play services error shows the platform's repair dialog. An unavailable
        // service only shows a toast.
        try {
            PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
            Intent intent = builder.build(JabActivity.this);
            startActivityForResult(intent, REQUEST_PLACE_PICKER);
        } catch (GooglePlayServicesRepairableException e) {
            Log.d(TAG, "Repairable exception");
            GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(), this, 0).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.d(TAG, "Play services not available exception");
            Toast.makeText(this, R.string.jab_form_google_places_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onImageReady(String path) {
        // The options dialog may still be open, since the image returns asynchronously.
        if(pictureDialog!=null) {
            pictureDialog.dismiss();
        }

        // Skip the first 7 characters of the received path
        String cleanPath = path.substring(7, path.length());

        try {
            // The image is moved to a new sticker path. The relative path is kept for saving and
            // the full path is where the file goes.
            // The path is kept only once the file is there.
            String stickerPath = PictureUtils.buildPath(PictureUtils.VACCINE_STICKER);
            // Moves the file into the sticker location. If the move throws, vaccineStickerPath
            // keeps its old value and the shown sticker stays as it was.
            PictureUtils.move(cleanPath, pictureService.getFullPath(stickerPath));
            vaccineStickerPath = stickerPath;
            loadVaccineSticker(vaccineStickerPath);
            Log.d(TAG, "Successfully received image from CameraLauncher");
        } catch (IOException e) {
            Log.d(TAG, "failed to move file: " + e);
        }
    }

    @Override
    public void onImageFailed(String fail) {
        Log.e(TAG, fail);
    }

    public void clearSite(View view) {
        // Clears both the stored site and its text, so the next save sends a null site.
        site = null;
        vaccinationCenter.setText("");
    }

    public void setDiseaseOnClickListener() {
        // The layout and the text field both open the editor, so a click anywhere in the disease
        // input triggers it.
        findViewById(R.id.inputLayoutDiseases).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDiseases(v);
            }
        });
        editTextDiseases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDiseases(v);
            }
        });
    }

    public void removeDiseaseOnClickListener() {
        // Passing null removes the listeners that setDiseaseOnClickListener attached.
        findViewById(R.id.inputLayoutDiseases).setOnClickListener(null);
        editTextDiseases.setOnClickListener(null);
    }

    public void editDiseases(View view) {
        // Offers no candidates and preselects the current diseases, falling back to the jab's own
        // when none are selected.
        openDiseasesActivity(new ArrayList<Disease>(), selectedDiseases.isEmpty()? jab.getDiseases() : selectedDiseases);

    }

    private String getSelectedBodyPart() {
        BodyPart selectedItem = (BodyPart) spinnerBodyParts.getSelectedItem();
        // An item with an empty code means nothing is chosen, so null is stored. The same holds
        // for the route and funding helpers below.
        return selectedItem.getCode().isEmpty()? null : selectedItem.getCode();
    }

    private String getSelectedVaccineFunding() {
        VaccineFunding selectedVaccineFunding = (VaccineFunding) spinnerVaccineFundings.getSelectedItem();
        return selectedVaccineFunding.getId().isEmpty()?null:selectedVaccineFunding.getId();
    }

    private String getSelectedRoute() {
        Route selectedRoute = (Route) spinnerRoutes.getSelectedItem();
        return selectedRoute.getCode().isEmpty()?null:selectedRoute.getCode();
    }

    public void editSideEffects(View view) {
        // Checks run in order: a product or diseases must exist, then a date, and the date must
        // not be in the future. Only then does the side-effect picker open.
        if(!productSelectionOk() && selectedDiseases.isEmpty()) {
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard, since the field gained focus but will not be edited.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            Toast.makeText(this, R.string.jab_form_check_product, Toast.LENGTH_LONG).show();
        }else if(applicationDate == null) {
            Toast.makeText(this, R.string.jab_form_error_no_date, Toast.LENGTH_LONG).show();
        }else if(applicationDate.compareTo(new Date())>0) {
            Toast.makeText(this, R.string.jab_form_check_problems_date, Toast.LENGTH_LONG).show();
        }else {
            openSideEffectActivity();
        }

    }

    private void goToSettings(String actionButton, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setTitle(title);

        // Add the buttons
        builder.setPositiveButton(actionButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Opens this app's details page in system settings, where a denied permission can
                // be granted by hand.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result counts. An empty array, as with a cancelled request, is treated as
        // denied and leads to the settings offer.
        boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if(requestCode == PERMISSION_READ_EXTERNAL_STORAGE){
            if(granted) {
                cameraLauncher.execute(CameraLauncher.SOURCE_GALLERY);
            } else  {
                // Offer to open the app settings
                goToSettings(getString(R.string.permission_go_to_settings_gallery_confirm_button),
                        getString(R.string.permission_go_to_settings_gallery_title),
                        getString(R.string.permission_go_to_settings_gallery_description));
            }
        }
        if(requestCode == PERMISSION_CAMERA) {
            if(granted) {
                cameraLauncher.execute(CameraLauncher.SOURCE_CAMERA);
            } else  {
                // Offer to open the app settings
                goToSettings(getString(R.string.permission_go_to_settings_camera_confirm_button),
                        getString(R.string.permission_go_to_settings_camera_title),
                        getString(R.string.permission_go_to_settings_camera_description));
            }
        }

    }

}
