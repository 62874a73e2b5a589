/*
 * Builds and fills CountryService objects for Dagger by field injection. attach first resolves one
 * binding per injected field through the linker, and getDependencies reports all four as
 * members-injection dependencies. get or injectMembers then copies each binding's value into the
 * matching package-visible field. attach must run before get or injectMembers, since the four
 * binding fields stay null until then.
 */
package com.zenvelia.free.service;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.rest.CountryResource;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CountryService$$InjectAdapter extends Binding<CountryService>
    implements Provider<CountryService>, MembersInjector<CountryService> {
  private Binding<Bus> bus;
  private Binding<CountryResource> countryResource;
  private Binding<VaxApp> context;
  private Binding<Gson> gson;

  public CountryService$$InjectAdapter() {
    // The first key provides the type, and the "members/" key injects fields into an existing
    // instance; false marks the binding as not singleton. get below builds a new object on each
    // call.
    super("com.zenvelia.free.service.CountryService", "members/com.zenvelia.free.service.CountryService", false, CountryService.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CountryService.class, getClass().getClassLoader());
    countryResource = (Binding<CountryResource>) linker.requestBinding("com.zenvelia.free.rest.CountryResource", CountryService.class, getClass().getClassLoader());
    context = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", CountryService.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", CountryService.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(countryResource);
    injectMembersBindings.add(context);
    injectMembersBindings.add(gson);
  }

  @Override public CountryService get() {
    CountryService result = new CountryService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(CountryService object) {
    object.bus = bus.get();
    object.countryResource = countryResource.get();
    object.context = context.get();
    object.gson = gson.get();
  }

}
