package com.zenvelia.free.service;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.offline.JobManager;
import com.zenvelia.free.rest.ShareResource;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.rest.UserResource;
import com.zenvelia.free.util.Cache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<UserService>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the constructor {@link
    * UserService#UserService} to construct instances.
 * <li>Injecting fields annotated with {@code @Inject}.
 * <li>Provide access to dependencies, both to allow Dagger to check that all
 * requested dependencies can be satisfied, and so that dependencies can be
 * injected into the constructed instances.
 * </ul>
 * <p>This class is an implementation detail and is not intended to be referenced
 * by application code.
 */
public final class UserService$$InjectAdapter extends Binding<UserService>
    implements Provider<UserService>, MembersInjector<UserService> {
  private Binding<CalendarService> calendarService;
  private Binding<SigninResource> signinResource;
  private Binding<Bus> bus;
  private Binding<UserResource> userResource;
  private Binding<ShareResource> shareResource;
  private Binding<AccountService> accountService;
  private Binding<CountryService> countryService;
  private Binding<Cache> cache;
  private Binding<VaxApp> appContext;
  private Binding<JobManager> jobManager;
  private Binding<PictureService> pictureService;

  public UserService$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, the singleton flag and the
    // requiring class. With false, this binding builds a new instance on every get().
    super("com.zenvelia.free.service.UserService", "members/com.zenvelia.free.service.UserService", false, UserService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified class names and must equal the keys the modules provide. A mismatch
    // fails when the graph is linked, not at first use.
    calendarService = (Binding<CalendarService>) linker.requestBinding("com.zenvelia.free.service.CalendarService", UserService.class, getClass().getClassLoader());
    signinResource = (Binding<SigninResource>) linker.requestBinding("com.zenvelia.free.rest.SigninResource", UserService.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", UserService.class, getClass().getClassLoader());
    userResource = (Binding<UserResource>) linker.requestBinding("com.zenvelia.free.rest.UserResource", UserService.class, getClass().getClassLoader());
    shareResource = (Binding<ShareResource>) linker.requestBinding("com.zenvelia.free.rest.ShareResource", UserService.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", UserService.class, getClass().getClassLoader());
    countryService = (Binding<CountryService>) linker.requestBinding("com.zenvelia.free.service.CountryService", UserService.class, getClass().getClassLoader());
    cache = (Binding<Cache>) linker.requestBinding("com.zenvelia.free.util.Cache", UserService.class, getClass().getClassLoader());
    appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", UserService.class, getClass().getClassLoader());
    jobManager = (Binding<JobManager>) linker.requestBinding("com.zenvelia.free.offline.JobManager", UserService.class, getClass().getClassLoader());
    pictureService = (Binding<PictureService>) linker.requestBinding("com.zenvelia.free.service.PictureService", UserService.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set, because UserService is built with its
    // no-argument constructor and has no constructor dependencies.
    injectMembersBindings.add(calendarService);
    injectMembersBindings.add(signinResource);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(userResource);
    injectMembersBindings.add(shareResource);
    injectMembersBindings.add(accountService);
    injectMembersBindings.add(countryService);
    injectMembersBindings.add(cache);
    injectMembersBindings.add(appContext);
    injectMembersBindings.add(jobManager);
    injectMembersBindings.add(pictureService);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public UserService get() {
    // Construction and field injection are separate steps, so injectMembers can also fill in an
    // instance created elsewhere.
    UserService result = new UserService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<UserService>}.
   */
  @Override
  public void injectMembers(UserService object) {
    // Assignment order does not matter here, because UserService runs no code while it is being
    // injected.
    object.calendarService = calendarService.get();
    object.signinResource = signinResource.get();
    object.bus = bus.get();
    object.userResource = userResource.get();
    object.shareResource = shareResource.get();
    object.accountService = accountService.get();
    object.countryService = countryService.get();
    object.cache = cache.get();
    object.appContext = appContext.get();
    object.jobManager = jobManager.get();
    object.pictureService = pictureService.get();
  }
}
