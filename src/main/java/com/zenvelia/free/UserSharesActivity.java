/*
 * Shows one member's shares and lets the user revoke, edit or add them. onCreate injects the
 * dependencies, loads the member named by the id extra and sets up an empty list. Each onResume
 * registers on the bus and asks UserService for the shares, and the list fills when a
 * UserSharesLoadedEvent arrives. onPause unregisters, so the bus handlers run only between resume
 * and pause. A revoke goes through a confirmation dialog to deleteShare, and a
 * UserShareDeletedEvent then takes its row away; edit and add both open ShareActivity.
 */
package com.zenvelia.free;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.adapter.UserShareAdapter;
import com.zenvelia.free.model.User;
import com.zenvelia.free.model.UserShare;
import com.zenvelia.free.service.UserService;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The accounts the member of the "user_id" extra is shared with. Each row edits or revokes its
 * share; the add button shares the member with another account.
 */
public class UserSharesActivity extends AppCompatActivity {

    public static final String EXTRA_USER_ID = "user_id";

    @Inject
    Gson gson;

    @Inject
    Bus bus;

    @Inject
    UserService userService;

    private User selectedUser;
    private UserShareAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills gson, bus and userService, so it has to come before the member lookup
        // below, which is the first use of userService.
        VaxApp.getInstance().getObjectGraph().inject(this);
        setContentView(R.layout.activity_user_shares);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The extra is cast to Long, so the caller has to put it as a Long. The member found here
        // is used at once for the title, and later for the share request and the intents.
        selectedUser = userService.findUserById((Long) getIntent().getSerializableExtra(EXTRA_USER_ID));
        getSupportActionBar().setTitle(getString(R.string.user_shares_title, selectedUser.toString()));
        // The adapter starts empty, and rows come only from the loaded event.
        adapter = new UserShareAdapter(this, R.layout.user_share_item_layout, new ArrayList<UserShare>());
        adapter.setInteractionListener(new ShareInteractionListener());
        ((ListView) findViewById(R.id.listViewShares)).setAdapter(adapter);
        findViewById(R.id.fabAdd).setOnClickListener(new AddShareClickListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering before the request lets an event posted in reply reach this screen's
        // handlers.
        bus.register(this);
        // This runs on each resume, so the shares are fetched again when the user comes back from
        // ShareActivity.
        userService.getSharersList(selectedUser.getId());
    }

    @Override
    protected void onPause() {
        // Balances the register call in onResume.
        bus.unregister(this);
        super.onPause();
    }

    private void showConfirmationDialog(final UserShare share) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.user_shares_revoke_title)
                .setMessage(share.getSharerMail())
                .setPositiveButton(R.string.user_shares_revoke_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button deletes; the cancel button has no listener and
                        // just closes the dialog.
                        userService.deleteShare(share);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Subscribe
    public void onUserSharesLoaded(UserService.UserSharesLoadedEvent event) {
        // Clearing first replaces the whole list, so a second loaded event does not duplicate
        // rows.
        adapter.clear();
        adapter.addAll(event.userShares);
    }

    @Subscribe
    public void onUserShareDeleted(UserService.UserShareDeletedEvent event) {
        // Takes away only the deleted row, without fetching the list again.
        adapter.remove(event.userShare);
    }

    /**
     * Receives the edit and delete taps that the adapter's rows report.
     */
    private class ShareInteractionListener implements UserShareAdapter.InteractionListener {
        @Override
        public void onEdit(UserShare share) {
            Intent intent = new Intent(UserSharesActivity.this, ShareActivity.class);
            // selectedUser must be set before an edit fires, or getId() throws.
            intent.putExtra("user_id", selectedUser.getId());
            // The share travels to ShareActivity as a JSON string next to the user id.
            intent.putExtra("user_share", GsonInstrumentation.toJson(gson, share));
            startActivity(intent);
        }

        @Override
        public void onDelete(UserShare share) {
            // Nothing is deleted here; removal waits on the confirmation dialog.
            showConfirmationDialog(share);
        }
    }

    private class AddShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(UserSharesActivity.this, ShareActivity.class);
            // Only the user id is sent, and no "user_share" extra, unlike onEdit.
            intent.putExtra("user_id", selectedUser.getId());
            startActivity(intent);
        }
    }
}
