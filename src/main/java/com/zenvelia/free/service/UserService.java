/*
 * Manages the users of the signed-in account. It loads them from the server through the user
 * resource, keeps them in the Cache, and reports results by posting event objects on the Otto bus
 * instead of returning values. Each network call is queued with Retrofit's enqueue, so callers
 * learn outcomes only through the posted events. The cache is the shared state, including which
 * user is active, and setActiveUser re-runs loadUsers so listeners get a fresh UsersLoadedEvent.
 * When the job manager agrees, failed or offline updates and deletions are applied locally, queued
 * as background jobs and flagged as unsynchronised.
 */
package com.zenvelia.free.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.squareup.otto.Bus;
import com.zenvelia.free.R;
import com.zenvelia.free.UserActivity;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.User;
import com.zenvelia.free.model.UserShare;
import com.zenvelia.free.offline.JobManager;
import com.zenvelia.free.offline.RemoveUserJob;
import com.zenvelia.free.offline.SaveUserJob;
import com.zenvelia.free.rest.ShareResource;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.rest.UserResource;
import com.zenvelia.free.util.Cache;
import com.zenvelia.free.util.UserComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserService {
    private static final String TAG = UserService.class.getSimpleName();
    /**
     * Segment selectors for getUsersSegment: ALL_USERS returns the set as given, while OWN_USERS
     * and ALIEN_USERS filter on User.isOwn and sort.
     */
    public static final int ALL_USERS = 0;
    private static final int OWN_USERS = 1;
    private static final int ALIEN_USERS = 2;

    /**
     * All injected fields are assigned by the injection adapter only after the no-argument
     * constructor runs, so they are null until injection completes.
     */
    @Inject Cache cache;
    @Inject VaxApp appContext;

    @Inject AccountService accountService;
    @Inject SigninResource signinResource;
    @Inject UserResource userResource;
    @Inject ShareResource shareResource;
    @Inject Bus bus;
    @Inject CalendarService calendarService;
    @Inject CountryService countryService;
    @Inject JobManager jobManager;
    @Inject PictureService pictureService;

    /**
     * Held only in memory on this instance; it is not persisted and starts false.
     */
    private boolean hideSuggestions;

    /**
     * Without an active user in the cache, it fetches from the server with the current account's
     * id, so a current account must be loaded. With an active user, it answers at once with every
     * cached user.
     */
    public void loadUsers() {
        User activeUser = cache.getActiveUser();

        if (activeUser == null) {
            getUsersRemote(accountService.getCurrentAccount().getId(), ALL_USERS);
        } else if (activeUser != null) {
            bus.post(new UsersLoadedEvent(cache.getAllUsers(), activeUser));
        } else if (accountService.getCurrentAccount() != null) {
            getUsers(ALL_USERS);
        } else {
            throw new IllegalStateException("Can not call method loadUsers without an account loaded");
        }
    }

    public void getUsers(){
        getUsers(ALL_USERS);
    }

    /**
     * When nothing is cached and the device is offline, neither branch runs and no event is
     * posted, so listeners wait for nothing.
     */
    private void getUsers(int userType) {

        String accountId = accountService.getCurrentAccount().getId();
        Set<User> users =  cache.getAllUsers();

        // Fetch remotely when nothing is cached and the network is available,
        if (users == null && appContext.isConnectedOrConnecting()) {
            getUsersRemote(accountId, userType);
        // otherwise use the local cache.
        } else if (users != null) {
            bus.post(new UsersLoadedEvent(getUsersSegment(users, userType), cache.getActiveUser()));
        }
    }

    /**
     * Asynchronous: the result arrives as a UsersLoadedEvent whose user set is cut to userType by
     * getUsersSegment. Cache updates happen inside the callback, not before this method returns.
     */
    public void getUsersRemote(String accountId, final int userType) {
        userResource.findAll(accountId).enqueue(new Callback<Set<User>>() {
            @Override
            public void onResponse(Call<Set<User>> call, Response<Set<User>> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Successfully loaded users");
                    cache.storeUsers(response.body());

                    // A successful response with no body clears the cached users and posts an
                    // event with null users and a null active user.
                    if (response.body() != null) {
                        User activeUser = cache.getActiveUser();
                        // Store active user and load data to cache
                        if (activeUser == null) {
                            // getNextUser reads the cache just filled by storeUsers, so the first
                            // user in its iteration order becomes the candidate; it is null only
                            // when the cache holds no users.
                            activeUser = getNextUser();
                        }
                        for (User user : response.body()) {
                            // When no active user could be found, every user is made active in
                            // turn and, when complete, its calendar loaded; the last one iterated
                            // stays active. Otherwise only the matching server copy replaces the
                            // cached active user.
                            if (activeUser == null || user.equals(activeUser)) {
                                cache.setActiveUser(user);
                                if (user.isComplete()) {
                                    calendarService.loadUserCalendar();
                                }
                            }
                        }

                        for (User user : response.body()) {
                            user.getAvatar();
                        }
                        bus.post(new UsersLoadedEvent(getUsersSegment(response.body(), userType), cache.getActiveUser()));

                    } else {
                        cache.clearUsers();
                        bus.post(new UsersLoadedEvent(null, null));
                    }
                } else {
                    Log.d(TAG, "Failed to load users");
                    // 404 posts an empty event. 401 only starts a silent sign-in and posts
                    // nothing, leaving listeners to wait for a later load. Any other failure
                    // status opens the user screen in standalone mode.
                    if (response.code() == 404) {
                        bus.post(new UsersLoadedEvent(null, null));
                        // try to login user again
                    } else if (response.code() == 401) {
                        accountService.silentSignIn();
                        // open user activity in stand alone mode
                    } else {
                        openStandAloneUserActivity();
                    }
                }
            }

            // A transport failure answers with the cached users, as loadUsers does offline.
            @Override
            public void onFailure(Call<Set<User>> call, Throwable t) {
                bus.post(new UsersLoadedEvent(getUsersSegment(cache.getAllUsers(), userType), cache.getActiveUser()));
            }

        });
    }

    /**
     * Launches UserActivity from the application context with the boolean extra standaloneMode set
     * to true.
     */
    private void openStandAloneUserActivity() {
        Intent intent = new Intent(appContext, UserActivity.class);
        intent.putExtra("standaloneMode", true);
        appContext.startActivity(intent);
    }

    /**
     * On success, merges the one fetched user into the cache and posts the whole cached set, not
     * only that user. Any failure status starts a silent sign-in, and a transport failure is
     * ignored, posting no event.
     */
    public void getSingleUserRemote(Long userId) {
        userResource.get(userId).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Successfully loaded single user");
                    cache.storeUser(response.body());
                    bus.post(new UsersLoadedEvent(cache.getAllUsers(), cache.getActiveUser()));

                    // try to login user again
                } else {
                    accountService.silentSignIn();
                    Log.d(TAG, "Failed to load single user");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    public User getActiveUser() {
        return cache.getActiveUser();
    }

    /**
     * Returns the first user in the local set's iteration order, or null when no users are cached.
     */
    private User getNextUser() {
        Set<User> users = getAllLocalUsers();
        if (!users.isEmpty()) {
            return users.iterator().next();
        } else {
            return null;
        }
    }

    /**
     * Never returns null: an absent cache yields a new empty HashSet, so callers can iterate
     * without a null check.
     */
    public Set<User> getAllLocalUsers() {
        Set<User> users = cache.getAllUsers();

        if (users == null) {
            users = new HashSet<>();
        }
        return users;
    }

    public Set<User> getOwnUsers() {
        return getOwnUsers(getAllLocalUsers());
    }

    private Set<User> getOwnUsers(Set<User> users) {
        return getUsersSegment(users, OWN_USERS);
    }

    public Set<User> getAlienUsers() {
        return getAlienUsers(getAllLocalUsers());
    }

    private Set<User> getAlienUsers(Set<User> users) {
        return getUsersSegment(users, ALIEN_USERS);
    }

    /**
     * For ALL_USERS the input comes back unchanged, including null. Otherwise a new TreeSet
     * ordered by UserComparator keeps the users whose isOwn matches; null or empty input gives an
     * empty set. For example, with A own, B alien and C own, OWN_USERS yields A and C, and
     * ALIEN_USERS yields B. Users the comparator ranks equal collapse to the first one added.
     */
    private Set<User> getUsersSegment(Set<User> users, int userType) {
        // return all users
        if (userType == ALL_USERS) {
            return users;
        }

        Set<User> orderedUsers = new TreeSet<>(new UserComparator());
        // or do an own / alien filter
        boolean isOwn = userType == OWN_USERS;
        if (users != null && !users.isEmpty()) {
            for (User user : users) {
                if (user.isOwn() == isOwn) {
                    orderedUsers.add(user);
                }
            }
        }
        return orderedUsers;
    }

    /**
     * A null id marks a user never stored on the server, so it is created; any id means the server
     * copy is updated.
     */
    public void save(User user) {
        // send user to server and update cache
        if (user.getId() == null) {
            create(user);
        } else {
            update(user);
        }
    }

    /**
     * Stamps the current account id on the user before sending. A 401 starts a silent sign-in and
     * posts UserCreationFailedEvent. A 400 posts UserAlreadyExistEvent. Other failure statuses
     * post nothing.
     */
    public void create(User user) {
        user.setAccountId(accountService.getCurrentAccount().getId());
        userResource.create(user).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "User created successfully id=" + response.body().getId());
                    cache.storeUser(response.body());
                    bus.post(new UserCreatedEvent(response.body()));
                    return;
                }
                if (response.code() == 401) {
                    Log.d(TAG, "Failed to create user: " + response.errorBody().toString());
                    accountService.silentSignIn();
                    bus.post(new UserCreationFailedEvent());
                    return;
                }
                if (response.code() == 400) {
                    Log.d(TAG, "Failed to create user: " + response.errorBody().toString());
                    bus.post(new UserAlreadyExistEvent());
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                bus.post(new UserCreationFailedEvent());
            }
        });
    }

    /**
     * Expects the user to already be cached under its id, because the cached copy is read and
     * dereferenced to compute hasCalendarRelatedChanges.
     */
    public void update(final User user) {
        userResource.update(user.getId(), user).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.code() == 200) {
                    Log.d(TAG, "User updated successfully id=" + response.body().getId());
                    // The cached copy is read before storeUser overwrites it, so the comparison
                    // sees the values from before the edit.
                    User stored = cache.getUserById(user.getId());
                    cache.storeUser(response.body());

                    // tell listeners whether the calendar related data of the user changed
                    boolean hasCalendarRelatedChanges = !stored.hasSameCalendarDataAs(user);
                    bus.post(new UserUpdatedEvent(response.body(), hasCalendarRelatedChanges));
                } else if (response.isSuccessful()) {
                    Toast.makeText(appContext, R.string.user_update_failed_toast, Toast.LENGTH_LONG).show();
                    UserActivity.setLoaderFalse();
                }

                // The failure path keeps the edit: it stores the submitted user, marks it
                // unsynchronised and queues a SaveUserJob to resend it. The toast and loader reset
                // run whether or not a job was queued.
                if (!response.isSuccessful()) {
                    Log.d(TAG, "Failed to update user: " + response.errorBody().toString());

                    if (jobManager.shouldSaveJob(!response.isSuccessful())) {
                        Log.d(TAG, "removing user locally, will need synchronization when reconnected");
                        jobManager.addJobInBackground(new SaveUserJob(user));
                        User stored = cache.getUserById(user.getId());
                        cache.storeUser(user);
                        cache.setHasUnsynchedContent(true, user.getId());
                        boolean hasCalendarRelatedChanges = !stored.hasSameCalendarDataAs(user);
                        bus.post(new UserUpdatedEvent(user, hasCalendarRelatedChanges));
                    }
                    Toast.makeText(appContext, R.string.user_update_failed_toast, Toast.LENGTH_LONG).show();
                    UserActivity.setLoaderFalse();
                }

                // Runs in addition to the failure handling above, so a 401 both queues the edit
                // and starts a silent sign-in.
                if (response.code() == 401) {
                    accountService.silentSignIn();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Offline, the edit is queued and applied locally as for a failed status above.
                if (jobManager.shouldSaveJob(true)) {
                    jobManager.addJobInBackground(new SaveUserJob(user));
                    User stored = cache.getUserById(user.getId());
                    cache.storeUser(user);
                    cache.setHasUnsynchedContent(true, user.getId());
                    bus.post(new UserUpdatedEvent(user, !stored.hasSameCalendarDataAs(user)));
                }
                Toast.makeText(appContext, R.string.user_update_failed_toast, Toast.LENGTH_LONG).show();
                UserActivity.setLoaderFalse();
            }
        });
    }

    /**
     * Own users are deleted through the user resource; shared users only lose their share, through
     * the share resource.
     */
    public void delete(User user) {
        if (user.isOwn()) {
            deleteOwnUser(user);
        } else {
            deleteSharedUser(user);
        }
    }

    /**
     * On success the user leaves the cache, and checkActiveUser then promotes another user if the
     * cache reports no active user.
     */
    private void deleteOwnUser(final User user) {
        userResource.delete(user.getId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "User deleted successfully id=" + user.getId());
                    cache.removeUser(user);
                    checkActiveUser();
                    bus.post(new UserDeletedEvent(user));
                } else {
                    Log.d(TAG, "Failed to delete user: " + response.errorBody().toString());
                    if (jobManager.shouldSaveJob(!response.isSuccessful())) {
                        Log.d(TAG, "removing user locally, will need synchronization when reconnected");
                        jobManager.addJobInBackground(new RemoveUserJob(user));
                        cache.removeUser(user);
                        cache.setHasUnsynchedContent(true, user.getId());
                        bus.post(new UserDeletedEvent(user));
                    }
                }

                if (response.code() == 401) {
                    accountService.silentSignIn();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Offline, the deletion is queued and applied locally as for a failed status above.
                if (jobManager.shouldSaveJob(true)) {
                    jobManager.addJobInBackground(new RemoveUserJob(user));
                    cache.removeUser(user);
                    cache.setHasUnsynchedContent(true, user.getId());
                    bus.post(new UserDeletedEvent(user));
                }
            }
        });

    }

    /**
     * Promotion goes through setActiveUser, which calls loadUsers, so a new active user also
     * produces a UsersLoadedEvent from the cache.
     */
    private void checkActiveUser() {
        User activeUser = getActiveUser();
        User nextUser = getNextUser();
        // if there is no active user set but at least one local user after delete, set that user as active
        if (activeUser == null && nextUser != null) {
            setActiveUser(nextUser);
        }
    }

    /**
     * When no users are cached, null is passed on, and loadUsers then falls into the remote fetch.
     */
    private void switchActiveUser() {
        setActiveUser(getNextUser());
    }

    /**
     * Changes the cache only: no server call, no job and no event.
     */
    public void updateLocal(User user) {
        cache.storeUser(user);
    }

    /**
     * An id not found in the cache is ignored.
     */
    public void deleteLocal(Long userId) {
        User user = cache.getUserById(userId);
        if (user != null) {
            cache.removeUser(user);
        }
    }

    /**
     * Identifies the share by the user's id together with its share id.
     */
    private void deleteSharedUser(final User user) {
        shareResource.deleteShare(user.getId(), user.getShareId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Successfully deleted shared user");
                    cache.removeUser(user);
                    checkActiveUser();
                    bus.post(new UserDeletedEvent(user));
                } else {
                    Log.d(TAG, "Failed to delete shared user");
                    // not found remotely, do local delete
                    if (response.code() == 404) {
                        cache.removeUser(user);
                        bus.post(new UserDeletedEvent(user));
                    }
                    // A 404 is not a 401, so after the local delete above it also reaches the job
                    // check in the else branch.
                    if (response.code() == 401) {
                        accountService.silentSignIn();
                    } else if (jobManager.shouldSaveJob(!response.isSuccessful())) {
                        Log.d(TAG, "removing user locally, will need synchronization when reconnected");
                        jobManager.addJobInBackground(new RemoveUserJob(user));
                        cache.removeUser(user);
                        cache.setHasUnsynchedContent(true, user.getId());
                        bus.post(new UserDeletedEvent(user));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Offline, the deletion is queued and applied locally as for a failed status above.
                if (jobManager.shouldSaveJob(true)) {
                    jobManager.addJobInBackground(new RemoveUserJob(user));
                    cache.removeUser(user);
                    cache.setHasUnsynchedContent(true, user.getId());
                    bus.post(new UserDeletedEvent(user));
                }
            }
        });
    }

    /**
     * Removes one share on the server and posts the removed share. The cache is not touched, and
     * any failure status only starts a silent sign-in.
     */
    public void deleteShare(final UserShare userShare) {
        shareResource.deleteShare(userShare.getUserId(), userShare.getId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Successfully deleted share");
                    bus.post(new UserShareDeletedEvent(userShare));
                } else {
                    Log.d(TAG, "Failed to delete share");
                    accountService.silentSignIn();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });

    }

    /**
     * The loadUsers call makes listeners see the change: with a non-null user it posts the cached
     * users with this user active.
     */
    public void setActiveUser(User user) {
        cache.setActiveUser(user);
        loadUsers();
    }

    public void resetUserData(User user) {
        cache.clearUserData(user);
    }

    /**
     * False when there is no active user.
     */
    public boolean activeUserIsComplete() {
        User user = cache.getActiveUser();
        return user != null && user.isComplete();
    }

    /**
     * Sends a map with keys target and read_only. On success, the cached copy, if present, is
     * flagged shared and stored again. Any failure posts the HTTP status in UserShareFailedEvent
     * and then starts a silent sign-in. Transport failures post nothing.
     */
    public void shareUser(final Long userId, String target, boolean readOnly) {
        HashMap<String, Object> share = new HashMap<>();
        share.put("target", target);
        share.put("read_only", readOnly);

        shareResource.shareUser(userId, share).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Successfully shared user");
                    User user = findUserById(userId);
                    if (user != null) {
                        user.setShared(true);
                        cache.storeUser(user);
                    }
                    bus.post(new UserSharedEvent());
                } else {
                    String errorMessage;
                    if (response.errorBody() != null) {
                        errorMessage = response.errorBody().toString();
                    } else {
                        errorMessage = "No response, unknown error";
                    }
                    Log.d(TAG, "Failed to share user:" + errorMessage);
                    bus.post(new UserShareFailedEvent(response.code()));
                    accountService.silentSignIn();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * Posts the sharers of one user as a UserSharesLoadedEvent. Failures start a silent sign-in,
     * and transport failures are silent.
     */
    public void getSharersList(final Long userId) {
        shareResource.listSharers(userId).enqueue(new Callback<List<UserShare>>() {
            @Override
            public void onResponse(Call<List<UserShare>> call, Response<List<UserShare>> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Successfully loaded user shares for user id: " + userId);
                    bus.post(new UserSharesLoadedEvent(response.body()));
                } else {
                    Log.d(TAG, "Failed to load user shares for user id: " + userId);
                    accountService.silentSignIn();
                }
            }

            @Override
            public void onFailure(Call<List<UserShare>> call, Throwable t) {

            }
        });
    }

    /**
     * Linear scan over the local users; a null id matches nothing and returns null. Each cached
     * user must have a non-null id, because getId is dereferenced for every entry.
     */
    public User findUserById(Long id) {
        Set<User> users = getAllLocalUsers();

        for (User user : users) {
            if (user.getId().equals(id)) {
                return user;
            }
        }
        return null;
    }

    public void setHideSuggestions(boolean hide) {
        hideSuggestions = hide;
    }

    public boolean isSuggestionsHidden() {
        return hideSuggestions;
    }

    /**
     * Always returns three entries: an empty string for no choice, then the first two entries of
     * the gender resource array. The array must hold at least two entries.
     */
    public List<String> getGendersArray() {
        List<String> genders = new ArrayList<>();
        String[] genderOptions = appContext.getResources().getStringArray(R.array.user_gender_options);

        genders.add("");
        genders.add(genderOptions[0]);
        genders.add(genderOptions[1]);
        return genders;
    }

    /**
     * Reads images_checked, defaulting to false, from a private preferences file named after this
     * class's simple name.
     */
    private boolean imagesChecked() {
        SharedPreferences sharedPref = VaxApp.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPref.getBoolean("images_checked", false);
    }

    private void setImagesChecked(boolean imagesChecked) {
        SharedPreferences sharedPref = VaxApp.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean("images_checked", imagesChecked).apply();
    }

    // Events
    public class UsersLoadedEvent {
        /**
         * Null when the server answered 404 or sent no body, and null as well when
         * getUsers(ALL_USERS) passes on an absent cache.
         */
        public Set<User> users;
        public User activeUser;

        private UsersLoadedEvent(Set<User> users, User activeUser) {
            this.users = users;
            this.activeUser = activeUser;
        }
    }

    /**
     * Carries the server's copy, which includes the id the server assigned.
     */
    public class UserCreatedEvent {
        public User user;
        private UserCreatedEvent(User user) {
            this.user = user;
        }

    }

    public class UserUpdatedEvent {
        public User user;
        /**
         * True when the cached copy before the update differs from the new user in
         * calendar-related data, as judged by User.hasSameCalendarDataAs.
         */
        public boolean hasCalendarRelatedChanges;

        private UserUpdatedEvent(User user, boolean hasCalendarRelatedChanges) {
            this.user = user;
            this.hasCalendarRelatedChanges = hasCalendarRelatedChanges;
        }

    }

    public class UserSharesLoadedEvent {
        public List<UserShare> userShares;
        private UserSharesLoadedEvent(List<UserShare> userShares) {this.userShares = userShares; }
    }

    public class UserDeletedEvent {
        public User user;
        private UserDeletedEvent(User user) {
            this.user = user;
        }
    }

    public class UserShareDeletedEvent {
        public UserShare userShare;
        private UserShareDeletedEvent(UserShare userShare) {
            this.userShare = userShare;
        }
    }

    /**
     * Carries no data; it only signals that the share request succeeded.
     */
    public class UserSharedEvent {
    }

    public class UserShareFailedEvent {
        /**
         * The HTTP status code of the failed share request.
         */
        public Integer error;
        private UserShareFailedEvent(Integer error) {
            this.error = error;
        }
    }

    /**
     * Posted on a 401 or a transport failure during creation.
     */
    public class UserCreationFailedEvent {
    }

    /**
     * Posted when the server answers a creation request with status 400.
     */
    public class UserAlreadyExistEvent {
    }
}
