package com.zenvelia.free;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class SplashScreenActivity$1 implements OnInitializationCompleteListener {
  final SplashScreenActivity this$0;

  SplashScreenActivity$1(SplashScreenActivity activity) {
    this$0 = activity;
  }

  /**
   * Completion is ignored, and the status is never read.
   */
  @Override
  public void onInitializationComplete(InitializationStatus status) {}
}
