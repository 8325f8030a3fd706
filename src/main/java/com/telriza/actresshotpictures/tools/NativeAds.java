/*
 * Holds, for the whole process, references to two AdView objects and one RewardedAd so they can be
 * handed between screens. getInstance creates the single instance on first use and returns it on
 * every later call. The set and cache methods only overwrite fields, and onDestroy releases the
 * two views.
 */
package com.telriza.actresshotpictures.tools;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

/**
 * Singleton holder for the cached ad views and the rewarded ad.
 */
public final class NativeAds {

  private com.google.android.gms.ads.AdView adView,bannerAdView;
  private com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;

  private static NativeAds instance;

  public static final Companion Companion = new Companion();


  public static NativeAds getInstance(Activity activity) {
    return Companion.getInstance(activity);
  }

  public static  final  class Companion {
      /**
       * Returns the stored instance if there is one; otherwise it creates, stores and returns a
       * new one.
       */
      public final com.telriza.actresshotpictures.tools.NativeAds getInstance(Activity activity) {
        if (NativeAds.instance != null) {
          return NativeAds.instance;
        }
        NativeAds.instance = new NativeAds();
        return NativeAds.instance;
      }

      private Companion() {
      }
  }

  public final AdView getAdView() {
    return adView;
  }

  public final void setAdView(AdView adView) {
    this.adView = adView;
  }

  public final AdView getBannerAdView() {
    return bannerAdView;
  }

  public final void setBannerAdView(AdView adView) {
    this.bannerAdView = adView;
  }

  public final com.google.android.gms.ads.rewarded.RewardedAd getRewardedAd() {
    return rewardedAd;
}

  public final void setRewardedAd(com.google.android.gms.ads.rewarded.RewardedAd rewardedAd) {
    this.rewardedAd = rewardedAd;
  }

  /**
   * Destroys whichever views are set. The fields keep their references, and the rewarded ad is
   * left alone.
   */
  public final void onDestroy() {
    if (adView != null)
      adView.destroy();

      if (bannerAdView != null)
          bannerAdView.destroy();

  }

    /**
     * Replaces the cached view without destroying the previous one, just like
     * setAdView.
     */
    public final void cacheAd(AdView adView) {
        this.adView = adView;
    }

    /**
     * Has the same effect as setBannerAdView: the old banner is replaced without being destroyed.
     */
    public final void cacheBannerAd(AdView adView) {
        this.bannerAdView = adView;
    }

    public final void cacheRewardedAd(com.google.android.gms.ads.rewarded.RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

  public NativeAds() {
  }


}
