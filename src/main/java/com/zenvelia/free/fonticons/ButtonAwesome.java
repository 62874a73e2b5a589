/*
 * A button whose three constructors all set an icon font read from the app's assets. Each
 * constructor calls init after the superclass setup, and init applies the font returned by
 * iconTypeface. That method keeps the loaded font in a static cache shared by every instance, so
 * the asset file is read only when no entry is cached.
 */
package com.zenvelia.free.fonticons;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.collection.LruCache;

public class ButtonAwesome extends AppCompatButton {
	
	/**
	 * Shared by all instances; only the NAME key is stored here.
	 */
	private static LruCache<String, Typeface> sTypefaceCache = new LruCache<>(12);
	private static final String NAME = "FONTAWESOME";
	
	public ButtonAwesome(Context context) {
		super(context);
		init();
	}
	
	public ButtonAwesome(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ButtonAwesome(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void init() {
		setTypeface(iconTypeface(getContext()));
	}

	/**
	 * The icon typeface, read from the assets while no entry is cached; TextAwesome shares it.
	 */
	static Typeface iconTypeface(Context context) {
		Typeface typeface = sTypefaceCache.get(NAME);

		if (typeface == null) {
			// Runs on first use, or after the entry has been evicted; the new font is cached for
			// later calls.
			typeface = Typeface.createFromAsset(context.getAssets(), "MaterialIcons-Regular.ttf");
			sTypefaceCache.put(NAME, typeface);
		}

		return typeface;
	}
}
