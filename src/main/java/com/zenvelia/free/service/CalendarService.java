/*
 * Loads a user's calendar of suggestions and jabs from two REST resources, keeps it in Cache, and
 * reports results by posting event objects on the Otto bus instead of returning them.
 * loadUserCalendar either serves the cached calendar or starts both requests at once and joins
 * them with jdeferred. saveJab and removeJab send one request and, on success, drop the cached
 * calendar, reload it and post an event. Per-user hide flags and ignored suggestion ids live in a
 * SharedPreferences file named after the class. Every dependency is field-injected, so each method
 * assumes injection has already run.
 */
package com.zenvelia.free.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.path.android.jobqueue.TagConstraint;
import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.User;
import com.zenvelia.free.model.calendar.Calendar;
import com.zenvelia.free.model.calendar.Jab;
import com.zenvelia.free.model.calendar.Suggestion;
import com.zenvelia.free.offline.JobManager;
import com.zenvelia.free.offline.RemoveJabJob;
import com.zenvelia.free.offline.SaveJabJob;
import com.zenvelia.free.rest.JabResource;
import com.zenvelia.free.rest.SuggestionResource;
import com.zenvelia.free.util.Cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.android.AndroidDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarService {

    /**
     * Serves as the log tag and as the SharedPreferences file name, so every preference read or
     * written here shares one file.
     */
    private static final String TAG = CalendarService.class.getSimpleName();
    /**
     * Each preference key is made by appending "_" and the user id, so for user 42 it becomes
     * "hide_past_suggestions_42".
     */
    private static final String HIDE_PAST_SUGGESTIONS_KEY = "hide_past_suggestions";
    private static final String HIDE_FUTURE_SUGGESTIONS_KEY = "hide_future_suggestions";
    private static final long DAYS_IN_MILLIS = 1000 * 60 * 60;
    /**
     * These fields are set by the inject adapter after construction and are null until then.
     */
    @Inject Bus bus;
    @Inject Gson gson;
    @Inject LanguageService languageService;
    @Inject ProblemService problemService;
    @Inject Cache cache;
    @Inject VaxApp appContext;
    @Inject JobManager jobManager;
    @Inject JabResource jabResource;
    @Inject SuggestionResource suggestionResource;
    @Inject PictureService pictureService;
    @Inject AccountService accountService;

    public void loadUserCalendar() {
        loadUserCalendar(cache.getActiveUser(), false, false);
    }

    /**
     * The outcome arrives only as a UserCalendarLoadedEvent or a UserCalendarUnavailableEvent on
     * the bus. The fetch callbacks run later, so nothing is posted synchronously on the fetch
     * path.
     */
    public void loadUserCalendar(final User user, boolean refresh, boolean forceLoad) {
        final Calendar calendar = getCalendar(user.getId());

        boolean hasFreshCalendarForUser = !calendar.isEmpty();

        // Because of grouping, this reads as (cached calendar non-empty AND no unsynched content
        // AND not refresh) OR offline. For example, a non-empty cache with refresh true takes the
        // fetch path when connected. When offline, the cache branch is always taken, whatever the
        // flags are.
        if (hasFreshCalendarForUser && (!cache.hasUnsynchedContent(user.getId()) && !refresh) || (!appContext.isConnectedOrConnecting())) {
            // This check is needed because the offline case also reaches here, and an empty cache
            // then yields UserCalendarUnavailableEvent.
            if (!calendar.isEmpty()) {
                bus.post(new UserCalendarLoadedEvent(calendar));
            } else {
                bus.post(new UserCalendarUnavailableEvent());
            }
        } else {
            // Both requests are enqueued before joining, so they run at the same time.
            Promise suggestionsPromise = runSuggestionsPromise(user.getId());
            Promise jabsPromise = runJabsPromise(user.getId());

            AndroidDeferredManager adm = new AndroidDeferredManager();
            // The done callback runs only after both promises resolve. The fail callback runs with
            // the first rejection.
            adm.when(suggestionsPromise, jabsPromise)
                    .then(new DoneCallback<MultipleResults>() {
                        @Override
                        public void onDone(MultipleResults multipleResults) {

                            // Index 0 is suggestions and index 1 is jabs, matching the argument
                            // order passed to when.
                            List<Suggestion> suggestions = (List<Suggestion>) multipleResults.get(0).getResult();
                            List<Jab> jabs = (List<Jab>) multipleResults.get(1).getResult();

                            Calendar calendar = new Calendar(user, suggestions, jabs);

                            for (Jab jab : calendar.getJabs()) {
                                if (jab.getStamp() != null) {
                                    cache.getActiveUser().getId().equals(user.getId());
                                }
                            }
                            // set hide suggestions for this calendar
                            calendar.setHideSuggestions(getPastSuggestionsStatus(user.getId()),
                                    getFutureSuggestionsStatus(user.getId()));

                            storeCalendarForUser(user.getId(), calendar);

                            // The unsynched flag is cleared only after the fresh calendar is
                            // stored. With the flag cleared, the next call with refresh false can
                            // be served from the cache.
                            if (cache.hasUnsynchedContent(user.getId())) {
                                cache.clearUnsynchedContent(user.getId());
                            }

                            bus.post(new UserCalendarLoadedEvent(calendar));
                        }
                    }).fail(new FailCallback<OneReject>() {
                @Override
                public void onFail(OneReject oneReject) {
                    // A network failure or a suggestions error code both end here, so the calendar
                    // is reported unavailable even when jabs loaded.
                    Log.d(TAG, "Failed to retrieve calendar: " + oneReject.toString());
                    bus.post(new UserCalendarUnavailableEvent());
                }
            });
        }
    }

    /**
     * An HTTP error does not reject this promise. It tries a silent sign-in and resolves with an
     * empty list, so the calendar still loads, just without jabs. Only a transport failure rejects
     * it.
     */
    private Promise runJabsPromise(final Long id) {
        final DeferredObject jabsPromise = new DeferredObject();

        jabResource.get(id).enqueue(new Callback<List<Jab>>() {
            @Override
            public void onResponse(Call<List<Jab>> call, Response<List<Jab>> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Success loading jabs");
                    jabsPromise.resolve(response.body());
                } else {
                    Log.d(TAG, "Failed to load jabs");
                    accountService.silentSignIn();
                    jabsPromise.resolve(new ArrayList<Jab>());
                }
            }

            @Override
            public void onFailure(Call<List<Jab>> call, Throwable t) {
                jabsPromise.reject(t);
            }
        });

        return jabsPromise.promise();
    }

    /**
     * Unlike the jabs promise, an HTTP error rejects with the Integer status code, so a
     * suggestions error fails the whole calendar load.
     */
    private Promise runSuggestionsPromise(final Long id) {
        final DeferredObject suggestionsPromise = new DeferredObject();

        suggestionResource.get(id).enqueue(new Callback<List<Suggestion>>() {
            @Override
            public void onResponse(Call<List<Suggestion>> call, Response<List<Suggestion>> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Success loading suggestions");
                    suggestionsPromise.resolve(response.body());
                } else {
                    Log.d(TAG, "Failed to load suggestions");
                    suggestionsPromise.reject(response.code());
                }
            }

            @Override
            public void onFailure(Call<List<Suggestion>> call, Throwable t) {
                suggestionsPromise.reject(t);
            }
        });

        return suggestionsPromise.promise();
    }

    public void saveJab(Jab jab, final User user) {
        saveJab(jab, user, true);
    }

    /**
     * A null id selects create and a non-null id selects update. Outcomes are reported only
     * through JabSavedEvent or JabSaveFailedEvent.
     */
    public void saveJab(final Jab jab, final User user, final boolean showUiFeedback) {
        if (jab.getId() != null) {
            // we're updating an existing jab.
            jab.setProblem(null);

            jabResource.update(user.getId(), jab.getId(), jab).enqueue(new Callback<Jab>() {
                @Override
                public void onResponse(Call<Jab> call, Response<Jab> response) {
                    if (response.isSuccessful()) {
                        Log.d(TAG, "Jab update successful");
                        // jab was updated
                        clearCalendar(user.getId());
                        // The no-argument overload reloads the cache's active user, which may
                        // differ from the user whose calendar was just cleared. Clearing first
                        // lets that reload take the fetch branch when the cleared entry reads back
                        // as empty.
                        loadUserCalendar();
                        bus.post(new JabSavedEvent(jab.getId(), showUiFeedback));
                    } else {
                        Log.d(TAG, "Jab update failed");
                        // An HTTP error posts no event; it only triggers a silent sign-in.
                        accountService.silentSignIn();
                    }
                }

                @Override
                public void onFailure(Call<Jab> call, Throwable t) {
                    // Only transport failures such as no connection reach onFailure and produce a
                    // failure event.
                    bus.post(new JabSaveFailedEvent(true));
                }
            });

        } else {
            jabResource.create(user.getId(), jab).enqueue(new Callback<Jab>() {
                @Override
                public void onResponse(Call<Jab> call, Response<Jab> response) {
                    if (response.isSuccessful()) {
                        Log.d(TAG, "Jab create successful");

                        clearCalendar(user.getId());
                        loadUserCalendar();
                        // The new jab's id is the one the server answered with.
                        bus.post(new JabSavedEvent(response.body().getId(), showUiFeedback));
                    } else {
                        Log.d(TAG, "Jab create failed");
                        accountService.silentSignIn();
                    }
                }

                @Override
                public void onFailure(Call<Jab> call, Throwable t) {
                    bus.post(new JabSaveFailedEvent(true));
                }
            });

        }
    }

    private Callback<Jab> getSaveJabCallback(final Jab jab, final User user, final boolean showUiFeedback) {
        return new Callback<Jab>() {


            @Override
            public void onResponse(Call<Jab> call, Response<Jab> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "successfully saved jab");

                    clearCalendar(user.getId());
                    loadUserCalendar();
                    bus.post(new JabSavedEvent(jab.getId(), showUiFeedback));

                } else {
                    Log.d(TAG, "failed to create jab: " + response.errorBody());

                    if (jobManager.shouldSaveJob(!response.isSuccessful())) {
                        Log.d(TAG, "saving jab locally, will need synchronization when reconnected");

                        Calendar c = cache.getCalendarForUser(user.getId());
                        if (jab.getProduct() != null) {
                            jobManager.cancelJobs(TagConstraint.ANY, Long.toString(jab.getId()));

                            jobManager.addJobInBackground(new SaveJabJob(jab, user, new String[]{Long.toString(jab.getId())}));
                            // store in cache

                            if (jab.getId() != null) {
                                // remove old jab
                                c.remove(jab);
                            }
                            c.add(jab);

                            cache.storeCalendar(user.getId(), c);
                            cache.setHasUnsynchedContent(true, user.getId());
                            bus.post(new JabSavedEvent(jab.getId(), showUiFeedback));
                        }
                    } else {
                        bus.post(new JabSaveFailedEvent(!response.isSuccessful()));
                    }
                }
            }

            @Override
            public void onFailure(Call<Jab> call, Throwable t) {

            }
        };
    }

    public void removeJab(Jab jab, final User user) {
        removeJab(jab, user, true);
    }

    /**
     * The request sends only the user id and the jab id. Success clears and reloads the calendar
     * and posts JabRemovedEvent. An HTTP error only triggers a silent sign-in, and a transport
     * failure posts JabDeletionFailedEvent.
     */
    public void removeJab(final Jab jab, final User user, final boolean showUiFeedback) {
        jabResource.delete(user.getId(), jab.getId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Jab delete successful");

                    clearCalendar(user.getId());
                    loadUserCalendar();
                    bus.post(new JabRemovedEvent(jab.getId(), showUiFeedback));
                } else {
                    Log.d(TAG, "Jab delete failed");
                    accountService.silentSignIn();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                bus.post(new JabDeletionFailedEvent());
            }
        });
    }

    private Callback<JsonElement> getRemoveJabCall(final Jab jab, final User user, final boolean showUiFeedback) {
        return new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "successfully removed jab");

                    clearCalendar(user.getId());
                    loadUserCalendar();
                    bus.post(new JabRemovedEvent(jab.getId(), showUiFeedback));
                } else {
                    Log.d(TAG, "failed to remove jab: " + response.errorBody());
                    if (jobManager.shouldSaveJob(!response.isSuccessful())) {
                        Log.d(TAG, "removing shot locally, will need synchronization when reconnected");

                        jobManager.addJobInBackground(new RemoveJabJob(jab, user));

                        Calendar c = cache.getCalendarForUser(user.getId());
                        c.remove(jab);
                        storeCalendarForUser(user.getId(), c);
                        cache.setHasUnsynchedContent(true, user.getId());
                        bus.post(new JabRemovedEvent(jab.getId(), showUiFeedback));
                    }
                    bus.post(new JabDeletionFailedEvent());
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        };
    }

    /**
     * Clears every user's cached calendar. Hide flags and ignored ids in preferences are kept.
     */
    public void resetAllCalendars() {
        cache.clearAllCalendars();
    }

    public void resetCalendar(Long userId) {
        cache.clearCalendar(userId);
    }

    /**
     * New ids are appended to the stored list without removing duplicates. For example, stored
     * [3,5] plus [5,7] is written back as [3,5,5,7] under "ignored_items_<userId>". apply writes
     * asynchronously, but later reads in the same process see the new value.
     */
    public void ignore(List<Integer> itemsToIgnore, Long userId) {
        List<Integer> ignoredItems = getIgnored(userId);
        ignoredItems.addAll(itemsToIgnore);

        VaxApp.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE).edit()
                .putString("ignored_items_" + userId, gson.toJson(ignoredItems)).apply();
    }

    /**
     * A missing key yields the default "", which gives an empty list. The result is a new mutable
     * ArrayList, so ignore can add to it.
     */
    private List<Integer> getIgnored(Long userId) {
        String json = VaxApp.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE).getString("ignored_items_" + userId, "");
        List<Integer> ignored = new ArrayList<>();
        if (!json.isEmpty()) {
            Collections.addAll(ignored, gson.fromJson(json, Integer[].class));
        }
        return ignored;
    }

    /**
     * Does a linear scan, unboxing each stored Integer. With stored [3,5,5,7], id 5 returns true
     * and id 4 returns false.
     */
    public boolean isIgnored(int suggestionId, Long userId) {
        List<Integer> ignored = getIgnored(userId);
        for (int id : ignored) {
            if (id == suggestionId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing, not even writing the preference, when there is no active user.
     */
    public void showPastSuggestions(boolean hidePast) {
        if (cache.getActiveUser() != null) {
            showPastSuggestions(hidePast, cache.getActiveUser().getId());
        }
    }

    /**
     * The stored hide flag is the inverse of the argument. For example, showPastSuggestions(true)
     * stores false and calls setHideSuggestions(false, futureFlag). The preference is written even
     * when no calendar is cached, so a later fetch applies it.
     */
    private void showPastSuggestions(boolean hidePast, Long userId) {
        Calendar calendar = getCalendar(userId);
        if (!calendar.isEmpty()) {
            calendar.setHideSuggestions(!hidePast, getFutureSuggestionsStatus(userId));
            storeCalendarForUser(userId, calendar);
        }
        setPastSuggestionsStatus(userId, !hidePast);

    }

    /**
     * This defaults to false, meaning not hidden, for a user who has never set it.
     */
    private boolean getPastSuggestionsStatus(Long userId) {
        return appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).getBoolean(HIDE_PAST_SUGGESTIONS_KEY + "_" + userId, false);
    }

    private void setPastSuggestionsStatus(Long userId, boolean hide) {
        appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit()
                .putBoolean(HIDE_PAST_SUGGESTIONS_KEY + "_" + userId, hide).apply();
    }

    public void showFutureSuggestions(boolean hideFuture) {
        if (cache.getActiveUser() != null) {
            showFutureSuggestions(hideFuture, cache.getActiveUser().getId());
        }
    }

    /**
     * This mirrors the past-suggestion handling. The current past flag is kept, and the stored
     * future flag becomes the inverse of the argument.
     */
    private void showFutureSuggestions(boolean hideFuture, Long userId) {
        Calendar calendar = getCalendar(userId);
        if (!calendar.isEmpty()) {
            calendar.setHideSuggestions(getPastSuggestionsStatus(userId), !hideFuture);
            storeCalendarForUser(userId, calendar);
        }
        setFutureSuggestionsStatus(userId, !hideFuture);
    }

    private boolean getFutureSuggestionsStatus(Long userId) {
        return appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).getBoolean(HIDE_FUTURE_SUGGESTIONS_KEY + "_" + userId, false);
    }

    private void setFutureSuggestionsStatus(Long userId, boolean hide) {
        appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit()
                .putBoolean(HIDE_FUTURE_SUGGESTIONS_KEY + "_" + userId, hide).apply();
    }

    /**
     * The callers in this class call isEmpty on the result without a null check.
     */
    public Calendar getCalendar(Long userId) {
        return cache.getCalendarForUser(userId);
    }

    private void clearCalendar(Long userId) {
        cache.clearCalendar(userId);
    }

    private void storeCalendarForUser(Long id, Calendar calendar) {
        cache.storeCalendar(id, calendar);
    }

    public Boolean getNotificationsActive() {
        return cache.getNotificationActive();
    }

    public void setNotificationsActive(Boolean b) {
        cache.storeNotificationActive(b);
    }

    private void setPictureCheckDate() {
        appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit()
                .putLong("picture_event", System.currentTimeMillis() + DAYS_IN_MILLIS).apply();
    }

    private long getPictureCheckDate() {
        return appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).getLong("picture_event", 0);
    }


    /**
     * These are inner, non-static classes with private constructors, so only CalendarService
     * creates them. Subscribers read only their public fields.
     */
    public class JabRemovedEvent {
        public Long id;
        private boolean showUiFeedback;

        private JabRemovedEvent(Long id, boolean showUiFeedback) {
            this.id = id;
            this.showUiFeedback = showUiFeedback;
        }

    }

    /**
     * Posted from saveJab with true whenever a create or update request fails in transport.
     */
    public class JabSaveFailedEvent {
        public Boolean error;

        private JabSaveFailedEvent(Boolean error) {
            this.error = error;
        }
    }

    /**
     * On update, id is the jab's existing id. On create, it is the id returned in the server's
     * response.
     */
    public class JabSavedEvent {
        public Long id;
        private boolean showUiFeedback;

        private JabSavedEvent(Long id, boolean showUiFeedback) {
            this.id = id;
            this.showUiFeedback = showUiFeedback;
        }

    }

    private class JabDeletionFailedEvent {
    }

    /**
     * Carries either the cached calendar or the freshly fetched one that was just stored.
     */
    public class UserCalendarLoadedEvent {
        public Calendar userCalendar;

        private UserCalendarLoadedEvent(Calendar calendar) {
            this.userCalendar = calendar;
        }
    }

    /**
     * Posted when the cache is empty while offline, or when either fetch is rejected.
     */
    public class UserCalendarUnavailableEvent {

    }

}
