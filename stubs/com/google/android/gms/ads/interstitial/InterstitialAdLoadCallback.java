/* Stand-in for the ad service (com.google.android.gms.ads), which is not on this machine: it has
 * no ads, so every load fails with "no fill" through the callbacks. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
