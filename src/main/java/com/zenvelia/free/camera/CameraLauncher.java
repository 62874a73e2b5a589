package com.zenvelia.free.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the gallery (source 0) or the camera (source 1) through activity results.
 * The picture is handed on as a file of the app's own, which the caller may move.
 */
public class CameraLauncher {

    public interface ImageCallback {
        void onImageReady(String path);

        void onImageFailed(String fail);
    }

    public static final int SOURCE_GALLERY = 0;
    public static final int SOURCE_CAMERA = 1;
    private static final int REQUEST_GALLERY = 7001;
    private static final int REQUEST_CAMERA = 7002;

    private Activity activity;
    private ImageCallback callback;
    private File target;

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public void setImageCallback(ImageCallback callback) {
        this.callback = callback;
    }

    public void execute(int source) {
        // The current time in milliseconds names the file, so each call gets a new target.
        target = new File(activity.getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        if (source == SOURCE_CAMERA) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the picture straight into the target file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(target));
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    /**
     * Takes every result the activity did not handle itself, and answers only its own requests.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of other requests are left to whatever else handles them.
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onImageFailed("cancelled");
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            // A null result intent or a null stream raises a NullPointerException here, which is
            // reported as a failure.
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException | NullPointerException e) {
                callback.onImageFailed(e.toString());
                return;
            }
        }
        // For the camera this is the only check that a picture was written; a missing or empty
        // file counts as a failure.
        if (target.exists() && target.length() > 0) {
            callback.onImageReady("file://" + target.getAbsolutePath());
        } else {
            callback.onImageFailed("no picture");
        }
    }
}
