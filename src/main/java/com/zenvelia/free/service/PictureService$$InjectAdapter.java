package com.zenvelia.free.service;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.rest.PictureResource;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} implementation which injects the constructor and members of instances of
 * {@link PictureService}.
 */
public final class PictureService$$InjectAdapter extends Binding<PictureService> implements Provider<PictureService>, MembersInjector<PictureService> {
	private Binding<PictureResource> pictureResource;
	private Binding<VaxApp> context;
	private Binding<Bus> bus;
	private Binding<AccountService> accountService;

	/**
	 * Creates a new, unlinked instance.
	 */
	public PictureService$$InjectAdapter() {
		// true marks the binding a singleton, matching @Singleton on PictureService, so one
		// instance is shared.
		super("com.zenvelia.free.service.PictureService",
				"members/com.zenvelia.free.service.PictureService", true,
				PictureService.class);
	}

	/**
	 * Links this binding to other bindings. There must be a binding for each
	 * dependency of the provided class.
	 */
	@Override
	public void attach(Linker linker) {
		// Each key is the dependency's fully qualified type name and must match the binding that
		// provides it. PictureService is named as the class requiring it.
		pictureResource = (Binding<PictureResource>) linker.requestBinding("com.zenvelia.free.rest.PictureResource", PictureService.class, getClass().getClassLoader());
		context = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", PictureService.class, getClass().getClassLoader());
		bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PictureService.class, getClass().getClassLoader());
		accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", PictureService.class, getClass().getClassLoader());
	}

	/**
	 * Returns the binding's transitive dependencies.
	 *
	 * <p><strong>Must only be called if this binding has been linked.</strong>
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All four arrive through fields, so they are members-injection dependencies and
		// getBindings gets none.
		injectMembersBindings.add(pictureResource);
		injectMembersBindings.add(context);
		injectMembersBindings.add(bus);
		injectMembersBindings.add(accountService);
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance.
	 */
	@Override
	public void injectMembers(PictureService object) {
		object.pictureResource = pictureResource.get();
		object.context = context.get();
		object.bus = bus.get();
		object.accountService = accountService.get();
	}

	/**
	 * Returns a provided instance.
	 *
	 * <p><strong>Must only be called if this binding has been linked.</strong>
	 */
	@Override
	public PictureService get() {
		// Built with the no-arg constructor, then fields are filled before the instance is
		// returned.
		PictureService result = new PictureService();
		injectMembers(result);
		return result;
	}

}
