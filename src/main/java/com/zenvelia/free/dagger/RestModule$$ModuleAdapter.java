/*
 * Registers the twenty providers of RestModule with a Dagger 1 object graph without reflection.
 * The graph gets the module from newModule, then getBindings adds one ProvidesBinding per REST
 * interface, each keyed by that interface's fully qualified name. Each binding is linked in two
 * steps: attach asks the Linker for the Retrofit binding and stores it, and getDependencies
 * reports that binding so the graph can link and check it. Only after that may get() run; it pulls
 * a Retrofit from the stored binding and passes it to the matching RestModule method. All twenty
 * bindings share one module instance, and each keeps its own reference to the Retrofit binding.
 */
package com.zenvelia.free.dagger;

import com.zenvelia.free.rest.AccountLocationResource;
import com.zenvelia.free.rest.AccountResource;
import com.zenvelia.free.rest.CountryResource;
import com.zenvelia.free.rest.DeviceResource;
import com.zenvelia.free.rest.DiseaseResource;
import com.zenvelia.free.rest.EmergencyNumberResource;
import com.zenvelia.free.rest.HealthResource;
import com.zenvelia.free.rest.HeartbeatResource;
import com.zenvelia.free.rest.JabResource;
import com.zenvelia.free.rest.PictureResource;
import com.zenvelia.free.rest.ProblemResource;
import com.zenvelia.free.rest.ProductResource;
import com.zenvelia.free.rest.ReferenceResource;
import com.zenvelia.free.rest.RiskResource;
import com.zenvelia.free.rest.ShareResource;
import com.zenvelia.free.rest.SideEffectResource;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.rest.SuggestionResource;
import com.zenvelia.free.rest.TermsResource;
import com.zenvelia.free.rest.UserResource;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestModule$$ModuleAdapter extends ModuleAdapter<RestModule> {
  /**
   * Empty, so this module names no entry-point types and gives the graph no injection roots of its
   * own.
   */
  private static final String[] INJECTS = {  };
  /**
   * Empty, so no class gets static field injection through this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Empty, so the module pulls in no other modules, and the Retrofit its bindings need must come
   * from a module added to the graph separately.
   */
  private static final Class<?>[] INCLUDES = {  };
  
    public RestModule$$ModuleAdapter() {
      super(RestModule.class, INJECTS, STATIC_INJECTIONS,
          false /*overrides*/,
          INCLUDES,
          false /*complete*/,
          true /*library*/);
    }
    
    /**
     * Builds the module instance that getBindings later receives; RestModule has no fields, so any
     * instance behaves the same.
     */
    @Override public RestModule newModule() {
      return new RestModule();
    }
    
    /**
     * Every binding shares the one module instance, and each key string is the fully qualified
     * name of the provided interface; it must match the key the adapter passes to its own super
     * constructor.
     */
    @Override public void getBindings(BindingsGroup map, RestModule module) {
      map.contributeProvidesBinding("com.zenvelia.free.rest.SigninResource", new ProvideLoginResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.AccountResource", new ProvideAccountResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.RiskResource", new ProvideRiskResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.UserResource", new ProvideUserResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.PictureResource", new ProvidePictureResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.ProductResource", new ProvideProductResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.CountryResource", new ProvideCountryResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.HealthResource", new ProvideHealthResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.ShareResource", new ProvideShareResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.DeviceResource", new ProvideDeviceResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.JabResource", new ProvideJabResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.SuggestionResource", new ProvideSuggestionResourceProvidesAdapter(module));
      // The ReferenceResource key is served by the adapter named after providesScheduleResource,
      // the module method that creates that client.
      map.contributeProvidesBinding("com.zenvelia.free.rest.ReferenceResource", new ProvidesScheduleResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.TermsResource", new ProvidesTermsResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.HeartbeatResource", new ProvideHeartbeatResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.DiseaseResource", new ProvideDiseaseResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.EmergencyNumberResource", new ProvideEmergencyNumberResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.SideEffectResource", new ProvideSideEffectResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.ProblemResource", new ProvideProblemResourceProvidesAdapter(module));
      map.contributeProvidesBinding("com.zenvelia.free.rest.AccountLocationResource", new ProvideAccountLocationResourceProvidesAdapter(module));
    }
    
    /**
     * Binding for AccountLocationResource. Every nested adapter below follows this same pattern: a
     * module reference, a Retrofit dependency fetched in attach, and delegation in get. Only the
     * key, the provided type and the module method change.
     */
    public static final class ProvideAccountLocationResourceProvidesAdapter extends ProvidesBinding<AccountLocationResource> implements Provider<AccountLocationResource> {
      /**
       * The instance getBindings passed in; get() calls its provider method.
       */
      private final RestModule module;
      /**
       * Not final because the Linker supplies it in attach, after construction; it stays null
       * until then, so get() must not run before linking.
       */
      private Binding<Retrofit> restAdapter;
      
      public ProvideAccountLocationResourceProvidesAdapter(RestModule module) {
        // Arguments are the binding key, singleton = false so the module method runs on every
        // get(), and then the module class and method name that identify where this binding comes
        // from.
        super("com.zenvelia.free.rest.AccountLocationResource", false, "com.zenvelia.free.dagger.RestModule", "provideAccountLocationResource");
        this.module = module;
        // Matches library = true on RestModule, so Dagger does not report this binding as an error
        // when nothing injects AccountLocationResource.
        setLibrary(true);
      }
      
      /**
       * Called by the Linker while it links the graph. It requests the binding keyed by Retrofit's
       * fully qualified name, names RestModule as the requester, and uses this class's loader to
       * look up code for that key.
       */
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      /**
       * Reports the Retrofit binding as a provision dependency so the graph can link and check it.
       * Nothing goes into the members-injection set because these clients get no field injection.
       */
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      /**
       * Each call fetches a Retrofit from the linked binding and asks the module for a new client;
       * with singleton = false, nothing is cached here.
       */
      @Override
      public AccountLocationResource get() {
        return module.provideAccountLocationResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for ProblemResource. It depends only on Retrofit, so whatever module binds Retrofit
     * also sets the base URL and converters this client uses.
     */
    public static final class ProvideProblemResourceProvidesAdapter extends ProvidesBinding<ProblemResource> implements Provider<ProblemResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideProblemResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.ProblemResource", false, "com.zenvelia.free.dagger.RestModule", "provideProblemResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public ProblemResource get() {
        // If the Linker never attached this binding, restAdapter is still null here, and this line
        // throws NullPointerException before provideProblemResource is reached.
        return module.provideProblemResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for SideEffectResource. The key string and the type parameter must name the same
     * interface for the graph to hand out the right type under that key.
     */
    public static final class ProvideSideEffectResourceProvidesAdapter extends ProvidesBinding<SideEffectResource> implements Provider<SideEffectResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideSideEffectResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.SideEffectResource", false, "com.zenvelia.free.dagger.RestModule", "provideSideEffectResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public SideEffectResource get() {
        return module.provideSideEffectResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for EmergencyNumberResource, built by provideEmergencyNumberResource from the
     * attached Retrofit.
     */
    public static final class ProvideEmergencyNumberResourceProvidesAdapter extends ProvidesBinding<EmergencyNumberResource> implements Provider<EmergencyNumberResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideEmergencyNumberResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.EmergencyNumberResource", false, "com.zenvelia.free.dagger.RestModule", "provideEmergencyNumberResource");
        this.module = module;
        setLibrary(true);
      }
      
      /**
       * Every adapter requests Retrofit on its own, but all twenty requests use the same key, so
       * they resolve to whatever single binding the graph holds for Retrofit.
       */
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public EmergencyNumberResource get() {
        return module.provideEmergencyNumberResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for DiseaseResource. The unchecked cast in attach holds only because the requested
     * key names retrofit2.Retrofit exactly.
     */
    public static final class ProvideDiseaseResourceProvidesAdapter extends ProvidesBinding<DiseaseResource> implements Provider<DiseaseResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideDiseaseResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.DiseaseResource", false, "com.zenvelia.free.dagger.RestModule", "provideDiseaseResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public DiseaseResource get() {
        return module.provideDiseaseResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for HeartbeatResource, built by provideHeartbeatResource.
     */
    public static final class ProvideHeartbeatResourceProvidesAdapter extends ProvidesBinding<HeartbeatResource> implements Provider<HeartbeatResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideHeartbeatResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.HeartbeatResource", false, "com.zenvelia.free.dagger.RestModule", "provideHeartbeatResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public HeartbeatResource get() {
        return module.provideHeartbeatResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for TermsResource. The class name and method string follow the module method
     * providesTermsResource, with its "provides" prefix, rather than the provideX form most of the
     * other adapters use.
     */
    public static final class ProvidesTermsResourceProvidesAdapter extends ProvidesBinding<TermsResource> implements Provider<TermsResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvidesTermsResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.TermsResource", false, "com.zenvelia.free.dagger.RestModule", "providesTermsResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public TermsResource get() {
        return module.providesTermsResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for ReferenceResource, although its class and method string carry the name
     * providesScheduleResource. get() therefore calls that method, while the key stays the
     * ReferenceResource name.
     */
    public static final class ProvidesScheduleResourceProvidesAdapter extends ProvidesBinding<ReferenceResource> implements Provider<ReferenceResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvidesScheduleResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.ReferenceResource", false, "com.zenvelia.free.dagger.RestModule", "providesScheduleResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public ReferenceResource get() {
        return module.providesScheduleResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for SuggestionResource, built by provideSuggestionResource.
     */
    public static final class ProvideSuggestionResourceProvidesAdapter extends ProvidesBinding<SuggestionResource> implements Provider<SuggestionResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideSuggestionResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.SuggestionResource", false, "com.zenvelia.free.dagger.RestModule", "provideSuggestionResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public SuggestionResource get() {
        return module.provideSuggestionResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for JabResource. Because singleton = false and Retrofit.create returns a new proxy
     * each time, two injection sites receive two separate client objects.
     */
    public static final class ProvideJabResourceProvidesAdapter extends ProvidesBinding<JabResource> implements Provider<JabResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideJabResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.JabResource", false, "com.zenvelia.free.dagger.RestModule", "provideJabResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public JabResource get() {
        return module.provideJabResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for DeviceResource, built by provideDeviceResource.
     */
    public static final class ProvideDeviceResourceProvidesAdapter extends ProvidesBinding<DeviceResource> implements Provider<DeviceResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideDeviceResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.DeviceResource", false, "com.zenvelia.free.dagger.RestModule", "provideDeviceResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public DeviceResource get() {
        return module.provideDeviceResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for ShareResource, built by provideShareResource.
     */
    public static final class ProvideShareResourceProvidesAdapter extends ProvidesBinding<ShareResource> implements Provider<ShareResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideShareResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.ShareResource", false, "com.zenvelia.free.dagger.RestModule", "provideShareResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public ShareResource get() {
        return module.provideShareResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for HealthResource, built by provideHealthResource.
     */
    public static final class ProvideHealthResourceProvidesAdapter extends ProvidesBinding<HealthResource> implements Provider<HealthResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideHealthResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.HealthResource", false, "com.zenvelia.free.dagger.RestModule", "provideHealthResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public HealthResource get() {
        return module.provideHealthResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for CountryResource, built by provideCountryResource.
     */
    public static final class ProvideCountryResourceProvidesAdapter extends ProvidesBinding<CountryResource> implements Provider<CountryResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideCountryResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.CountryResource", false, "com.zenvelia.free.dagger.RestModule", "provideCountryResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public CountryResource get() {
        return module.provideCountryResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for ProductResource, built by provideProductResource.
     */
    public static final class ProvideProductResourceProvidesAdapter extends ProvidesBinding<ProductResource> implements Provider<ProductResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideProductResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.ProductResource", false, "com.zenvelia.free.dagger.RestModule", "provideProductResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public ProductResource get() {
        return module.provideProductResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for PictureResource, built by providePictureResource.
     */
    public static final class ProvidePictureResourceProvidesAdapter extends ProvidesBinding<PictureResource> implements Provider<PictureResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvidePictureResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.PictureResource", false, "com.zenvelia.free.dagger.RestModule", "providePictureResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public PictureResource get() {
        return module.providePictureResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for UserResource, built by provideUserResource.
     */
    public static final class ProvideUserResourceProvidesAdapter extends ProvidesBinding<UserResource> implements Provider<UserResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideUserResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.UserResource", false, "com.zenvelia.free.dagger.RestModule", "provideUserResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public UserResource get() {
        return module.provideUserResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for RiskResource, built by provideRiskResource.
     */
    public static final class ProvideRiskResourceProvidesAdapter extends ProvidesBinding<RiskResource> implements Provider<RiskResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideRiskResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.RiskResource", false, "com.zenvelia.free.dagger.RestModule", "provideRiskResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public RiskResource get() {
        return module.provideRiskResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for AccountResource, built by provideAccountResource.
     */
    public static final class ProvideAccountResourceProvidesAdapter extends ProvidesBinding<AccountResource> implements Provider<AccountResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideAccountResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.AccountResource", false, "com.zenvelia.free.dagger.RestModule", "provideAccountResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public AccountResource get() {
        return module.provideAccountResource(restAdapter.get());
      }
    }
    
    /**
     * Binding for SigninResource, whose module method is named provideLoginResource. The key
     * follows the returned type, not the method name, so code that injects SigninResource gets
     * this client.
     */
    public static final class ProvideLoginResourceProvidesAdapter extends ProvidesBinding<SigninResource> implements Provider<SigninResource> {
      private final RestModule module;
      private Binding<Retrofit> restAdapter;
      
      public ProvideLoginResourceProvidesAdapter(RestModule module) {
        super("com.zenvelia.free.rest.SigninResource", false, "com.zenvelia.free.dagger.RestModule", "provideLoginResource");
        this.module = module;
        setLibrary(true);
      }
      
      @Override
      public void attach(Linker linker) {
        restAdapter = (Binding<Retrofit>) linker.requestBinding("retrofit2.Retrofit", RestModule.class, getClass().getClassLoader());
      }
      
      @Override
      public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(restAdapter);
      }
      
      @Override
      public SigninResource get() {
        return module.provideLoginResource(restAdapter.get());
      }
    }
  }
