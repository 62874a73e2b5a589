/*
 * Two-choice panel that inflates its layout and forwards taps on the camera and gallery options to
 * the given callback. The callback is captured when the panel is built and is called on each tap,
 * so it must be non-null by then.
 */
package com.zenvelia.free.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvelia.free.R;

/**
 * Lets the user choose between camera and gallery as picture source
 */
public class PictureOptions extends LinearLayout {

    public PictureOptions(final Context context, final PictureOptionsCallback callback) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.picture_options_layout, PictureOptions.this);

        findViewById(R.id.cameraOption).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCameraSelected();
            }
        });

        findViewById(R.id.galleryOption).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onGallerySelected();
            }
        });

    }

    /**
     * Implemented by the host, which performs the camera or gallery action; this view only reports
     * which option was tapped.
     */
    public interface PictureOptionsCallback {
        void onCameraSelected();
        void onGallerySelected();
    }

}
