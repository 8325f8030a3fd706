/* Stand-in for the ad service (com.google.android.gms.ads), which is not on this machine: it has
 * no ads, so every load fails with "no fill" through the callbacks. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
