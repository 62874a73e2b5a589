/*
 * Dagger members injector that fills the `colorChooser` field of a `CardDiseaseItem`. The linker
 * first resolves the `ColorChooser` binding in `attach`, the binding is then reported as a
 * dependency, and `injectMembers` copies its value into the target's field.
 */
package com.zenvelia.free.view;

import com.zenvelia.free.util.ColorChooser;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector for {@link CardDiseaseItem}
 */
public final class CardDiseaseItem$$InjectAdapter extends Binding<CardDiseaseItem> implements MembersInjector<CardDiseaseItem> {
  private Binding<ColorChooser> colorChooser;

  public CardDiseaseItem$$InjectAdapter() {
    // The null provide key means this binding only injects members and never constructs a
    // `CardDiseaseItem`; `false` marks it as not a singleton.
    super(null, "members/com.zenvelia.free.view.CardDiseaseItem", false, CardDiseaseItem.class);
  }

  @Override public void attach(Linker linker) {
    colorChooser = (Binding<ColorChooser>) linker.requestBinding("com.zenvelia.free.util.ColorChooser", CardDiseaseItem.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reported as a members-injection dependency so the graph can check and link it before any
    // injection runs.
    injectMembersBindings.add(colorChooser);
  }

  @Override public void injectMembers(CardDiseaseItem object) {
    // Requires `attach` to have run first, otherwise `colorChooser` is still null here.
    object.colorChooser = colorChooser.get();
  }

}
