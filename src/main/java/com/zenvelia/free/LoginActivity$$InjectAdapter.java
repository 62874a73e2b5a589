/*
 * Wires the dependencies of LoginActivity into the Dagger object graph. attach looks up a binding
 * for each of the six injected fields and a members binding for BaseActivity, and getDependencies
 * reports all seven. injectMembers assigns each binding's value to the activity's package-private
 * fields, then lets the BaseActivity binding fill the superclass fields on the same object. attach
 * has to run before get or injectMembers, because the binding fields stay null until it does.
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
 * Could not find @Inject-annotated constructor.
 * Could not find @Provides-annotated method.
 */
public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity>
        implements Provider<LoginActivity>, MembersInjector<LoginActivity> {
  /**
   * Set only in attach; injectMembers calls get on each one, so all of them must be linked first.
   */
  private Binding<VaxApp> appContext;
  private Binding<SigninResource> signinResource;
  private Binding<AccountService> accountService;
  private Binding<UserService> userService;
  private Binding<Bus> bus;
  private Binding<Cache> cache;
  /**
   * A members binding: it injects BaseActivity's fields into an existing LoginActivity rather than
   * providing a new object.
   */
  private Binding<BaseActivity> supertype;

  public LoginActivity$$InjectAdapter() {
    // Passing false makes the binding non-singleton, so each get call returns a new LoginActivity.
    super("com.zenvelia.free.LoginActivity", "members/com.zenvelia.free.LoginActivity", false, LoginActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", LoginActivity.class, getClass().getClassLoader());
    signinResource = (Binding<SigninResource>) linker.requestBinding("com.zenvelia.free.rest.SigninResource", LoginActivity.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", LoginActivity.class, getClass().getClassLoader());
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", LoginActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LoginActivity.class, getClass().getClassLoader());
    cache = (Binding<Cache>) linker.requestBinding("com.zenvelia.free.util.Cache", LoginActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zenvelia.free.BaseActivity", LoginActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve the transitive dependencies of a binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependencies) {
    dependencies.add(appContext);
    dependencies.add(signinResource);
    dependencies.add(accountService);
    dependencies.add(userService);
    dependencies.add(bus);
    dependencies.add(cache);
    dependencies.add(supertype);
  }

  @Override
  public LoginActivity get() {
    // Built with the no-argument constructor, then filled by the same injectMembers that the
    // activity's own inject call reaches.
    LoginActivity result = new LoginActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(LoginActivity object) {
    object.appContext = appContext.get();
    object.signinResource = signinResource.get();
    object.accountService = accountService.get();
    object.userService = userService.get();
    object.bus = bus.get();
    object.cache = cache.get();

    // Superclass fields are injected last, after all six of this class's fields.
    supertype.injectMembers(object);
  }

}
