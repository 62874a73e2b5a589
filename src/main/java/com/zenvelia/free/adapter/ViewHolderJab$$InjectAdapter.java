/*
 * Lets Dagger fill the @Inject fields of ViewHolderJab. attach looks up bindings for the five
 * services and for ViewHolderCalendarCard's members, and getDependencies reports them all to the
 * graph. injectMembers copies each service instance into the holder, then passes the same object
 * to the superclass binding. attach must run before injectMembers, because the binding fields stay
 * null until then.
 */
package com.zenvelia.free.adapter;

import com.zenvelia.free.service.BodyPartService;
import com.zenvelia.free.service.PictureService;
import com.zenvelia.free.service.ProductService;
import com.zenvelia.free.service.RouteService;
import com.zenvelia.free.service.VaccineFundingService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for members of {@link ViewHolderJab} that uses setter/field
 * injection rather than constructor injection.
 */
public final class ViewHolderJab$$InjectAdapter extends Binding<ViewHolderJab> implements MembersInjector<ViewHolderJab> {
  private Binding<PictureService> pictureService;
  private Binding<BodyPartService> bodyPartService;
  private Binding<RouteService> routeService;
  private Binding<VaccineFundingService> vaccineFundingService;
  private Binding<ProductService> productService;
  /**
   * Binding for the members of ViewHolderCalendarCard, so fields declared in the superclass are
   * injected too.
   */
  private Binding<ViewHolderCalendarCard> supertype;

  public ViewHolderJab$$InjectAdapter() {
    // A null provide key with only a members key means this binding injects existing ViewHolderJab
    // objects rather than creating them, and false leaves it unscoped.
    super(null, "members/com.zenvelia.free.adapter.ViewHolderJab", false, ViewHolderJab.class);
  }

  @Override
  public void attach(Linker linker) {
    pictureService = (Binding<PictureService>) linker.requestBinding("com.zenvelia.free.service.PictureService", ViewHolderJab.class, getClass().getClassLoader());
    bodyPartService = (Binding<BodyPartService>) linker.requestBinding("com.zenvelia.free.service.BodyPartService", ViewHolderJab.class, getClass().getClassLoader());
    routeService = (Binding<RouteService>) linker.requestBinding("com.zenvelia.free.service.RouteService", ViewHolderJab.class, getClass().getClassLoader());
    vaccineFundingService = (Binding<VaccineFundingService>) linker.requestBinding("com.zenvelia.free.service.VaccineFundingService", ViewHolderJab.class, getClass().getClassLoader());
    productService = (Binding<ProductService>) linker.requestBinding("com.zenvelia.free.service.ProductService", ViewHolderJab.class, getClass().getClassLoader());
    // Requested by its members key with mustHaveInjections set to false, so linking still succeeds
    // if ViewHolderCalendarCard declares no injectable fields.
    supertype = (Binding<ViewHolderCalendarCard>) linker.requestBinding("members/com.zenvelia.free.adapter.ViewHolderCalendarCard", ViewHolderJab.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the members set and none into getBindings, since this binding only injects
    // fields and has no constructor dependencies.
    injectMembersBindings.add(pictureService);
    injectMembersBindings.add(bodyPartService);
    injectMembersBindings.add(routeService);
    injectMembersBindings.add(vaccineFundingService);
    injectMembersBindings.add(productService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ViewHolderJab object) {
    object.pictureService = pictureService.get();
    object.bodyPartService = bodyPartService.get();
    object.routeService = routeService.get();
    object.vaccineFundingService = vaccineFundingService.get();
    object.productService = productService.get();
    // Superclass fields are injected last, after this class's own five fields have been set.
    supertype.injectMembers(object);
  }

}
