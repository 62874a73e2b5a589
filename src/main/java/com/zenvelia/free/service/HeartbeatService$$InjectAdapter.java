/*
 * Lets Dagger create HeartbeatService and inject its two fields, the heartbeat REST resource and
 * AccountService. attach looks both up through the linker by key, and getDependencies reports them
 * as members-injection dependencies so the graph links them. get constructs the service with its
 * no-arg constructor before injectMembers sets the fields from the bindings.
 */
package com.zenvelia.free.service;

import com.zenvelia.free.rest.HeartbeatResource;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HeartbeatService$$InjectAdapter extends Binding<HeartbeatService>
    implements Provider<HeartbeatService>, MembersInjector<HeartbeatService> {
  private Binding<HeartbeatResource> heartbeatResource;
  private Binding<AccountService> accountService;

  public HeartbeatService$$InjectAdapter() {
    super("com.zenvelia.free.service.HeartbeatService", "members/com.zenvelia.free.service.HeartbeatService", false, HeartbeatService.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    heartbeatResource = (Binding<HeartbeatResource>) linker.requestBinding("com.zenvelia.free.rest.HeartbeatResource", HeartbeatService.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", HeartbeatService.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(heartbeatResource);
    injectMembersBindings.add(accountService);
  }

  /**
   * Each call yields a new instance. The bindings are null until attach has run, so linking must
   * happen before any call here or to injectMembers.
   */
  @Override public HeartbeatService get() {
    HeartbeatService result = new HeartbeatService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(HeartbeatService object) {
    object.heartbeatResource = heartbeatResource.get();
    object.accountService = accountService.get();
  }

}
