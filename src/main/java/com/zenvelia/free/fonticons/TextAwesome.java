package com.zenvelia.free.fonticons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows Material Icons glyphs, in the typeface ButtonAwesome loads and caches.
 */
public class TextAwesome extends AppCompatTextView {

	public TextAwesome(Context context) {
		super(context);
		init();
	}

	public TextAwesome(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextAwesome(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void init() {
		setTypeface(ButtonAwesome.iconTypeface(getContext()));
	}
}
