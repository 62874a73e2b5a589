/*
 * Supplies JabActivity instances and fills their injected fields from the dependency graph. The
 * Linker first calls attach, which looks up one binding per dependency by key. getDependencies
 * then reports those bindings so the graph can be checked and linked. After that, get or
 * injectMembers reads each binding's current value into the activity's fields, and then runs
 * BaseActivity's members injection. Until attach has run, every binding field is null.
 */
package com.zenvelia.free;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.zenvelia.free.camera.CameraLauncher;
import com.zenvelia.free.service.BodyPartService;
import com.zenvelia.free.service.CalendarService;
import com.zenvelia.free.service.PictureService;
import com.zenvelia.free.service.ProblemService;
import com.zenvelia.free.service.ProductService;
import com.zenvelia.free.service.RouteService;
import com.zenvelia.free.service.UserService;
import com.zenvelia.free.service.VaccineFundingService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Implements both Provider and MembersInjector. Callers can therefore get a fully injected new
 * activity, or fill the fields of one the platform has already created.
 */
public final class JabActivity$$InjectAdapter extends Binding<JabActivity> implements Provider<JabActivity>, MembersInjector<JabActivity> {
    /**
     * Each Binding field stays null until attach assigns it, and each feeds exactly one same-named
     * field of JabActivity in injectMembers.
     */
    private Binding<VaxApp> appContext;
    private Binding<BodyPartService> bodyPartService;
    private Binding<Bus> bus;
    private Binding<CalendarService> calendarService;
    private Binding<CameraLauncher> cameraLauncher;
    private Binding<Gson> gson;
    private Binding<PictureService> pictureService;
    private Binding<ProblemService> problemService;
    private Binding<ProductService> productService;
    private Binding<RouteService> routeService;
    private Binding<UserService> userService;
    private Binding<VaccineFundingService> vaccineFundingService;
    /**
     * Members-injection binding for BaseActivity, so the superclass's own injected fields are
     * filled along with the subclass's.
     */
    private Binding<BaseActivity> supertype;

    public JabActivity$$InjectAdapter() {
        // Passes the provider key, then the members key prefixed with "members/". The false makes
        // this binding non-singleton, so every get() builds a new activity. JabActivity.class is
        // recorded as the class that needs it.
        super("com.zenvelia.free.JabActivity", "members/com.zenvelia.free.JabActivity", false, JabActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each key is the fully qualified type name. JabActivity.class is passed as the requester
        // so a missing binding can be traced back to this activity.
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", JabActivity.class, getClass().getClassLoader());
        productService = (Binding<ProductService>) linker.requestBinding("com.zenvelia.free.service.ProductService", JabActivity.class, getClass().getClassLoader());
        calendarService = (Binding<CalendarService>) linker.requestBinding("com.zenvelia.free.service.CalendarService", JabActivity.class, getClass().getClassLoader());
        problemService = (Binding<ProblemService>) linker.requestBinding("com.zenvelia.free.service.ProblemService", JabActivity.class, getClass().getClassLoader());
        pictureService = (Binding<PictureService>) linker.requestBinding("com.zenvelia.free.service.PictureService", JabActivity.class, getClass().getClassLoader());
        userService = (Binding<UserService>) linker.requestBinding("com.zenvelia.free.service.UserService", JabActivity.class, getClass().getClassLoader());
        gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", JabActivity.class, getClass().getClassLoader());
        cameraLauncher = (Binding<CameraLauncher>) linker.requestBinding("com.zenvelia.free.camera.CameraLauncher", JabActivity.class, getClass().getClassLoader());
        appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", JabActivity.class, getClass().getClassLoader());
        bodyPartService = (Binding<BodyPartService>) linker.requestBinding("com.zenvelia.free.service.BodyPartService", JabActivity.class, getClass().getClassLoader());
        vaccineFundingService = (Binding<VaccineFundingService>) linker.requestBinding("com.zenvelia.free.service.VaccineFundingService", JabActivity.class, getClass().getClassLoader());
        routeService = (Binding<RouteService>) linker.requestBinding("com.zenvelia.free.service.RouteService", JabActivity.class, getClass().getClassLoader());
        // Uses the "members/" key to ask for BaseActivity's field injector rather than a provider.
        // The two extra flags are passed as false and true.
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zenvelia.free.BaseActivity", JabActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bus);
        injectMembersBindings.add(productService);
        injectMembersBindings.add(calendarService);
        injectMembersBindings.add(problemService);
        injectMembersBindings.add(pictureService);
        injectMembersBindings.add(userService);
        injectMembersBindings.add(gson);
        injectMembersBindings.add(cameraLauncher);
        injectMembersBindings.add(appContext);
        injectMembersBindings.add(bodyPartService);
        injectMembersBindings.add(vaccineFundingService);
        injectMembersBindings.add(routeService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public JabActivity get() {
        // Creates the activity with a plain constructor and then injects it, so nothing is needed
        // at construction time.
        JabActivity result = new JabActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(JabActivity object) {
        // The fields are assigned directly, which works because JabActivity declares them
        // package-private in the same package.
        object.bus = bus.get();
        object.productService = productService.get();
        object.calendarService = calendarService.get();
        object.problemService = problemService.get();
        object.pictureService = pictureService.get();
        object.userService = userService.get();
        object.gson = gson.get();
        object.cameraLauncher = cameraLauncher.get();
        object.appContext = appContext.get();
        object.bodyPartService = bodyPartService.get();
        object.vaccineFundingService = vaccineFundingService.get();
        object.routeService = routeService.get();
        // Runs after the subclass fields are set, so BaseActivity's injected members are filled
        // last.
        supertype.injectMembers(object);
    }
}
