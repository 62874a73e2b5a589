/*
 * Adapter through which Dagger's linker builds and fills a VaccineFundingService. attach resolves
 * the Gson binding, and getDependencies reports it as a members-injection dependency. get runs the
 * no-arg constructor and then sets the gson field. attach must run before get or injectMembers,
 * because both read the binding it stores.
 */
package com.zenvelia.free.service;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VaccineFundingService$$InjectAdapter extends Binding<VaccineFundingService> implements Provider<VaccineFundingService>, MembersInjector<VaccineFundingService> {
  private Binding<Gson> gson;

  public VaccineFundingService$$InjectAdapter() {
    // Passes the provide key, the members key, a singleton flag of false and the class that
    // requires the binding.
    super("com.zenvelia.free.service.VaccineFundingService", "members/com.zenvelia.free.service.VaccineFundingService", false, VaccineFundingService.class);
  }

  @Override
  public void attach(Linker linker) {
    gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", VaccineFundingService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(gson);
  }

  @Override
  public VaccineFundingService get() {
    VaccineFundingService result = new VaccineFundingService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VaccineFundingService object) {
    object.gson = gson.get();
  }

}
