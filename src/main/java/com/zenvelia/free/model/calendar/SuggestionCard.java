/*
 * Groups calendar suggestions into one card whose timing and styling follow the first suggestion
 * added. The first call to add picks a present, future or past state, and that state fixes the
 * icon and colour resources for the rest of the card's life. The date, the timing checks and the
 * overlap test all defer to the first suggestion. Later suggestions only add their immunizations
 * to the list that getImmunizations returns.
 */
package com.zenvelia.free.model.calendar;

import com.zenvelia.free.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SuggestionCard implements Card {

	private List<Suggestion> suggestions;
	/**
	 * Stays null until the first add, so the resource getters need at least one suggestion added
	 * first.
	 */
	private TemporalState temporalState;
	
	public SuggestionCard() {
		suggestions = new ArrayList<>();
	}

	public List<Suggestion> getSuggestions() {
		return suggestions;
	}
	
	@Override
	public Date getDate() {
		// While the first suggestion is on time, the card reports the current moment instead of
		// its start. Otherwise it reports the start date, which needs a non-empty list.
		return isOnTime() ? new Date() : suggestions.get(0).getFrom();
	}
	
	public Date getDateFrom() {
		return suggestions.get(0).getFrom();
	}
	
	public Date getDateTo() {
		return suggestions.get(0).getTo();
	}

	public int getIconResource() {
		return temporalState.iconResource;
	}
	
	public int getIconColorResource() {
		return temporalState.colorResource;
	}
	
	public int getBackgroundColorResource() {
		return temporalState.cardColorResource;
	}

	public int getDividerColorResource() {
		return temporalState.dividerColorResource;
	}
	
	public boolean overlapsWith(Suggestion suggestion) {
		// Two on-time entries count as overlapping whatever their dates. Otherwise the first
		// suggestion's own overlap check decides.
		return (isOnTime() && suggestion.isOnTime())
				|| datesOverlap(suggestion);
	}
	
	@Override
	public boolean isOnTime() {
		// An empty card counts as neither present, future nor past.
		return !suggestions.isEmpty() && suggestions.get(0).isOnTime();
	}
	
	@Override
	public boolean isOnFuture() {
		return !suggestions.isEmpty() && suggestions.get(0).isOnFuture();
	}
	
	@Override
	public boolean isOnPast() {
		return !suggestions.isEmpty() && suggestions.get(0).isOnPast();
	}
	
	private boolean datesOverlap(Suggestion suggestion) {
		return !suggestions.isEmpty() && suggestions.get(0).overlapsWith(suggestion);
	}
	
	public void add(Suggestion suggestion) {
		suggestions.add(suggestion);
		// Only the first add sets the state. On time wins over future, and anything that is
		// neither becomes past.
		if (temporalState == null) {
			temporalState = isOnTime() ? new PresentState()
					: isOnFuture()
						? new FutureState()
						: new PastState();
		}
	}
	
	@Override
	public List<Immunization> getImmunizations() {
		List<Immunization> immunizations = new ArrayList<>();
		// One entry per suggestion, in insertion order, with duplicates kept.
		for (Suggestion suggestion : suggestions) {
			immunizations.add(suggestion.getImmunization());
		}
		return immunizations;
	}
	
	/**
	 * Holds Android resource ids: a string id for the icon and colour ids for the icon, divider
	 * and card background.
	 */
	private abstract class TemporalState {
		public int iconResource;
		public int colorResource;
		public int dividerColorResource;
		public int cardColorResource;
	}
	
	private class PresentState extends TemporalState {
		public PresentState() {
			iconResource = R.string.ic_calendar;
			colorResource = R.color.calendar_status_today;
			dividerColorResource = R.color.calendar_card_divider;
			cardColorResource = R.color.calendar_card_background_today;
		}
	}
	
	private class FutureState extends TemporalState {
		public FutureState() {
			iconResource = R.string.ic_schedule;
			colorResource = R.color.secondary_text_material_light;
			dividerColorResource = R.color.divider;
			cardColorResource = R.color.calendar_card_background_future;
		}
	}
	
	private class PastState extends TemporalState {
		public PastState() {
			iconResource = R.string.ic_calendar_missed;
			colorResource = R.color.calendar_status_past;
			dividerColorResource = R.color.divider;
			cardColorResource = R.color.calendar_card_background_past;
		}
	}
}
