/*
 * Wires DiseaseService for Dagger through field injection of four dependencies: the disease REST
 * resource, the Otto bus, the application object and AccountService. attach looks each one up by
 * key through the linker. getDependencies declares them as members-injection dependencies so the
 * graph can link them, and injectMembers assigns their values to the service's fields.
 */
package com.zenvelia.free.service;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.rest.DiseaseResource;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DiseaseService$$InjectAdapter extends Binding<DiseaseService>
    implements Provider<DiseaseService>, MembersInjector<DiseaseService> {
  private Binding<DiseaseResource> diseaseResource;
  private Binding<Bus> bus;
  private Binding<VaxApp> appContext;
  private Binding<AccountService> accountService;

  public DiseaseService$$InjectAdapter() {
    super("com.zenvelia.free.service.DiseaseService", "members/com.zenvelia.free.service.DiseaseService", false, DiseaseService.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    diseaseResource = (Binding<DiseaseResource>) linker.requestBinding("com.zenvelia.free.rest.DiseaseResource", DiseaseService.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DiseaseService.class, getClass().getClassLoader());
    appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", DiseaseService.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", DiseaseService.class, getClass().getClassLoader());
  }

  /**
   * getBindings stays empty because DiseaseService is built through its no-arg constructor, which
   * takes no bindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(diseaseResource);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(appContext);
    injectMembersBindings.add(accountService);
  }

  /**
   * Each call creates a fresh DiseaseService and fills it. The values come from bindings set in
   * attach, so attach has to come first.
   */
  @Override public DiseaseService get() {
    DiseaseService result = new DiseaseService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(DiseaseService object) {
    object.diseaseResource = diseaseResource.get();
    object.bus = bus.get();
    object.appContext = appContext.get();
    object.accountService = accountService.get();
  }

}
