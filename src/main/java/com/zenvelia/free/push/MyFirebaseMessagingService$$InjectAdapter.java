package com.zenvelia.free.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.CalendarService;
import com.zenvelia.free.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} for {@link MyFirebaseMessagingService} used
 * by Dagger to inject the fields annotated
 * with {@code @Inject}.  This binding also ensures the
 * {@code MembersInjector} associated with the injected type's
 * superclass is injected.
 */
public final class MyFirebaseMessagingService$$InjectAdapter extends Binding<MyFirebaseMessagingService>
    implements Provider<MyFirebaseMessagingService>, MembersInjector<MyFirebaseMessagingService> {
  private Binding<UserService> userService;
  private Binding<AccountService> accountService;
  private Binding<CalendarService> calendarService;
  private Binding<VaxApp> appContext;
  private Binding<FirebaseMessagingService> supertype;

  public MyFirebaseMessagingService$$InjectAdapter() {
    // Both keys must be the fully qualified class name, and the "members/" key is for members
    // injection. false marks the binding as not a singleton, so get() builds a new service on
    // every call.
    super("com.zenvelia.free.push.MyFirebaseMessagingService", "members/com.zenvelia.free.push.MyFirebaseMessagingService", false, MyFirebaseMessagingService.class);
  }

  /**
   * Used internally by Dagger to prepare bindings that are
   * injected into its requiring class.
   *
   * @param linker used to create the bindings needed by
   *     this instance
   */
  @Override
  public void attach(Linker linker) {
    // There is one request per @Inject field. Each key string must match the class name the object
    // graph binds.
    userService = (Binding<UserService>)linker.requestBinding("com.zenvelia.free.service.UserService", MyFirebaseMessagingService.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>)linker.requestBinding("com.zenvelia.free.service.AccountService", MyFirebaseMessagingService.class, getClass().getClassLoader());
    calendarService = (Binding<CalendarService>)linker.requestBinding("com.zenvelia.free.service.CalendarService", MyFirebaseMessagingService.class, getClass().getClassLoader());
    appContext = (Binding<VaxApp>)linker.requestBinding("com.zenvelia.free.VaxApp", MyFirebaseMessagingService.class, getClass().getClassLoader());
    // The superclass is requested as a library members binding that need not have @Inject fields
    // of its own, so the Firebase base class links either way.
    supertype = (Binding<FirebaseMessagingService>)linker.requestBinding("members/com.google.firebase.messaging.FirebaseMessagingService", MyFirebaseMessagingService.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally by Dagger to retrieve all bindings needed
   * by its provisioned or injected types.
   *
   * @param getBindings is the collection of {@code Binding}s
   *     that should have their {@link Binding#get()} called
   * @param injectMembersBindings is the collection of {@code
   *     Binding}s that should have their
   *     {@link Binding#injectMembers(Object)} called
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings because each only fills a field. getBindings
    // stays empty because the service is built with its no-arg constructor.
    injectMembersBindings.add(userService);
    injectMembersBindings.add(accountService);
    injectMembersBindings.add(calendarService);
    injectMembersBindings.add(appContext);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new instance of type {@link MyFirebaseMessagingService}
   * with its fields injected.
   * This method is used by Dagger when a raw type instance
   * is requested, but the binding has no associated {@code @Inject}
   * annotated constructor.
   * The fields are injected in the following order:
   * <ol>
   * <li>Injectable fields in the injected type.</li>
   * <li>Injectable fields in the superclass chain.</li>
   * </ol>
   *
   * @return the new injected instance
   */
  @Override
  public MyFirebaseMessagingService get() {
    MyFirebaseMessagingService result = new MyFirebaseMessagingService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given
   * instance and its supertype.
   * This method is used by Dagger when the {@link MembersInjector}
   * associated with the injected type's superclass is requested.
   * The fields are injected in the following order:
   * <ol>
   * <li>Injectable fields in the injectable type.</li>
   * <li>Injectable fields in the superclass chain.</li>
   * </ol>
   * This is necessary so that field reassignments in a super
   * class will not be overridden by a Super injectMembers call.
   *
   * @param object the instance whose members should be injected
   */
  @Override
  public void injectMembers(MyFirebaseMessagingService object) {
    // These assignments write package-private fields directly, so the adapter must stay in the
    // service's package.
    object.userService = userService.get();
    object.accountService = accountService.get();
    object.calendarService = calendarService.get();
    object.appContext = appContext.get();
    supertype.injectMembers(object);
  }
}
