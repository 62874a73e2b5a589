/*
 * Checks the cache that VaxApp.getInstance() exposes. Users stored as a set come back by id and in
 * total. A calendar stored under one user's id keeps its jabs and its hidden-past flag, and a user
 * with no stored calendar still gets one with no jabs. Removing a user makes lookup by that id
 * return null.
 */
package com.zenvelia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvelia.free.util.Cache;
import com.zenvelia.free.model.User;
import com.zenvelia.free.model.calendar.Calendar;
import com.zenvelia.free.model.calendar.Jab;
import com.zenvelia.free.model.calendar.Suggestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    /**
     * Sets only the fields the assertions read, plus a birth date fixed at epoch zero so every
     * user built here is the same apart from id and name.
     */
    private static User user(long id, String name) {
        User user = new User();
        user.setId(id);
        user.setFirstName(name);
        user.setBirthDate(new Date(0));
        return user;
    }

    @Test
    public void keepsUsersAndEachUsersCalendar() {
        Cache cache = VaxApp.getInstance().cache;
        User ana = user(1, "Ana"), leo = user(2, "Leo");
        cache.storeUsers(new HashSet<>(Arrays.asList(ana, leo)));
        cache.setActiveUser(ana);
        Jab jab = new Jab();
        jab.setAppliedOn(new Date());
        // The calendar is filed under 1L, which is ana's id. Of its two flags only the first is
        // true, and that is the one isPastSuggestionsHidden reads back below.
        cache.storeCalendar(1L, new Calendar(ana, new ArrayList<Suggestion>(), Arrays.asList(jab), true, false));

        assertEquals(2, cache.getAllUsers().size());
        assertEquals("Leo", cache.getUserById(2L).getFirstName());
        Calendar stored = cache.getCalendarForUser(1L);
        assertEquals(1, stored.getJabs().size());
        assertTrue(stored.isPastSuggestionsHidden());
        // Leo never had a calendar stored, yet the lookup returns one with an empty jab list
        // instead of null.
        assertTrue(cache.getCalendarForUser(2L).getJabs().isEmpty());

        // Removal takes the user object, while the check that follows looks the user up by id.
        cache.removeUser(leo);
        assertNull(cache.getUserById(2L));
    }
}
