/*
 * Provides HealthService to Dagger and injects its five fields: AccountService, the health REST
 * resource, the Otto bus, the application object and the Cache. attach asks the linker for each
 * binding by key string. getDependencies lists them so the graph can link them before use, and
 * injectMembers sets each field from its binding.
 */
package com.zenvelia.free.service;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.rest.HealthResource;
import com.zenvelia.free.util.Cache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HealthService$$InjectAdapter extends Binding<HealthService>
    implements Provider<HealthService>, MembersInjector<HealthService> {
  private Binding<AccountService> accountService;
  private Binding<HealthResource> healthResource;
  private Binding<Bus> bus;
  private Binding<VaxApp> context;
  private Binding<Cache> cache;

  /**
   * The plain key serves providing the type, and the "members/" key serves injecting an existing
   * object; false leaves the binding non-singleton.
   */
  public HealthService$$InjectAdapter() {
    super("com.zenvelia.free.service.HealthService", "members/com.zenvelia.free.service.HealthService", false, HealthService.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", HealthService.class, getClass().getClassLoader());
    healthResource = (Binding<HealthResource>) linker.requestBinding("com.zenvelia.free.rest.HealthResource", HealthService.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", HealthService.class, getClass().getClassLoader());
    context = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", HealthService.class, getClass().getClassLoader());
    cache = (Binding<Cache>) linker.requestBinding("com.zenvelia.free.util.Cache", HealthService.class, getClass().getClassLoader());
  }

  /**
   * Only the members-injection set is filled, since construction goes through the no-arg
   * constructor and takes no bindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(accountService);
    injectMembersBindings.add(healthResource);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(context);
    injectMembersBindings.add(cache);
  }

  /**
   * A new HealthService is built per call. attach has to run first so the bindings read in
   * injectMembers are set.
   */
  @Override public HealthService get() {
    HealthService result = new HealthService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(HealthService object) {
    object.accountService = accountService.get();
    object.healthResource = healthResource.get();
    object.bus = bus.get();
    object.context = context.get();
    object.cache = cache.get();
  }

}
