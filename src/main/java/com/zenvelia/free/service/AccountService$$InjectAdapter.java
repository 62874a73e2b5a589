/*
 * Dagger 1 binding that builds AccountService objects and fills their injected fields. The linker
 * first calls attach, which resolves one binding per field by its key string. getDependencies then
 * reports those bindings so the graph can check and link them. get or injectMembers later pulls a
 * value from each binding into the matching field. attach must run before get or injectMembers,
 * because the binding fields stay null until then.
 */
package com.zenvelia.free.service;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.rest.AccountResource;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.util.Cache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AccountService$$InjectAdapter
  extends Binding<AccountService>
  implements Provider<AccountService>, MembersInjector<AccountService> {
  private Binding<VaxApp> context;
  private Binding<Bus> bus;
  private Binding<Gson> gson;
  private Binding<Cache> cache;
  private Binding<AccountResource> accountResource;
  private Binding<BillingService> billingService;
  private Binding<DeviceService> deviceService;
  private Binding<SigninResource> signinResource;

  public AccountService$$InjectAdapter() {
    // Both the provide key and the members key name AccountService, and false marks the binding as
    // unscoped, so each get call yields a new instance.
    super("com.zenvelia.free.service.AccountService", "members/com.zenvelia.free.service.AccountService", false,
      AccountService.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each request passes AccountService.class as the requiring type, so a missing binding is
    // reported against it.
    context = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", AccountService.class,
      getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AccountService.class,
      getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", AccountService.class,
      getClass().getClassLoader());
    cache = (Binding<Cache>) linker.requestBinding("com.zenvelia.free.util.Cache", AccountService.class,
      getClass().getClassLoader());
    accountResource = (Binding<AccountResource>) linker.requestBinding("com.zenvelia.free.rest.AccountResource",
      AccountService.class, getClass().getClassLoader());
    billingService = (Binding<BillingService>) linker.requestBinding("com.zenvelia.free.service.BillingService",
      AccountService.class, getClass().getClassLoader());
    deviceService = (Binding<DeviceService>) linker.requestBinding("com.zenvelia.free.service.DeviceService",
      AccountService.class, getClass().getClassLoader());
    signinResource = (Binding<SigninResource>) linker.requestBinding("com.zenvelia.free.rest.SigninResource",
      AccountService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into getBindings, because AccountService
    // is built through its no-argument constructor and receives all eight values through fields.
    injectMembersBindings.add(context);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(cache);
    injectMembersBindings.add(accountResource);
    injectMembersBindings.add(billingService);
    injectMembersBindings.add(deviceService);
    injectMembersBindings.add(signinResource);
  }

  @Override
  public AccountService get() {
    // Construction and injection are separate steps, so injectMembers can also fill an instance
    // that was created elsewhere.
    AccountService result = new AccountService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AccountService object) {
    // Fields are assigned directly, which works because they are package-private and this adapter
    // sits in the same package.
    object.context = context.get();
    object.bus = bus.get();
    object.gson = gson.get();
    object.cache = cache.get();
    object.accountResource = accountResource.get();
    object.billingService = billingService.get();
    object.deviceService = deviceService.get();
    object.signinResource = signinResource.get();
  }
}
