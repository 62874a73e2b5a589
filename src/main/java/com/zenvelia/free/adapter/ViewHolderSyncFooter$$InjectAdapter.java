/*
 * Lets Dagger set the Otto bus on the sync footer view holder. attach looks up both bindings by
 * key, getDependencies reports them, and injectMembers copies the bus in before handing the object
 * to the supertype binding, so attach must run first.
 */
package com.zenvelia.free.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger adapter that injects the Otto bus in {@code ViewHolderSyncFooter}.
 */
public final class ViewHolderSyncFooter$$InjectAdapter
		extends
		Binding<ViewHolderSyncFooter>
		implements
		MembersInjector<ViewHolderSyncFooter> {
	// Fields
	private Binding<Bus> bus;
	private Binding<RecyclerView.ViewHolder> supertype;

	public ViewHolderSyncFooter$$InjectAdapter() {
		// The null provide key makes this adapter inject members only; instances come from the
		// view holder's own constructor, which calls inject on itself.
		super (null,
				"members/com.zenvelia.free.adapter.ViewHolderSyncFooter", false,
				ViewHolderSyncFooter.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
				ViewHolderSyncFooter.class, getClass().getClassLoader());
		// Passing false for this lookup lets the supertype have no injectable members.
		supertype = (Binding<RecyclerView.ViewHolder>) linker
				.requestBinding(
						"members/androidx.recyclerview.widget.RecyclerView$ViewHolder",
						ViewHolderSyncFooter.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(bus);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(ViewHolderSyncFooter object) {
		object.bus = bus.get();
		// Runs after the bus is set, letting the supertype binding inject any members it declares.
		supertype.injectMembers(object);
	}
}
