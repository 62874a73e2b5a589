/* Stand-in for the rating dialog library (1.0.8 is built on the pre-androidx support appcompat and fails beside androidx): only the Builder members the app calls. It shows a plain dialog once every `session` calls. */
package com.codemybrainsout.ratingdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

/**
 * The call count is stored modulo session, so with session 3 the stored value runs 1, 2, 0 and
 * every third call shows.
 */
public class RatingDialog {
    private final Builder builder;

    private RatingDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        SharedPreferences prefs = builder.context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        int count = prefs.getInt("session_count", 0) + 1;
        prefs.edit().putInt("session_count", count % builder.session).apply();
        if (count % builder.session != 0) {
            return;
        }
        // No rating bar or feedback form, and both buttons only close it, unlike the library's
        // star-rating dialog.
        new AlertDialog.Builder(builder.context).setIcon(builder.icon).setTitle(builder.title)
                .setPositiveButton(builder.positiveText, null).setNegativeButton(builder.negativeText, null).show();
    }

    public static class Builder {
        private final Context context;
        private Drawable icon;
        private String title, positiveText, negativeText;
        private int session = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder session(int session) {
            this.session = Math.max(1, session);
            return this;
        }

        public Builder positiveButtonText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeButtonText(String text) {
            this.negativeText = text;
            return this;
        }

        /**
         * Ignored here, as are the setters down to playstoreUrl.
         */
        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder threshold(int threshold) {
            return this;
        }

        public Builder positiveButtonTextColor(int color) {
            return this;
        }

        public Builder negativeButtonTextColor(int color) {
            return this;
        }

        public Builder formTitle(String text) {
            return this;
        }

        public Builder formHint(String text) {
            return this;
        }

        public Builder formSubmitText(String text) {
            return this;
        }

        public Builder formCancelText(String text) {
            return this;
        }

        public Builder ratingBarColor(int color) {
            return this;
        }

        public Builder playstoreUrl(String url) {
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
