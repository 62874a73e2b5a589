/*
 * Connects UserActivity to a Dagger 1 object graph. attach asks the linker for one binding per
 * injected field, plus a members-only binding for AppCompatActivity. getDependencies reports those
 * bindings to the graph, and injectMembers copies each binding's value into the matching
 * UserActivity field before handing the object to the supertype binding. attach must run before
 * the other methods, since every binding field stays null until then. get builds a fresh instance
 * with the no-argument constructor and injects it.
 */
package com.zenvelia.free;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.otto.Bus;
import com.zenvelia.free.camera.CameraLauncher;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.CalendarService;
import com.zenvelia.free.service.CountryService;
import com.zenvelia.free.service.LocationService;
import com.zenvelia.free.service.PictureService;
import com.zenvelia.free.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** Injecting adapter class for com.zenvelia.free.UserActivity. */
public final class UserActivity$$InjectAdapter extends Binding<UserActivity> implements Provider<UserActivity>, MembersInjector<UserActivity> {
  /**
   * Each of these fields stays null until attach runs, and injectMembers reads all of them.
   */
  private Binding<UserService> userService;
  private Binding<PictureService> pictureService;
  private Binding<CalendarService> calendarService;
  private Binding<CountryService> countryService;
  private Binding<AccountService> accountService;
  private Binding<Bus> bus;
  private Binding<CameraLauncher> cameraLauncher;
  private Binding<LocationService> locationService;
  /**
   * Injects the members inherited from AppCompatActivity rather than providing an instance.
   */
  private Binding<AppCompatActivity> supertype;

  public UserActivity$$InjectAdapter() {
    // The provide key is the bare class name and the members key adds the "members/" prefix; false
    // marks the binding as not a singleton, so each get call builds a new activity.
    super("com.zenvelia.free.UserActivity", "members/com.zenvelia.free.UserActivity", false, UserActivity.class);
  }

  /**
   * Requests the bindings of the injected fields and of the supertype.
   *
   * @param linker The linker that resolves the requested bindings.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", UserActivity.class, getClass().getClassLoader());
    pictureService = (Binding<PictureService>) linker.requestBinding("com.zenvelia.free.service.PictureService", UserActivity.class, getClass().getClassLoader());
    calendarService = (Binding<CalendarService>) linker.requestBinding("com.zenvelia.free.service.CalendarService", UserActivity.class, getClass().getClassLoader());
    countryService = (Binding<CountryService>) linker.requestBinding("com.zenvelia.free.service.CountryService", UserActivity.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", UserActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", UserActivity.class, getClass().getClassLoader());
    cameraLauncher = (Binding<CameraLauncher>) linker.requestBinding("com.zenvelia.free.camera.CameraLauncher", UserActivity.class, getClass().getClassLoader());
    locationService = (Binding<LocationService>) linker.requestBinding("com.zenvelia.free.service.LocationService", UserActivity.class, getClass().getClassLoader());
    // Uses the "members/" key with two extra flags, unlike the field requests, because only
    // inherited member injection is needed here.
    supertype = (Binding<AppCompatActivity>) linker.requestBinding("members/androidx.appcompat.app.AppCompatActivity", UserActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Get member bindings.
   *
   * @param getMembers bindings needed by {@link #get()}
   * @param injectMembers bindings needed by {@link #injectMembers(UserActivity)}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getMembers, Set<Binding<?>> injectMembers) {
    // getMembers is left empty because get calls a no-argument constructor and needs no bindings;
    // every binding is needed only for member injection.
    injectMembers.add(userService);
    injectMembers.add(pictureService);
    injectMembers.add(calendarService);
    injectMembers.add(countryService);
    injectMembers.add(accountService);
    injectMembers.add(bus);
    injectMembers.add(cameraLauncher);
    injectMembers.add(locationService);
    // Listing the supertype lets the graph link and check it along with the field bindings.
    injectMembers.add(supertype);
  }

  /**
   * Creates a new UserActivity and injects its fields.
   *
   * @return the injected instance
   */
  @Override
  public UserActivity get() {
    UserActivity result = new UserActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injecting main object fields with their matching binding's objects from the
   * graph collection.
   *
   * @param object Instance of the UserActivity whose fields
   *     are going to be injected.
   */
  @Override
  public void injectMembers(UserActivity object) {
    // Each get call resolves its value at injection time, so the instance each field receives
    // depends on how its own binding is scoped.
    object.userService = userService.get();
    object.pictureService = pictureService.get();
    object.calendarService = calendarService.get();
    object.countryService = countryService.get();
    object.accountService = accountService.get();
    object.bus = bus.get();
    object.cameraLauncher = cameraLauncher.get();
    object.locationService = locationService.get();
    // Runs after the subclass fields are set; if this call were dropped, injectable members
    // declared higher in the hierarchy would stay unset.
    supertype.injectMembers(object);
  }
}
