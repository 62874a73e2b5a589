/*
 * Dagger binding that builds an AccountLocationService by calling its no-argument constructor and
 * then setting its three injected fields. The linker first calls attach, which looks up a binding
 * for each field's type by key. get and injectMembers read those bindings, so they rely on attach
 * having run. getDependencies reports the same three bindings as members-injection dependencies so
 * the object graph can link and check them.
 */
package com.zenvelia.free.service;

import com.google.gson.Gson;
import com.zenvelia.free.rest.AccountLocationResource;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AccountLocationService$$InjectAdapter extends Binding<AccountLocationService> implements Provider<AccountLocationService>, MembersInjector<AccountLocationService> {
    private Binding<AccountLocationResource> accountLocationResource;
    private Binding<AccountService> accountService;
    private Binding<Gson> gson;

    public AccountLocationService$$InjectAdapter() {
        // Passes the provide key, the members key, false for not singleton so each get call builds
        // a new instance, and the class that requires the binding.
        super("com.zenvelia.free.service.AccountLocationService", "members/com.zenvelia.free.service.AccountLocationService", false, AccountLocationService.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.accountLocationResource = (Binding<AccountLocationResource>) linker.requestBinding("com.zenvelia.free.rest.AccountLocationResource", AccountLocationService.class, getClass().getClassLoader());
        this.accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", AccountLocationService.class, getClass().getClassLoader());
        this.gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", AccountLocationService.class, getClass().getClassLoader());
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members set rather than getBindings because they are filled as
        // fields, not passed to a constructor.
        injectMembersBindings.add(this.accountLocationResource);
        injectMembersBindings.add(this.accountService);
        injectMembersBindings.add(this.gson);
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public AccountLocationService get() {
        AccountLocationService result = new AccountLocationService();
        injectMembers(result);
        return result;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(AccountLocationService object) {
        object.accountLocationResource = this.accountLocationResource.get();
        object.accountService = this.accountService.get();
        object.gson = this.gson.get();
    }
}
