/*
 * Adapter through which Dagger's linker builds and fills a PickAccountFragment, which has a Bus
 * and the VaxApp application object. attach resolves both of those bindings together with
 * StepFragment's members binding, and getDependencies reports all three. injectMembers sets the
 * two fields and then lets the StepFragment binding inject the superclass fields on the same
 * object. attach must run first.
 */
package com.zenvelia.free.signup;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PickAccountFragment$$InjectAdapter extends Binding<PickAccountFragment> implements Provider<PickAccountFragment>, MembersInjector<PickAccountFragment> {
  private Binding<Bus> bus;
  private Binding<VaxApp> appContext;
  private Binding<StepFragment> supertype;

  public PickAccountFragment$$InjectAdapter() {
    super("com.zenvelia.free.signup.PickAccountFragment", "members/com.zenvelia.free.signup.PickAccountFragment", false, PickAccountFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", PickAccountFragment.class, getClass().getClassLoader());
    appContext = (Binding<VaxApp>)linker.requestBinding("com.zenvelia.free.VaxApp", PickAccountFragment.class, getClass().getClassLoader());
    // The members key asks only for StepFragment's field injection, not for construction.
    supertype = (Binding<StepFragment>)linker.requestBinding("members/com.zenvelia.free.signup.StepFragment", PickAccountFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(appContext);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PickAccountFragment get() {
    PickAccountFragment result = new PickAccountFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PickAccountFragment object) {
    object.bus = bus.get();
    object.appContext = appContext.get();
    // Runs after the subclass fields are set, passing the same instance.
    supertype.injectMembers(object);
  }

}
