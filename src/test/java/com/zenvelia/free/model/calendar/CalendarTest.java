/*
 * Plain JUnit tests of how Calendar turns a member's suggestions and jabs into cards. Dates are
 * relative to the current time through days(), and child() gives a member born 1095 days ago. The
 * tests check the number of each card type, date order, the two hide flags given to the
 * five-argument constructor, and the merging of suggestions with the same date range.
 */
package com.zenvelia.free.model.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvelia.free.model.User;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CalendarTest {

    /**
     * Negative values give past dates and positive values give future ones; days(-30) is now minus
     * 30 × 86,400,000 ms.
     */
    private static Date days(int fromToday) {
        return new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(fromToday));
    }

    private static Suggestion suggestion(int fromDays, int toDays) {
        Suggestion suggestion = new Suggestion();
        suggestion.setFrom(days(fromDays));
        suggestion.setTo(days(toDays));
        return suggestion;
    }

    private static User child() {
        User user = new User();
        // -3 × 365 = -1095 days back, roughly three years, since leap days are not counted.
        user.setBirthDate(days(-3 * 365));
        return user;
    }

    /**
     * Uses isInstance, so subclasses of type are counted too.
     */
    private static int count(List<Card> cards, Class<?> type) {
        int n = 0;
        for (Card card : cards) {
            n += type.isInstance(card) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void suggestionsJabsAndMilestonesBecomeCardsInDateOrder() {
        Jab jab = new Jab();
        jab.setAppliedOn(days(-400));
        List<Suggestion> suggestions = Arrays.asList(suggestion(-60, -30), suggestion(-5, 5), suggestion(30, 60));
        Calendar calendar = new Calendar(child(), suggestions, Arrays.asList(jab));

        List<Card> cards = calendar.getCards();
        assertEquals(3, count(cards, SuggestionCard.class));
        assertEquals(1, count(cards, JabCard.class));
        // Besides one card per suggestion and per jab, this birth date yields five milestone
        // cards.
        assertEquals(5, count(cards, MilestoneCard.class));
        // Each card's date must not be before the previous one; equal dates are allowed.
        for (int i = 1; i < cards.size(); i++) {
            assertTrue(!cards.get(i).getDate().before(cards.get(i - 1).getDate()));
        }
        // A jab given today is on time, whatever its time of day.
        Jab today = new Jab();
        today.setAppliedOn(new Date());
        assertTrue(new JabCard(today).isOnTime());
    }

    @Test
    public void hidingPastAndFutureKeepsSuggestionsDueToday() {
        List<Suggestion> suggestions = Arrays.asList(suggestion(-60, -30), suggestion(-5, 5), suggestion(30, 60));
        // With both hide flags true, only the -5 to 5 day suggestion is left, because its range
        // covers today.
        Calendar calendar = new Calendar(child(), suggestions, new ArrayList<Jab>(), true, true);

        List<Card> cards = calendar.getCards();
        assertEquals(1, count(cards, SuggestionCard.class));
        assertTrue(((SuggestionCard) cards.get(indexOfSuggestion(cards))).isOnTime());
    }

    /**
     * Returns -1 when no suggestion card exists, and get(-1) would then throw in the callers.
     */
    private static int indexOfSuggestion(List<Card> cards) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i) instanceof SuggestionCard) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void suggestionsOfTheSameDatesShareOneCard() {
        // The two suggestions come from separate calls, so their times can differ by a few
        // milliseconds, yet they are expected to share one card.
        Calendar calendar = new Calendar(child(), Arrays.asList(suggestion(10, 40), suggestion(10, 40)), new ArrayList<Jab>());

        SuggestionCard card = (SuggestionCard) calendar.getCards().get(indexOfSuggestion(calendar.getCards()));
        assertEquals(1, count(calendar.getCards(), SuggestionCard.class));
        assertEquals(2, card.getSuggestions().size());
    }
}
