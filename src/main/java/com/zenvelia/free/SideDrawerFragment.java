/*
 * Fills the drawer header from the active member and places a fresh MenuActionsFragment in the
 * lower container through the activity's fragment manager. setActiveUser can be called from
 * outside to refresh the header. It also puts the actions back if the member list was showing.
 */
package com.zenvelia.free;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.koushikdutta.ion.Ion;
import com.squareup.otto.Bus;
import com.zenvelia.free.model.User;
import com.zenvelia.free.service.PictureService;
import com.zenvelia.free.service.UserService;

import javax.inject.Inject;

/**
 * The calendar's drawer: the active member on top, and below it either the actions
 * (MenuActionsFragment) or the members to switch to (UserSelectionFragment). Tapping the member
 * swaps the two through DropdownToggleListener; isOpen is true while the actions show.
 */
public class SideDrawerFragment extends Fragment {

    @Inject
    Bus bus;

    @Inject
    UserService userService;

    @Inject
    PictureService pictureService;

    /**
     * Starts true because the actions are the first thing shown. showActions sets it true again
     * each time it runs.
     */
    boolean isOpen = true;
    View activeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VaxApp.getInstance().getObjectGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_side_drawer, container, false);
        activeView = view.findViewById(R.id.activeView);
        activeView.setOnClickListener(new DropdownToggleListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because it uses the activity's fragment manager
        // and activeView, which is set by then.
        showActions();
        User active = userService.getActiveUser();
        if (active != null) {
            setActiveUser(active);
        }
    }

    private void showActions() {
        // A new MenuActionsFragment is made each time, so its edit and share rows follow the
        // member that is active now.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_menu_actions, new MenuActionsFragment())
                .commit();
        ((TextView) activeView.findViewById(R.id.iconDropdownArrow)).setText(R.string.ic_arrow_down);
        isOpen = true;
    }

    public void setActiveUser(User user) {
        // If called before the view exists, it does nothing. onActivityCreated reads the active
        // member itself afterwards.
        if (activeView == null) {
            return;
        }
        ((TextView) activeView.findViewById(R.id.textViewActiveUserName)).setText(user.toString());
        Ion.with((ImageView) activeView.findViewById(R.id.imageViewActiveUserPicture))
                .placeholder(R.drawable.avatar_placeholder)
                .load(pictureService.resolveUri(user.getAvatar()));
        // If the member list is showing, setting a member returns the drawer to the actions.
        if (!isOpen) {
            showActions();
        }
    }
}
