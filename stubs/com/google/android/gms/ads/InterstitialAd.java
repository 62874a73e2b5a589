/* Stand-in for the Google Mobile Ads SDK (an ad service, not had here): only the members the app calls. It shows a plain placeholder and uses no network. */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

/** An interstitial placeholder: a plain dialog that says "Ad". */
public class InterstitialAd {
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage("Ad").setPositiveButton(android.R.string.ok, null).show();
    }
}
