/*
 * Supplies BillingService instances to the Dagger object graph and fills their gson field. The
 * linker calls attach first to resolve the Gson binding, and only after that can get or
 * injectMembers read it. get builds a new BillingService with the no-argument constructor and then
 * runs injectMembers on it.
 */
package com.zenvelia.free.service;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BillingService$$InjectAdapter extends Binding<BillingService> implements Provider<BillingService>,
        MembersInjector<BillingService> {
    private Binding<Gson> gson;

    public BillingService$$InjectAdapter() {
        // Both keys name BillingService, and false marks the binding as not a singleton, so every
        // get call returns a new instance.
        super("com.zenvelia.free.service.BillingService", "members/com.zenvelia.free.service.BillingService", false,
                BillingService.class);
    }

    @Override
    public void attach(Linker linker) {
        gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", BillingService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Gson is listed only as a members-injection dependency because the constructor takes no
        // arguments.
        injectMembersBindings.add(gson);
    }

    @Override
    public BillingService get() {
        BillingService result = new BillingService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BillingService object) {
        object.gson = gson.get();
    }
}
