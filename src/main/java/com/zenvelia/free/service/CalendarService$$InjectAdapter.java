/*
 * Builds CalendarService objects for the Dagger 1 object graph and fills their eleven
 * package-visible @Inject fields. The Linker calls attach first, which resolves one Binding per
 * dependency by its fully qualified type key. Then get and injectMembers pull a value from each of
 * those bindings. The binding fields stay null until attach has run, so get or injectMembers
 * called earlier would throw a NullPointerException. Every dependency is reported as a
 * members-injection dependency, because CalendarService is built with its no-argument constructor
 * and takes nothing through it.
 */
package com.zenvelia.free.service;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.offline.JobManager;
import com.zenvelia.free.rest.JabResource;
import com.zenvelia.free.rest.SuggestionResource;
import com.zenvelia.free.util.Cache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding implements a binding operation for some components. It also implements a
 * Provider for the object that it binds.
 */
public final class CalendarService$$InjectAdapter extends Binding<CalendarService>
    implements Provider<CalendarService>, MembersInjector<CalendarService>
{
    /**
     * One Binding per injected field of CalendarService, each filled by attach and read by
     * injectMembers; the field order matches attach, getDependencies and injectMembers.
     */
    private Binding<Bus> bus;
    private Binding<Gson> gson;
    private Binding<LanguageService> languageService;
    private Binding<ProblemService> problemService;
    private Binding<Cache> cache;
    private Binding<VaxApp> appContext;
    private Binding<JobManager> jobManager;
    private Binding<JabResource> jabResource;
    private Binding<SuggestionResource> suggestionResource;
    private Binding<PictureService> pictureService;
    private Binding<AccountService> accountService;

    /**
     * The first key is the provision key and the second is the members-injection key for the same
     * class. False marks the binding as not a singleton, so each get call builds a new
     * CalendarService.
     */
    public CalendarService$$InjectAdapter() {
        super("com.zenvelia.free.service.CalendarService"
            , "members/com.zenvelia.free.service.CalendarService"
            , false
            , CalendarService.class);

    }

    /**
     * Used internally to link bindings/providers together at run time.
     */
    @SuppressWarnings("unchecked") //Casting
    @Override
    public void attach(Linker linker) {
        // Each lookup uses the dependency's fully qualified class name as its key and names
        // CalendarService as the class that requires it. The result is cast back to the typed
        // Binding, which is why the method suppresses unchecked warnings.
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CalendarService.class,
            getClass().getClassLoader());
        gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", CalendarService.class,
            getClass().getClassLoader());
        languageService = (Binding<LanguageService>) linker.requestBinding("com.zenvelia.free.service.LanguageService", CalendarService.class,
            getClass().getClassLoader());
        problemService = (Binding<ProblemService>) linker.requestBinding("com.zenvelia.free.service.ProblemService", CalendarService.class,
            getClass().getClassLoader());
        cache = (Binding<Cache>) linker.requestBinding("com.zenvelia.free.util.Cache", CalendarService.class,
            getClass().getClassLoader());
        appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", CalendarService.class,
            getClass().getClassLoader());
        jobManager = (Binding<JobManager>) linker.requestBinding("com.zenvelia.free.offline.JobManager", CalendarService.class,
            getClass().getClassLoader());
        jabResource = (Binding<JabResource>) linker.requestBinding("com.zenvelia.free.rest.JabResource", CalendarService.class,
            getClass().getClassLoader());
        suggestionResource = (Binding<SuggestionResource>) linker.requestBinding("com.zenvelia.free.rest.SuggestionResource", CalendarService.class,
            getClass().getClassLoader());
        pictureService = (Binding<PictureService>) linker.requestBinding("com.zenvelia.free.service.PictureService", CalendarService.class,
            getClass().getClassLoader());
        accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", CalendarService.class,
            getClass().getClassLoader());
    }

    /**
     * Provides the list of all dependencies which this binding represents.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All eleven bindings go into injectMembersBindings and getBindings is left untouched,
        // because no dependency is passed through a constructor.
        injectMembersBindings.add(bus);
        injectMembersBindings.add(gson);
        injectMembersBindings.add(languageService);
        injectMembersBindings.add(problemService);
        injectMembersBindings.add(cache);
        injectMembersBindings.add(appContext);
        injectMembersBindings.add(jobManager);
        injectMembersBindings.add(jabResource);
        injectMembersBindings.add(suggestionResource);
        injectMembersBindings.add(pictureService);
        injectMembersBindings.add(accountService);
    }

    /**
     * Return the fully provisioned instance.
     *
     * @return The fully provisioned instance.
    */
    @Override
    public CalendarService get() {
        // The object is built first and then filled, so CalendarService's constructor cannot use
        // any injected field.
        CalendarService result  = new CalendarService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CalendarService object) {
        // Each binding's get supplies the current instance for that type. Whether it is shared or
        // new is decided by that binding, not here.
        object.bus = bus.get();
        object.gson = gson.get();
        object.languageService = languageService.get();
        object.problemService = problemService.get();
        object.cache = cache.get();
        object.appContext = appContext.get();
        object.jobManager = jobManager.get();
        object.jabResource = jabResource.get();
        object.suggestionResource = suggestionResource.get();
        object.pictureService = pictureService.get();
        object.accountService = accountService.get();
    }
}
