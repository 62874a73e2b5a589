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

/** Injecting adapter class for com.zenvelia.free.UserSelectionFragment. */
public final class UserSelectionFragment$$InjectAdapter extends Binding<UserSelectionFragment> implements Provider<UserSelectionFragment>, MembersInjector<UserSelectionFragment> {
  private Binding<UserService> userService;
  private Binding<PictureService> pictureService;
  private Binding<Bus> bus;
  private Binding<VaxApp> appContext;
  private Binding<Fragment> supertype;

  public UserSelectionFragment$$InjectAdapter() {
    // Non-singleton, so every get() creates a new fragment instance.
    super("com.zenvelia.free.UserSelectionFragment", "members/com.zenvelia.free.UserSelectionFragment", false, UserSelectionFragment.class);
  }

  /**
   * Requests the bindings of the injected fields and of the supertype.
   *
   * @param linker The linker that resolves the requested bindings.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Key strings are fully qualified type names and must track any rename of these classes.
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", UserSelectionFragment.class, getClass().getClassLoader());
    pictureService = (Binding<PictureService>) linker.requestBinding("com.zenvelia.free.service.PictureService", UserSelectionFragment.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", UserSelectionFragment.class, getClass().getClassLoader());
    appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", UserSelectionFragment.class, getClass().getClassLoader());
    // Requests field injection for Fragment. The flags let linking succeed even though Fragment
    // may declare no injected fields.
    supertype = (Binding<Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", UserSelectionFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Get member bindings.
   *
   * @param getMembers bindings needed by {@link #get()}
   * @param injectMembers bindings needed by {@link #injectMembers(UserSelectionFragment)}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getMembers, Set<Binding<?>> injectMembers) {
    // All dependencies belong to member injection; get() itself needs none.
    injectMembers.add(userService);
    injectMembers.add(pictureService);
    injectMembers.add(bus);
    injectMembers.add(appContext);
    injectMembers.add(supertype);
  }

  /**
   * Creates a new UserSelectionFragment and injects its fields.
   *
   * @return the injected instance
   */
  @Override
  public UserSelectionFragment get() {
    UserSelectionFragment result = new UserSelectionFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injecting main object fields with their matching binding's objects from the
   * graph collection.
   *
   * @param object Instance of the UserSelectionFragment whose fields
   *     are going to be injected.
   */
  @Override
  public void injectMembers(UserSelectionFragment object) {
    // Requires attach() to have assigned the bindings first.
    object.userService = userService.get();
    object.pictureService = pictureService.get();
    object.bus = bus.get();
    object.appContext = appContext.get();
    // Fragment's own members are injected after this class's fields.
    supertype.injectMembers(object);
  }
}
