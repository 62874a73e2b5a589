/*
 * Dagger binding that creates ShopActivity and fills its injected fields. attach must run first to
 * look up the Bus, VaxApp, AccountService and BillingService bindings and the BaseActivity members
 * binding; getDependencies hands all five to the graph; injectMembers copies each current value
 * into the package-visible fields and then lets the supertype binding inject BaseActivity's own
 * members.
 */
package com.zenvelia.free;

import com.squareup.otto.Bus;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.BillingService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter trieda pre vloženie závislostí.
 */
public final class ShopActivity$$InjectAdapter extends Binding<ShopActivity> implements Provider<ShopActivity>, MembersInjector<ShopActivity> {
  private Binding<Bus> bus;
  private Binding<VaxApp> appContext;
  private Binding<AccountService> accountService;
  private Binding<BillingService> billingService;
  private Binding<BaseActivity> supertype;

  public ShopActivity$$InjectAdapter() {
      // The first key provides ShopActivity and the second injects its members; false means this
      // binding is not a singleton.
      super("com.zenvelia.free.ShopActivity", "members/com.zenvelia.free.ShopActivity", false, ShopActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ShopActivity.class, getClass().getClassLoader());
    appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", ShopActivity.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", ShopActivity.class, getClass().getClassLoader());
    billingService = (Binding<BillingService>) linker.requestBinding("com.zenvelia.free.service.BillingService", ShopActivity.class, getClass().getClassLoader());
    // The trailing flags let BaseActivity have no injectable members of its own without failing
    // the link.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zenvelia.free.BaseActivity", ShopActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectMembersBindings2) {
    injectMembersBindings2.add(bus);
    injectMembersBindings2.add(appContext);
    injectMembersBindings2.add(accountService);
    injectMembersBindings2.add(billingService);
    injectMembersBindings2.add(supertype);
  }

  @Override
  public ShopActivity get() {
    ShopActivity result = new ShopActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ShopActivity object) {
    object.bus = bus.get();
    object.appContext = appContext.get();
    object.accountService = accountService.get();
    object.billingService = billingService.get();
    // Runs after this class's fields are set, so superclass injection comes last.
    supertype.injectMembers(object);
  }

}
