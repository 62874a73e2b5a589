/*
 * Lets Dagger build BackgroundTasksAlarmReceiver and fill its eleven injected fields. attach
 * resolves one binding per field, plus one for the receiver's supertype, by string key;
 * getDependencies reports them all so the graph can link them; get constructs a receiver and
 * passes it to injectMembers, which reads each binding into the matching field. The receiver's
 * onReceive also reaches injectMembers through the application's object graph, so every field is
 * set before its checks run. attach must finish before get or injectMembers, because every binding
 * field is null until then.
 */
package com.zenvelia.free.background;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.service.AccountLocationService;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.CalendarService;
import com.zenvelia.free.service.CountryService;
import com.zenvelia.free.service.HealthService;
import com.zenvelia.free.service.HeartbeatService;
import com.zenvelia.free.service.LocationService;
import com.zenvelia.free.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter that provides {@code BackgroundTasksAlarmReceiver} and injects its members.
 */
public final class BackgroundTasksAlarmReceiver$$InjectAdapter
		extends
		Binding<BackgroundTasksAlarmReceiver>
		implements
		Provider<BackgroundTasksAlarmReceiver>,
		MembersInjector<BackgroundTasksAlarmReceiver> {
	// Fields
	private Binding<CountryService> countryService;
	private Binding<UserService> userService;
	private Binding<VaxApp> appContext;
	private Binding<Bus> bus;
	private Binding<Gson> gson;
	private Binding<HealthService> healthService;
	private Binding<CalendarService> calendarService;
	private Binding<AccountService> accountService;
	private Binding<LocationService> locationService;
	private Binding<HeartbeatService> heartbeatService;
	private Binding<AccountLocationService> accountLocationService;
	private Binding<WakefulBroadcastReceiver> supertype;

	public BackgroundTasksAlarmReceiver$$InjectAdapter() {
		// The first key lets this adapter provide new receivers and the second lets it inject
		// existing ones; false marks the binding as not a singleton, so each get returns a fresh
		// receiver.
		super (
				"com.zenvelia.free.background.BackgroundTasksAlarmReceiver",
				"members/com.zenvelia.free.background.BackgroundTasksAlarmReceiver",
				false,
				BackgroundTasksAlarmReceiver.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// Each key is the fully qualified class name of the field's type, so renaming or moving
		// one of these classes needs the matching string changed here as well.
		countryService = (Binding<CountryService>) linker.requestBinding(
				"com.zenvelia.free.service.CountryService",
				BackgroundTasksAlarmReceiver.class,
				getClass().getClassLoader());
		userService = (Binding<UserService>) linker.requestBinding(
				"com.zenvelia.free.service.UserService",
				BackgroundTasksAlarmReceiver.class,
				getClass().getClassLoader());
		// The key names VaxApp, not Context, so the graph must bind the application class itself
		// for this lookup to link.
		appContext = (Binding<VaxApp>) linker.requestBinding(
				"com.zenvelia.free.VaxApp",
				BackgroundTasksAlarmReceiver.class,
				getClass().getClassLoader());
		bus = (Binding<Bus>) linker.requestBinding(
				"com.squareup.otto.Bus",
				BackgroundTasksAlarmReceiver.class,
				getClass().getClassLoader());
		gson = (Binding<Gson>) linker.requestBinding(
				"com.google.gson.Gson",
				BackgroundTasksAlarmReceiver.class,
				getClass().getClassLoader());
		healthService = (Binding<HealthService>) linker.requestBinding(
				"com.zenvelia.free.service.HealthService",
				BackgroundTasksAlarmReceiver.class,
				getClass().getClassLoader());
		calendarService = (Binding<CalendarService>) linker.requestBinding(
				"com.zenvelia.free.service.CalendarService",
				BackgroundTasksAlarmReceiver.class,
				getClass().getClassLoader());
		accountService = (Binding<AccountService>) linker.requestBinding(
				"com.zenvelia.free.service.AccountService",
				BackgroundTasksAlarmReceiver.class,
				getClass().getClassLoader());
		locationService = (Binding<LocationService>) linker.requestBinding(
				"com.zenvelia.free.service.LocationService",
				BackgroundTasksAlarmReceiver.class,
				getClass().getClassLoader());
		heartbeatService = (Binding<HeartbeatService>) linker.requestBinding(
				"com.zenvelia.free.service.HeartbeatService",
				BackgroundTasksAlarmReceiver.class,
				getClass().getClassLoader());
		accountLocationService = (Binding<AccountLocationService>) linker.requestBinding(
				"com.zenvelia.free.service.AccountLocationService",
				BackgroundTasksAlarmReceiver.class,
				getClass().getClassLoader());
		// The trailing false lets the supertype lookup succeed when WakefulBroadcastReceiver
		// declares no injectable members.
		supertype = (Binding<WakefulBroadcastReceiver>) linker.requestBinding(
				"members/androidx.legacy.content.WakefulBroadcastReceiver",
				BackgroundTasksAlarmReceiver.class,
				getClass().getClassLoader(),
				false,
				true);
	}

	/**
	 * Every binding goes into the members set and none into the first set, since the receiver is
	 * built with a no-argument constructor and needs nothing from the graph to exist.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(countryService);
		injectMembersBindings.add(userService);
		injectMembersBindings.add(appContext);
		injectMembersBindings.add(bus);
		injectMembersBindings.add(gson);
		injectMembersBindings.add(healthService);
		injectMembersBindings.add(calendarService);
		injectMembersBindings.add(accountService);
		injectMembersBindings.add(locationService);
		injectMembersBindings.add(heartbeatService);
		injectMembersBindings.add(accountLocationService);
		injectMembersBindings.add(supertype);
	}

	@Override
	public BackgroundTasksAlarmReceiver get() {
		// Uses the receiver's no-argument constructor, so all services are available only after
		// injectMembers returns.
		BackgroundTasksAlarmReceiver result = new BackgroundTasksAlarmReceiver();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(BackgroundTasksAlarmReceiver object) {
		// Each get asks its binding for a value at this moment, so whether two receivers share a
		// service depends on how the graph scopes that service.
		object.countryService = countryService.get();
		object.userService = userService.get();
		object.appContext = appContext.get();
		object.bus = bus.get();
		object.gson = gson.get();
		object.healthService = healthService.get();
		object.calendarService = calendarService.get();
		object.accountService = accountService.get();
		object.locationService = locationService.get();
		object.heartbeatService = heartbeatService.get();
		object.accountLocationService = accountLocationService.get();
		// Runs last so the supertype binding acts on an object whose own fields are already
		// filled.
		supertype.injectMembers(object);
	}
}
