/*
 * Click handler that swaps the drawer's menu area between two fragments. When the shared isOpen
 * flag on the SideDrawerFragment is false it shows MenuActionsFragment with the down arrow,
 * otherwise UserSelectionFragment with the up arrow, and then it inverts the flag.
 */
package com.zenvelia.free;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

/**
 *
 * Trieda pre prepínanie menu v zásuvke.
 *
 */

class DropdownToggleListener implements View.OnClickListener {
    final SideDrawerFragment drawerFragment;

    DropdownToggleListener(SideDrawerFragment drawerFragment) {
        this.drawerFragment = drawerFragment;
    }

    @Override
    public void onClick(View view) {
        final FragmentTransaction transaction = drawerFragment.getActivity().getSupportFragmentManager().beginTransaction();
        if (!drawerFragment.isOpen) {
            transaction.replace(R.id.fragment_menu_actions,
                    new MenuActionsFragment());
            transaction.commit();
            TextView icon = (TextView) drawerFragment.activeView.findViewById(R.id.iconDropdownArrow);
            icon.setText(drawerFragment.getString(R.string.ic_arrow_down));
        } else {
            transaction.replace(R.id.fragment_menu_actions,
                    new UserSelectionFragment());
            transaction.commit();
            TextView icon = (TextView) drawerFragment.activeView.findViewById(R.id.iconDropdownArrow);
            icon.setText(drawerFragment.getString(R.string.ic_arrow_up));
        }
        // Inverted only after the swap, so the branch above reads the state from before this click
        // and the next click takes the other branch.
        drawerFragment.isOpen = !drawerFragment.isOpen;
    }
}
