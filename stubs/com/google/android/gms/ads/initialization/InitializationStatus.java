/* Stand-in for the Google Mobile Ads SDK (an ad service, not had here): only the members the app calls. It shows a plain placeholder and uses no network. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
