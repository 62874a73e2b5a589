/*
 * Dagger binding that creates SideDrawerFragment and injects its Bus, UserService and
 * PictureService fields. attach resolves these three bindings and the members binding of the
 * androidx Fragment base class; getDependencies reports all four; injectMembers assigns the three
 * fields from their bindings and then hands the object to the Fragment supertype binding.
 */
package com.zenvelia.free;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;
import com.zenvelia.free.service.PictureService;
import com.zenvelia.free.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter trieda pre vloženie závislostí.
 */
public final class SideDrawerFragment$$InjectAdapter extends Binding<SideDrawerFragment> implements Provider<SideDrawerFragment>, MembersInjector<SideDrawerFragment> {
  private Binding<Bus> bus;
  private Binding<UserService> userService;
  private Binding<PictureService> pictureService;
  private Binding<Fragment> supertype;

  public SideDrawerFragment$$InjectAdapter() {
      // The provide key and the members key are both tied to SideDrawerFragment; false means get
      // builds a new instance on each call.
      super("com.zenvelia.free.SideDrawerFragment", "members/com.zenvelia.free.SideDrawerFragment", false, SideDrawerFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SideDrawerFragment.class, getClass().getClassLoader());
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", SideDrawerFragment.class, getClass().getClassLoader());
    pictureService = (Binding<PictureService>) linker.requestBinding("com.zenvelia.free.service.PictureService", SideDrawerFragment.class, getClass().getClassLoader());
    // The Fragment members binding is requested with flags that allow a class with no injectable
    // members of its own, so linking does not fail on it.
    supertype = (Binding<Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", SideDrawerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectMembersBindings2) {
    injectMembersBindings2.add(bus);
    injectMembersBindings2.add(userService);
    injectMembersBindings2.add(pictureService);
    injectMembersBindings2.add(supertype);
  }

  @Override
  public SideDrawerFragment get() {
    SideDrawerFragment result = new SideDrawerFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SideDrawerFragment object) {
    object.bus = bus.get();
    object.userService = userService.get();
    object.pictureService = pictureService.get();
    // The supertype step runs after the subclass fields are assigned.
    supertype.injectMembers(object);
  }

}
