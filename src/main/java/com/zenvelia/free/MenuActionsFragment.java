/*
 * Builds the drawer's action list and sends each tap to one shared onClick, which picks the screen
 * to open by the view's id. The active member is read from UserService twice: once when the view
 * is made, to hide the edit and share rows, and again at tap time to build the extras.
 */
package com.zenvelia.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.zenvelia.free.model.User;
import com.zenvelia.free.service.UserService;

import javax.inject.Inject;

/**
 * The drawer's actions: add a member, edit or share the active one, see its immunizations, read
 * vaccine information, open the shop and the settings.
 */
public class MenuActionsFragment extends Fragment implements View.OnClickListener {

    @Inject
    UserService userService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VaxApp.getInstance().getObjectGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_actions, container, false);
        User active = userService.getActiveUser();
        // Every id here gets this fragment as its listener. A row added to the layout needs its id
        // here and a branch in onClick.
        int[] actions = {R.id.menuAddUser, R.id.menuEditUser, R.id.menuShareUser, R.id.menuImmunizations,
                R.id.menuVaccineInformation, R.id.menuShop, R.id.menuSettings};
        for (int action : actions) {
            view.findViewById(action).setOnClickListener(this);
        }
        if (active == null) {
            view.findViewById(R.id.menuEditUser).setVisibility(View.GONE);
        }
        // Sharing is offered only for a member the account owns. A member shared with the account,
        // or no active member at all, hides the row.
        if (active == null || !active.isOwn()) {
            view.findViewById(R.id.menuShareUser).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        Activity activity = getActivity();
        User active = userService.getActiveUser();
        Intent intent;
        int id = view.getId();
        if (id == R.id.menuAddUser) {
            intent = new Intent(activity, UserActivity.class);
        } else if (id == R.id.menuEditUser) {
            // The whole member goes as JSON under EXTRA_USER. UserActivity parses it back and
            // treats it as an edit because its id is set.
            intent = new Intent(activity, UserActivity.class).putExtra(UserActivity.EXTRA_USER, new Gson().toJson(active));
        } else if (id == R.id.menuShareUser) {
            intent = new Intent(activity, UserSharesActivity.class).putExtra(UserSharesActivity.EXTRA_USER_ID, active.getId());
        } else if (id == R.id.menuImmunizations) {
            intent = new Intent(activity, ImmunizationActivity.class);
        } else if (id == R.id.menuVaccineInformation) {
            intent = new Intent(activity, VaccineInformationActivity.class);
        } else if (id == R.id.menuShop) {
            intent = new Intent(activity, ShopActivity.class);
        } else {
            intent = new Intent(activity, SettingsActivity.class);
        }
        startActivity(intent);
    }
}
