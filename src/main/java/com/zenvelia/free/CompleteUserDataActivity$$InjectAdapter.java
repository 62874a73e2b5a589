/*
 * Lets Dagger's object graph build and fill a CompleteUserDataActivity. attach looks up bindings
 * for the user, country, account and location services, the Otto bus and the AppCompatActivity
 * members. getDependencies reports these bindings so the linker can resolve them. injectMembers
 * copies each bound value into the activity's fields and then passes the activity to the supertype
 * binding. attach must run before get or injectMembers, because until then every binding field is
 * null.
 */
package com.zenvelia.free;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.otto.Bus;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.CountryService;
import com.zenvelia.free.service.LocationService;
import com.zenvelia.free.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * CompleteUserDataActivity dagger adapter.
 */
public final class CompleteUserDataActivity$$InjectAdapter extends Binding<CompleteUserDataActivity> implements Provider<CompleteUserDataActivity>, MembersInjector<CompleteUserDataActivity> {
  /**
   * Each of these fields is filled by attach and resolves one injected field of the activity.
   */
  private Binding<UserService> userService;
  private Binding<CountryService> countryService;
  private Binding<AccountService> accountService;
  private Binding<Bus> bus;
  private Binding<LocationService> locationService;
  private Binding<AppCompatActivity> supertype;

  public CompleteUserDataActivity$$InjectAdapter() {
    // Registers both the provide key and the members/ key, and false marks the binding as
    // non-singleton, so every get call builds a new activity.
    super("com.zenvelia.free.CompleteUserDataActivity", "members/com.zenvelia.free.CompleteUserDataActivity", false, CompleteUserDataActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", CompleteUserDataActivity.class, getClass().getClassLoader());
    countryService = (Binding<CountryService>) linker.requestBinding("com.zenvelia.free.service.CountryService", CompleteUserDataActivity.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", CompleteUserDataActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CompleteUserDataActivity.class, getClass().getClassLoader());
    locationService = (Binding<LocationService>) linker.requestBinding("com.zenvelia.free.service.LocationService", CompleteUserDataActivity.class, getClass().getClassLoader());
    // The members/ key asks only for the superclass's field injections, and the false flag accepts
    // a superclass that has no injectable fields.
    supertype = (Binding<AppCompatActivity>) linker.requestBinding("members/androidx.appcompat.app.AppCompatActivity", CompleteUserDataActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All bindings go into the members set and none into the get set, because the activity is
    // built with its no-argument constructor.
    injectMembersBindings.add(userService);
    injectMembersBindings.add(countryService);
    injectMembersBindings.add(accountService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(locationService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CompleteUserDataActivity get() {
    CompleteUserDataActivity result = new CompleteUserDataActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CompleteUserDataActivity object) {
    object.userService = userService.get();
    object.countryService = countryService.get();
    object.accountService = accountService.get();
    object.bus = bus.get();
    object.locationService = locationService.get();
    // Superclass members are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
