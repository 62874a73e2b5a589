/*
 * Keeps app state as JSON strings and flags in one private SharedPreferences file named after the
 * class. It uses the injected Gson for conversion and the injected VaxApp to open the file, so
 * both fields must be set before any method runs. Per-user data goes under a prefix plus the user
 * id, so clearing by prefix removes it for every user. The user list is stored as a JSON array and
 * read back into a TreeSet ordered by UserComparator. The active user is stored apart as its own
 * JSON copy, which storeUser keeps in step with the list.
 */
package com.zenvelia.free.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.EmergencyNumber;
import com.zenvelia.free.model.Reference;
import com.zenvelia.free.model.User;
import com.zenvelia.free.model.calendar.Calendar;
import com.zenvelia.free.model.calendar.Jab;
import com.zenvelia.free.model.calendar.Suggestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

public class Cache {

    private static final String TAG = Cache.class.getName();
    /**
     * All four calendar keys start with calendar_, which clearAllCalendars relies on to wipe them
     * by prefix.
     */
    private static final String KEY_SUGGESTIONS = "calendar_suggestions_";
    private static final String KEY_JABS = "calendar_jabs_";
    private static final String KEY_HIDE_SUGGESTIONS_FUTURE = "calendar_future_suggestions_hidden_";
    private static final String KEY_HIDE_SUGGESTIONS_PAST = "calendar_past_suggestions_hidden_";


    @Inject
    Gson gson;

    @Inject
    VaxApp context;


    public void setActiveUser(User user) {
        getPreferences().edit().putString("active_user", gson.toJson(user)).apply();
    }

    public User getActiveUser() {
        String activeUser = getPreferences().getString("active_user", "");
        // An empty string is also the default when nothing is stored, so both cases give null.
        if (activeUser.isEmpty()) {
            return null;
        } else {
            return gson.fromJson(activeUser, User.class);
        }
    }

    public Set<User> getAllUsers() {
        String usersJson = getPreferences().getString("allUsers", null);
        if (usersJson != null) {
            User[] users = gson.fromJson(usersJson, User[].class);
            if (users != null) {
                // The comparator orders and deduplicates by id, so entries sharing an id collapse
                // to the first one added.
                Set<User> userList = new TreeSet<>(new UserComparator());
                Collections.addAll(userList, users);
                return userList;
            }
        }
        // Null, not an empty set, signals that no list is stored.
        return null;
    }

    public void storeUser(User user) {
        Set<User> users = getAllUsers();
        if (users == null) {
            users = new TreeSet<>(new UserComparator());
        }
        // Entries with the same id are dropped first, because TreeSet.add keeps an element that
        // compares equal; without this the old copy would stay.
        for (Iterator<User> it = users.iterator(); it.hasNext(); ) {
            User u = it.next();
            if (u.getId().equals(user.getId())) {
                it.remove();
            }
        }
        users.add(user);
        // If the stored user is the active one, its separate JSON copy is replaced too, so both
        // keys agree.
        if (getActiveUser() != null && getActiveUser().getId().equals(user.getId())) {
            setActiveUser(user);
        }
        storeUsers(users);
        User activeUser = getActiveUser();
        if (activeUser != null && activeUser.getId().equals(user.getId())) {
            setActiveUser(user);
        }
    }


    /**
     * Gson writes the set as a JSON array, which getAllUsers reads back as User[].
     */
    public void storeUsers(Set<User> users) {
        getPreferences().edit().putString("allUsers", gson.toJson(users)).apply();
    }

