/*
 * Creates EmergencyNumberService objects for Dagger and fills their five injected fields: the
 * emergency-number REST resource, UserService, the Otto bus, the Cache and the application object.
 * attach resolves one binding per field through the linker by key string and class loader.
 * getDependencies hands all five to the graph as members-injection dependencies, and injectMembers
 * copies each binding's value into its field.
 */
package com.zenvelia.free.service;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.rest.EmergencyNumberResource;
import com.zenvelia.free.util.Cache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EmergencyNumberService$$InjectAdapter extends Binding<EmergencyNumberService>
    implements Provider<EmergencyNumberService>, MembersInjector<EmergencyNumberService> {
  private Binding<EmergencyNumberResource> emergencyNumberResource;
  private Binding<UserService> userService;
  private Binding<Bus> bus;
  private Binding<Cache> cache;
  private Binding<VaxApp> appContext;

  /**
   * The provide key is the class name and the members key adds the "members/" prefix; false means
   * this binding does not make the service a singleton.
   */
  public EmergencyNumberService$$InjectAdapter() {
    super("com.zenvelia.free.service.EmergencyNumberService", "members/com.zenvelia.free.service.EmergencyNumberService", false, EmergencyNumberService.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    emergencyNumberResource = (Binding<EmergencyNumberResource>) linker.requestBinding("com.zenvelia.free.rest.EmergencyNumberResource", EmergencyNumberService.class, getClass().getClassLoader());
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", EmergencyNumberService.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", EmergencyNumberService.class, getClass().getClassLoader());
    cache = (Binding<Cache>) linker.requestBinding("com.zenvelia.free.util.Cache", EmergencyNumberService.class, getClass().getClassLoader());
    appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", EmergencyNumberService.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(emergencyNumberResource);
    injectMembersBindings.add(userService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(cache);
    injectMembersBindings.add(appContext);
  }

  /**
   * get uses the no-arg constructor and then injectMembers, so each call returns a new, fully
   * injected service. attach must have run first, or the binding fields are still null.
   */
  @Override public EmergencyNumberService get() {
    EmergencyNumberService result = new EmergencyNumberService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(EmergencyNumberService object) {
    object.emergencyNumberResource = emergencyNumberResource.get();
    object.userService = userService.get();
    object.bus = bus.get();
    object.cache = cache.get();
    object.appContext = appContext.get();
  }

}
