/*
 * Wires the dependencies of ImmunizationActivity into the Dagger object graph. attach looks up one
 * binding per injected field, plus a members binding for BaseActivity. getDependencies reports
 * those seven bindings to the graph. injectMembers copies each binding's value into the activity's
 * package-private fields, then hands the same object to the BaseActivity binding. attach must run
 * before get or injectMembers, since every binding field is null until then; the activity's
 * onCreate reaches injectMembers through the object graph's inject call.
 */
package com.zenvelia.free;

import com.squareup.otto.Bus;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.BillingService;
import com.zenvelia.free.service.CalendarService;
import com.zenvelia.free.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Could not find @Inject-annotated constructor.
 * Could not find @Provides-annotated method.
 */
public final class ImmunizationActivity$$InjectAdapter extends Binding<ImmunizationActivity>
        implements Provider<ImmunizationActivity>, MembersInjector<ImmunizationActivity> {
  /**
   * Each binding field is set only in attach and read in injectMembers, so a binding left unlinked
   * makes injectMembers fail with a NullPointerException.
   */
  private Binding<UserService> userService;
  private Binding<Bus> bus;
  private Binding<VaxApp> appContext;
  private Binding<CalendarService> calendarService;
  private Binding<AccountService> accountService;
  private Binding<BillingService> billingService;
  /**
   * Requested under BaseActivity's members key, so it fills the superclass's injected fields on an
   * existing instance instead of providing a new BaseActivity.
   */
  private Binding<BaseActivity> supertype;

  public ImmunizationActivity$$InjectAdapter() {
    // Both keys name ImmunizationActivity, and the false marks the binding as not a singleton, so
    // each get call builds a fresh instance.
    super("com.zenvelia.free.ImmunizationActivity", "members/com.zenvelia.free.ImmunizationActivity", false, ImmunizationActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", ImmunizationActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ImmunizationActivity.class, getClass().getClassLoader());
    appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", ImmunizationActivity.class, getClass().getClassLoader());
    calendarService = (Binding<CalendarService>) linker.requestBinding("com.zenvelia.free.service.CalendarService", ImmunizationActivity.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", ImmunizationActivity.class, getClass().getClassLoader());
    billingService = (Binding<BillingService>) linker.requestBinding("com.zenvelia.free.service.BillingService", ImmunizationActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zenvelia.free.BaseActivity", ImmunizationActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve the transitive dependencies of a binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependencies) {
    dependencies.add(userService);
    dependencies.add(bus);
    dependencies.add(appContext);
    dependencies.add(calendarService);
    dependencies.add(accountService);
    dependencies.add(billingService);
    dependencies.add(supertype);
  }

  @Override
  public ImmunizationActivity get() {
    // Built with the no-argument constructor, then filled the same way the object graph fills an
    // activity that already exists.
    ImmunizationActivity result = new ImmunizationActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(ImmunizationActivity object) {
    object.userService = userService.get();
    object.bus = bus.get();
    object.appContext = appContext.get();
    object.calendarService = calendarService.get();
    object.accountService = accountService.get();
    object.billingService = billingService.get();

    // Runs after this class's six fields are set, so BaseActivity's own injected fields are filled
    // last, on the same object.
    supertype.injectMembers(object);
  }

}
