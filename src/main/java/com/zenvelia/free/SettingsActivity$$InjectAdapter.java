/*
 * Supplies SettingsActivity instances and fills their account service, bus and cache fields.
 * attach resolves those three bindings plus BaseActivity's members binding. getDependencies
 * reports all four as members dependencies, since the activity takes no constructor arguments. get
 * creates the activity with new and passes it to injectMembers, which sets the fields and then
 * lets the BaseActivity binding inject the superclass.
 */
package com.zenvelia.free;

import com.squareup.otto.Bus;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.util.Cache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This is the Dagger injector for SettingsActivity
 */
public final class SettingsActivity$$InjectAdapter extends Binding<SettingsActivity> implements Provider<SettingsActivity>, MembersInjector<SettingsActivity> {
  private Binding<AccountService> accountService;
  private Binding<Bus> bus;
  private Binding<Cache> cache;
  private Binding<BaseActivity> supertype;

  public SettingsActivity$$InjectAdapter() {
    // false marks the binding as not a singleton, so each get yields a new activity.
    super("com.zenvelia.free.SettingsActivity", "members/com.zenvelia.free.SettingsActivity", false, SettingsActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", SettingsActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SettingsActivity.class, getClass().getClassLoader());
    cache = (Binding<Cache>) linker.requestBinding("com.zenvelia.free.util.Cache", SettingsActivity.class, getClass().getClassLoader());
    // The members-only key injects BaseActivity's fields into this same object.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zenvelia.free.BaseActivity", SettingsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(accountService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(cache);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsActivity get() {
    SettingsActivity result = new SettingsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsActivity object) {
    object.accountService = accountService.get();
    object.bus = bus.get();
    object.cache = cache.get();
    // Runs after the subclass fields are set.
    supertype.injectMembers(object);
  }
}
