/*
 * Loads a member from a JSON extra into the shared member form, hides the avatar, share and delete
 * controls, and saves when the floating button is tapped and the form passes its checks. The
 * result of the save arrives on the event bus as UserUpdatedEvent. The screen hears the bus only
 * while it is resumed. That event makes the member active and returns to the calendar.
 */
package com.zenvelia.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.model.User;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.CountryService;
import com.zenvelia.free.service.LocationService;
import com.zenvelia.free.service.UserService;

import javax.inject.Inject;

/**
 * Asks for what a member (the "user" extra, as JSON) lacks for its calendar, saves it, makes the
 * member active and opens its calendar.
 */
public class CompleteUserDataActivity extends AppCompatActivity {

    @Inject
    UserService userService;

    @Inject
    CountryService countryService;

    @Inject
    AccountService accountService;

    @Inject
    Bus bus;

    @Inject
    LocationService locationService;

    private User user;
    private UserForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VaxApp.getInstance().getObjectGraph().inject(this);
        setContentView(R.layout.activity_user);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Parsed once here. The form reads this object, and fill later writes into the same one,
        // so fields the form does not show, such as the id, go back to the service unchanged.
        user = new Gson().fromJson(getIntent().getStringExtra("user"), User.class);
        getSupportActionBar().setTitle(R.string.user_complete_data_title);
        form = new UserForm(this, userService, countryService, user);
        findViewById(R.id.imageViewAvatar).setVisibility(View.GONE);
        findViewById(R.id.buttonShare).setVisibility(View.GONE);
        findViewById(R.id.buttonDelete).setVisibility(View.GONE);
        findViewById(R.id.fabSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When verify fails, it has already marked the bad fields, and nothing is saved.
                if (form.verify()) {
                    form.fill(user);
                    userService.save(user);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        bus.register(this);
    }

    @Override
    protected void onPause() {
        bus.unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onUserUpdated(UserService.UserUpdatedEvent event) {
        userService.setActiveUser(event.user);
        Intent intent = new Intent(this, CalendarActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, a calendar already below this screen is brought forward
        // and given the intent. The screens above it are closed, and no new calendar is created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
