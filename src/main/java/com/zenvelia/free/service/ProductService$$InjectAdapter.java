/*
 * Builds and fills ProductService instances for Dagger. In attach the linker resolves one binding
 * per dependency. getDependencies reports those same six bindings so the graph can check and order
 * them. get then constructs a ProductService with its no-argument constructor and copies each
 * binding's current value into the matching field. injectMembers reads the binding fields that
 * attach sets, so attach has to run before get or injectMembers; otherwise those calls dereference
 * null.
 */
package com.zenvelia.free.service;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.rest.ProductResource;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.util.Cache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter class that enables Dagger dependency injection
 */
public final class ProductService$$InjectAdapter extends Binding<ProductService> implements Provider<ProductService>, MembersInjector<ProductService> {
  private Binding<ProductResource> productResource;
  private Binding<Bus> bus;
  private Binding<VaxApp> appContext;
  private Binding<AccountService> accountService;
  private Binding<SigninResource> signinResource;
  private Binding<Cache> cache;

  public ProductService$$InjectAdapter() {
    // Registers under the class name for provision and under the "members/" key for field
    // injection. The false flag marks the binding as not a singleton, so each get call makes a new
    // ProductService.
    super("com.zenvelia.free.service.ProductService", "members/com.zenvelia.free.service.ProductService", false, ProductService.class);
  }

  @Override public void attach(Linker linker) {
    productResource = (Binding<ProductResource>) linker.requestBinding("com.zenvelia.free.rest.ProductResource", ProductService.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ProductService.class, getClass().getClassLoader());
    appContext = (Binding<VaxApp>) linker.requestBinding("com.zenvelia.free.VaxApp", ProductService.class, getClass().getClassLoader());
    accountService = (Binding<AccountService>) linker.requestBinding("com.zenvelia.free.service.AccountService", ProductService.class, getClass().getClassLoader());
    signinResource = (Binding<SigninResource>) linker.requestBinding("com.zenvelia.free.rest.SigninResource", ProductService.class, getClass().getClassLoader());
    cache = (Binding<Cache>) linker.requestBinding("com.zenvelia.free.util.Cache", ProductService.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the members-injection set and none into getBindings. The constructor takes
    // no arguments, so every dependency arrives through a field.
    injectMembersBindings.add(productResource);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(appContext);
    injectMembersBindings.add(accountService);
    injectMembersBindings.add(signinResource);
    injectMembersBindings.add(cache);
  }

  @Override public ProductService get() {
    ProductService result = new ProductService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ProductService object) {
    // These direct assignments work because ProductService declares the fields package-private in
    // this same package.
    object.productResource = productResource.get();
    object.bus = bus.get();
    object.appContext = appContext.get();
    object.accountService = accountService.get();
    object.signinResource = signinResource.get();
    object.cache = cache.get();
  }

}
