/*
 * Dagger adapter that creates RouteService objects and fills their only injected field, the Gson
 * instance. attach resolves the Gson binding, getDependencies reports it for members injection,
 * and get constructs the service and then injects it.
 */
package com.zenvelia.free.service;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RouteService$$InjectAdapter extends Binding<RouteService> implements Provider<RouteService>, MembersInjector<RouteService> {

    private Binding<Gson> gson;

    public RouteService$$InjectAdapter() {
        // Non-singleton: each get returns a new RouteService, which then builds its own route list
        // on first use.
        super("com.zenvelia.free.service.RouteService", "members/com.zenvelia.free.service.RouteService", false, RouteService.class);
    }

    @Override
    public void attach(Linker linker) {
        gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", RouteService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(gson);
    }

    @Override
    public RouteService get() {
        RouteService result = new RouteService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RouteService object) {
        object.gson = gson.get();
    }

}
