package com.zenvelia.free.push;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zenvelia.free.service.AccountService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} for {@link MyFirebaseInstanceIDService} used
 * by Dagger to inject the fields annotated
 * with {@code @Inject}.  This binding also ensures the
 * {@code MembersInjector} associated with the injected type's
 * superclass is injected.
 */
public final class MyFirebaseInstanceIDService$$InjectAdapter extends Binding<MyFirebaseInstanceIDService>
    implements Provider<MyFirebaseInstanceIDService>, MembersInjector<MyFirebaseInstanceIDService> {
  private Binding<AccountService> accountService;
  private Binding<FirebaseInstanceIdService> supertype;

  public MyFirebaseInstanceIDService$$InjectAdapter() {
    // Both keys must be the fully qualified class name, and the "members/" key is for members
    // injection. false marks the binding as not a singleton, so get() builds a new service on
    // every call.
    super("com.zenvelia.free.push.MyFirebaseInstanceIDService", "members/com.zenvelia.free.push.MyFirebaseInstanceIDService", false, MyFirebaseInstanceIDService.class);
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
    // The key string must match the name the object graph binds AccountService under.
    accountService = (Binding<AccountService>)linker.requestBinding("com.zenvelia.free.service.AccountService", MyFirebaseInstanceIDService.class, getClass().getClassLoader());
    // The superclass is requested as a library members binding that need not have @Inject fields
    // of its own, so a Firebase base class without any still links.
    supertype = (Binding<FirebaseInstanceIdService>)linker.requestBinding("members/com.google.firebase.iid.FirebaseInstanceIdService", MyFirebaseInstanceIDService.class, getClass().getClassLoader(), false, true);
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
    // Both bindings go into injectMembersBindings because they only fill fields. getBindings stays
    // empty because the service is built with its no-arg constructor.
    injectMembersBindings.add(accountService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new instance of type {@link MyFirebaseInstanceIDService}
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
  public MyFirebaseInstanceIDService get() {
    MyFirebaseInstanceIDService result = new MyFirebaseInstanceIDService();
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
  public void injectMembers(MyFirebaseInstanceIDService object) {
    object.accountService = accountService.get();
    supertype.injectMembers(object);
  }
}
