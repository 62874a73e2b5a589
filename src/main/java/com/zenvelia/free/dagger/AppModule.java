/*
 * Supplies the app's shared objects: the application, an event bus, Gson, a job manager, a camera
 * launcher, a color chooser and the HTTP stack. The OkHttpClient combines a header-setting
 * interceptor, a logging interceptor and an authenticator, and the singleton Retrofit wraps that
 * client with a Gson converter. At request time, the interceptor and the authenticator both reach
 * back into the app's object graph for AccountService and SigninResource. They share the session
 * token stored on the app: the interceptor reads it for each call, and the authenticator replaces
 * it after an automatic re-login. Jobs run by the job manager are injected from the same graph.
 */
package com.zenvelia.free.dagger;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.di.DependencyInjector;
import com.path.android.jobqueue.log.CustomLogger;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.zenvelia.free.CalendarActivity;
import com.zenvelia.free.CompleteUserDataActivity;
import com.zenvelia.free.DiseaseSelectionActivity;
import com.zenvelia.free.ImmunizationActivity;
import com.zenvelia.free.JabActivity;
import com.zenvelia.free.LoginActivity;
import com.zenvelia.free.MenuActionsFragment;
import com.zenvelia.free.PasswordUpdateActivity;
import com.zenvelia.free.R;
import com.zenvelia.free.SettingsActivity;
import com.zenvelia.free.ShareActivity;
import com.zenvelia.free.ShopActivity;
import com.zenvelia.free.SideDrawerFragment;
import com.zenvelia.free.SideEffectSelectionActivity;
import com.zenvelia.free.SplashScreenActivity;
import com.zenvelia.free.UserActivity;
import com.zenvelia.free.UserSelectionFragment;
import com.zenvelia.free.UserSharesActivity;
import com.zenvelia.free.VaccineInformationActivity;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.adapter.ImmuneItemAdapter;
import com.zenvelia.free.adapter.VaccineInfoAdapter;
import com.zenvelia.free.adapter.ViewHolderDisease;
import com.zenvelia.free.adapter.ViewHolderJab;
import com.zenvelia.free.adapter.ViewHolderSyncFooter;
import com.zenvelia.free.background.BackgroundTasksAlarmReceiver;
import com.zenvelia.free.background.BackgroundTasksService;
import com.zenvelia.free.background.BootReceiver;
import com.zenvelia.free.background.NetworkStateReceiver;
import com.zenvelia.free.background.NotificationActionReceiver;
import com.zenvelia.free.camera.CameraLauncher;
import com.zenvelia.free.model.Account;
import com.zenvelia.free.model.Token;
import com.zenvelia.free.offline.JobManager;
import com.zenvelia.free.offline.RemoveJabJob;
import com.zenvelia.free.offline.RemoveUserJob;
import com.zenvelia.free.offline.SaveJabJob;
import com.zenvelia.free.offline.SaveUserJob;
import com.zenvelia.free.offline.TermsAcceptedJob;
import com.zenvelia.free.push.MyFirebaseInstanceIDService;
import com.zenvelia.free.push.MyFirebaseMessagingService;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.BillingService;
import com.zenvelia.free.service.EmergencyNumberService;
import com.zenvelia.free.service.PictureService;
import com.zenvelia.free.signup.PasswordFragment;
import com.zenvelia.free.signup.PickAccountFragment;
import com.zenvelia.free.signup.SignUpActivity;
import com.zenvelia.free.signup.UserCreationFragment;
import com.zenvelia.free.util.ColorChooser;
import com.zenvelia.free.util.DateSerializer;
import com.zenvelia.free.view.CardDiseaseItem;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides application-wide dependencies.
 */
@Module (
        includes = RestModule.class,
        injects = {
                VaxApp.class,
                SideDrawerFragment.class,
                UserSelectionFragment.class,
                MenuActionsFragment.class,
                SplashScreenActivity.class,
                SignUpActivity.class,
                PickAccountFragment.class,
                UserCreationFragment.class,
                PasswordFragment.class,
                LoginActivity.class,
                CalendarActivity.class,
                JabActivity.class,
                UserActivity.class,
                CompleteUserDataActivity.class,
                PasswordUpdateActivity.class,
                DiseaseSelectionActivity.class,
                BackgroundTasksAlarmReceiver.class,
                BackgroundTasksService.class,
                ImmunizationActivity.class,
                ShareActivity.class,
                ShopActivity.class,
                BootReceiver.class,
                AccountService.class,
                BillingService.class,
                SigninResource.class,
                NetworkStateReceiver.class,
                SaveJabJob.class,
                SaveUserJob.class,
                RemoveJabJob.class,
                RemoveUserJob.class,
                TermsAcceptedJob.class,
                NotificationActionReceiver.class,
                UserSharesActivity.class,
                SettingsActivity.class,
                ViewHolderJab.class,
                ViewHolderDisease.class,
                CardDiseaseItem.class,
                ImmuneItemAdapter.class,
                VaccineInformationActivity.class,
                VaccineInfoAdapter.class,
                EmergencyNumberService.class,
                SideEffectSelectionActivity.class,
                ViewHolderSyncFooter.class,
                MyFirebaseMessagingService.class,
                MyFirebaseInstanceIDService.class,
                PictureService.class
        }
)
public class AppModule {

