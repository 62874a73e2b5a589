package com.zenvelia.free.service;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.rest.ProblemResource;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} implementation which injects the constructor and members of instances of
 * {@link ProblemService}.
 */
public final class ProblemService$$InjectAdapter extends Binding<ProblemService> implements Provider<ProblemService>, MembersInjector<ProblemService> {
	private Binding<Gson> gson;
	private Binding<Bus> bus;
	private Binding<ProblemResource> problemResource;
	private Binding<VaxApp> appContext;
	private Binding<AccountService> accountService;
	private Binding<Lazy<CalendarService>> calendarService;

	/**
	 * Creates a new, unlinked instance.
	 */
	public ProblemService$$InjectAdapter() {
		// false: not a singleton, so every get() yields a separate ProblemService.
		super("com.zenvelia.free.service.ProblemService",
				"members/com.zenvelia.free.service.ProblemService", false,
				ProblemService.class);
	}

	/**
	 * Links this binding to other bindings. There must be a binding for each
	 * dependency of the provided class.
	 */
	@Override
	public void attach(Linker linker) {
		// Keys are fully qualified type names. Each needs a matching binding in the graph, or
		// linking this class fails.
		gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ProblemService.class, getClass().getClassLoader());
		bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ProblemService.class, getClass().getClassLoader());
		problemResource = (Binding<ProblemResource>) linker.requestBinding("com.zenvelia.free.rest.ProblemResource", ProblemService.class, getClass().getClassLoader());
		appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", ProblemService.class, getClass().getClassLoader());
		accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", ProblemService.class, getClass().getClassLoader());
		calendarService = (Binding<Lazy<CalendarService>>) linker.requestBinding("dagger.Lazy<com.zenvelia.free.service.CalendarService>", ProblemService.class, getClass().getClassLoader());
	}

	/**
	 * Returns the binding's transitive dependencies.
	 *
	 * <p><strong>Must only be called if this binding has been linked.</strong>
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All six are field dependencies, so they belong to injectMembersBindings and getBindings
		// is left untouched.
		injectMembersBindings.add(gson);
		injectMembersBindings.add(bus);
		injectMembersBindings.add(problemResource);
		injectMembersBindings.add(appContext);
		injectMembersBindings.add(accountService);
		injectMembersBindings.add(calendarService);
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance.
	 */
	@Override
	public void injectMembers(ProblemService object) {
		// Requires attach() first. Before that, the binding fields are null.
		object.gson = gson.get();
		object.bus = bus.get();
		object.problemResource = problemResource.get();
		object.appContext = appContext.get();
		object.accountService = accountService.get();
		object.calendarService = calendarService.get();
	}

	/**
	 * Returns a provided instance.
	 *
	 * <p><strong>Must only be called if this binding has been linked.</strong>
	 */
	@Override
	public ProblemService get() {
		// Constructs first, then injects, so the instance is returned with its fields filled.
		ProblemService result = new ProblemService();
		injectMembers(result);
		return result;
	}

}
