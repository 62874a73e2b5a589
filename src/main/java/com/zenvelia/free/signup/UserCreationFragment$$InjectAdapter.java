package com.zenvelia.free.signup;

import com.zenvelia.free.service.CountryService;
import com.zenvelia.free.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A graph node for {@code UserCreationFragment}.
 */
public final class UserCreationFragment$$InjectAdapter extends Binding<UserCreationFragment> implements Provider<UserCreationFragment>, MembersInjector<UserCreationFragment> {
  private Binding<CountryService> countryService;
  private Binding<UserService> userService;
  private Binding<StepFragment> supertype;

  /**
   * Creates a binding for {@code UserCreationFragment}.
   */
  public UserCreationFragment$$InjectAdapter() {
    // The members/ key serves injectMembers. NOT_SINGLETON means each get() creates a new
    // fragment.
    super("com.zenvelia.free.signup.UserCreationFragment", "members/com.zenvelia.free.signup.UserCreationFragment", NOT_SINGLETON, UserCreationFragment.class);
  }

  /**
   * Links this Binding with the injectable fields' bindings.
   * @param linker used to create linked Binding objects.
   */
  @Override public void attach(Linker linker) {
    countryService = (Binding<CountryService>) linker.requestBinding("com.zenvelia.free.service.CountryService", UserCreationFragment.class, getClass().getClassLoader());
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", UserCreationFragment.class, getClass().getClassLoader());
    // Requests StepFragment's member injector so inherited fields are filled too.
    supertype = (Binding<StepFragment>) linker.requestBinding("members/com.zenvelia.free.signup.StepFragment", UserCreationFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Fills a collection with this Binding's dependencies.
   * @param getBindings any field or method bindings are added to this collection
   * @param injectMembersBindings the injected field and supertype bindings are added to this collection
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(countryService);
    injectMembersBindings.add(userService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates the requested instance.
   * @return the newly-created or injected instance.
   */
  @Override public UserCreationFragment get() {
    UserCreationFragment result = new UserCreationFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting its superclasses.
   * @param object into which members are injected.
   */
  @Override public void injectMembers(UserCreationFragment object) {
    // Writes the fields directly, so they must stay non-private in this package. StepFragment's
    // members are injected after them.
    object.countryService = countryService.get();
    object.userService = userService.get();
    supertype.injectMembers(object);
  }
}