    // Log tag for the authenticator's messages; the job logger declares its own.
    private static final String TAG = AppModule.class.getName();

    // Kept so providers can reach resources, application info and the object graph when they are
    // called, not only at construction.
    private VaxApp app;

    public AppModule(VaxApp application) {
        this.app = application;
    }

    /**
     * Allow the application context to be injected.
     */
    @Provides @Singleton
    public VaxApp provideApplicationContext() {
        return app;
    }


    // ThreadEnforcer.ANY lets any thread register or post, so background services and jobs can use
    // the bus without the main-thread check.
    @Provides @Singleton
    public Bus provideBus() {
        return new Bus(ThreadEnforcer.ANY);
    }

    /**
     * Allow the OkHttp Client to be injected.
     */
    @Provides
    public OkHttpClient provideHttpClient(Authenticator authenticator,
                                          Interceptor interceptor,
                                          HttpLoggingInterceptor loggerInterceptor) {
        // Application interceptors run in the order they are added. The header interceptor goes
        // first, so the logger sees the request with Authorization, Accept-Language and User-Agent
        // already set. Only the connect timeout is changed; read and write timeouts keep OkHttp's
        // defaults.
        return new OkHttpClient.Builder()
                .authenticator(authenticator)
                .addInterceptor(interceptor)
                .addInterceptor(loggerInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Provides an Interceptor to set some extra headers on HTTP calls.
     *
     * @return the Interceptor
     */
    @Provides
    public Interceptor provideInterceptor() {
        return new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                // Fetched on every request, so a login or logout takes effect on the next call. A
                // null account only changes the User-Agent suffix to anonymous.
                Account account = app.getObjectGraph().get(AccountService.class).getCurrentAccount();
                // Every request starts with the anonymous bearer token from resources.
                String token = "Bearer " + app.getResources().getString(R.string.anonymous_token);
                Request.Builder originalBuilder = chain.request().newBuilder();
                String path = chain.request().url().encodedPath();
                // String.matches must match the whole encoded path, not just part of it. Paths
                // outside the anonymous pattern switch to the session token stored on the app.
                if (!path.matches(app.getResources().getString(R.string.anonymous_uris_regex))) {
                    token = app.getSessionToken();
                }
                // Built from language and country; for example, English in the United States gives
                // "en-US", and a locale with no country gives "en-".
                Locale locale = Locale.getDefault();
                // header() replaces any value of the same name already on the request, so these
                // three headers always hold the values computed here.
                Request newRequest = originalBuilder
                        .header("Authorization", token)
                        .header("Accept-Language", locale.getLanguage() + "-" + locale.getCountry())
                        .header("User-Agent", "Zenvelia v" + app.getAppVersionName() + (account != null ? " - Account " + account.getId() : " - Anonymous"))
                        .build();

                return chain.proceed(newRequest);
            }
        };
    }

    /**
     * Provides an Interceptor for HTTP logging.
     *
     * @return the Interceptor
     */
    @Provides
    public HttpLoggingInterceptor provideLoggerInterceptor() {
        // Bodies are logged in full only when the manifest marks the app debuggable; otherwise
        // logging is off.
        HttpLoggingInterceptor loggerInterceptor = new HttpLoggingInterceptor();
        boolean debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggerInterceptor.setLevel(debuggable
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);

        return loggerInterceptor;
    }

