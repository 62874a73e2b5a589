/*
 * Builds and fills DiseaseSelectionActivity instances for Dagger's object graph. attach resolves
 * bindings for the disease and product services, the Otto bus, Gson and the BaseActivity members,
 * and getDependencies lists them for the linker. injectMembers assigns each resolved value to the
 * activity's fields, then lets the BaseActivity binding inject the rest. attach must be called
 * first, or the binding fields are still null.
 */
package com.zenvelia.free;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.zenvelia.free.service.DiseaseService;
import com.zenvelia.free.service.ProductService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * DiseaseSelectionActivity dagger adapter.
 */
public final class DiseaseSelectionActivity$$InjectAdapter extends Binding<DiseaseSelectionActivity> implements Provider<DiseaseSelectionActivity>, MembersInjector<DiseaseSelectionActivity> {
  private Binding<DiseaseService> diseaseService;
  private Binding<ProductService> productService;
  private Binding<Bus> bus;
  private Binding<Gson> gson;
  private Binding<BaseActivity> supertype;

  public DiseaseSelectionActivity$$InjectAdapter() {
    // Not a singleton, so each get returns a fresh activity.
    super("com.zenvelia.free.DiseaseSelectionActivity", "members/com.zenvelia.free.DiseaseSelectionActivity", false, DiseaseSelectionActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    diseaseService = (Binding<DiseaseService>) linker.requestBinding("com.zenvelia.free.service.DiseaseService", DiseaseSelectionActivity.class, getClass().getClassLoader());
    productService = (Binding<ProductService>) linker.requestBinding("com.zenvelia.free.service.ProductService", DiseaseSelectionActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DiseaseSelectionActivity.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", DiseaseSelectionActivity.class, getClass().getClassLoader());
    // Requests the members binding of BaseActivity, the activity's direct superclass, and the
    // false flag accepts a superclass with no injected fields.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zenvelia.free.BaseActivity", DiseaseSelectionActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(diseaseService);
    injectMembersBindings.add(productService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DiseaseSelectionActivity get() {
    // The activity itself reaches this adapter through injectMembers when onCreate calls inject on
    // the object graph; get instead builds one with the no-argument constructor.
    DiseaseSelectionActivity result = new DiseaseSelectionActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DiseaseSelectionActivity object) {
    object.diseaseService = diseaseService.get();
    object.productService = productService.get();
    object.bus = bus.get();
    object.gson = gson.get();
    supertype.injectMembers(object);
  }

}
