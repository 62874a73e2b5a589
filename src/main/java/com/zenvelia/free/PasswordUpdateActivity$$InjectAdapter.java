/*
 * Supplies PasswordUpdateActivity instances to the dependency graph and fills their injected
 * fields. The linker first calls attach, which resolves one binding per field plus the
 * BaseActivity members binding. getDependencies then reports those bindings. Only after linking
 * can get or injectMembers read values from them. get builds the activity with its no-argument
 * constructor and passes it to injectMembers, which sets the six fields and then hands the object
 * to the BaseActivity binding.
 */
package com.zenvelia.free;

import com.squareup.otto.Bus;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.UserService;
import com.zenvelia.free.util.Cache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This is the Dagger injector for PasswordUpdateActivity
 */
public final class PasswordUpdateActivity$$InjectAdapter extends Binding<PasswordUpdateActivity> implements Provider<PasswordUpdateActivity>, MembersInjector<PasswordUpdateActivity> {
  /**
   * Each field holds the resolved binding for the activity field of the same name; all stay null
   * until attach runs.
   */
  private Binding<VaxApp> appContext;
  private Binding<AccountService> accountService;
  private Binding<Bus> bus;
  private Binding<SigninResource> signinResource;
  private Binding<UserService> userService;
  private Binding<Cache> cache;
  private Binding<BaseActivity> supertype;

  /**
   * The first key provides the activity itself and the second only injects its members; false
   * marks the binding as not a singleton, so each get returns a new activity.
   */
  public PasswordUpdateActivity$$InjectAdapter() {
    super("com.zenvelia.free.PasswordUpdateActivity", "members/com.zenvelia.free.PasswordUpdateActivity", false, PasswordUpdateActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", PasswordUpdateActivity.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", PasswordUpdateActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PasswordUpdateActivity.class, getClass().getClassLoader());
    signinResource = (Binding<SigninResource>) linker.requestBinding("com.zenvelia.free.rest.SigninResource", PasswordUpdateActivity.class, getClass().getClassLoader());
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", PasswordUpdateActivity.class, getClass().getClassLoader());
    cache = (Binding<Cache>) linker.requestBinding("com.zenvelia.free.util.Cache", PasswordUpdateActivity.class, getClass().getClassLoader());
    // The members key asks only for BaseActivity's field injection, so the superclass fields are
    // filled on this same object without creating a second one.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zenvelia.free.BaseActivity", PasswordUpdateActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into getBindings, because the activity
    // takes no constructor arguments.
    injectMembersBindings.add(appContext);
    injectMembersBindings.add(accountService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(signinResource);
    injectMembersBindings.add(userService);
    injectMembersBindings.add(cache);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PasswordUpdateActivity get() {
    PasswordUpdateActivity result = new PasswordUpdateActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PasswordUpdateActivity object) {
    object.appContext = appContext.get();
    object.accountService = accountService.get();
    object.bus = bus.get();
    object.signinResource = signinResource.get();
    object.userService = userService.get();
    object.cache = cache.get();
    // Superclass members are injected after the subclass fields.
    supertype.injectMembers(object);
  }
}
