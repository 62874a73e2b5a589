package com.zenvelia.free.offline;

import com.path.android.jobqueue.Job;
import com.zenvelia.free.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<SaveUserJob>} implementation which satisfies
 * Dagger's infrastructure requirements by setting injectable fields
 * on instances.
 */
public final class SaveUserJob$$InjectAdapter extends Binding<SaveUserJob> implements MembersInjector<SaveUserJob> {
  private Binding<UserService> userService;
  private Binding<Job> supertype;

  public SaveUserJob$$InjectAdapter() {
    // Members-only binding: the null provider key means instances are never created here, only
    // their fields are set.
    super(null, "members/com.zenvelia.free.offline.SaveUserJob", false, SaveUserJob.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // The key must be the fully qualified UserService name, or linking fails.
    userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", SaveUserJob.class, getClass().getClassLoader());
    // Also requests Job's members binding, so any injectable fields declared on Job are filled.
    supertype = (Binding<Job>) linker.requestBinding("members/com.path.android.jobqueue.Job", SaveUserJob.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code object}
   */
  @Override public void injectMembers(SaveUserJob object) {
    // The own field is set first, then Job's members, so all of them are ready before the job
    // runs.
    object.userService = userService.get();
    supertype.injectMembers(object);
  }
}
