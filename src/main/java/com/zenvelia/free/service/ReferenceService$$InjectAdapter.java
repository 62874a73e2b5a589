/*
 * Lets Dagger create ReferenceService objects and inject their six fields. attach obtains a
 * binding for each dependency type from the linker, and getDependencies lists those bindings as
 * members-injection dependencies. get builds an instance with the no-argument constructor, then
 * injectMembers assigns each field from its binding. attach must come first, since the other
 * methods use the bindings it stores.
 */
package com.zenvelia.free.service;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.rest.ReferenceResource;
import com.zenvelia.free.util.Cache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReferenceService$$InjectAdapter extends Binding<ReferenceService> implements Provider<ReferenceService>, MembersInjector<ReferenceService> {
  private Binding<ReferenceResource> referenceResource;
  private Binding<UserService> userService;
  private Binding<Bus> bus;
  private Binding<Cache> cache;
  private Binding<VaxApp> context;
  private Binding<AccountService> accountService;

  public ReferenceService$$InjectAdapter() {
    // The false flag makes this a non-singleton binding, so every get call returns a separate
    // ReferenceService.
    super("com.zenvelia.free.service.ReferenceService", "members/com.zenvelia.free.service.ReferenceService", false, ReferenceService.class);
  }

  @Override public void attach(Linker linker) {
    referenceResource = (Binding<ReferenceResource>) linker.requestBinding("com.zenvelia.free.rest.ReferenceResource", ReferenceService.class, getClass().getClassLoader());
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", ReferenceService.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ReferenceService.class, getClass().getClassLoader());
    cache = (Binding<Cache>) linker.requestBinding("com.zenvelia.free.util.Cache", ReferenceService.class, getClass().getClassLoader());
    // The VaxApp binding is stored as context, matching the field of that name on
    // ReferenceService; the key still names VaxApp.
    context = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", ReferenceService.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", ReferenceService.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(referenceResource);
    injectMembersBindings.add(userService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(cache);
    injectMembersBindings.add(context);
    injectMembersBindings.add(accountService);
  }

  @Override public ReferenceService get() {
    ReferenceService result = new ReferenceService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ReferenceService object) {
    // Each get on a binding yields whatever that binding provides. Whether these services are
    // shared instances therefore depends on their own bindings, not on this adapter.
    object.referenceResource = referenceResource.get();
    object.userService = userService.get();
    object.bus = bus.get();
    object.cache = cache.get();
    object.context = context.get();
    object.accountService = accountService.get();
  }

}
