package com.zenvelia.free;

import androidx.multidex.MultiDexApplication;

import com.zenvelia.free.util.Cache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link VaxApp}'s members.
 */
public final class VaxApp$$InjectAdapter extends Binding<VaxApp> implements Provider<VaxApp>, MembersInjector<VaxApp> {
  private Binding<Cache> cache;
  private Binding<MultiDexApplication> supertype;

  public VaxApp$$InjectAdapter() {
    // The two keys let the graph both provide a VaxApp and inject into an existing one. false
    // means get builds a new instance each time.
    super("com.zenvelia.free.VaxApp", "members/com.zenvelia.free.VaxApp", false, VaxApp.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    cache = (Binding<Cache>) linker.requestBinding("com.zenvelia.free.util.Cache", VaxApp.class, getClass().getClassLoader());
    // The supertype is requested without requiring injectable members, so a base class that has
    // none still links.
    supertype = (Binding<MultiDexApplication>)
        linker.requestBinding("members/androidx.multidex.MultiDexApplication", VaxApp.class,
            getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve a list of  dependencies from each binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(cache);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public VaxApp get() {
    // This creates a fresh instance. The running application is injected through injectMembers
    // instead, from onCreate.
    VaxApp result = new VaxApp();
    injectMembers(result);
    return result;
  }

  /**
   * Sets each field with injectable annotation on {@code object} to a
   * corresponding value from this binding's object graph.
   */
  @Override
  public void injectMembers(VaxApp object) {
    // This writes the package-private field directly. Own fields are set before the supertype's
    // members are injected.
    object.cache = cache.get();
    supertype.injectMembers(object);
  }

}
