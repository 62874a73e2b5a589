/*
 * Supplies DeviceService to Dagger. attach resolves the Gson binding, and getDependencies lists it
 * as the sole members-injection dependency. get builds a new DeviceService through its no-arg
 * constructor and then sets its gson field.
 */
package com.zenvelia.free.service;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DeviceService$$InjectAdapter extends Binding<DeviceService>
    implements Provider<DeviceService>, MembersInjector<DeviceService> {
  private Binding<Gson> gson;

  public DeviceService$$InjectAdapter() {
    super("com.zenvelia.free.service.DeviceService", "members/com.zenvelia.free.service.DeviceService", false, DeviceService.class);
  }

  /**
   * attach must run before get or injectMembers, otherwise gson is still null when injectMembers
   * reads it.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", DeviceService.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(gson);
  }

  @Override public DeviceService get() {
    DeviceService result = new DeviceService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(DeviceService object) {
    object.gson = gson.get();
  }

}
