/*
 * Builds the date-ordered list of timeline cards for one user from their suggestions and jabs, and
 * summarizes which diseases their applied jabs cover. The constructors, add, remove(Jab) and
 * setHideSuggestions all call buildCards. buildCards rebuilds the card list from scratch: grouped
 * suggestion cards, one card per jab, five age milestones, then a sort by date. The jab and
 * suggestion lists are the caller's own list objects, held by reference, and getCards returns the
 * live card list. getAppliedDiseaseImmunizations groups the doses of applied, non-titer jabs by
 * disease name.
 */
package com.zenvelia.free.model.calendar;

import com.zenvelia.free.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Calendar {
	private List<Jab> jabs = new ArrayList<>();
	private List<Suggestion> suggestions = new ArrayList<>();
	private List<Card> cards = new ArrayList<>();
	private boolean hidePastSuggestions;
	private boolean hideFutureSuggestions;
	private User user;

	public Calendar(User user, List<Suggestion> suggestions, List<Jab> jabs, boolean hidePastSuggestions, boolean hideFutureSuggestions) {
		this.suggestions = suggestions;
		this.jabs = jabs;
		this.hidePastSuggestions = hidePastSuggestions;
		this.hideFutureSuggestions = hideFutureSuggestions;
		this.user = user;
		buildCards(user);
	}

	public Calendar(User user, List<Suggestion> suggestions, List<Jab> jabs) {
		this(user,suggestions, jabs, false, false);
	}

	private void buildCards(User user) {
		cards.clear();
		// The hide flags are negated into include flags; a suggestion that is on time is kept even
		// when both flags are set.
		cards.addAll(buildCardsFromSuggestions(suggestions, !hidePastSuggestions, !hideFutureSuggestions));
		cards.addAll(buildCardsFromJabs(jabs));
		// Milestones read the user's birth date, so a null user fails here with a
		// NullPointerException.
		cards.addAll(buildMilestoneCards(user));
		// Collections.sort is stable, so cards with equal dates keep their build order:
		// suggestions, then jabs, then milestones.
		Collections.sort(cards, new CardComparator());
	}

	private List<MilestoneCard> buildMilestoneCards(User user) {
		List<MilestoneCard> cards = new ArrayList<>();
		// Offsets are years from birth. A birth date in year Y gives cards dated Y-1, Y+2, Y+6,
		// Y+18 and Y+60 on the same day and month.
		cards.add(new MilestoneCard(-1, user.getBirthDate()));
		cards.add(new MilestoneCard(2, user.getBirthDate()));
		cards.add(new MilestoneCard(6,user.getBirthDate()));
		cards.add(new MilestoneCard(18,user.getBirthDate()));
		cards.add(new MilestoneCard(60,user.getBirthDate()));
		return cards;
	}

	private List<SuggestionCard> buildCardsFromSuggestions(List<Suggestion> suggestions, boolean includePastSuggestions, boolean includeFutureSuggestions) {
		List<SuggestionCard> cards = new ArrayList<>();
		for (Suggestion suggestion: suggestions) {
			//only suggestions on time, or past/future ones when included
			if(
				(suggestion.isOnPast() && includePastSuggestions)
				||
				(suggestion.isOnFuture() && includeFutureSuggestions)
				||
				(suggestion.isOnTime())
                ) {

				// A suggestion joins the first card it overlaps, otherwise it starts a new card.
				// On an empty list the lookup returns null, so the first kept suggestion always
				// starts a card.
				SuggestionCard overlappingCard = findOverlappingCard(suggestion, cards);

				if (cards.isEmpty() || overlappingCard == null) {
					overlappingCard = buildSuggestionCard(
							suggestion
					);
					cards.add(overlappingCard);
				} else {
					overlappingCard.add(suggestion);
				}
			}
		}
		return cards;
	}

	/**
	 * Scans in build order, so when several cards match, the earliest-built card wins.
	 */
	private SuggestionCard findOverlappingCard(Suggestion suggestion, List<SuggestionCard> cards) {
		for (SuggestionCard card: cards) {
			if (card.overlapsWith(suggestion)) {
				return card;
			}
		}

		return null;
	}

	private SuggestionCard buildSuggestionCard(Suggestion suggestion) {

		SuggestionCard suggestionCard =  new SuggestionCard();
		suggestionCard.add(suggestion);

		return suggestionCard;
	}

	/**
	 * Each jab becomes exactly one card; unlike suggestions, jabs are never grouped.
	 */
	private List<JabCard> buildCardsFromJabs(List<Jab> jabs) {
		List<JabCard> cards = new ArrayList<>();
		for (Jab jab: jabs) {
			JabCard card = new JabCard(jab);
			cards.add(card);
		}
		return cards;
	}

	public List<Card> getCards() {
		return cards;
	}

	public List<Jab> getJabs() {
		return jabs;
	}

	public List<Suggestion> getSuggestions() {
		return suggestions;
	}

	public boolean isEmpty() {
		return jabs.isEmpty() && suggestions.isEmpty();
	}

	/**
	 * Removes only from the current card list. The next rebuild, from add, remove(Jab) or
	 * setHideSuggestions, brings the card back if its jab or suggestion is still present.
	 */
	public void remove(Card card) {
		cards.remove(card);
	}

	/**
	 * Matches by id rather than by identity, so a separately loaded copy of a jab removes the
	 * stored one. Only the first match is removed, and breaking right after the removal stops the
	 * for-each over the changed list.
	 */
	public void remove(Jab jab) {
		for(Jab j: jabs) {
			if(j.getId().equals(jab.getId())) {
				jabs.remove(j);
				break;
			}
		}

        // Rebuilds even when no jab matched.
        buildCards(user);
	}

	public void add(Jab jab) {
		jabs.add(jab);
        buildCards(user);
	}

	public void setHideSuggestions(boolean hidePastSuggestions, boolean hideFutureSuggestions) {
		this.hidePastSuggestions = hidePastSuggestions;
		this.hideFutureSuggestions = hideFutureSuggestions;
		buildCards(user);
	}

	public boolean isPastSuggestionsHidden() {
		return hidePastSuggestions;
	}

	public boolean isFutureSuggestionsHidden() {
		return hideFutureSuggestions;
	}

	public List<DiseaseImmunization> getAppliedDiseaseImmunizations() {
		// Starts from an empty map on each call, so results never build up across calls.
		Map<String, DiseaseImmunization> items = getAppliedJabDoses(new HashMap<String, DiseaseImmunization>());
		return generateItems(items);
	}

	private Map<String, DiseaseImmunization> getAppliedJabDoses(Map<String, DiseaseImmunization> items) {
		for(Jab jab: jabs) {
			// titer is different : ignore it
			if(jab.getTiter() != null) {
				continue;
			}
			//only applied jabs produce immune
			if(jab.isApplied()) {
				// Each immunization of an applied jab adds one dose under its disease.
				for (Immunization immunization: jab.getImmunizations()) {
					Date dose = jab.isApplied() ? jab.getAppliedOn() : jab.getScheduledFor();
					addDose(items, immunization.getDisease(), true, dose);
				}
			}
		}

		return items;
	}

	/**
	 * Groups by disease name, so two Disease objects with the same name share one entry, and that
	 * entry keeps the first one seen.
	 */
	private void addDose(Map<String, DiseaseImmunization> items, Disease disease, boolean applied, Date date) {
		DiseaseImmunization item = items.get(disease.getName());

		//if disease is not on list
		if(item == null) {
			item = new DiseaseImmunization();
			item.setDisease(disease);
			items.put(disease.getName(), item);
		}

		Dose dose =  new Dose(date, applied);
		item.getDoses().add(dose);

		//if dose was created on the past and was not applied
		if((date.compareTo(new Date()) < 0 ) && ! applied) {
			item.setImmune(false);
		}
	}

	/**
	 * Moves each entry into a list with its doses sorted in place, emptying the map as it goes.
	 * The list order follows HashMap iteration, not name or date.
	 */
	private List<DiseaseImmunization> generateItems(Map<String, DiseaseImmunization> items) {
		List<DiseaseImmunization> array = new ArrayList<>();

		for(Iterator<Map.Entry<String, DiseaseImmunization>> it = items.entrySet().iterator(); it.hasNext(); ) {
			//for each entry
			Map.Entry<String, DiseaseImmunization> entry = it.next();

			DiseaseImmunization di = entry.getValue();

			//sort doses
			Collections.sort(di.getDoses());

			//remove item from collection
			it.remove();

			//add it
			array.add(di);
		}

		return array;
	}


	private class CardComparator implements Comparator<Card> {
		@Override
		public int compare(Card card1, Card card2) {
			// Orders by ascending date. A card with a null date, such as a jab with neither an
			// applied nor a scheduled date, throws a NullPointerException.
			return card1.getDate().compareTo(card2.getDate());
		}
	}

}
