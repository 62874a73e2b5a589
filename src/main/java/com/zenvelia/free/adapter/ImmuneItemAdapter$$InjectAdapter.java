package com.zenvelia.free.adapter;

import com.zenvelia.free.util.ColorChooser;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link ImmuneItemAdapter}'s members.
 */
public final class ImmuneItemAdapter$$InjectAdapter extends Binding<ImmuneItemAdapter> implements MembersInjector<ImmuneItemAdapter> {
  private Binding<ColorChooser> colorChooser;

  public ImmuneItemAdapter$$InjectAdapter() {
    // No provide key is given, because the adapter is built with new and only has its fields
    // injected. There is no get.
    super(null, "members/com.zenvelia.free.adapter.ImmuneItemAdapter", false, ImmuneItemAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    colorChooser = (Binding<ColorChooser>) linker.requestBinding("com.zenvelia.free.util.ColorChooser", ImmuneItemAdapter.class, getClass().getClassLoader());
  }

  /**
   * Used internally to retrieve a list of  dependencies from each binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(colorChooser);
  }

  /**
   * Sets each field with injectable annotation on {@code object} to a
   * corresponding value from this binding's object graph.
   */
  @Override
  public void injectMembers(ImmuneItemAdapter object) {
    // This writes the package-private field directly, so the field must stay visible within this
    // package.
    object.colorChooser = colorChooser.get();
  }

}
