/*
 * Adapter through which Dagger's linker builds and fills a VaccineInfoService, whose fields are
 * the application object and a Gson. attach resolves both bindings by key, and getDependencies
 * reports both as members-injection dependencies. get constructs the service and then injects it,
 * so attach has to run before either get or injectMembers.
 */
package com.zenvelia.free.service;

import com.google.gson.Gson;
import com.zenvelia.free.VaxApp;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VaccineInfoService$$InjectAdapter extends Binding<VaccineInfoService> implements Provider<VaccineInfoService>, MembersInjector<VaccineInfoService> {
  private Binding<VaxApp> context;
  private Binding<Gson> gson;

  public VaccineInfoService$$InjectAdapter() {
    super("com.zenvelia.free.service.VaccineInfoService", "members/com.zenvelia.free.service.VaccineInfoService", false, VaccineInfoService.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key strings must match the bindings the object graph provides for VaxApp and Gson.
    context = (Binding<VaxApp>)linker.requestBinding("com.zenvelia.free.VaxApp", VaccineInfoService.class, getClass().getClassLoader());
    gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", VaccineInfoService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
    injectMembersBindings.add(gson);
  }

  @Override
  public VaccineInfoService get() {
    VaccineInfoService result = new VaccineInfoService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VaccineInfoService object) {
    // Reads the bindings stored by attach; each field gets whatever its binding currently
    // provides.
    object.context = context.get();
    object.gson = gson.get();
  }

}
