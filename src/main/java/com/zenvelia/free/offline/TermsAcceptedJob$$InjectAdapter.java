package com.zenvelia.free.offline;

import com.path.android.jobqueue.Job;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.TermsService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<TermsAcceptedJob>} implementation which satisfies
 * Dagger's infrastructure requirements by setting injectable fields
 * on instances.
 */
public final class TermsAcceptedJob$$InjectAdapter extends Binding<TermsAcceptedJob> implements MembersInjector<TermsAcceptedJob> {
  private Binding<TermsService> termsService;
  private Binding<AccountService> accountService;
  private Binding<Job> supertype;

  public TermsAcceptedJob$$InjectAdapter() {
    // Members-only binding: the null provider key means instances are never created here, only
    // their fields are set.
    super(null, "members/com.zenvelia.free.offline.TermsAcceptedJob", false, TermsAcceptedJob.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Both keys must be fully qualified service names, or linking fails. onCancel needs
    // AccountService as well as onRun needing TermsService.
    termsService = (Binding<TermsService>) linker.requestBinding("com.zenvelia.free.service.TermsService", TermsAcceptedJob.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", TermsAcceptedJob.class, getClass().getClassLoader());
    // Also requests Job's members binding, so any injectable fields declared on Job are filled.
    supertype = (Binding<Job>) linker.requestBinding("members/com.path.android.jobqueue.Job", TermsAcceptedJob.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(termsService);
    injectMembersBindings.add(accountService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code object}
   */
  @Override public void injectMembers(TermsAcceptedJob object) {
    // Both service fields are set before Job's members, so run and cancel each find their service
    // ready.
    object.termsService = termsService.get();
    object.accountService = accountService.get();
    supertype.injectMembers(object);
  }
}
