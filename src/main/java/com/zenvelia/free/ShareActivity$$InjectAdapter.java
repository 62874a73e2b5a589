/*
 * Supplies ShareActivity instances and fills their user service, bus and Gson fields. attach
 * resolves those bindings plus the AppCompatActivity members binding. getDependencies lists all
 * four as members dependencies because there are no constructor arguments. get creates the
 * activity with new and routes it through injectMembers, which sets the three fields before the
 * superclass binding runs.
 */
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

/**
 * This is the Dagger injector for ShareActivity
 */
public final class ShareActivity$$InjectAdapter extends Binding<ShareActivity> implements Provider<ShareActivity>, MembersInjector<ShareActivity> {
  private Binding<UserService> userService;
  private Binding<Bus> bus;
  private Binding<Gson> gson;
  private Binding<AppCompatActivity> supertype;

  public ShareActivity$$InjectAdapter() {
    // false means not a singleton, so each get builds a fresh activity.
    super("com.zenvelia.free.ShareActivity", "members/com.zenvelia.free.ShareActivity", false, ShareActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", ShareActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ShareActivity.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ShareActivity.class, getClass().getClassLoader());
    // Unlike the other activities here, the superclass members come from AppCompatActivity rather
    // than BaseActivity.
    supertype = (Binding<AppCompatActivity>) linker.requestBinding("members/androidx.appcompat.app.AppCompatActivity", ShareActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ShareActivity get() {
    ShareActivity result = new ShareActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ShareActivity object) {
    object.userService = userService.get();
    object.bus = bus.get();
    object.gson = gson.get();
    supertype.injectMembers(object);
  }
}
