/*
 * Main calendar screen: it shows the active member's cards in a list and drives the sign-in,
 * verification and loading sequence around them. onCreate injects dependencies, builds the views
 * and asks for location permission. onResume registers on the Otto bus and picks the online or
 * offline flow. The online flow checks the device and account and verifies the remote account
 * hash; the verified and last-activity events then reach resumeActivity, which loads the calendar,
 * and onUserCalendarLoaded fills the adapter. Bus handlers and the billing connection live only
 * between onResume and onPause, and setupViews may rebuild the adapter whenever billing setup
 * reports back.
 */
package com.zenvelia.free;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.adapter.CalendarCardAdapter;
import com.zenvelia.free.background.NetworkStateReceiver;
import com.zenvelia.free.model.Account;
import com.zenvelia.free.model.Device;
import com.zenvelia.free.model.User;
import com.zenvelia.free.model.calendar.Calendar;
import com.zenvelia.free.model.calendar.Card;
import com.zenvelia.free.model.calendar.JabCard;
import com.zenvelia.free.rest.RiskResource;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.BillingService;
import com.zenvelia.free.service.CalendarService;
import com.zenvelia.free.service.CountryService;
import com.zenvelia.free.service.HealthService;
import com.zenvelia.free.service.LanguageService;
import com.zenvelia.free.service.LocationService;
import com.zenvelia.free.service.ReferenceService;
import com.zenvelia.free.service.TermsService;
import com.zenvelia.free.service.UserService;
import com.zenvelia.free.util.Cache;
import com.zenvelia.free.view.DialogTermsContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarActivity extends BaseActivity implements PurchasesUpdatedListener {
    public static final String TAG = CalendarActivity.class.getName();
    /**
     * Intent extra key whose value is a User encoded as JSON; onCreate decodes it and onResume
     * makes it the active user once.
     */
    public final static String EXTRA_ACTIVE_USER = "active_user";

    /**
     * Request code for every JabActivity launch; onActivityResult acts only on results carrying
     * it.
     */
    private static final int REQUEST_CODE_JAB = 357;

    /**
     * view components
     */
    private ScrollManager scrollManager;
    /**
     * Replaced on every setupViews call; the ScrollManager and the card click listeners are
     * rebuilt with it so they refer to the current instance.
     */
    private CalendarCardAdapter adapter;
    private RecyclerView calendarView;

    /**
     * Visible until a calendar load or an unavailable event hides it, and shown again when
     * onActiveUserLoaded starts a load.
     */
    private ProgressBar loader;
    private TextView loaderDialog;

    /**
     * navigation
     */
    private DrawerLayout drawerLayout;
    /**
     * Found in the layout during onCreate; it is given the active user after each load or
     * unavailable event.
     */
    private SideDrawerFragment sideDrawerFragment;
    private FloatingActionButton fabJab;

    /**
     * Set only from the intent extra, and cleared in onResume after it is applied.
     */
    private User userFromNotification;

    /**
     * These fields are package-visible so the inject adapter can assign them; they stay null until
     * the inject call in onCreate.
     */
    @Inject
    AccountService accountService;
    @Inject
    UserService userService;
    @Inject
    CalendarService calendarService;
    @Inject
    SigninResource signinResource;
    @Inject
    RiskResource riskResource;
    @Inject
    CountryService countryService;
    @Inject
    TermsService termsService;
    @Inject
    BillingService billingService;
    @Inject
    VaxApp appContext;
    @Inject
    ReferenceService referenceService;
    @Inject
    HealthService healthService;
    @Inject
    LanguageService languageService;
    @Inject
    LocationService locationService;
    @Inject
    Cache cache;
    @Inject
    Bus bus;
    @Inject
    Gson gson;


    /**
     * Argument values for setConnectivityState; any other value changes nothing there.
     */
    private static final int CONNECTIVITY_AVAILABLE_STATE = 0;
    private static final int CONNECTIVITY_UNAVAILABLE_STATE = 1;
    /**
     * Request code for the location permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_ACCESS_FINE_LOCATION = 12590;
    /**
     * Read by the online flow for locationChanged and updateAccount; a grant that arrives later
     * only affects flows that run after it.
     */
    private boolean isPermissionAccessFineLocationGranted = false;

    /**
     * Serves both as the default threshold and as the step added after each prompt. Example: with
     * nothing stored the limit is 100; an account with 150 API calls passes it, 250 is stored and
     * the dialog shows; the next prompt needs more than 250.
     */
    private static final int API_CALLS_COMPARISON_AMOUNT = 100;

    // Google Analytics
    private static final String ANALYTICS_SCREEN_NAME = "Calendar screen";

    /**
     * True for 2 seconds after a first back press; a second press in that window closes the
     * screen.
     */
    private boolean mayCloseApp;
    private Menu menu;

    /**
     * Set after the first successful calendar load; setupViews uses it to reload into a freshly
     * built adapter.
     */
    private boolean calendarLoaded = false;

    /**
     * Elapsed-realtime stamp of the last add-jab click that was accepted.
     */
    private long mLastClickTime;

    /**
     * Created anew in each onResume through getAccountSubscription, and ended in onPause.
     */
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MultiDex is installed before the superclass runs.
        MultiDex.install(this);
        super.onCreate(savedInstanceState);


        // Must precede setupViews, which already reads billingService, appContext and userService.
        VaxApp.getInstance().getObjectGraph().inject(this);
        setContentView(R.layout.activity_calendar);
        sideDrawerFragment = (SideDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        // The member is decoded here but applied only in onResume, once an account is known to
        // exist.
        if (getIntent().hasExtra(EXTRA_ACTIVE_USER)) {
            Gson gson = new Gson();
            String activeUserString = getIntent().getStringExtra(EXTRA_ACTIVE_USER);
            userFromNotification = gson.fromJson(activeUserString, User.class);
        }

        setupToolbar();
        // setupViews assigns loader and loaderDialog, so it must run before their visibility is
        // set below.
        setupViews();

        // May open a dialog that asks for the permission; the answer arrives later through
        // onRequestPermissionsResult.
        checkAccessFineLocationPermission();

        askForRating();

        // On a fresh creation calendarLoaded is false, so the loader shows until the first load
        // event.
        loader.setVisibility(calendarLoaded ? View.INVISIBLE : View.VISIBLE);
        loaderDialog.setVisibility(calendarLoaded ? View.INVISIBLE : View.VISIBLE);

        appContext.startBackgroundTasks();

        // Google Analytics
        // Get tracker.
        Tracker t = AnalyticsTrackers.getInstance(this).get(AnalyticsTrackers.Target.APP);
        // Set screen name.
        t.setScreenName(ANALYTICS_SCREEN_NAME);
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        if (userService.getActiveUser() == null) {
            openStandAloneUserActivity();
        } else if (userService.getActiveUser().getBirthDate() == null || userService.getActiveUser().getGender() == null) {
            completeDataFor(userService.getActiveUser());
        } else {
            getMenuInflater().inflate(R.menu.calendar_menu, menu);

            this.menu = menu;
            // The calendar is fetched by the active member's id, and its hidden flags set the
            // initial check marks.
            Calendar calendar = calendarService.getCalendar(userService.getActiveUser().getId());
            setSuggestionsMenuStatus(menu, calendar.isPastSuggestionsHidden(), calendar.isFutureSuggestionsHidden(),cache.getNotificationActive());
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each toggle flips the check mark and passes the new state on. The past and future
        // filters then reload the calendar so that the load event rebuilds the list, while the
        // notification toggle is only stored.
        switch (item.getItemId()) {
            case R.id.menuPast:
                item.setChecked(!item.isChecked());
                calendarService.showPastSuggestions(item.isChecked());
                calendarService.loadUserCalendar();
                return true;
            case R.id.menuFuture:
                item.setChecked(!item.isChecked());
                calendarService.showFutureSuggestions(item.isChecked());
                calendarService.loadUserCalendar();
                return true;
            case R.id.menuNotification:
                item.setChecked(!item.isChecked());
                calendarService.setNotificationsActive(item.isChecked());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getAccountSubscription() {
        // This activity is the purchases listener, and pending purchases are enabled on the
        // client.
        billingClient = BillingClient.newBuilder(appContext)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // Setup is asynchronous; in both callbacks the subscription is read with the current
        // client, whatever the result, and the views are rebuilt.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
               billingService.getSubscription(billingClient);
               // setupViews builds a new adapter, so the current subscription flag reaches the
               // cards. It also sets the scroll target back to today, keeping a pending jab, and
               // re-binds the add button.
               setupViews();
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingService.getSubscription(billingClient);
                setupViews();
            }
        });
    }

    private void askForRating() {
        // The threshold and session count come from integer resources; the dialog itself decides
        // whether it appears this time.
        final RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                .title(getString(R.string.smart_app_rate_rating_title))
                .titleTextColor(R.color.primaryColorDark)
                .threshold(getResources().getInteger(R.integer.smart_app_rate_min_rate))
                .session(getResources().getInteger(R.integer.smart_app_rate_repeat_after))
                .positiveButtonText(getString(R.string.smart_app_rate_rating_later))
                .negativeButtonText(getString(R.string.smart_app_rate_rating_no_thanks))
                .positiveButtonTextColor(R.color.primaryColor)
                .negativeButtonTextColor(R.color.grey_500)
                .formTitle(getString(R.string.smart_app_rate_review_title))
                .formHint(getString(R.string.smart_app_rate_review_input_hint))
                .formSubmitText(getString(R.string.smart_app_rate_review_submit))
                .formCancelText(getString(android.R.string.cancel))
                .ratingBarColor(R.color.accentColor)
                .playstoreUrl(getString(R.string.play_store_url))
                .build();
        ratingDialog.show();
    }

    private void checkAccessFineLocationPermission() {
        // Before API 23 the permission is granted at install time, so the flag is simply set; from
        // API 23 on, a missing grant leads to the explanation dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                isPermissionAccessFineLocationGranted = true;
            } else {
                askPermission();
            }
        } else {
            isPermissionAccessFineLocationGranted = true;
        }
    }

    private void notifyTermsOutdated() {
        // Reading opens the terms dialog, and cancelling closes this screen. The dialog is not
        // shown while the activity is finishing.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.splash_terms_outdated_title)
                .setMessage(R.string.splash_terms_outdated_message)
                .setPositiveButton(R.string.splash_terms_outdated_read, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showTermsDialog();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .create();

        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void showTermsDialog() {
        String title = getString(R.string.privacy_policy_title);
        // The privacy link is built as an HTML anchor from string resources and handed to the
        // dialog's content view.
        String link = "<a href=\"" + getString(R.string.privacy_url) + "\">" + title + "</a>";

        DialogTermsContent view = new DialogTermsContent(this, link);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.splash_terms_outdated_title)
                .setPositiveButton(R.string.splash_terms_outdated_accept, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Posts the terms version from resources; the reply comes back as a
                        // TermsVersionPostedEvent that onTermsAccepted handles.
                        termsService.postVersion(getResources().getInteger(R.integer.terms_version));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .setView(view)
                .create();

        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Subscribe
    public void onTermsAccepted(final TermsService.TermsVersionPostedEvent event) {
        Account account = accountService.getCurrentAccount();
        account.setTermsVersion(event.version);
        accountService.storeAccount(account);
    }

    /**
     * check user risk
     *
     * @param riskName
     */
    private void checkRisk(final String riskName) {
        // Asks the risk resource about the active member and one risk name, and shows the response
        // body in a dialog.
        final User activeUser = userService.getActiveUser();

        riskResource.get(activeUser.getId(), riskName).enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                showRiskResultDialog(response.body());
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {

            }
        });
    }

    /**
     * present a dialog with user risk result
     *
     * @param result
     */
    private void showRiskResultDialog(List<String> result) {
        // An empty list gives the no-risks message. Otherwise the message is a header followed by
        // one line per item: ["A", "B"] becomes header, A and B, each ending in a newline.
        String message = getString(R.string.calendar_risks_message_no_risks);

        if (!result.isEmpty()) {
            message = getString(R.string.calendar_risks_dialog_message_exposed) + "\n";

            for (String item : result) {
                message += item + "\n";
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        if (!isFinishing()) {
            builder.show();
        }
    }

    @Subscribe
    public void onUserUpdated(UserService.UserUpdatedEvent event) {
        // Only changes that affect the calendar drop that member's cached calendar and reload it.
        if (event.hasCalendarRelatedChanges) {
            calendarService.resetCalendar(event.user.getId());
            calendarService.loadUserCalendar();
        }
    }

    @Subscribe
    public void onUserCalendarLoaded(CalendarService.UserCalendarLoadedEvent event) {
        setTitle();
        // The list is replaced wholesale by the loaded cards.
        adapter.clear();
        adapter.addAll(event.userCalendar.getCards());
        // The menu is null until onCreateOptionsMenu has inflated it, and setSuggestionsMenuStatus
        // then does nothing.
        setSuggestionsMenuStatus(menu, event.userCalendar.isPastSuggestionsHidden(),
                event.userCalendar.isFutureSuggestionsHidden(), cache.getNotificationActive());
        showEmptyCalendarMessage(adapter.isEmpty(), R.string.calendar_no_items);
        sideDrawerFragment.setActiveUser(userService.getActiveUser());

        // A jab target takes priority over a date. A position of 0 causes no scroll and keeps the
        // target; any larger position scrolls there and clears both targets.
        int position = scrollManager.getPositionToScrollTo();
        if (position > 0) {
            calendarView.smoothScrollToPosition(position);
            scrollManager.setScrolled();
        }

        calendarLoaded = true;
        loader.setVisibility(View.INVISIBLE);
        loaderDialog.setVisibility(View.INVISIBLE);

        SharedPreferences preferences = getSharedPreferences("api_calls_count", MODE_PRIVATE);

        // The prompt applies only to accounts without a recovery phone, and it reappears each time
        // the call count passes the stored limit, which then grows by the step.
        if (accountService.getCurrentAccount().getRecoveryPhone() == null) {
            int apiCallsLimit = preferences.getInt("api_call_amount", API_CALLS_COMPARISON_AMOUNT);
            if (accountService.getCurrentAccount().getApiCalls() > apiCallsLimit) {
                SharedPreferences.Editor editor = getSharedPreferences("api_calls_count", MODE_PRIVATE).edit();
                editor.putInt("api_call_amount", accountService.getCurrentAccount().getApiCalls() + API_CALLS_COMPARISON_AMOUNT);
                editor.apply();

                showAskRecoveryNumberDialog();
            }
        }
    }

    /**
     * Show dialog requesting to add recovery number, in the meantime it allows to do it later
     */
    private void showAskRecoveryNumberDialog() {
        // The negative button, labelled as adding a number, opens settings; the positive one
        // postpones and only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(CalendarActivity.this)
                .setTitle(R.string.calendar_dialog_ask_recovery_title)
                .setMessage(R.string.calendar_dialog_ask_recovery_subtitle)
                .setNegativeButton(R.string.calendar_dialog_ask_recovery_button_add_number, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        goToSettings();
                    }
                })
                .setPositiveButton(R.string.calendar_dialog_ask_recovery_button_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();

        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void goToSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * set status of the menu filters
     *
     * @param menu
     */
    private void setSuggestionsMenuStatus(Menu menu, boolean hidePastCards, boolean hideFutureCards, boolean notificationActive) {

        // A check mark means the cards are shown, so it is the inverse of each hidden flag; the
        // notification item takes its flag directly.
        if (menu != null) {
            menu.findItem(R.id.menuPast).setChecked(!hidePastCards);
            menu.findItem(R.id.menuFuture).setChecked(!hideFutureCards);
            menu.findItem(R.id.menuNotification).setChecked(notificationActive);
        }
    }

    private void showEmptyCalendarMessage(boolean visible, int resourcesId) {
        // The same label serves the empty and the unavailable messages; only the text resource
        // differs.
        TextView label = (TextView) findViewById(R.id.textViewEmptyCalendar);
        label.setText(resourcesId);
        label.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onUserCalendarUnavailable(CalendarService.UserCalendarUnavailableEvent event) {
        // Unlike a successful load, this leaves calendarLoaded unchanged and shows the unavailable
        // message over an empty list.
        loader.setVisibility(View.INVISIBLE);
        loaderDialog.setVisibility(View.INVISIBLE);
        setTitle();
        adapter.clear();
        sideDrawerFragment.setActiveUser(userService.getActiveUser());
        showEmptyCalendarMessage(true, R.string.calendar_unavailable);
    }

    @Subscribe
    public void onActiveUserLoaded(UserService.UsersLoadedEvent event) {
        // With no local members the standalone user screen takes over. A null active member
        // changes nothing, an incomplete one goes to data completion, and a complete one gets its
        // calendar loaded with the loader visible.
        if (userService.getAllLocalUsers().isEmpty()) {
            openStandAloneUserActivity();
        } else {
            if (event.activeUser != null) {
                if (event.activeUser.isComplete()) {
                    setUpReadOnlyBehaviour(appContext.isConnectedOrConnecting());
                    calendarService.loadUserCalendar();
                    loader.setVisibility(View.VISIBLE);
                    loaderDialog.setVisibility(View.VISIBLE);
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    completeDataFor(event.activeUser);
                }
            }
        }
    }

    private void openStandAloneUserActivity() {
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("standaloneMode", true);
        startActivity(intent);
        // Finishing removes this screen, so back from the user screen does not return here.
        finish();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button, and syncState draws its
        // current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.menu_accessibility_open, R.string.menu_accessibility_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
    }

    private void setTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title uses the active member's toString; a null active member is not handled
            // here.
            actionBar.setTitle(getString(R.string.calendar_title_user, userService.getActiveUser().toString()));
        }
    }

    private void setupViews() {
        // The subscription flag is fixed when the adapter is built, so a new value only reaches
        // the cards through a new adapter.
        adapter = new CalendarCardAdapter(this, new ArrayList<Card>(), billingService.isAccountSubscribed());
        adapter.setAllowActions(appContext.isConnectedOrConnecting());

        calendarView = (RecyclerView) findViewById(R.id.recyclerViewCalendar);
        calendarView.setAdapter(adapter);
        calendarView.setLayoutManager(new LinearLayoutManager(this));

        // A new adapter keeps the jab that onActivityResult set and that was not scrolled to yet.
        Long pendingJabId = scrollManager != null ? scrollManager.jabId : null;
        scrollManager = new ScrollManager(adapter);
        // The date is set first and the pending jab afterwards. Example: with no pending jab, null
        // is stored as jabId and the list scrolls to the card closest to now; with jab 42 pending,
        // that jab wins.
        scrollManager.setScrollTo(new Date());
        scrollManager.setScrollTo(pendingJabId);

        // The click listeners must be attached to each new adapter, because the old one is
        // dropped.
        setupAdapterActions(adapter);

        loader = (ProgressBar) findViewById(R.id.calendar_loader);
        loaderDialog = (TextView) findViewById(R.id.calendar_loading_dialog);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        fabJab = (FloatingActionButton) findViewById(R.id.fabAddJab);
        fabJab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prevents clicking this button twice.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(CalendarActivity.this, JabActivity.class);
                startActivityForResult(intent, REQUEST_CODE_JAB);
            }
        });

        // The new adapter starts empty and allows actions: a read-only member gets none, and a
        // calendar already shown is loaded into it again.
        setUpReadOnlyBehaviour(appContext.isConnectedOrConnecting());
        if (calendarLoaded) {
            calendarService.loadUserCalendar();
        }
    }

    private void setupAdapterActions(CalendarCardAdapter adapter) {
        adapter.setPrimaryActionClickListener(new CalendarCardAdapter.OnItemClickListener() {
            @Override
            public void onClick(Card card) {
                Intent intent = new Intent(CalendarActivity.this, JabActivity.class);

                intent.putExtra("extra_immunizations", gson.toJson(card.getImmunizations()));

                if (card instanceof JabCard) {
                    intent.putExtra("extra_jab", gson.toJson(((JabCard) card).getJab()));
                } else if (card.isOnTime()) {
                    intent.putExtra("extra_preset_date", gson.toJson(java.util.Calendar.getInstance().getTime()));
                }

                startActivityForResult(intent, REQUEST_CODE_JAB);
            }
        });

        adapter.setSecondaryActionClickListener(new CalendarCardAdapter.OnItemClickListener() {
            @Override
            public void onClick(Card card) {
                displayRemoveDialog(card);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // getLong returns 0 for a missing key, so a result without a jab id sets no scroll target.
        // A set target only takes effect on the next calendar load.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_JAB) {
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();

                if (bundle.getLong("extra_jab_id") > 0) {
                    scrollManager.setScrollTo(bundle.getLong("extra_jab_id"));
                    Toast.makeText(this, R.string.calendar_action_add_done, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // With the drawer open, back only closes it. Otherwise the first press shows a hint and
        // arms exit for 2 seconds, and a second press within that time leaves.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (mayCloseApp) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, R.string.calendar_exit, Toast.LENGTH_SHORT).show();
                mayCloseApp = true;
                // The timer resets the flag on its own thread after 2000 ms.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mayCloseApp = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered first so that the events posted by the flows below reach this screen's
        // handlers.
        bus.register(this);

        if (accountService.getCurrentAccount() == null) {
            // Without an account the sign-in screen replaces this one, but the billing connection
            // below is still opened.
            goToSignIn();
        } else {
            if (userFromNotification != null) {
                userService.setActiveUser(userFromNotification);
                // Only once: a member chosen afterwards stays active when the screen resumes.
                userFromNotification = null;
            }

            if (appContext.isConnectedOrConnecting()) {
                runOnlineFlow();
            } else {
                runOfflineFlow();
            }
        }

        getAccountSubscription();
    }

    /**
     * operations to do if connectivity is available on app start
     */
    private void runOnlineFlow() {
        // The connectivity state and read-only rules are set before any account work, and the
        // cache health check answers through onCacheChecked.
        setConnectivityState(CONNECTIVITY_AVAILABLE_STATE);
        setUpReadOnlyBehaviour(true);
        healthService.checkCache();

        final Account currentAccount = accountService.getCurrentAccount();
        Log.d("current", String.valueOf(currentAccount));
        if (currentAccount == null) {
            goToSignIn();
        } else {
            // On another device the account gets the new device and is updated remotely, and the
            // member must sign in again.
            if (!accountService.isSameDevice()) {
                currentAccount.setDevice(Device.generateDevice(appContext));
                accountService.updateAccount(currentAccount);
                goToSignIn();
            } else {
                // A language or location change refreshes the account, and the AccountUpdatedEvent
                // then leads to hash verification. A language change also drops all cached
                // calendars, which were built in the old language. With no change the hash is
                // verified directly.
                if (languageService.languageChanged() ||
                        locationService.locationChanged(getResources().getInteger(
                                R.integer.country_check_minimum_distance_meters), isPermissionAccessFineLocationGranted)) {

                    if (languageService.languageChanged()) {
                        cache.clearAllCalendars();
                    }

                    updateAccount(currentAccount);
                } else {
                    accountService.verifyRemoteAccountHash(currentAccount.getUsername(), currentAccount.getDevice().getUuid());
                }
            }
        }
    }

    /**
     * operations to do if connectivity is not available on app start
     */
    private void runOfflineFlow() {
        // Offline the account is not verified, and the cached state is resumed straight away.
        setConnectivityState(CONNECTIVITY_UNAVAILABLE_STATE);
        setUpReadOnlyBehaviour(false);
        adapter.setAllowActions(false);

        resumeActivity();
    }

    private void resumeActivity() {
        // Outdated terms prompt the dialog without stopping the load. A complete active member
        // loads the calendar, an empty local list fetches all members remotely, and an incomplete
        // member is sent to data completion while this screen closes. Without an account a silent
        // sign-in starts, and onAccountLoaded then loads the members.
        Account currentAccount = accountService.getCurrentAccount();

        if (currentAccount != null) {
            if (termsService.needsUpdate()) {
                notifyTermsOutdated();
            }

            if (userService.activeUserIsComplete()) {
                calendarService.loadUserCalendar();
            } else if (userService.getAllLocalUsers().isEmpty()) {
                userService.getUsersRemote(currentAccount.getId(), UserService.ALL_USERS);
            } else {
                completeDataFor(userService.getActiveUser());
                finish();
            }
        } else {
            accountService.silentSignIn();
        }
    }
    /**
     * assign the current device and, if permitted, the last known location to the account
     *
     * @param currentAccount
     */

    private void updateAccount(Account currentAccount) {
        // The device is always refreshed; the location is set only with the permission granted and
        // a known last location.
        currentAccount.setDevice(Device.generateDevice(appContext));

        if (isPermissionAccessFineLocationGranted) {
            Location location = locationService.getLastKnownLocation();

            if (location != null) {
                currentAccount.setLocation(location);
            }
        }

        accountService.updateAccount(currentAccount);
    }

    @Subscribe
    public void onAccountUpdated(AccountService.AccountUpdatedEvent event) {
        // Continues the online flow after the account update by checking the remote account hash
        // for this device.
        Account account = accountService.getCurrentAccount();
        accountService.verifyRemoteAccountHash(account.getUsername(), account.getDevice().getUuid());
    }

    @Subscribe
    public void onAccountVerified(AccountService.AccountVerifiedEvent event) {
        // A verified account goes on to fetch its last activity. A failed check drops the cached
        // data and members and returns to sign-in.
        if (event.verified) {
            accountService.getLastActivity();
        } else {
            cache.clear();
            cache.clearUsers();

            goToSignIn();
        }
    }

    @Subscribe
    public void onLastActivityAcquired(AccountService.LastActivityAcquiredEvent event) {
        // Cutoff is seven days before now. Example: activity 10 days ago clears the cache, 3 days
        // ago keeps it; a null date keeps it. Both outcomes continue with resumeActivity, just as
        // a failed fetch does.
        java.util.Calendar before = java.util.Calendar.getInstance();
        before.add(java.util.Calendar.DATE, -7);

        if (event.lastActivity.getLastActivity() != null && event.lastActivity.getLastActivity().before(before.getTime())) {
            cache.clear();
        }

        resumeActivity();
    }

    @Subscribe
    public void onLastActivityFailed(AccountService.LastActivityAcquisitionFailedEvent event) {
        resumeActivity();
    }

    private void setUpReadOnlyBehaviour(boolean isConnected) {
        // A null or read-only active member never gets card actions or the add button; a writable
        // one gets them only while connected.
        User activeUser = userService.getActiveUser();

        if (activeUser != null && !activeUser.isReadonly()) {
            adapter.setAllowActions(isConnected);

            if (isConnected) {
                fabJab.show();
            } else {
                fabJab.hide();
            }
        } else {
            adapter.setAllowActions(false);
            fabJab.hide();
        }
    }

    private void completeDataFor(User user) {
        // The member travels as JSON in the "user" extra; this screen stays open underneath.
        Intent intent = new Intent(this, CompleteUserDataActivity.class);

        Gson gson = new Gson();
        String userString = gson.toJson(user);
        intent.putExtra("user", userString);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        // Unregistering stops bus handlers from touching views while the screen is not in front.
        bus.unregister(this);
        // onResume opens a new billing connection each time.
        billingClient.endConnection();
        super.onPause();
    }

    @Subscribe
    public void onUserSelected(UserSelectionFragment.UserSelectedEvent event) {
        // An incomplete member goes to data completion instead of becoming active. The drawer
        // closes either way.
        if (!event.user.isComplete()) {
            completeDataFor(event.user);
        } else {
            userService.setActiveUser(event.user);
        }

        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * present a dialog to obtain feedback from user for removing a jab entry
     *
     * @param card
     */
    private void displayRemoveDialog(final Card card) {
        // Only jab cards can be removed; a confirmed removal reports back through JabRemovedEvent,
        // handled by onShotRemoved.
        if (card instanceof JabCard) {
            final JabCard jabCard = (JabCard) card;

            AlertDialog alert = new AlertDialog.Builder(CalendarActivity.this)
                    .setTitle(R.string.calendar_item_remove_title)
                    .setPositiveButton(R.string.calendar_item_remove_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            calendarService.removeJab(jabCard.getJab(), userService.getActiveUser());
                        }
                    })
                    .setNegativeButton(R.string.calendar_item_remove_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .create();

            if (!isFinishing()) {
                alert.show();
            }
        }
    }

    @Subscribe
    public void onAccountLoaded(AccountService.AccountLoaded event) {
        userService.loadUsers();
    }

    @Subscribe
    public void onShotRemoved(CalendarService.JabRemovedEvent event) {
        Toast.makeText(this, R.string.calendar_action_removed_done, Toast.LENGTH_LONG).show();
        // Reloading makes the load event rebuild the list without the removed jab.
        calendarService.loadUserCalendar();
    }

    @Subscribe
    public void onConnectivityAvailable(NetworkStateReceiver.ConnectivityAvailableEvent event) {
        // Connectivity changes rerun the whole matching flow, including the account checks when
        // the connection returns.
        runOnlineFlow();
    }

    @Subscribe
    public void onConnectivityUnavailable(NetworkStateReceiver.ConnectivityUnavailableEvent event) {
        runOfflineFlow();
    }

    @Subscribe
    public void onCacheChecked(HealthService.ClearCacheEvent event) {
        // Only when the health check demands it: the cache is emptied and all members are fetched
        // again for the current account.
        if (event.mustClearCache) {
            cache.clear();
            userService.getUsersRemote(accountService.getCurrentAccount().getId(), UserService.ALL_USERS);
        }
    }

    private void setConnectivityState(int state) {
        // Swaps the sync and add buttons. When online, reference data for the active member's
        // country is fetched if there is no offline content.
        switch (state) {
            case CONNECTIVITY_AVAILABLE_STATE: {
                findViewById(R.id.fabSynch).setVisibility(View.GONE);
                findViewById(R.id.fabAddJab).setVisibility(View.VISIBLE);
                User activeUser = userService.getActiveUser();
                if (!referenceService.hasOfflineContent() && activeUser != null) {
                    referenceService.getReference(userService.getActiveUser().getCountry(), false);
                }
                break;
            }
            case CONNECTIVITY_UNAVAILABLE_STATE: {
                findViewById(R.id.fabSynch).setVisibility(View.VISIBLE);
                findViewById(R.id.fabAddJab).setVisibility(View.GONE);
                break;
            }
        }
    }

    private void goToSignIn() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing prevents back from returning to this screen without an account.
        finish();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }

    /**
     * Holds at most one pending jab id and one date for the adapter it was built with; a jab id
     * outranks the date, and setScrolled clears both.
     */
    private class ScrollManager {
        private CalendarCardAdapter adapter;
        private Long jabId;
        private Date date;

        private ScrollManager(CalendarCardAdapter adapter) {
            this.adapter = adapter;
        }

        private void setScrollTo(Long jabId) {
            this.jabId = jabId;
        }

        private void setScrollTo(Date date) {
            this.date = date;
        }

        private void setScrolled() {
            jabId = null;
            date = null;
        }

        private int getPositionToScrollTo() {
            // Returns 0 when neither target is set, which the load handler treats as no scroll.
            int position = 0;

            if (jabId != null) {
                position = adapter.getPositionByJabId(jabId);
            } else {
                if (date != null) {
                    position = adapter.getClosestTo(date);
                }
            }

            return position;
        }
    }


    /**
     * Handle the result of the location permission request
     *
     * @param requestCode  A value applied to the request to indicate the different use cases
     * @param permissions  The requested permissions
     * @param grantResults A set with the results for the requested permissions where:
     *                     - granted is 0 and denied is -1
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored; an empty result array, as with a cancelled prompt,
        // leaves the flag false.
        if (requestCode == PERMISSION_ACCESS_FINE_LOCATION) {
            //The array is null checked before accessing its contents
            isPermissionAccessFineLocationGranted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Displays a dialog with a custom message asking for accessing the Fine Location permission
     */
    private void askPermission() {
        // The dialog cannot be cancelled, so the member has to press OK before the system prompt
        // opens.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.permission_go_to_settings_location_description))
                .setTitle(getString(R.string.permission_go_to_settings_location_title));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // On API 23 and up the system prompt appears, and its answer comes back with the
                // matching request code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ACCESS_FINE_LOCATION);
                }
            }
        });

        builder.create().show();
    }
}
