/*
 * Builds the member screen around the shared member form, with an avatar picker and save, share
 * and delete controls. Their visibility depends on whether the member has an id, whether the
 * account owns it and whether it is read-only. Save and delete go to UserService and show a
 * loader. Their outcome comes back on the bus, which this screen hears only while resumed. A
 * picture chosen through CameraLauncher is kept as a local path and moved into the picture store
 * only when saving. The static current points at the resumed screen so setLoaderFalse can reach
 * it.
 */
package com.zenvelia.free;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.camera.CameraLauncher;
import com.zenvelia.free.model.User;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.CalendarService;
import com.zenvelia.free.service.CountryService;
import com.zenvelia.free.service.LocationService;
import com.zenvelia.free.service.PictureService;
import com.zenvelia.free.service.UserService;
import com.zenvelia.free.util.PictureUtils;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Creates a member, or edits, shares or deletes the one passed as JSON in the "user" extra. In
 * standaloneMode (the account has no member yet) the calendar opens once the member is created.
 */
public class UserActivity extends AppCompatActivity implements CameraLauncher.ImageCallback {

    private static final String TAG = UserActivity.class.getSimpleName();
    public static final String EXTRA_STANDALONE_MODE = "standaloneMode";
    public static final String EXTRA_USER = "user";

    /**
     * Set in onResume and cleared in onPause, so it is non-null only while a member screen is in
     * front.
     */
    private static UserActivity current;

    @Inject
    UserService userService;

    @Inject
    PictureService pictureService;

    @Inject
    CalendarService calendarService;

    @Inject
    CountryService countryService;

    @Inject
    AccountService accountService;

    @Inject
    Bus bus;

    @Inject
    CameraLauncher cameraLauncher;

    @Inject
    LocationService locationService;

    private User user;
    private UserForm form;
    private boolean standaloneMode;
    private String avatarSource;
    private ImageView avatar;
    private ProgressBar loader;
    private FloatingActionButton fabSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VaxApp.getInstance().getObjectGraph().inject(this);
        setContentView(R.layout.activity_user);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        standaloneMode = getIntent().getBooleanExtra(EXTRA_STANDALONE_MODE, false);
        String json = getIntent().getStringExtra(EXTRA_USER);
        // No extra means a new member. An id on the parsed member is what marks an edit in the
        // rest of this method.
        user = json == null ? new User() : new Gson().fromJson(json, User.class);
        boolean editing = user.getId() != null;
        getSupportActionBar().setTitle(editing ? user.toString() : getString(R.string.user_activity_title_new));
        // The Up button is hidden in standalone mode. Otherwise it finishes this screen through
        // onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!standaloneMode);

        form = new UserForm(this, userService, countryService, user);
        loader = (ProgressBar) findViewById(R.id.progressBar);
        avatar = (ImageView) findViewById(R.id.imageViewAvatar);
        Ion.with(avatar).placeholder(R.drawable.avatar_placeholder).load(pictureService.resolveUri(user.getAvatar()));
        // The launcher is given this screen now. Its image callback is set only when a result
        // comes back in onActivityResult.
        cameraLauncher.setContext(this);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePicture();
            }
        });
        fabSave = (FloatingActionButton) findViewById(R.id.fabSave);
        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        View share = findViewById(R.id.buttonShare);
        // Share shows only for an existing member the account owns. Delete, below, shows for any
        // existing member.
        share.setVisibility(editing && user.isOwn() ? View.VISIBLE : View.GONE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserActivity.this, UserSharesActivity.class);
                intent.putExtra(UserSharesActivity.EXTRA_USER_ID, user.getId());
                startActivity(intent);
            }
        });
        View delete = findViewById(R.id.buttonDelete);
        delete.setVisibility(editing ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete();
            }
        });
        // A read-only member can be viewed, but its save button is hidden.
        if (user.isReadonly()) {
            fabSave.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
        bus.register(this);
    }

    @Override
    protected void onPause() {
        bus.unregister(this);
        current = null;
        super.onPause();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Ends the wait for the server after a failed save, on the member screen that is showing.
     */
    public static void setLoaderFalse() {
        if (current != null) {
            current.showLoader(false);
        }
    }

    /**
     * Disabling the save button while waiting keeps a second tap from sending another save or
     * delete.
     */
    private void showLoader(boolean loading) {
        loader.setVisibility(loading ? View.VISIBLE : View.GONE);
        fabSave.setEnabled(!loading);
    }

    private void save() {
        if (!form.verify()) {
            return;
        }
        form.fill(user);
        // The picture is moved to a newly built path in the store, and the member points at it. If
        // the move throws, the error is only logged, and the member is saved with its previous
        // avatar.
        if (avatarSource != null) {
            String path = PictureUtils.buildPath(PictureUtils.USER_AVATAR);
            try {
                PictureUtils.move(avatarSource, pictureService.getFullPath(path));
                user.setAvatar(path);
                pictureService.savePicture(path);
            } catch (IOException e) {
                Log.d(TAG, "failed to move file: " + e);
            }
        }
        // The loader stays until a bus event ends it. Success closes the screen, while the failure
        // handlers below and setLoaderFalse hide it.
        showLoader(true);
        userService.save(user);
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.user_delete_title)
                .setPositiveButton(R.string.user_delete_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoader(true);
                        userService.delete(user);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void choosePicture() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.image_option_title)
                .setItems(new String[]{getString(R.string.picture_option_gallery), getString(R.string.picture_option_camera)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index: 0 for the gallery and 1 for the
                        // camera, in the order of the array above.
                        cameraLauncher.execute(which);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback is set before the result is forwarded, so onImageReady or onImageFailed
        // reaches this screen.
        cameraLauncher.setImageCallback(this);
        cameraLauncher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageReady(String path) {
        avatarSource = path.substring("file://".length());
        Ion.with(avatar).load(path);
    }

    @Override
    public void onImageFailed(String fail) {
        Log.e(TAG, fail);
    }

    @Subscribe
    public void onUserCreated(UserService.UserCreatedEvent event) {
        // A newly created member becomes the active one. The calendar is opened only in standalone
        // mode; otherwise finishing returns to the screen below.
        userService.setActiveUser(event.user);
        if (standaloneMode) {
            startActivity(new Intent(this, CalendarActivity.class));
        }
        finish();
    }

    @Subscribe
    public void onUserUpdated(UserService.UserUpdatedEvent event) {
        // The calendar is paused behind this screen: its cached copy is dropped so it reloads.
        if (event.hasCalendarRelatedChanges) {
            calendarService.resetCalendar(event.user.getId());
        }
        finish();
    }

    @Subscribe
    public void onUserDeleted(UserService.UserDeletedEvent event) {
        finish();
    }

    @Subscribe
    public void onUserCreationFailed(UserService.UserCreationFailedEvent event) {
        // Both failure handlers hide the loader and re-enable save, keeping the entered data for
        // another try.
        showLoader(false);
        Toast.makeText(this, R.string.user_update_failed_toast, Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onUserAlreadyExists(UserService.UserAlreadyExistEvent event) {
        showLoader(false);
        Toast.makeText(this, R.string.user_already_exists, Toast.LENGTH_LONG).show();
    }
}
