/*
 * Builds SideEffectService instances for Dagger and injects their four fields. The linker supplies
 * a binding per dependency in attach, and getDependencies exposes those bindings as
 * members-injection dependencies. get creates an object with the no-argument constructor, and
 * injectMembers copies each binding's value into the matching package-private field. attach must
 * run before get or injectMembers, which read the binding fields it sets.
 */
package com.zenvelia.free.service;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.rest.SideEffectResource;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SideEffectService$$InjectAdapter extends Binding<SideEffectService> implements Provider<SideEffectService>, MembersInjector<SideEffectService> {
    private Binding<SideEffectResource> sideEffectResource;
    private Binding<Bus> bus;
    private Binding<VaxApp> appContext;
    private Binding<AccountService> accountService;

    public SideEffectService$$InjectAdapter() {
        // The false flag declares the binding non-singleton, so each get call returns a new
        // service.
        super("com.zenvelia.free.service.SideEffectService", "members/com.zenvelia.free.service.SideEffectService", false, SideEffectService.class);
    }

    @Override
    public void attach(Linker linker) {
        sideEffectResource = (Binding<SideEffectResource>) linker.requestBinding("com.zenvelia.free.rest.SideEffectResource", SideEffectService.class, getClass().getClassLoader());
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SideEffectService.class, getClass().getClassLoader());
        appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", SideEffectService.class, getClass().getClassLoader());
        accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", SideEffectService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings stays empty because no dependency is passed to the constructor; all four
        // arrive as fields.
        injectMembersBindings.add(sideEffectResource);
        injectMembersBindings.add(bus);
        injectMembersBindings.add(appContext);
        injectMembersBindings.add(accountService);
    }

    @Override
    public SideEffectService get() {
        SideEffectService result = new SideEffectService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SideEffectService object) {
        // The assignment order carries no meaning here, since no field is read while another is
        // being set.
        object.sideEffectResource = sideEffectResource.get();
        object.bus = bus.get();
        object.appContext = appContext.get();
        object.accountService = accountService.get();
    }
}
