package com.zenvelia.free;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.zenvelia.free.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** Injecting adapter class for com.zenvelia.free.UserSharesActivity. */
public final class UserSharesActivity$$InjectAdapter extends Binding<UserSharesActivity> implements Provider<UserSharesActivity>, MembersInjector<UserSharesActivity> {
  private Binding<Gson> gson;
  private Binding<Bus> bus;
  private Binding<UserService> userService;
  private Binding<AppCompatActivity> supertype;

  public UserSharesActivity$$InjectAdapter() {
    // Non-singleton, so each get() yields a new activity.
    super("com.zenvelia.free.UserSharesActivity", "members/com.zenvelia.free.UserSharesActivity", false, UserSharesActivity.class);
  }

  /**
   * Requests the bindings of the injected fields and of the supertype.
   *
   * @param linker The linker that resolves the requested bindings.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The Gson instance comes from the graph, so its configuration is whatever the providing
    // module sets.
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", UserSharesActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", UserSharesActivity.class, getClass().getClassLoader());
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", UserSharesActivity.class, getClass().getClassLoader());
    // Supertype field injection is requested with flags that tolerate no injected fields.
    supertype = (Binding<AppCompatActivity>) linker.requestBinding("members/androidx.appcompat.app.AppCompatActivity", UserSharesActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Get member bindings.
   *
   * @param getMembers bindings needed by {@link #get()}
   * @param injectMembers bindings needed by {@link #injectMembers(UserSharesActivity)}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getMembers, Set<Binding<?>> injectMembers) {
    injectMembers.add(gson);
    injectMembers.add(bus);
    injectMembers.add(userService);
    injectMembers.add(supertype);
  }

  /**
   * Creates a new UserSharesActivity and injects its fields.
   *
   * @return the injected instance
   */
  @Override
  public UserSharesActivity get() {
    UserSharesActivity result = new UserSharesActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injecting main object fields with their matching binding's objects from the
   * graph collection.
   *
   * @param object Instance of the UserSharesActivity whose fields
   *     are going to be injected.
   */
  @Override
  public void injectMembers(UserSharesActivity object) {
    // attach() must run before this method.
    object.gson = gson.get();
    object.bus = bus.get();
    object.userService = userService.get();
    // Supertype injection runs last.
    supertype.injectMembers(object);
  }
}
