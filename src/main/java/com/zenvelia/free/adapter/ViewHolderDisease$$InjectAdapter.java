package com.zenvelia.free.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvelia.free.util.ColorChooser;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injection code for the type {@link ViewHolderDisease}.
 */
public final class ViewHolderDisease$$InjectAdapter extends Binding<ViewHolderDisease> implements MembersInjector<ViewHolderDisease> {

    /**
     * The binding for the ViewHolderDisease.colorChooser field.
     */
    private Binding<ColorChooser> colorChooser;

    /**
     * The binding for the RecyclerView.ViewHolder supertype.
     */
    private Binding<RecyclerView.ViewHolder> supertype;

    /**
     * Constructs a new ViewHolderDisease$$InjectAdapter instance.
     */
    public ViewHolderDisease$$InjectAdapter() {
        // Members-only binding: there is no provide key, so it injects fields into existing
        // instances and never constructs one.
        super(null, "members/com.zenvelia.free.adapter.ViewHolderDisease", false, ViewHolderDisease.class);
    }

    /**
     * Configure this type to inject fields of the ViewHolderDisease.
     */
    @Override
    public void attach(Linker linker) {
        // Resolved through the linker before injectMembers runs, which reads it with get().
        colorChooser = (Binding<ColorChooser>)linker.requestBinding(
                "com.zenvelia.free.util.ColorChooser", ViewHolderDisease.class, getClass().getClassLoader());
        // The final two flags allow a supertype that has no injectable members of its own.
        supertype = (Binding<RecyclerView.ViewHolder>)linker.requestBinding(
                "members/androidx.recyclerview.widget.RecyclerView$ViewHolder", ViewHolderDisease.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Fills the specified collection with the bindings required for injection of this type.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are members-injection dependencies; nothing is needed to construct the type.
        injectMembersBindings.add(colorChooser);
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance.
     */
    @Override
    public void injectMembers(ViewHolderDisease object) {
        // Sets this class's field first, then hands the object to the supertype's injector.
        object.colorChooser = colorChooser.get();
        supertype.injectMembers(object);
    }

}
