package com.zenvelia.free;

import com.squareup.otto.Bus;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.BillingService;
import com.zenvelia.free.service.VaccineInfoService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** Injecting adapter class for com.zenvelia.free.VaccineInformationActivity. */
public final class VaccineInformationActivity$$InjectAdapter extends Binding<VaccineInformationActivity> implements Provider<VaccineInformationActivity>, MembersInjector<VaccineInformationActivity> {
  private Binding<Bus> bus;
  private Binding<VaxApp> appContext;
  private Binding<VaccineInfoService> vaccineInfoService;
  private Binding<AccountService> accountService;
  private Binding<BillingService> billingService;
  private Binding<BaseActivity> supertype;

  public VaccineInformationActivity$$InjectAdapter() {
    // Non-singleton, so each get() constructs a new activity.
    super("com.zenvelia.free.VaccineInformationActivity", "members/com.zenvelia.free.VaccineInformationActivity", false, VaccineInformationActivity.class);
  }

  /**
   * Requests the bindings of the injected fields and of the supertype.
   *
   * @param linker The linker that resolves the requested bindings.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key must match the fully qualified type name.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", VaccineInformationActivity.class, getClass().getClassLoader());
    appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", VaccineInformationActivity.class, getClass().getClassLoader());
    vaccineInfoService = (Binding<VaccineInfoService>) linker.requestBinding("com.zenvelia.free.service.VaccineInfoService", VaccineInformationActivity.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", VaccineInformationActivity.class, getClass().getClassLoader());
    billingService = (Binding<BillingService>) linker.requestBinding("com.zenvelia.free.service.BillingService", VaccineInformationActivity.class, getClass().getClassLoader());
    // The supertype is BaseActivity, so its own injected fields are filled through this binding
    // too. The flags permit a supertype with no injected fields.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zenvelia.free.BaseActivity", VaccineInformationActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Get member bindings.
   *
   * @param getMembers bindings needed by {@link #get()}
   * @param injectMembers bindings needed by {@link #injectMembers(VaccineInformationActivity)}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getMembers, Set<Binding<?>> injectMembers) {
    // get() needs no bindings of its own, so everything goes into injectMembers.
    injectMembers.add(bus);
    injectMembers.add(appContext);
    injectMembers.add(vaccineInfoService);
    injectMembers.add(accountService);
    injectMembers.add(billingService);
    injectMembers.add(supertype);
  }

  /**
   * Creates a new VaccineInformationActivity and injects its fields.
   *
   * @return the injected instance
   */
  @Override
  public VaccineInformationActivity get() {
    VaccineInformationActivity result = new VaccineInformationActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injecting main object fields with their matching binding's objects from the
   * graph collection.
   *
   * @param object Instance of the VaccineInformationActivity whose fields
   *     are going to be injected.
   */
  @Override
  public void injectMembers(VaccineInformationActivity object) {
    // onCreate's graph inject call lands here. attach() must have assigned these bindings first.
    object.bus = bus.get();
    object.appContext = appContext.get();
    object.vaccineInfoService = vaccineInfoService.get();
    object.accountService = accountService.get();
    object.billingService = billingService.get();
    // BaseActivity's fields are injected after this class's fields.
    supertype.injectMembers(object);
  }
}
