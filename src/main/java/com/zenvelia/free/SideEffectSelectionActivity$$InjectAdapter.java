/*
 * Dagger binding that creates SideEffectSelectionActivity and injects its SideEffectService, Bus
 * and Gson fields. The linker calls attach to resolve these and the BaseActivity members binding,
 * and getDependencies passes the four on for validation. injectMembers sets the three fields
 * before delegating to BaseActivity's injection, and get simply constructs the activity and
 * injects it.
 */
package com.zenvelia.free;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.zenvelia.free.service.SideEffectService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter trieda pre vloženie závislostí.
 */
public final class SideEffectSelectionActivity$$InjectAdapter extends Binding<SideEffectSelectionActivity> implements Provider<SideEffectSelectionActivity>, MembersInjector<SideEffectSelectionActivity> {
  private Binding<SideEffectService> sideEffectService;
  private Binding<Bus> bus;
  private Binding<Gson> gson;
  private Binding<BaseActivity> supertype;

  public SideEffectSelectionActivity$$InjectAdapter() {
      // Not a singleton: each get returns a fresh SideEffectSelectionActivity.
      super("com.zenvelia.free.SideEffectSelectionActivity", "members/com.zenvelia.free.SideEffectSelectionActivity", false, SideEffectSelectionActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    sideEffectService = (Binding<SideEffectService>) linker.requestBinding("com.zenvelia.free.service.SideEffectService", SideEffectSelectionActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SideEffectSelectionActivity.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", SideEffectSelectionActivity.class, getClass().getClassLoader());
    // BaseActivity is requested as a members-only binding whose flags tolerate it having no
    // injectable fields.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zenvelia.free.BaseActivity", SideEffectSelectionActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectMembersBindings2) {
    injectMembersBindings2.add(sideEffectService);
    injectMembersBindings2.add(bus);
    injectMembersBindings2.add(gson);
    injectMembersBindings2.add(supertype);
  }

  @Override
  public SideEffectSelectionActivity get() {
    SideEffectSelectionActivity result = new SideEffectSelectionActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SideEffectSelectionActivity object) {
    // attach must have run first, or these binding fields are still null.
    object.sideEffectService = sideEffectService.get();
    object.bus = bus.get();
    object.gson = gson.get();
    supertype.injectMembers(object);
  }

}
