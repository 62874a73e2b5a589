/*
 * Keeps pictures in a local cache directory and mirrors them to the server. checkServerImage sends
 * a HEAD request for the picture path and, when the server lacks it, uploads the cached file as
 * multipart data; a successful upload is announced on the event bus and a rejected one triggers a
 * silent sign-in. resolveUri prefers the cached file and falls back to the server URL.
 */
package com.zenvelia.free.service;

import android.os.Environment;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;
import com.squareup.otto.Bus;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.rest.PictureResource;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Singleton
public class PictureService {
    private static final String mimeType = "image/jpg";
    private static final String TAG = PictureService.class.getSimpleName();
    @Inject PictureResource pictureResource;
    @Inject VaxApp context;
    @Inject Bus bus;
    @Inject AccountService accountService;

    /**
     * Posted on the bus after a successful upload, carrying the same relative path that was
     * uploaded.
     */
    public class PictureUploadedEvent {
        public String pictureUri;
        private PictureUploadedEvent(String pictureUri) {
            this.pictureUri = pictureUri;
        }
    }

    /**
     * Reads the file from the cache directory under pictureUri and sends it as form part
     * "picture", with the path itself as a plain-text part; the call runs asynchronously.
     */
    private void upload(final String pictureUri) {
        File file = new File(getFullPath(pictureUri));
        RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType), file);
        MultipartBody.Part pictureMultiPart = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
        RequestBody uriRequestBody = RequestBody.create(MediaType.parse("text/plain"), pictureUri);

        pictureResource.upload(pictureMultiPart, uriRequestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d("Upload", "success");
                    bus.post(new PictureUploadedEvent(pictureUri));
                } else {
                    Log.d("Upload error:", response.errorBody().toString());
                    accountService.silentSignIn();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {}
        });
    }

    public void checkServerImage(String pictureUri) {
        if (exists(pictureUri))
            Log.d(TAG, "Image already exists in server: " + pictureUri);
        else {
            Log.d(TAG, "Image DOES NOT exist in server. Uploading " + pictureUri);
            upload(pictureUri);
        }
    }

    private boolean exists(String pictureUri) {
        try {
            // setFollowRedirects is static, so it affects every HttpURLConnection made afterwards
            // in the process; a redirect answer is then not followed and fails the 200 check.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con =
                    (HttpURLConnection) URLConnectionInstrumentation.openConnection((new URL(context.getString(R.string.static_server_url)+ pictureUri)).openConnection());
            con.setRequestMethod("HEAD");
            try {
                // Only a 200 answer counts as present; disconnect runs even when reading the code
                // throws.
                return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
            } finally {
                con.disconnect();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String resolveUri(String pictureUri) {
        if (pictureUri == null) return null;
        File file = new File(getTempDirectoryPath() + pictureUri);
        return (file.exists()) ? "file://" + file.getAbsolutePath() : context.getResources().getString(R.string.static_server_url)+pictureUri;
    }

    /**
     * Uses a pictures subfolder of the external cache when external storage is mounted, else the
     * internal cache root; mkdirs creates it when missing.
     */
    private String getTempDirectoryPath() {
        File cache;
        // SD Card Mounted
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cache = new File(context.getExternalCacheDir().getAbsolutePath() + "/pictures");
        }
        // Use internal storage
        else {
            cache = context.getCacheDir();
        }
        cache.mkdirs();
        return cache.getAbsolutePath();
    }

    public void savePicture(String pictureUri) { upload(pictureUri); }
    public String getFullPath(String pictureUri) { return getTempDirectoryPath() + pictureUri; }
}
