/*
 * Dagger binding that builds Cache objects and fills their context and gson fields. The linker
 * calls attach first, which looks up the VaxApp and Gson bindings by key. Then get makes a Cache
 * with its no-argument constructor, and injectMembers copies one instance from each binding into
 * the fields.
 */
package com.zenvelia.free.util;

import com.google.gson.Gson;
import com.zenvelia.free.VaxApp;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates and injects Cache instances.
 */
public final class Cache$$InjectAdapter extends Binding<Cache>
        implements Provider<Cache>, MembersInjector<Cache> {
    private Binding<VaxApp> context;
    private Binding<Gson> gson;

    public Cache$$InjectAdapter() {
        // Passing false means this binding is not a singleton, so each get call builds a new
        // Cache.
        super("com.zenvelia.free.util.Cache", "members/com.zenvelia.free.util.Cache", false, Cache.class);
    }

    /**
     * Requests the bindings for the injected fields.
     *
     * @param linker The Linker
     */
    @Override
    public void attach(Linker linker) {
        context = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", Cache.class, getClass().getClassLoader());
        gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", Cache.class, getClass().getClassLoader());
    }

    /**
     * Retrieve Dependencies
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are listed only as member-injection dependencies, because Cache takes
        // nothing through its constructor.
        injectMembersBindings.add(context);
        injectMembersBindings.add(gson);
    }

    @Override
    public Cache get() {
        Cache result = new Cache();
        injectMembers(result);
        return result;
    }

    /**
     * Injection Method
     *
     * @param target the instance to inject
     */
    @Override
    public void injectMembers(Cache target) {
        target.context = context.get();
        target.gson = gson.get();
    }

}
