/*
 * Supplies CalendarActivity objects to the Dagger object graph and fills the injected fields of
 * existing ones. attach looks up one binding per dependency by its key string. getDependencies
 * reports all of them as members-injection dependencies so the linker can resolve them.
 * injectMembers reads each binding, writes the value straight into the activity's package-visible
 * field, and then hands the object to the BaseActivity binding. attach must run before get or
 * injectMembers, because every binding field is null until then.
 */
package com.zenvelia.free;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.zenvelia.free.rest.RiskResource;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.BillingService;
import com.zenvelia.free.service.CalendarService;
import com.zenvelia.free.service.CountryService;
import com.zenvelia.free.service.HealthService;
import com.zenvelia.free.service.LanguageService;
import com.zenvelia.free.service.LocationService;
import com.zenvelia.free.service.ReferenceService;
import com.zenvelia.free.service.TermsService;
import com.zenvelia.free.service.UserService;
import com.zenvelia.free.util.Cache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * The casts from the raw Binding that requestBinding returns to the typed fields are unchecked,
 * hence the suppression.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class CalendarActivity$$InjectAdapter extends Binding<CalendarActivity> implements Provider<CalendarActivity>, MembersInjector<CalendarActivity> {
  // One binding per @Inject field of CalendarActivity, set in attach and read in injectMembers. A
  // new injected field there needs a matching field, lookup, dependency entry and assignment here.
  private Binding<SigninResource> signinResource;
  private Binding<CalendarService> calendarService;
  private Binding<RiskResource> riskResource;
  private Binding<UserService> userService;
  private Binding<CountryService> countryService;
  private Binding<TermsService> termsService;
  private Binding<AccountService> accountService;
  private Binding<BillingService> billingService;
  private Binding<ReferenceService> referenceService;
  private Binding<HealthService> healthService;
  private Binding<LanguageService> languageService;
  private Binding<Cache> cache;
  private Binding<Bus> bus;
  private Binding<Gson> gson;
  private Binding<VaxApp> appContext;
  private Binding<LocationService> locationService;
  // Members binding of BaseActivity, used so the superclass's own injected fields are filled after
  // this class's.
  private Binding<BaseActivity> supertype;

  // The first key serves get and the "members/" key serves injectMembers. False marks the binding
  // as not a singleton, so each get builds a fresh activity. CalendarActivity.class is reported as
  // the class requiring it.
  public CalendarActivity$$InjectAdapter() {
    super("com.zenvelia.free.CalendarActivity", "members/com.zenvelia.free.CalendarActivity", false, CalendarActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each lookup uses the fully qualified type name as its key and this class's loader. If a key
    // has no binding in the graph, the linker names CalendarActivity as the class that needed it.
    signinResource = (Binding<SigninResource>) linker.requestBinding("com.zenvelia.free.rest.SigninResource", CalendarActivity.class, getClass().getClassLoader());
    calendarService = (Binding<CalendarService>) linker.requestBinding("com.zenvelia.free.service.CalendarService", CalendarActivity.class, getClass().getClassLoader());
    riskResource = (Binding<RiskResource>) linker.requestBinding("com.zenvelia.free.rest.RiskResource", CalendarActivity.class, getClass().getClassLoader());
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", CalendarActivity.class, getClass().getClassLoader());
    countryService = (Binding<CountryService>) linker.requestBinding("com.zenvelia.free.service.CountryService", CalendarActivity.class, getClass().getClassLoader());
    termsService = (Binding<TermsService>) linker.requestBinding("com.zenvelia.free.service.TermsService", CalendarActivity.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", CalendarActivity.class, getClass().getClassLoader());
    billingService = (Binding<BillingService>) linker.requestBinding("com.zenvelia.free.service.BillingService", CalendarActivity.class, getClass().getClassLoader());
    referenceService = (Binding<ReferenceService>) linker.requestBinding("com.zenvelia.free.service.ReferenceService", CalendarActivity.class, getClass().getClassLoader());
    healthService = (Binding<HealthService>) linker.requestBinding("com.zenvelia.free.service.HealthService", CalendarActivity.class, getClass().getClassLoader());
    languageService = (Binding<LanguageService>) linker.requestBinding("com.zenvelia.free.service.LanguageService", CalendarActivity.class, getClass().getClassLoader());
    cache = (Binding<Cache>) linker.requestBinding("com.zenvelia.free.util.Cache", CalendarActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CalendarActivity.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", CalendarActivity.class, getClass().getClassLoader());
    appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", CalendarActivity.class, getClass().getClassLoader());
    locationService = (Binding<LocationService>) linker.requestBinding("com.zenvelia.free.service.LocationService", CalendarActivity.class, getClass().getClassLoader());
    // The superclass is requested by its members key with mustHaveInjections set to false, so a
    // BaseActivity without injected fields is still accepted.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zenvelia.free.BaseActivity", CalendarActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(signinResource);
    injectMembersBindings.add(calendarService);
    injectMembersBindings.add(riskResource);
    injectMembersBindings.add(userService);
    injectMembersBindings.add(countryService);
    injectMembersBindings.add(termsService);
    injectMembersBindings.add(accountService);
    injectMembersBindings.add(billingService);
    injectMembersBindings.add(referenceService);
    injectMembersBindings.add(healthService);
    injectMembersBindings.add(languageService);
    injectMembersBindings.add(cache);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(appContext);
    injectMembersBindings.add(locationService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CalendarActivity get() {
    CalendarActivity result = new CalendarActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CalendarActivity object) {
    object.signinResource = signinResource.get();
    object.calendarService = calendarService.get();
    object.riskResource = riskResource.get();
    object.userService = userService.get();
    object.countryService = countryService.get();
    object.termsService = termsService.get();
    object.accountService = accountService.get();
    object.billingService = billingService.get();
    object.referenceService = referenceService.get();
    object.healthService = healthService.get();
    object.languageService = languageService.get();
    object.cache = cache.get();
    object.bus = bus.get();
    object.gson = gson.get();
    object.appContext = appContext.get();
    object.locationService = locationService.get();
    supertype.injectMembers(object);
  }
}