    /**
     * Every object value goes through Gson, so each reader must parse it with the matching class
     * or array type.
     */
    private void store(String key, Object o) {
        getPreferences().edit().putString(key, gson.toJson(o)).apply();
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public Calendar getCalendarForUser(Long userId) {
        // Keys are prefix plus id: id 7 gives calendar_suggestions_7, and a null id gives
        // calendar_suggestions_null.
        String storedSuggestions = getPreferences().getString(KEY_SUGGESTIONS + userId, null);
        String storedJabs = getPreferences().getString(KEY_JABS + userId, null);
        boolean isPastHidden = getPreferences().getBoolean(KEY_HIDE_SUGGESTIONS_PAST + userId, false);
        boolean isFutureHidden = getPreferences().getBoolean(KEY_HIDE_SUGGESTIONS_FUTURE + userId, false);

        // Stored lists are used only when both suggestions and jabs exist. Otherwise a calendar
        // with empty lists is built, and the two hidden flags are not passed.
        if (storedSuggestions != null && storedJabs != null) {
            List<Suggestion> storedSuggestionList = new ArrayList<>();
            List<Jab> storedJabList = new ArrayList<>();
            Collections.addAll(storedSuggestionList, gson.fromJson(storedSuggestions, Suggestion[].class));
            Collections.addAll(storedJabList, gson.fromJson(storedJabs, Jab[].class));
            // The calendar is tied to the active user, not to a user looked up by userId.
            return new Calendar(getActiveUser(), storedSuggestionList, storedJabList, isPastHidden, isFutureHidden);
        } else {
            return new Calendar(getActiveUser(), new ArrayList<Suggestion>(), new ArrayList<Jab>());
        }
    }

    public void clearUsers() {
        remove("allUsers");
        remove("active_user");
    }

    /**
     * Removes every key that starts with the prefix in one editor and applies once. For example,
     * calendar_ matches both calendar_jabs_3 and calendar_past_suggestions_hidden_3.
     */
    private void clearMultiple(String key) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String preferenceKey : getPreferences().getAll().keySet()) {
            if (preferenceKey.startsWith(key)) {
                editor.remove(preferenceKey);
            }
        }
        editor.apply();
    }

    /**
     * Per-user calendar and center data are cleared first. Then the user leaves the stored list,
     * matched by id through UserComparator, and the active entry is cleared if it is this user.
     */
    public void removeUser(User user) {
        clearUserData(user);
        Set<User> allUsers = getAllUsers();
        if (allUsers.contains(user)) {
            allUsers.remove(user);
            storeUsers(allUsers);
        }
        User activeUser = getActiveUser();
        if (activeUser != null && activeUser.equals(user)) {
            remove("active_user");
        }
    }

    public User getUserById(Long userId) {
        Set<User> users = getAllUsers();
        // No list is stored before the first load or after clearUsers.
        if (users == null) {
            return null;
        }
        for (User user : users) {
            if (user.getId().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * A null user is ignored. Only calendar lists and the vaccination center entry for that id are
     * removed.
     */
    public void clearUserData(User user) {
        if (user != null) {
            clearCalendar(user.getId());
            clearVaccinationCenter(user.getId());
        }
    }

    public void clearAllCalendars() {
        clearMultiple("calendar_");
    }

    /**
     * Only the two list keys are removed; the hidden-suggestion flags stay.
     */
    public void clearCalendar(Long userId) {
        remove(KEY_SUGGESTIONS + userId);
        remove(KEY_JABS + userId);
    }

    private void clearReferences() {
        clearMultiple("references_");
    }

    private void clearVaccinationCenter() {
        clearMultiple("vaccination_center_");
    }

    private void clearVaccinationCenter(Long userId) {
        remove("vaccination_center_" + userId);
    }

    /**
     * Wipes calendars, build info, references, vaccination centers and the checked-image set.
     * Users, emergency numbers, unsynched flags, the recovery email and the notification setting
     * remain.
     */
    public void clear() {
        clearAllCalendars();
        clearBuildInfo();
        clearReferences();
        clearVaccinationCenter();
        clearImageUploadCheck();
    }

    private void clearBuildInfo() {
        getPreferences().edit().remove("api_version").apply();
        getPreferences().edit().remove("reference").apply();
    }


    private SharedPreferences getPreferences() {
        // Asking by the class name with MODE_PRIVATE returns the same file on every call, since
        // Android reuses the instance per name.
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }


    public String getApiVersion() {
        return getPreferences().getString("api_version", "");
    }


    public void storeApiVersion(String version) {
        getPreferences().edit().putString("api_version", version).apply();
    }


    public void storeReference(List<Reference> reference, Long userId) {
        store("references_" + userId, reference);
    }


    public List<Reference> getReferenceForUser(Long userId) {
        // The empty default makes a missing entry and an empty string both return null rather than
        // an empty list.
        String references = getPreferences().getString("references_" + userId, "");
        if (references.isEmpty()) {
            return null;
        }
        List<Reference> referenceList = new ArrayList<>();
        Collections.addAll(referenceList, gson.fromJson(references, Reference[].class));
        return referenceList;
    }


    public void storeEmergencyNumber(List<EmergencyNumber> emergencyNumber, long userId) {
        // The primitive id concatenates the same way as the Long used when reading, so id 5 gives
        // emergency_5 in both places.
        store("emergency_" + userId, emergencyNumber);
    }


    public List<EmergencyNumber> getEmergencyNumberForUser(Long userId) {
        String emergencyNumber = getPreferences().getString("emergency_" + userId, "");
        if (emergencyNumber.isEmpty()) {
            return null;
        }
        List<EmergencyNumber> emergencyNumberList = new ArrayList<>();
        Collections.addAll(emergencyNumberList, gson.fromJson(emergencyNumber, EmergencyNumber[].class));
        return emergencyNumberList;
    }


    public void storeCalendar(Long userId, Calendar calendar) {
        // The flags are written with separate editors, each applied on its own, before the two
        // lists are stored.
        getPreferences().edit().putBoolean(KEY_HIDE_SUGGESTIONS_PAST + userId, calendar.isPastSuggestionsHidden()).apply();
        getPreferences().edit().putBoolean(KEY_HIDE_SUGGESTIONS_FUTURE + userId, calendar.isFutureSuggestionsHidden()).apply();
        store(KEY_JABS + userId, calendar.getJabs());
        store(KEY_SUGGESTIONS + userId, calendar.getSuggestions());
    }


    public void setHasUnsynchedContent(boolean hasUnsynchedContent, Long userId) {
        getPreferences().edit().putBoolean("unsynched_content_" + userId, hasUnsynchedContent).apply();
    }


    public boolean hasUnsynchedContent(Long userId) {
        return getPreferences().getBoolean("unsynched_content_" + userId, false);
    }


    public void clearUnsynchedContent(Long userId) {
        getPreferences().edit().remove("unsynched_content_" + userId).apply();
    }


    private void clearImageUploadCheck() {
        remove("images_checked");
    }

    public boolean isImageChecked(String picturePath) {
        Set<String> checkedImages = getAllCheckedImages();
        // A missing set counts as not checked.
        return checkedImages != null && checkedImages.contains(picturePath);
    }

    /**
     * Reads, adds to and rewrites the whole set; a duplicate path leaves it unchanged but still
     * writes it back.
     */
    public void addCheckedImage(String uri) {
        Set<String> checkedImages = getAllCheckedImages();
        if (checkedImages == null) {
            checkedImages = new HashSet<>();
        }
        checkedImages.add(uri);
        store("images_checked", checkedImages);
    }

    private Set<String> getAllCheckedImages() {
        String imagesJson = getPreferences().getString("images_checked", null);
        if (imagesJson != null) {
            String[] images = gson.fromJson(imagesJson, String[].class);
            if (images != null) {
                Set<String> imagesList = new HashSet<>();
                Collections.addAll(imagesList, images);
                return imagesList;
            }
        }
        return null;
    }

    public void storePasswordRecoveryEmail(String email) {
        getPreferences().edit().putString("recovery_account", email).apply();
    }

    public String getPasswordRecoveryEmail() {
        // Null, not an empty string, means no recovery email is stored.
        return getPreferences().getString("recovery_account", null);
    }

    public void clearPasswordRecoveryEmail() {
        remove("recovery_account");
    }

    public void storeNotificationActive(Boolean active) {
        getPreferences().edit().putBoolean("notification_active", active).apply();
    }

    public Boolean getNotificationActive() {
        // Notifications count as on when the flag was never set.
        return getPreferences().getBoolean("notification_active", true);
    }
}
