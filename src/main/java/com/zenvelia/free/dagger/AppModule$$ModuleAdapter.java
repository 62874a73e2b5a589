/*
 * Registers each provider method of AppModule with Dagger's runtime graph under a string key, so
 * the graph can build those objects without reflection. getBindings hands the graph one binding
 * per provider method. Each binding keeps the module instance, and its get() calls the matching
 * module method. The Retrofit and OkHttpClient bindings also depend on other bindings. They
 * resolve them by key in attach(), report them in getDependencies(), and call get() on them in
 * their own get(), so the Linker must attach them before anything asks for a value.
 */
package com.zenvelia.free.dagger;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.camera.CameraLauncher;
import com.zenvelia.free.offline.JobManager;
import com.zenvelia.free.util.ColorChooser;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * The Data Binding for dagger
 *
 * @see dagger.internal.ModuleAdapter
 */
public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  /**
   * Types the graph may inject or hand out. Keys starting with "members/" ask for field injection
   * into an existing instance. The plain "com.zenvelia.free.rest.SigninResource" key is a
   * provision key, which lets code fetch that type straight from the graph, as the authenticator
   * in AppModule does.
   */
  private static final String[] INJECTS = { "members/com.zenvelia.free.VaxApp", "members/com.zenvelia.free.SideDrawerFragment", "members/com.zenvelia.free.UserSelectionFragment", "members/com.zenvelia.free.MenuActionsFragment", "members/com.zenvelia.free.SplashScreenActivity", "members/com.zenvelia.free.signup.SignUpActivity", "members/com.zenvelia.free.signup.PickAccountFragment", "members/com.zenvelia.free.signup.UserCreationFragment", "members/com.zenvelia.free.signup.PasswordFragment", "members/com.zenvelia.free.LoginActivity", "members/com.zenvelia.free.CalendarActivity", "members/com.zenvelia.free.JabActivity", "members/com.zenvelia.free.UserActivity", "members/com.zenvelia.free.CompleteUserDataActivity", "members/com.zenvelia.free.PasswordUpdateActivity", "members/com.zenvelia.free.DiseaseSelectionActivity", "members/com.zenvelia.free.background.BackgroundTasksAlarmReceiver", "members/com.zenvelia.free.background.BackgroundTasksService", "members/com.zenvelia.free.ImmunizationActivity", "members/com.zenvelia.free.ShareActivity", "members/com.zenvelia.free.ShopActivity", "members/com.zenvelia.free.background.BootReceiver", "members/com.zenvelia.free.service.AccountService", "members/com.zenvelia.free.service.BillingService", "com.zenvelia.free.rest.SigninResource", "members/com.zenvelia.free.background.NetworkStateReceiver", "members/com.zenvelia.free.offline.SaveJabJob", "members/com.zenvelia.free.offline.SaveUserJob", "members/com.zenvelia.free.offline.RemoveJabJob", "members/com.zenvelia.free.offline.RemoveUserJob", "members/com.zenvelia.free.offline.TermsAcceptedJob", "members/com.zenvelia.free.background.NotificationActionReceiver", "members/com.zenvelia.free.UserSharesActivity", "members/com.zenvelia.free.SettingsActivity", "members/com.zenvelia.free.adapter.ViewHolderJab", "members/com.zenvelia.free.adapter.ViewHolderDisease", "members/com.zenvelia.free.view.CardDiseaseItem", "members/com.zenvelia.free.adapter.ImmuneItemAdapter", "members/com.zenvelia.free.VaccineInformationActivity", "members/com.zenvelia.free.adapter.VaccineInfoAdapter", "members/com.zenvelia.free.service.EmergencyNumberService", "members/com.zenvelia.free.SideEffectSelectionActivity", "members/com.zenvelia.free.adapter.ViewHolderSyncFooter", "members/com.zenvelia.free.push.MyFirebaseMessagingService", "members/com.zenvelia.free.push.MyFirebaseInstanceIDService", "members/com.zenvelia.free.service.PictureService" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * RestModule's bindings are merged into the same graph, so its types can be requested alongside
   * the ones below.
   */
  private static final Class<?>[] INCLUDES = {
      RestModule.class,
  };

  public AppModule$$ModuleAdapter() {
    // After the module class and the three arrays, the flags mark the module as not overriding
    // other bindings, complete (every dependency must resolve inside this graph) and not a library
    // module.
    super(AppModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  /**
   * Every key is the fully qualified type name. It must match, character for character, the keys
   * passed to linker.requestBinding in attach(); for example "okhttp3.OkHttpClient" here is what
   * the Retrofit binding asks for.
   */
  @Override public void getBindings(BindingsGroup map, AppModule module) {
    map.contributeProvidesBinding("com.zenvelia.free.VaxApp", new ProvideApplicationContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
    map.contributeProvidesBinding("okhttp3.OkHttpClient", new ProvideHttpClientProvidesAdapter(module));
    map.contributeProvidesBinding("okhttp3.Interceptor", new ProvideInterceptorProvidesAdapter(module));
    map.contributeProvidesBinding("okhttp3.logging.HttpLoggingInterceptor", new ProvideLoggerInterceptorProvidesAdapter(module));
    map.contributeProvidesBinding("okhttp3.Authenticator", new ProvideAuthenticatorProvidesAdapter(module));
    map.contributeProvidesBinding("retrofit2.Retrofit", new ProvideRestAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    map.contributeProvidesBinding("com.zenvelia.free.offline.JobManager", new ProvideJobManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.zenvelia.free.camera.CameraLauncher", new ProvideCameraLauncherProvidesAdapter(module));
    map.contributeProvidesBinding("com.zenvelia.free.util.ColorChooser", new ProvideColorChooserProvidesAdapter(module));
  }
  /**
   * Not scoped as a singleton, so each get() calls provideColorChooser() again; whether callers
   * share one object depends on ColorChooser.getInstance.
   */
  public static final class ProvideColorChooserProvidesAdapter extends ProvidesBinding<ColorChooser>
      implements Provider<ColorChooser> {
    private final AppModule module;

    public ProvideColorChooserProvidesAdapter(AppModule module) {
      // Arguments are the key, the singleton flag, and the module class and method name, which are
      // used for diagnostics. The flag is false here and true exactly for the methods AppModule
      // marks @Singleton.
      super("com.zenvelia.free.util.ColorChooser", false, "com.zenvelia.free.dagger.AppModule", "provideColorChooser");
      this.module = module;
      // Binds as a normal module binding rather than a library one, so an unused binding is still
      // checked by the graph.
      setLibrary(false);
    }

    @Override public ColorChooser get() {
      return module.provideColorChooser();
    }
  }
  /**
   * Singleton flag true, so the graph calls provideCameraLauncher() once and reuses the result.
   */
  public static final class ProvideCameraLauncherProvidesAdapter extends ProvidesBinding<CameraLauncher>
      implements Provider<CameraLauncher> {
    private final AppModule module;

    public ProvideCameraLauncherProvidesAdapter(AppModule module) {
      super("com.zenvelia.free.camera.CameraLauncher", true, "com.zenvelia.free.dagger.AppModule", "provideCameraLauncher");
      this.module = module;
      setLibrary(false);
    }

    @Override public CameraLauncher get() {
      return module.provideCameraLauncher();
    }
  }
  /**
   * Singleton, so all jobs and callers share one JobManager and thus one job queue configuration.
   */
  public static final class ProvideJobManagerProvidesAdapter extends ProvidesBinding<JobManager>
      implements Provider<JobManager> {
    private final AppModule module;

    public ProvideJobManagerProvidesAdapter(AppModule module) {
      super("com.zenvelia.free.offline.JobManager", true, "com.zenvelia.free.dagger.AppModule", "provideJobManager");
      this.module = module;
      setLibrary(false);
    }

    @Override public JobManager get() {
      return module.provideJobManager();
    }
  }
  /**
   * Singleton Gson, also fed into the Retrofit binding through the "com.google.gson.Gson" key.
   */
  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson>
      implements Provider<Gson> {
    private final AppModule module;

    public ProvideGsonProvidesAdapter(AppModule module) {
      super("com.google.gson.Gson", true, "com.zenvelia.free.dagger.AppModule", "provideGson");
      this.module = module;
      setLibrary(false);
    }

    @Override public Gson get() {
      return module.provideGson();
    }
  }
  /**
   * Builds the Retrofit instance from two other bindings, which are null until attach() runs.
   */
  public static final class ProvideRestAdapterProvidesAdapter extends ProvidesBinding<Retrofit>
      implements Provider<Retrofit> {
    private Binding<OkHttpClient> httpClient;
    private Binding<Gson> gson;
    private final AppModule module;

    public ProvideRestAdapterProvidesAdapter(AppModule module) {
      super("retrofit2.Retrofit", true, "com.zenvelia.free.dagger.AppModule", "provideRestAdapter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Looks up the OkHttpClient and Gson bindings by key, with AppModule as the requesting
      // module; a key with no binding makes linking fail rather than get().
      httpClient = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", AppModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", AppModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting both bindings lets the graph check and link them before this binding is used.
      getBindings.add(httpClient);
      getBindings.add(gson);
    }

    @Override public Retrofit get() {
      // Because this binding is a singleton, the unscoped OkHttpClient binding is asked for a
      // client only when the Retrofit instance is first built.
      return module.provideRestAdapter(httpClient.get(), gson.get());
    }
  }
  /**
   * Unscoped, so each get() builds a new Authenticator; one is consumed per OkHttpClient built.
   */
  public static final class ProvideAuthenticatorProvidesAdapter extends ProvidesBinding<Authenticator>
      implements Provider<Authenticator> {
    private final AppModule module;

    public ProvideAuthenticatorProvidesAdapter(AppModule module) {
      super("okhttp3.Authenticator", false, "com.zenvelia.free.dagger.AppModule", "provideAuthenticator");
      this.module = module;
      setLibrary(false);
    }

    @Override public Authenticator get() {
      return module.provideAuthenticator();
    }
  }
  /**
   * Unscoped; each call builds a new logging interceptor with its level chosen from the app's
   * debuggable flag.
   */
  public static final class ProvideLoggerInterceptorProvidesAdapter extends ProvidesBinding<HttpLoggingInterceptor>
      implements Provider<HttpLoggingInterceptor> {
    private final AppModule module;

    public ProvideLoggerInterceptorProvidesAdapter(AppModule module) {
      super("okhttp3.logging.HttpLoggingInterceptor", false, "com.zenvelia.free.dagger.AppModule", "provideLoggerInterceptor");
      this.module = module;
      setLibrary(false);
    }

    @Override public HttpLoggingInterceptor get() {
      return module.provideLoggerInterceptor();
    }
  }
  /**
   * Unscoped; each call yields a new header interceptor.
   */
  public static final class ProvideInterceptorProvidesAdapter extends ProvidesBinding<Interceptor>
      implements Provider<Interceptor> {
    private final AppModule module;

    public ProvideInterceptorProvidesAdapter(AppModule module) {
      super("okhttp3.Interceptor", false, "com.zenvelia.free.dagger.AppModule", "provideInterceptor");
      this.module = module;
      setLibrary(false);
    }

    @Override public Interceptor get() {
      return module.provideInterceptor();
    }
  }
  /**
   * Not a singleton: each get() builds a new OkHttpClient from three fresh dependencies. Only the
   * Retrofit singleton consumes it here.
   */
  public static final class ProvideHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient>
      implements Provider<OkHttpClient> {
    private Binding<Authenticator> authenticator;
    private Binding<Interceptor> interceptor;
    private Binding<HttpLoggingInterceptor> loggerInterceptor;
    private final AppModule module;

    public ProvideHttpClientProvidesAdapter(AppModule module) {
      super("okhttp3.OkHttpClient", false, "com.zenvelia.free.dagger.AppModule", "provideHttpClient");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // All three keys must match the keys contributed in getBindings, or linking fails.
      authenticator = (Binding<Authenticator>) linker.requestBinding("okhttp3.Authenticator", AppModule.class, getClass().getClassLoader());
      interceptor = (Binding<Interceptor>) linker.requestBinding("okhttp3.Interceptor", AppModule.class, getClass().getClassLoader());
      loggerInterceptor = (Binding<HttpLoggingInterceptor>) linker.requestBinding("okhttp3.logging.HttpLoggingInterceptor", AppModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declares the three collaborators so the graph links them before get() is called.
      getBindings.add(authenticator);
      getBindings.add(interceptor);
      getBindings.add(loggerInterceptor);
    }

    @Override public OkHttpClient get() {
      // The argument order must follow provideHttpClient's parameter list: authenticator, header
      // interceptor, logging interceptor.
      return module.provideHttpClient(authenticator.get(), interceptor.get(), loggerInterceptor.get());
    }
  }
  /**
   * Singleton, so every poster and subscriber uses the same event bus.
   */
  public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus>
      implements Provider<Bus> {
    private final AppModule module;

    public ProvideBusProvidesAdapter(AppModule module) {
      super("com.squareup.otto.Bus", true, "com.zenvelia.free.dagger.AppModule", "provideBus");
      this.module = module;
      setLibrary(false);
    }

    @Override public Bus get() {
      return module.provideBus();
    }
  }
  /**
   * Hands out the VaxApp instance passed to the AppModule constructor, as a singleton.
   */
  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<VaxApp>
      implements Provider<VaxApp> {
    private final AppModule module;

    public ProvideApplicationContextProvidesAdapter(AppModule module) {
      super("com.zenvelia.free.VaxApp", true, "com.zenvelia.free.dagger.AppModule", "provideApplicationContext");
      this.module = module;
      setLibrary(false);
    }

    @Override public VaxApp get() {
      return module.provideApplicationContext();
    }
  }
}
