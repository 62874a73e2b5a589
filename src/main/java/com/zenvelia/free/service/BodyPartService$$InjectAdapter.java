/*
 * Supplies BodyPartService instances to the Dagger object graph and fills their gson field. The
 * linker calls attach first to resolve the Gson binding, and get or injectMembers read it only
 * after that. get builds a new BodyPartService and injects it.
 */
package com.zenvelia.free.service;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BodyPartService$$InjectAdapter extends Binding<BodyPartService> implements Provider<BodyPartService>,
        MembersInjector<BodyPartService> {
    private Binding<Gson> gson;

    public BodyPartService$$InjectAdapter() {
        // The false flag marks the binding as not a singleton, so each get call creates a separate
        // BodyPartService with its own cache.
        super("com.zenvelia.free.service.BodyPartService", "members/com.zenvelia.free.service.BodyPartService", false,
                BodyPartService.class);
    }

    @Override
    public void attach(Linker linker) {
        gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", BodyPartService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Gson goes only into the members-injection set because the constructor needs nothing.
        injectMembersBindings.add(gson);
    }

    @Override
    public BodyPartService get() {
        BodyPartService result = new BodyPartService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BodyPartService object) {
        object.gson = gson.get();
    }
}
