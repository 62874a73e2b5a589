package com.zenvelia.free.signup;

import com.squareup.otto.Bus;
import com.zenvelia.free.BaseActivity;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.TermsService;
import com.zenvelia.free.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A graph node for {@code SignUpActivity}.
 */
public final class SignUpActivity$$InjectAdapter extends Binding<SignUpActivity> implements Provider<SignUpActivity>, MembersInjector<SignUpActivity> {
  private Binding<AccountService> accountService;
  private Binding<SigninResource> signinResource;
  private Binding<UserService> userService;
  private Binding<Bus> bus;
  private Binding<VaxApp> appContext;
  private Binding<TermsService> termsService;
  private Binding<BaseActivity> supertype;

  /**
   * Creates a binding for {@code SignUpActivity}.
   */
  public SignUpActivity$$InjectAdapter() {
    // The first key serves get(), and the members/ key serves injectMembers. NOT_SINGLETON means
    // every get() builds a new instance.
    super("com.zenvelia.free.signup.SignUpActivity", "members/com.zenvelia.free.signup.SignUpActivity", NOT_SINGLETON, SignUpActivity.class);
  }

  /**
   * Links this Binding with the injectable fields' bindings.
   * @param linker used to create linked Binding objects.
   */
  @Override public void attach(Linker linker) {
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", SignUpActivity.class, getClass().getClassLoader());
    signinResource = (Binding<SigninResource>) linker.requestBinding("com.zenvelia.free.rest.SigninResource", SignUpActivity.class, getClass().getClassLoader());
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", SignUpActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SignUpActivity.class, getClass().getClassLoader());
    appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", SignUpActivity.class, getClass().getClassLoader());
    termsService = (Binding<TermsService>) linker.requestBinding("com.zenvelia.free.service.TermsService", SignUpActivity.class, getClass().getClassLoader());
    // The members/ key requests BaseActivity's member injector, not a provider of BaseActivity.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zenvelia.free.BaseActivity", SignUpActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Fills a collection with this Binding's dependencies.
   * @param getBindings any field or method bindings are added to this collection
   * @param injectMembersBindings the injected field and supertype bindings are added to this collection
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into injectMembersBindings and none into getBindings, because
    // construction uses the no-argument constructor.
    injectMembersBindings.add(accountService);
    injectMembersBindings.add(signinResource);
    injectMembersBindings.add(userService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(appContext);
    injectMembersBindings.add(termsService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates the requested instance.
   * @return the newly-created or injected instance.
   */
  @Override public SignUpActivity get() {
    // Android instantiates activities itself, so in practice the activity injects itself through
    // the object graph in onCreate.
    SignUpActivity result = new SignUpActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting its superclasses.
   * @param object into which members are injected.
   */
  @Override public void injectMembers(SignUpActivity object) {
    // Assigns the fields directly, so they must stay non-private in this package. Subclass fields
    // are filled first, then BaseActivity's through supertype.
    object.accountService = accountService.get();
    object.signinResource = signinResource.get();
    object.userService = userService.get();
    object.bus = bus.get();
    object.appContext = appContext.get();
    object.termsService = termsService.get();
    supertype.injectMembers(object);
  }
}
