package com.zenvelia.free.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} implementation which injects the constructor and members of instances of
 * {@link LanguageService}.
 */
public final class LanguageService$$InjectAdapter extends Binding<LanguageService> implements Provider<LanguageService>, MembersInjector<LanguageService> {
	private Binding<AccountService> accountService;

	/**
	 * Creates a new, unlinked instance.
	 */
	public LanguageService$$InjectAdapter() {
		// The third argument, false, marks this binding as not a singleton, so each get() builds a
		// new LanguageService.
		super("com.zenvelia.free.service.LanguageService",
				"members/com.zenvelia.free.service.LanguageService", false,
				LanguageService.class);
	}

	/**
	 * Links this binding to other bindings. There must be a binding for each
	 * dependency of the provided class.
	 */
	@Override
	public void attach(Linker linker) {
		// The key must match AccountService's fully qualified name. If the class is renamed and
		// the key is not, linking cannot resolve it.
		accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", LanguageService.class, getClass().getClassLoader());
	}

	/**
	 * Returns the binding's transitive dependencies.
	 *
	 * <p><strong>Must only be called if this binding has been linked.</strong>
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// AccountService reaches LanguageService through a field, not the constructor, so it is
		// reported only as a members-injection dependency.
		injectMembersBindings.add(accountService);
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance.
	 */
	@Override
	public void injectMembers(LanguageService object) {
		object.accountService = accountService.get();
	}

	/**
	 * Returns a provided instance.
	 *
	 * <p><strong>Must only be called if this binding has been linked.</strong>
	 */
	@Override
	public LanguageService get() {
		LanguageService result = new LanguageService();
		injectMembers(result);
		return result;
	}

}
