/*
 * Adapter through which Dagger's linker builds and fills a PasswordFragment. attach resolves the
 * Bus binding and the members binding of StepFragment, and getDependencies reports both.
 * injectMembers sets the bus field and then hands the same object to the StepFragment binding, so
 * fields declared in the superclass are filled too.
 */
package com.zenvelia.free.signup;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PasswordFragment$$InjectAdapter extends Binding<PasswordFragment> implements Provider<PasswordFragment>, MembersInjector<PasswordFragment> {
  private Binding<Bus> bus;
  private Binding<StepFragment> supertype;

  public PasswordFragment$$InjectAdapter() {
    super("com.zenvelia.free.signup.PasswordFragment", "members/com.zenvelia.free.signup.PasswordFragment", false, PasswordFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", PasswordFragment.class, getClass().getClassLoader());
    // The members key asks only for StepFragment's field injection, not for a way to construct a
    // StepFragment.
    supertype = (Binding<StepFragment>)linker.requestBinding("members/com.zenvelia.free.signup.StepFragment", PasswordFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PasswordFragment get() {
    PasswordFragment result = new PasswordFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PasswordFragment object) {
    object.bus = bus.get();
    // Delegating last lets the superclass fields be injected on the subclass instance.
    supertype.injectMembers(object);
  }

}