    // Called by OkHttp when a server rejects a request with an authentication challenge; returning
    // a request retries with it, and returning null hands the failing response to the caller.
    @Provides
    public Authenticator provideAuthenticator() {
        return new Authenticator() {

            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                Request newRequest = null;

                String path = response.request().url().encodedPath();
                // Anonymous endpoints are never retried here, so a rejected anonymous call fails
                // straight away, and neither is a request already repeated after a re-login.
                if (!path.matches(app.getResources().getString(R.string.anonymous_uris_regex)) && response.priorResponse() == null) {
                    // Looked up from the graph per challenge, not injected, so the current account
                    // and sign-in resource are used.
                    ObjectGraph objectGraph = app.getObjectGraph();
                    AccountService accountService = objectGraph.get(AccountService.class);
                    SigninResource signinResource = objectGraph.get(SigninResource.class);

                    Account account = accountService.getCurrentAccount();

                    // Re-login needs an account, a non-empty username and password, and a device
                    // check that passes. If any of these fails, the stored password is cleared and
                    // null is returned.
                    if (account != null && validateCredentials(account.getCredentials()) && accountService.isSameDevice()) {
                        HashMap credentials = account.getCredentials();
                        // The credentials map is a raw HashMap, so a Boolean flag can sit beside
                        // the String entries sent to login.
                        credentials.put("doNotNotify", true);
                        Call<Token> call = signinResource.login(credentials);

                        // Runs synchronously on the thread OkHttp is using for the rejected call,
                        // so that call waits for the login round trip.
                        retrofit2.Response<Token> responseToken = call.execute();
                        // Retrofit gives a null body for a non-2xx reply.
                        Token token = responseToken.body();
                        // A refused re-login has no token: the original response goes back.
                        if (token == null) {
                            return null;
                        }

                        // Stored so the header interceptor uses the new token on later requests.
                        app.setSessionToken(token.getToken());

                        Locale locale = Locale.getDefault();
                        // The retried request copies the original and sets its headers directly,
                        // with the fresh token carrying the Bearer prefix.
                        Request.Builder requestBuilder = response.request().newBuilder()
                                .header("Authorization", "Bearer " + token.getToken())
                                .header("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());
                        newRequest = requestBuilder.build();
                    } else {
                        // Clearing the password also makes validateCredentials fail on later
                        // challenges until new credentials are stored.
                        accountService.clearPassword();

                        Log.d(TAG, "Cannot auto-authenticate, credentials incomplete or device info changed.");
                    }
                }
                return newRequest;
            }

            // True only if both entries are present and non-empty; for example {username="a",
            // password=""} gives false.
            private boolean validateCredentials(HashMap<String, String> credentials) {
                return credentials != null
                        && credentials.get("password") != null
                        && credentials.get("username") != null
                        && !credentials.get("password").isEmpty()
                        && !credentials.get("username").isEmpty();
            }
        };
    }

    /**
     * Provide a singleton RestAdapter for invoking REST APIs.
     */
    @Provides @Singleton
    public Retrofit provideRestAdapter(OkHttpClient httpClient, Gson gson) {

        // The base URL comes from resources; Retrofit converts request and response bodies with
        // the Gson instance that has the Date serializer.
        return new Retrofit.Builder()
                .baseUrl(app.getString(R.string.api_server_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();

    }

    /**
     * Allow the gson to be injected.
     */
    @Provides @Singleton
    public Gson provideGson() {
        // Dates are handled by DateSerializer instead of Gson's default date format.
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateSerializer())
                .create();
    }

    /**
     * Provides a {@link JobManager} with a proper Dependency Injector.
     */
    @Provides @Singleton
    public JobManager provideJobManager() {
        // The job queue keeps between one and three consumer threads, grows about one consumer per
        // three queued jobs, and lets idle consumers stop after 120 seconds.
        Configuration configuration = new Configuration.Builder(app)
                .customLogger(new CustomLogger() {
                    // Shadows the outer TAG so that job queue messages log under their own tag.
                    private static final String TAG = "SS.JOBS";

                    @Override
                    public boolean isDebugEnabled() {
                        // Debug logging from the job queue is on in every build, not only in
                        // debuggable ones.
                        return true;
                    }

                    @Override
                    public void d(String text, Object... args) {
                        // The text is a String.format pattern; text containing a stray '%' with no
                        // matching args would throw here.
                        Log.d(TAG, String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e(TAG, String.format(text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        Log.e(TAG, String.format(text, args));
                    }
                })
                .minConsumerCount(1)// always keep at least one consumer alive
                .maxConsumerCount(3)// up to 3 consumers at a time
                .injector(new DependencyInjector() {
                    @Override
                    public void inject(Job job) {
                        // Each job is injected from the app's graph before it runs, which is why
                        // the offline job classes are listed in injects.
                        app.getObjectGraph().inject(job);
                    }
                })
                .loadFactor(3)// 3 jobs per consumer
                .consumerKeepAlive(120)// wait 2 minutes
                .build();
        return new JobManager(app, configuration);
    }

    /**
     * Allow the camera launcher to be injected.
     *
     * @return the CameraLauncher to be injected
     */
    @Provides @Singleton
    public CameraLauncher provideCameraLauncher() {
        // Singleton, so all injection points share one CameraLauncher.
        return new CameraLauncher();
    }

    /**
     * Allow the color chooser to be injected.
     *
     * @return the singleton instance of ColorChooser.
     */
    @Provides
    public ColorChooser provideColorChooser() {
        // Unscoped here, so sharing depends on what ColorChooser.getInstance returns for the app.
        return ColorChooser.getInstance(app);
    }

}
