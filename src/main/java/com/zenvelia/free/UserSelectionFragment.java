/*
 * Builds one UserMenuItem per member in a vertical container when the view is made. It rebuilds
 * the whole list each time UserService posts UsersLoadedEvent while the fragment is resumed. A tap
 * looks the member up by id and posts UserSelectedEvent on the same bus.
 */
package com.zenvelia.free;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.model.User;
import com.zenvelia.free.service.PictureService;
import com.zenvelia.free.service.UserService;
import com.zenvelia.free.view.UserMenuItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The drawer's list of members, the account's own first, then those shared with it. Tapping one
 * posts UserSelectedEvent for the calendar.
 */
public class UserSelectionFragment extends Fragment {

    @Inject
    UserService userService;

    @Inject
    PictureService pictureService;

    @Inject
    Bus bus;

    @Inject
    VaxApp appContext;

    private LinearLayout list;

    /**
     * Carries the member looked up for the tapped row.
     */
    public static class UserSelectedEvent {
        public User user;

        public UserSelectedEvent(User user) {
            this.user = user;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VaxApp.getInstance().getObjectGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_selection, container, false);
        list = (LinearLayout) view.findViewById(R.id.usersContainer);
        showUsers();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
    }

    @Override
    public void onPause() {
        bus.unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onUsersLoaded(UserService.UsersLoadedEvent event) {
        showUsers();
    }

    private void showUsers() {
        // Old rows are removed first, so a reload replaces the list instead of adding to it.
        list.removeAllViews();
        // Copied into a new list so that adding the shared members does not change the list the
        // service returned. Own members stay first.
        List<User> users = new ArrayList<>(userService.getOwnUsers());
        users.addAll(userService.getAlienUsers());
        for (User user : users) {
            UserMenuItem item = new UserMenuItem(getActivity(), user);
            item.setName(user.toString());
            item.setPlaceHolder(R.drawable.avatar_placeholder);
            item.setPicture(pictureService.resolveUri(user.getAvatar()));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The member is looked up again by the id in the tapped view's tag, so the
                    // event carries whatever findUserById returns at tap time, not the object the
                    // row was built from.
                    bus.post(new UserSelectedEvent(userService.findUserById((Long) v.getTag())));
                }
            });
            list.addView(item);
        }
    }
}
