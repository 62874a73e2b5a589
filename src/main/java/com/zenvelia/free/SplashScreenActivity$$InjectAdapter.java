package com.zenvelia.free;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.otto.Bus;
import com.zenvelia.free.offline.JobManager;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.BillingService;
import com.zenvelia.free.service.HealthService;
import com.zenvelia.free.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** Injecting adapter class for com.zenvelia.free.SplashScreenActivity. */
public final class SplashScreenActivity$$InjectAdapter extends Binding<SplashScreenActivity> implements Provider<SplashScreenActivity>, MembersInjector<SplashScreenActivity> {
  private Binding<AccountService> accountService;
  private Binding<BillingService> billingService;
  private Binding<UserService> userService;
  private Binding<HealthService> healthService;
  private Binding<VaxApp> appContext;
  private Binding<Bus> bus;
  private Binding<JobManager> jobManager;
  private Binding<AppCompatActivity> supertype;

  public SplashScreenActivity$$InjectAdapter() {
    // The arguments are the provide key, the members key, a false singleton flag and the class
    // requiring the binding. Because the flag is false, every get() builds a new instance.
    super("com.zenvelia.free.SplashScreenActivity", "members/com.zenvelia.free.SplashScreenActivity", false, SplashScreenActivity.class);
  }

  /**
   * Requests the bindings of the injected fields and of the supertype.
   *
   * @param linker The linker that resolves the requested bindings.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key string must equal the field type's fully qualified name. Renaming or moving a
    // service class without updating its string leaves the binding unresolved.
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", SplashScreenActivity.class, getClass().getClassLoader());
    billingService = (Binding<BillingService>) linker.requestBinding("com.zenvelia.free.service.BillingService", SplashScreenActivity.class, getClass().getClassLoader());
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", SplashScreenActivity.class, getClass().getClassLoader());
    healthService = (Binding<HealthService>) linker.requestBinding("com.zenvelia.free.service.HealthService", SplashScreenActivity.class, getClass().getClassLoader());
    appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", SplashScreenActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SplashScreenActivity.class, getClass().getClassLoader());
    jobManager = (Binding<JobManager>) linker.requestBinding("com.zenvelia.free.offline.JobManager", SplashScreenActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for the supertype's field injection. The extra flags let it
    // link even when the supertype declares no injected fields.
    supertype = (Binding<AppCompatActivity>) linker.requestBinding("members/androidx.appcompat.app.AppCompatActivity", SplashScreenActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Get member bindings.
   *
   * @param getMembers bindings needed by {@link #get()}
   * @param injectMembers bindings needed by {@link #injectMembers(SplashScreenActivity)}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getMembers, Set<Binding<?>> injectMembers) {
    // Everything goes into injectMembers. getMembers stays empty because get() uses the
    // no-argument constructor and needs no bindings of its own.
    injectMembers.add(accountService);
    injectMembers.add(billingService);
    injectMembers.add(userService);
    injectMembers.add(healthService);
    injectMembers.add(appContext);
    injectMembers.add(bus);
    injectMembers.add(jobManager);
    injectMembers.add(supertype);
  }

  /**
   * Creates a new SplashScreenActivity and injects its fields.
   *
   * @return the injected instance
   */
  @Override
  public SplashScreenActivity get() {
    SplashScreenActivity result = new SplashScreenActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injecting main object fields with their matching binding's objects from the
   * graph collection.
   *
   * @param object Instance of the SplashScreenActivity whose fields
   *     are going to be injected.
   */
  @Override
  public void injectMembers(SplashScreenActivity object) {
    // attach() must have run first, or these binding fields are still null and get() throws.
    object.accountService = accountService.get();
    object.billingService = billingService.get();
    object.userService = userService.get();
    object.healthService = healthService.get();
    object.appContext = appContext.get();
    object.bus = bus.get();
    object.jobManager = jobManager.get();
    // Supertype fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
