package com.zenvelia.free.service;

import com.zenvelia.free.VaxApp;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} implementation which injects the constructor and members of instances of
 * {@link LocationService}.
 */
public final class LocationService$$InjectAdapter extends Binding<LocationService> implements Provider<LocationService>, MembersInjector<LocationService> {
	private Binding<VaxApp> context;
	private Binding<AccountService> accountService;

	/**
	 * Creates a new, unlinked instance.
	 */
	public LocationService$$InjectAdapter() {
		// false: not a singleton, so each get() constructs and injects a fresh LocationService.
		super("com.zenvelia.free.service.LocationService",
				"members/com.zenvelia.free.service.LocationService", false,
				LocationService.class);
	}

	/**
	 * Links this binding to other bindings. There must be a binding for each
	 * dependency of the provided class.
	 */
	@Override
	public void attach(Linker linker) {
		// Both dependencies must be bound under these exact type names, or linking fails.
		context = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", LocationService.class, getClass().getClassLoader());
		accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", LocationService.class, getClass().getClassLoader());
	}

	/**
	 * Returns the binding's transitive dependencies.
	 *
	 * <p><strong>Must only be called if this binding has been linked.</strong>
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both are field dependencies, so they go in injectMembersBindings and getBindings stays
		// empty.
		injectMembersBindings.add(context);
		injectMembersBindings.add(accountService);
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance.
	 */
	@Override
	public void injectMembers(LocationService object) {
		// Valid only after attach(). The binding fields are null before linking.
		object.context = context.get();
		object.accountService = accountService.get();
	}

	/**
	 * Returns a provided instance.
	 *
	 * <p><strong>Must only be called if this binding has been linked.</strong>
	 */
	@Override
	public LocationService get() {
		LocationService result = new LocationService();
		injectMembers(result);
		return result;
	}

}
