package com.zenvelia.free.service;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.offline.JobManager;
import com.zenvelia.free.rest.TermsResource;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<TermsService>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 * <ul>
 * <li>Owning the dependency links between {@code TermsService} and its
 *     dependencies.
 * <li>Being a {@code MembersInjector} in case this injected type inherits
 *     its parent's injections.
 * <li>Being a {@code Provider} to defer instantiation as necessary.
 * </ul>
 *
 * This class was generated and should not be modified directly. Instead,
 * make changes to the {@code TermsService} class and then re-run the Dagger
 * annotation processor.
 */
public final class TermsService$$InjectAdapter extends Binding<TermsService>
    implements Provider<TermsService>, MembersInjector<TermsService> {
  private Binding<VaxApp> context;
  private Binding<AccountService> accountService;
  private Binding<TermsResource> termsResource;
  private Binding<Bus> bus;
  private Binding<JobManager> jobManager;

  public TermsService$$InjectAdapter() {
    // NOT_SINGLETON makes each get() build a fresh TermsService. The second key names the
    // members-injection binding.
    super("com.zenvelia.free.service.TermsService", "members/com.zenvelia.free.service.TermsService", NOT_SINGLETON, TermsService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified name of an @Inject field's type, with TermsService given as
    // the requesting class.
    context = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", TermsService.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", TermsService.class, getClass().getClassLoader());
    termsResource = (Binding<TermsResource>) linker.requestBinding("com.zenvelia.free.rest.TermsResource", TermsService.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TermsService.class, getClass().getClassLoader());
    jobManager = (Binding<JobManager>) linker.requestBinding("com.zenvelia.free.offline.JobManager", TermsService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five dependencies are field injections. getBindings stays empty because the no-arg
    // constructor needs nothing.
    injectMembersBindings.add(context);
    injectMembersBindings.add(accountService);
    injectMembersBindings.add(termsResource);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(jobManager);
  }

  @Override
  public TermsService get() {
    // The fields stay null until injectMembers runs, which is why this goes through the default
    // constructor and then fills them.
    TermsService result = new TermsService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TermsService object) {
    // attach must have run before this point, or these bindings are null.
    object.context = context.get();
    object.accountService = accountService.get();
    object.termsResource = termsResource.get();
    object.bus = bus.get();
    object.jobManager = jobManager.get();
  }

}
