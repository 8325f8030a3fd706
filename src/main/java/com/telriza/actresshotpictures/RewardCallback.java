/*
 * Callback type whose single no-argument method, onLoadNewAd, implementers supply.
 */
package com.telriza.actresshotpictures;

public interface RewardCallback {
    void onLoadNewAd();
}
