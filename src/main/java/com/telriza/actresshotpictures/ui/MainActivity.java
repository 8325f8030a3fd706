/*
 * Hosts the app's single fragment container and coordinates ad loading, deep links, in-app updates
 * and a few process-wide settings. onCreate reads saved preferences into static fields that other
 * classes read through Companion. It then shows the category picker when no categories were saved,
 * or adds MainFragment straight away. Interstitial and rewarded loads run as Runnables posted on
 * one Handler, and the load callbacks feed back into that same schedule. Launch intents are
 * handled once MainFragment reports it was created, and new intents are handled as they arrive.
 * Flexible Play updates start in updateCheck and finish from a snackbar.
 */
package com.telriza.actresshotpictures.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.TaskExecutors;
import com.google.gson.Gson;
import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.RewardCallback;
import com.telriza.actresshotpictures.models.GalleryList;
import com.telriza.actresshotpictures.models.GalleryListResponse;
import com.telriza.actresshotpictures.network.CreateService;
import com.telriza.actresshotpictures.network.DefaultObject;
import com.telriza.actresshotpictures.network.ServiceGenerator;
import com.telriza.actresshotpictures.tools.MySharedPreferences;
import com.telriza.actresshotpictures.tools.NativeAds;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.model.TextAlignment;
import dmax.dialog.SpotsDialog;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Fragments reach the activity through these listener interfaces. onFullScreenAd, onLoadNewAd and
 * onUpdateSubscription all end in the ad scheduling kept in this class.
 */
public final class MainActivity extends AppCompatActivity implements MainFragment.ShowFullScreenAdListener, DetailFragment.ShowFullScreenAdListener, PageFragment.SubscriptionListener, RewardCallback {
   /**
    * Single accessor object for the static fields below. Those statics belong to the process
    * rather than to one activity instance, so each new instance overwrites them in onCreate.
    */
   public static final MainActivity.Companion Companion = new MainActivity.Companion();
   /**
    * Request code passed to startUpdateFlowForResult when a flexible update is offered.
    */
   private static final int UPDATE_REQUEST_CODE = 100;
   static boolean isFirstLaunch;
   /**
    * Loaded in onCreate from the key "download_count" plus the version code, and written back only
    * in onDestroy.
    */
   static int download_count;
   /**
    * Starts at 1 and changes only through the Companion setter; it is not read from or saved to
    * preferences here.
    */
   static int reward_download_count = 1;
   static boolean show_rate_dialog = true;
   /**
    * Used until onCreate finds a saved preview quality, and again whenever none is saved.
    */
   private static String preview_quality = "n";
   /**
    * Holds "All" until onCreate copies the saved selected_categories into it.
    */
   static String categories = "All";
   /**
    * Starts true, but onCreate overwrites it with the saved "no_ads" value, which defaults to
    * false. So ads run unless the preference turns them off, and every ad entry point here checks
    * this flag first.
    */
   static boolean no_ads = true;
   private String aid;
   private AppUpdateManager appUpdateManager;
   private AdView bannerAdView;
   /**
    * Set by interstitialAdReadyRunnable 30 seconds after a load and cleared on dismissal.
    * showFullScreenAd requires it, so a freshly loaded interstitial cannot be shown during its
    * first 30 seconds.
    */
   boolean interstitalIsReady;
   private Runnable interstitialAdReadyRunnable;
   private Runnable interstitialAdRunnable;
   /**
    * When true at the root screen, the next back press exits at once. The first back press sets it
    * for a 5 second window, and deep links and the first-run category picker set it so that one
    * press is enough.
    */
   private boolean isBackPressed;
   private InterstitialAd mInterstitialAd;
   private RewardedAd mRewardedAd;
   private MainFragment mainFragment;
   private MySharedPreferences mySharedPreferences;
   public NativeAds nativeAds;
   /**
    * The launch intent, kept until MainFragment's onCreated callback can hand it to
    * deeplink_notification.
    */
   private Intent newIntent;
   private SpotsDialog progressDialog;
   private Runnable rewardedAdRunnable;
   private String title;
   private Toast toast;
   private InstallStateUpdatedListener updateListener;
   /**
    * False between onPause and onResume. Failed interstitial loads schedule a retry only while
    * this is true.
    */
   private boolean appRunning = true;
   /**
    * All ad runnables and the back-press timeout are posted on this Handler, so removeCallbacks
    * with the same Runnable cancels a pending post before a new one is scheduled.
    */
   private final Handler handler = new Handler();
   private final CreateService createService = ServiceGenerator.getClient().create(CreateService.class);
   /**
    * True until an interstitial loads. initads schedules a fetch only while it is true, so
    * onResume does not start extra loads while an ad is held or after a dismissal.
    */
   private boolean interstitalAdNoFill = true;
   /**
    * Shared by every interstitial load, both the direct one in initInterstitialAd and the ones run
    * through interstitialAdRunnable.
    */
   private InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
         // On failure the ad is cleared and another try is scheduled 30 seconds later, but only in
         // the foreground. When paused, onResume's initads picks it up again after 2 seconds,
         // because the no-fill flag is now true.
         MainActivity.this.setMInterstitialAd(null);
         MainActivity.this.setInterstitalAdNoFill(true);
         if(MainActivity.this.getAppRunning()) {
            MainActivity.this.fetchInterstitialAd(30000L);
         }

      }

      @Override
      public void onAdLoaded(InterstitialAd interstitialAd) {
         // Holds the ad, marks it as filled and starts the 30 second readiness timer before it can
         // be shown.
         MainActivity.this.setMInterstitialAd(interstitialAd);
         MainActivity.this.setInterstitalAdNoFill(false);
         MainActivity.this.interstitialAdReady();
         // A full-screen callback is attached to each newly loaded ad, so it governs only that ad.
         interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
               // After the user dismisses the ad, the next one is requested 55 seconds later. The
               // no-fill flag stays false, so onResume cannot bring that request forward.
               MainActivity.this.setMInterstitialAd(null);
               MainActivity.this.interstitalIsReady = false;
               MainActivity.this.fetchInterstitialAd(55000L);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
               // A failure to show is handled like a failed load: the ad is dropped and a retry is
               // scheduled 30 seconds later while in the foreground.
               MainActivity.this.setMInterstitialAd(null);
               MainActivity.this.setInterstitalAdNoFill(true);
               if(MainActivity.this.getAppRunning()) {
                  MainActivity.this.fetchInterstitialAd(30000L);
               }

            }

            @Override
            public void onAdShowedFullScreenContent() {
               // The reference is dropped as soon as the ad is shown, so showFullScreenAd cannot
               // present the same ad twice.
               MainActivity.this.setMInterstitialAd(null);
            }
         });
      }
   };
   /**
    * Rewarded loads retry every 30 seconds on failure through rewardedAdRunnable, whether or not
    * the activity is in the foreground.
    */
   private RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
      @Override
      public void onAdFailedToLoad(LoadAdError adError) {
         // Removing the pending post first keeps at most one rewarded load scheduled at a time.
         MainActivity.this.setMRewardedAd(null);
         if(MainActivity.this.getRewardedAdRunnable() != null) {
            MainActivity.this.getHandler().removeCallbacks(MainActivity.this.getRewardedAdRunnable());
            MainActivity.this.getHandler().postDelayed(MainActivity.this.getRewardedAdRunnable(), 30000L);
         }

      }

      @Override
      public void onAdLoaded(RewardedAd rewardedAd) {
         // The loaded ad is only stored here; this class never shows it, and callers read it
         // through getMRewardedAd.
         MainActivity.this.setMRewardedAd(rewardedAd);
      }
   };

   /**
    * Adds ChooseCategory over frame_holder. When it finishes, an existing MainFragment reloads its
    * categories and pages; on first run there is none yet, so MainFragment is created instead.
    */
   private final void choose_category(boolean addToBackStack) {
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.frame_holder, ChooseCategory.Companion.newInstance(new ChooseCategory.Listener() {
         @Override
         public void finish() {
            if(MainActivity.this.getMainFragment() != null) {
               MainActivity.this.getMainFragment().loadCategories();
               MainActivity.this.getMainFragment().update_fragments();
            } else {
               // onCreate set the flag while the picker was the only screen, so that one back
               // press exited. Clearing it brings back the press-twice prompt once MainFragment is
               // shown.
               MainActivity.this.isBackPressed = false;
               MainActivity.this.loadFragment();
            }

         }
      }));
      // With the back stack entry, back removes the picker instead of reaching the exit logic.
      // onCreate passes false, so on first run the picker is the root screen.
      if(addToBackStack) {
         transaction.addToBackStack(null);
      }

      transaction.commit();
   }

   /**
    * Cancels any pending rewarded or interstitial load before the activity goes away.
    */
   private final void clearRunnable() {
      if(this.interstitialAdRunnable != null) {
         this.handler.removeCallbacks(this.interstitialAdRunnable);
      }

      if(this.rewardedAdRunnable != null) {
         this.handler.removeCallbacks(this.rewardedAdRunnable);
      }

   }

   /**
    * The banner is a 300x250 AdView. It is handed to NativeAds through setAdView, and
    * this class never adds it to a layout itself.
    */
   private final void initBannerAd() {
      this.bannerAdView = new AdView(this);
      // The ad unit id comes from a string resource. The request is made below, before anything
      // displays the view.
      this.bannerAdView.setAdUnitId(this.getString(R.string.admob_billboard));
      if(this.bannerAdView != null) {
         this.bannerAdView.setAdSize(new AdSize(300, 250));
      }

      if(this.bannerAdView != null) {
         this.bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
               super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
               super.onAdLoaded();
            }
         });
      }

      if(this.bannerAdView != null) {
         // The load starts immediately with a default request.
         this.bannerAdView.loadAd(new AdRequest.Builder().build());
      }

      this.getNativeAds().setAdView(this.bannerAdView);
   }

   /**
    * Three conditions must all hold: ads are enabled, the 30 second readiness timer has run, and
    * an ad is held. Exceptions from show are swallowed, so a failed show leaves the screen as it
    * was.
    */
   private final void showFullScreenAd() {
      if(!no_ads && this.interstitalIsReady) {
         if(this.mInterstitialAd != null) {
            try {
               this.mInterstitialAd.show(this);
            } catch (Exception e) {
               // the ad is simply not shown
            }
         }
      }

   }

   /**
    * Runs on each onCreate. When Play reports an update as available, the flexible flow starts
    * with request code 100, and a listener waits for the DOWNLOADED state to offer a restart.
    */
   public final void updateCheck() {
      this.appUpdateManager = AppUpdateManagerFactory.create(this);
      if(this.appUpdateManager != null) {
         this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, appUpdateInfo -> {
            try {
               if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                  this.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, UPDATE_REQUEST_CODE);
                  // Stored in a field so that popupSnackbarForCompleteUpdate and onDestroy can
                  // unregister this same listener.
                  this.updateListener = state -> {
                     if(state.installStatus() == InstallStatus.DOWNLOADED) {
                        this.popupSnackbarForCompleteUpdate();
                     }
                  };
                  this.appUpdateManager.registerListener(this.updateListener);
               }
            } catch (Throwable throwable) {
               // Rethrows whatever the update call throws unchanged, checked exceptions included,
               // without wrapping.
               throw sneakyThrow(throwable);
            }
         });
      }

   }

   /**
    * Saves the installed version code as a string under "version".
    */
   private final void updateVersion() {
      if(this.mySharedPreferences != null) {
         String versionCode;
         try {
            versionCode = Integer.toString(this.getApplicationContext().getPackageManager().getPackageInfo(this.getApplicationContext().getPackageName(), 0).versionCode);
         } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package cannot be found, "0" is stored instead.
            versionCode = "0";
         }

         this.mySharedPreferences.add("version", versionCode, "string");
      }

   }

   /**
    * Expects link paths of the form segment, aid, type, and optionally a title id and a title. A
    * type of "actress", or fewer than three segments, sends no request. For segments [x, 42,
    * album, 7, red-carpet], aid "42" is fetched and the title becomes "red carpet".
    */
   public final void deeplink(List<String> pathSegments, String url) {
      if(pathSegments != null) {
         // Set before any checks, so even a link that is ignored lets one back press exit from the
         // root screen.
         this.isBackPressed = true;
         DefaultObject request = new DefaultObject(this);
         request.setAction("album");
         // Three or more segments are needed to read both the aid and the type.
         if(pathSegments.size() >= 3) {
            this.aid = pathSegments.get(1);
            String type = pathSegments.get(2).replace("/", "");
            if(!"actress".equals(type)) {
               this.progressDialog = new SpotsDialog(this);
               this.progressDialog.setCancelable(false);
               this.progressDialog.show();
               request.setAid(this.aid);
               // The request runs on the io scheduler, and results come back on the main thread so
               // the dialog and fragment are touched on the UI thread.
               this.createService.getList(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GalleryListResponse>() {
                  @Override
                  public void onCompleted() {
                  }

                  @Override
                  public void onError(Throwable e) {
                     // On error only the blocking dialog is dismissed, and nothing is loaded.
                     MainActivity.this.progressDialog.cancel();
                  }

                  @Override
                  public void onNext(GalleryListResponse response) {
                     // The name comes from the server's album, while the aid comes from the link
                     // itself.
                     GalleryList album = response.getResult().getAlbum();
                     GalleryList list = new GalleryList();
                     list.setAid(MainActivity.this.aid);
                     list.setName(album.getName());
                     MainFragment fragment;
                     // Exactly five segments produce a titled list entry with the last flag true.
                     // Any other count of three or more (3, 4, 6 and above) loads the plain album
                     // with the flag false.
                     if(pathSegments.size() == 5) {
                        list.setType("list");
                        // Slashes are stripped and hyphens become spaces, so "red-carpet" becomes
                        // "red carpet".
                        MainActivity.this.title = pathSegments.get(4).replace("/", "").replace("-", " ");
                        list.setUrl(url);
                        list.setTitleid(pathSegments.get(3));
                        list.setTitle(MainActivity.this.title);
                        fragment = MainActivity.this.getMainFragment();
                        if(fragment != null) {
                           fragment.LoadAlbum(list, 0, null, true);
                        }
                     } else {
                        fragment = MainActivity.this.getMainFragment();
                        if(fragment != null) {
                           fragment.LoadAlbum(list, 0, null, false);
                        }
                     }

                     // Dismissed only after the album load has been handed to the fragment.
                     MainActivity.this.progressDialog.cancel();
                  }
               });
            }
         }
      }

   }

   /**
    * Handles three independent sources in one intent: URI data, a JSON "item" extra and a JSON
    * "result" extra. An intent carrying several of them triggers several loads, one after another.
    */
   public final void deeplink_notification(Intent intent) {
      if(intent != null && intent.getData() != null) {
         try {
            this.isBackPressed = true;
            Uri data = intent.getData();
            // String.valueOf passes the full URI text, which deeplink stores as the list's url.
            deeplink(data != null ? data.getPathSegments() : null, String.valueOf(data));
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // A "deeplink" extra without URI data still arms the single-press exit.
      if(intent != null && intent.getBooleanExtra("deeplink", false)) {
         this.isBackPressed = true;
      }

      String item;
      if(intent != null) {
         item = intent.getStringExtra("item");
      } else {
         item = null;
      }

      if(item != null) {
         // Gson turns the JSON into a GalleryList. Only the URI branch is inside try, so malformed
         // JSON here throws out of this method.
         GalleryList list = new Gson().fromJson(item, GalleryList.class);
         // If MainFragment does not exist yet, the parsed item is dropped.
         if(this.mainFragment != null) {
            this.mainFragment.LoadGallery(list, null);
         }
      }

      if(intent != null && intent.hasExtra("result")) {
         String result = intent.getStringExtra("result");
         if(result != null) {
            GalleryList list = new Gson().fromJson(result, GalleryList.class);
            if(this.mainFragment != null) {
               this.mainFragment.LoadGallery(list, null);
            }
         }
      }

   }

   /**
    * Any pending load is cancelled first, so repeated calls push the one scheduled load later
    * instead of queuing several. The delay is in milliseconds. Before onCreate sets the runnable,
    * this does nothing.
    */
   public final void fetchInterstitialAd(long delay) {
      if(this.interstitialAdRunnable != null) {
         this.handler.removeCallbacks(this.interstitialAdRunnable);
         this.handler.postDelayed(this.interstitialAdRunnable, delay);
      }

   }

   /**
    * Same rescheduling as the interstitial fetch, with a fixed 30 second delay.
    */
   public final void fetchRewardAd() {
      if(this.rewardedAdRunnable != null) {
         this.handler.removeCallbacks(this.rewardedAdRunnable);
         this.handler.postDelayed(this.rewardedAdRunnable, 30000L);
      }

   }

   /**
    * A 2 second fetch is scheduled only while ads are enabled and no interstitial is held.
    */
   public final void initads() {
      if(!no_ads && this.interstitalAdNoFill) {
         this.fetchInterstitialAd(2000L);
      }

   }

   /**
    * Restarts the 30 second timer after which a loaded interstitial may be shown.
    */
   public final void interstitialAdReady() {
      if(this.interstitialAdRunnable != null) {
         this.handler.removeCallbacks(this.interstitialAdReadyRunnable);
         this.handler.postDelayed(this.interstitialAdReadyRunnable, 30000L);
      }

   }

   /**
    * Each call creates a new MainFragment and adds it, rather than replacing the container. Once
    * created, it processes the saved launch intent. A failed transaction, such as a commit after
    * the state was saved, only shows a toast.
    */
   public final void loadFragment() {
      try {
         FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
         this.mainFragment = new MainFragment();
         this.mainFragment.setListener(new MainFragment.MainActivityListener() {
            @Override
            public void onCreated() {
               MainActivity.this.deeplink_notification(MainActivity.this.newIntent);
            }
         });
         transaction.add(R.id.frame_holder, this.mainFragment);
         transaction.commit();
      } catch (Exception e) {
         Toast.makeText(this, "Something went wrong. Click again", Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Steps run in order: close an open drawer; at the root, exit or start the press-twice window;
    * otherwise pop the back stack.
    */
   @Override
   public void onBackPressed() {
      FragmentManager supportFragmentManager = this.getSupportFragmentManager();
      if(this.mainFragment != null) {
         try {
            // Reading the drawer can throw before the fragment's view exists, and the catch lets
            // the press fall through to the normal handling.
            DrawerLayout drawerLayout = this.mainFragment.getDrawer_layout();
            if(drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
               drawerLayout.closeDrawer(GravityCompat.START);
               return;
            }
         } catch (Exception e) {
            // fall through to the normal back handling
         }
      }

      if(supportFragmentManager.getBackStackEntryCount() == 0) {
         if(this.isBackPressed) {
            if(this.toast != null) {
               this.toast.cancel();
            }

            // The pending toast is cancelled first so it does not outlive the activity.
            this.finish();
            super.onBackPressed();
         } else {
            this.toast = Toast.makeText(this, "Press Back Again To Exit!", Toast.LENGTH_LONG);
            this.toast.show();
            this.isBackPressed = true;
            // Opens a 5 second window. For example, a press at 0 s shows the toast and a press at
            // 3 s exits; after the window closes, a press at 6 s only shows the toast again.
            this.handler.postDelayed(() -> {
               this.isBackPressed = false;
               this.toast.cancel();
            }, 5000L);
         }
      } else {
         try {
            // Removes the top entry, such as a ChooseCategory picker added with a back stack
            // entry.
            supportFragmentManager.popBackStack();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Order matters here. Preferences are read into the statics before any fragment exists, and the
    * ad runnables are assigned before anything schedules them. The saved categories then decide
    * whether the picker or MainFragment is shown first.
    */
   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.mySharedPreferences = MySharedPreferences.getInstance(this);
      no_ads = this.mySharedPreferences.getBoolean("no_ads", Boolean.FALSE);
      isFirstLaunch = this.mySharedPreferences.getBoolean("first_launch", Boolean.TRUE);
      // Written after the read, so isFirstLaunch is true only for the first onCreate after
      // installation.
      this.mySharedPreferences.add("first_launch", "false", "boolean");
      this.setContentView(R.layout.main_frame_holder);
      // Not processed here; MainFragment's onCreated callback handles it once the fragment can
      // load content.
      this.newIntent = this.getIntent();
      this.setNativeAds(NativeAds.Companion.getInstance(this));
      this.updateVersion();
      // Both keys end with the version code, so the rating prompt and the download count start
      // over with each new version. For version 12 the keys are "show_rate_dialog12" and
      // "download_count12".
      show_rate_dialog = this.mySharedPreferences.getBoolean("show_rate_dialog" + this.getAppVersion(), Boolean.TRUE);
      download_count = this.mySharedPreferences.getInt("download_count" + this.getAppVersion());
      // Both load runnables use the shared callbacks, so scheduled retries and readiness timing go
      // through the same code as the first loads.
      this.interstitialAdRunnable = () -> InterstitialAd.load(this, this.getString(R.string.admob_interititalad), new AdRequest.Builder().build(), this.interstitialAdLoadCallback);
      this.interstitialAdReadyRunnable = () -> this.interstitalIsReady = true;
      this.rewardedAdRunnable = () -> RewardedAd.load(this, this.getString(R.string.admob_rewarded), new AdRequest.Builder().build(), this.rewardedAdLoadCallback);
      String quality;
      if(this.mySharedPreferences != null) {
         quality = this.mySharedPreferences.getString(this.getString(R.string.preview_quality));
      } else {
         quality = null;
      }

      // No saved quality falls back to "n".
      if(quality != null) {
         preview_quality = quality;
      } else {
         preview_quality = "n";
      }

      // The first loads are requested directly, without the Handler; later loads go through the
      // scheduled runnables.
      if(!no_ads) {
         this.initInterstitialAd();
         this.initBannerAd();
         this.initRewardedAd();
      }

      // A missing value means categories were never chosen. The picker then opens as the root
      // screen, with single-press exit armed.
      String selectedCategories = this.mySharedPreferences.getString("selected_categories");
      if(selectedCategories != null) {
         categories = selectedCategories;
         this.loadFragment();
      } else {
         this.isBackPressed = true;
         this.choose_category(false);
      }

      // Runs on each creation, so the update offer returns on every launch while an update is
      // available.
      this.updateCheck();
      // Shown only above KitKat and only until the stored flag is set. Only Ok sets it, so Cancel
      // leaves the prompt to return on the next onCreate.
      if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
         // ask once for the auto-start permission so push notifications can arrive
         if(!this.mySharedPreferences.getBoolean("is_auto_start_manager_shown", Boolean.FALSE)) {
            TextAlignment alignment = TextAlignment.CENTER;
            AbstractDialog.OnClickListener okListener = new AbstractDialog.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialogInterface, int which) {
                  v8.a_2 autoStartHelper = (v8.a_2) v8.a_2.T.a();
                  Context context = MainActivity.this;
                  // Lower-casing with Locale.ROOT makes the brand comparison independent of the
                  // device's language.
                  String brand = Build.BRAND.toLowerCase(Locale.ROOT);
                  // open the manufacturer's auto-start settings for this device brand
                  if(brand.equals(autoStartHelper.i)) {
                     autoStartHelper.b(context, Collections.singletonList(autoStartHelper.j), Arrays.asList(autoStartHelper.c(autoStartHelper.j, autoStartHelper.k, false), autoStartHelper.c(autoStartHelper.j, autoStartHelper.l, false)), true);
                  } else if(brand.equals(autoStartHelper.a_4) || brand.equals(autoStartHelper.b) || brand.equals(autoStartHelper.c)) {
                     autoStartHelper.b(context, Collections.singletonList(autoStartHelper.d), Collections.singletonList(autoStartHelper.c(autoStartHelper.d, autoStartHelper.e, false)), true);
                  } else if(brand.equals(autoStartHelper.f)) {
                     autoStartHelper.b(context, Collections.singletonList(autoStartHelper.g), Collections.singletonList(autoStartHelper.c(autoStartHelper.g, autoStartHelper.h, false)), true);
                  } else if(brand.equals(autoStartHelper.m)) {
                     autoStartHelper.b(context, Collections.singletonList(autoStartHelper.n), Collections.singletonList(autoStartHelper.c(autoStartHelper.n, autoStartHelper.o, false)), true);
                  } else if(brand.equals(autoStartHelper.p)) {
                     autoStartHelper.b(context, Collections.singletonList(autoStartHelper.q), Arrays.asList(autoStartHelper.c(autoStartHelper.q, autoStartHelper.r, false), autoStartHelper.c(autoStartHelper.q, autoStartHelper.s, false)), true);
                  } else if(brand.equals(autoStartHelper.t)) {
                     // For this brand, a false result from b opens the system details screen for
                     // this app instead.
                     if(!autoStartHelper.b(context, Arrays.asList(autoStartHelper.u_3, autoStartHelper.v), Arrays.asList(autoStartHelper.c(autoStartHelper.u_3, autoStartHelper.w, false), autoStartHelper.c(autoStartHelper.v, autoStartHelper.x, false), autoStartHelper.c(autoStartHelper.u_3, autoStartHelper.y, false)), true)) {
                        try {
                           Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                           intent.addCategory(Intent.CATEGORY_DEFAULT);
                           // The "package:" URI points the details screen at this app.
                           intent.setData(Uri.parse("package:" + context.getPackageName()));
                           context.startActivity(intent);
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                     }
                  } else if(brand.equals(autoStartHelper.z)) {
                     autoStartHelper.b(context, Arrays.asList(autoStartHelper.A, autoStartHelper.B), Arrays.asList(autoStartHelper.c(autoStartHelper.A, autoStartHelper.C, false), autoStartHelper.c(autoStartHelper.B, autoStartHelper.D, false), autoStartHelper.c(autoStartHelper.A, autoStartHelper.E, false)), true);
                  } else if(brand.equals(autoStartHelper.F)) {
                     autoStartHelper.b(context, Collections.singletonList(autoStartHelper.G), Collections.singletonList(autoStartHelper.c(autoStartHelper.G, autoStartHelper.H, false)), true);
                  } else if(brand.equals(autoStartHelper.I)) {
                     autoStartHelper.b(context, Collections.singletonList(autoStartHelper.J), Arrays.asList(autoStartHelper.c(autoStartHelper.J, autoStartHelper.K, false), autoStartHelper.c(autoStartHelper.J, autoStartHelper.L, false), autoStartHelper.c(autoStartHelper.J, autoStartHelper.M, false)), true);
                  } else if(brand.equals(autoStartHelper.N) && !autoStartHelper.b(context, Collections.singletonList(autoStartHelper.O), Collections.singletonList(autoStartHelper.c(autoStartHelper.O, autoStartHelper.P, false)), true)) {
                     Intent intent = new Intent();
                     intent.setAction(autoStartHelper.Q);
                     autoStartHelper.e(context, Collections.singletonList(intent));
                  }

                  // The dialog closes after the attempt, whatever the attempt's result.
                  if(dialogInterface != null) {
                     dialogInterface.cancel();
                  }

                  // Recording the flag only after Ok is what makes the prompt a one-time request.
                  if(MainActivity.this.getMySharedPreferences() != null) {
                     MainActivity.this.getMySharedPreferences().add("is_auto_start_manager_shown", "true", "boolean");
                  }
               }
            };
            AbstractDialog.OnClickListener cancelListener = new AbstractDialog.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialogInterface, int which) {
                  // Cancel only closes the dialog and leaves the flag unset.
                  if(dialogInterface != null) {
                     dialogInterface.cancel();
                  }
               }
            };
            // Not cancelable, so only the two buttons can close it.
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .setTitle("Push Notifications", alignment)
                    .setMessage("Allow this app to start automatically so that push notifications can arrive.", alignment)
                    .setCancelable(false)
                    .setPositiveButton("Ok", R.drawable.ok, okListener)
                    .setNegativeButton("Cancel", R.drawable.close_white, cancelListener)
                    .build();
            dialog.show();
         }
      }

   }

   /**
    * Saves the download count, releases the banner, native ads and Fresco memory caches, drops the
    * update listener and cancels pending ad loads before super.onDestroy.
    */
   @Override
   public void onDestroy() {
      // The count is saved only here, so increments since onCreate are lost if the process ends
      // without onDestroy.
      this.mySharedPreferences.add("download_count" + this.getAppVersion(), String.valueOf(download_count), "int");
      if(this.toast != null) {
         this.toast.cancel();
      }

      if(this.bannerAdView != null) {
         this.bannerAdView.destroy();
      }

      // The image pipeline is process-wide, so this clears cached images for the whole app.
      Fresco.getImagePipeline().clearMemoryCaches();
      this.getNativeAds().onDestroy();
      // An update listener still waiting for the download goes with the activity.
      if(this.updateListener != null && this.appUpdateManager != null) {
         this.appUpdateManager.unregisterListener(this.updateListener);
      }
      this.clearRunnable();
      super.onDestroy();
   }

   /**
    * The new intent is handled at once, and newIntent keeps the launch intent. Items for a
    * MainFragment that does not exist yet are dropped.
    */
   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.deeplink_notification(intent);
   }

   /**
    * Cleared so that failed interstitial loads stop retrying while the activity is in the
    * background.
    */
   @Override
   public void onPause() {
      this.appRunning = false;
      super.onPause();
   }

   /**
    * Restarts interstitial fetching when none is held, and offers the restart if an update
    * finished downloading in the background.
    */
   @Override
   public void onResume() {
      super.onResume();
      this.appRunning = true;
      if(!no_ads) {
         this.initads();
      }

      if(this.appUpdateManager != null) {
         // an update finished downloading while the app was in the background
         this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, appUpdateInfo -> {
            if(appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
               this.popupSnackbarForCompleteUpdate();
            }
         });
      }

   }

   /**
    * The listener is unregistered first so a repeated DOWNLOADED state does not stack more
    * snackbars. The snackbar is indefinite, so it stays until RESTART calls completeUpdate.
    */
   public final void popupSnackbarForCompleteUpdate() {
      if(this.updateListener != null && this.appUpdateManager != null) {
         this.appUpdateManager.unregisterListener(this.updateListener);
      }

      Snackbar snackbar = Snackbar.make(this.findViewById(R.id.parent), "App updated", Snackbar.LENGTH_INDEFINITE);
      snackbar.setAction("RESTART", view -> {
         if(this.appUpdateManager != null) {
            // Installs the downloaded update and restarts the app.
            this.appUpdateManager.completeUpdate();
         }
      });
      ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(this.getResources().getColor(android.R.color.holo_red_dark));
      snackbar.show();
   }

   /**
    * Cancels only pending loads; ads already held and the readiness timer are left as they are.
    */
   public final void stopAds() {
      if(this.rewardedAdRunnable != null) {
         this.handler.removeCallbacks(this.rewardedAdRunnable);
      }

      if(this.interstitialAdRunnable != null) {
         this.handler.removeCallbacks(this.interstitialAdRunnable);
      }

   }

   /**
    * The first interstitial request. Its callback schedules any retries through the Handler.
    */
   private final void initInterstitialAd() {
      InterstitialAd.load(this, this.getString(R.string.admob_interititalad), new AdRequest.Builder().build(), this.interstitialAdLoadCallback);
   }

   /**
    * The first rewarded request. Failures lead to 30 second retries through rewardedAdRunnable.
    */
   private final void initRewardedAd() {
      RewardedAd.load(this, this.getString(R.string.admob_rewarded), new AdRequest.Builder().build(), this.rewardedAdLoadCallback);
   }

   /**
    * Read by the interstitial callbacks to decide whether a failure schedules a retry.
    */
   public final boolean getAppRunning() {
      return this.appRunning;
   }

   /**
    * Returns the version code as text, used to build the per-version preference keys. A lookup
    * failure for the app's own package is rethrown unchecked.
    */
   public final String getAppVersion() {
      try {
         return String.valueOf(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   public final AdView getBannerAdView() {
      return this.bannerAdView;
   }

   public final Handler getHandler() {
      return this.handler;
   }

   public final boolean getInterstitalAdNoFill() {
      return this.interstitalAdNoFill;
   }

   public final InterstitialAdLoadCallback getInterstitialAdLoadCallback() {
      return this.interstitialAdLoadCallback;
   }

   public final InterstitialAd getMInterstitialAd() {
      return this.mInterstitialAd;
   }

   public final RewardedAd getMRewardedAd() {
      return this.mRewardedAd;
   }

   public final MainFragment getMainFragment() {
      return this.mainFragment;
   }

   public final MySharedPreferences getMySharedPreferences() {
      return this.mySharedPreferences;
   }

   public final NativeAds getNativeAds() {
      return this.nativeAds;
   }

   public final RewardedAdLoadCallback getRewardedAdLoadCallback() {
      return this.rewardedAdLoadCallback;
   }

   public final Runnable getRewardedAdRunnable() {
      return this.rewardedAdRunnable;
   }

   public final Toast getToast() {
      return this.toast;
   }

   /**
    * Fragments ask for an interstitial here; it appears only if showFullScreenAd's three
    * conditions hold.
    */
   @Override
   public void onFullScreenAd() {
      this.showFullScreenAd();
   }

   @Override
   public void onFullScreenImageViewer() {
   }

   /**
    * Fragments ask here for another rewarded load, which runs 30 seconds later.
    */
   @Override
   public void onLoadNewAd() {
      this.fetchRewardAd();
   }

   /**
    * initads reads the static no_ads, so a subscription change takes effect here only if no_ads
    * was updated first.
    */
   @Override
   public void onUpdateSubscription() {
      this.initads();
   }

   public final void setAppRunning(boolean appRunning) {
      this.appRunning = appRunning;
   }

   public final void setBannerAdView(AdView bannerAdView) {
      this.bannerAdView = bannerAdView;
   }

   public final void setInterstitalAdNoFill(boolean interstitalAdNoFill) {
      this.interstitalAdNoFill = interstitalAdNoFill;
   }

   public final void setInterstitialAdLoadCallback(InterstitialAdLoadCallback interstitialAdLoadCallback) {
      this.interstitialAdLoadCallback = interstitialAdLoadCallback;
   }

   public final void setMInterstitialAd(InterstitialAd mInterstitialAd) {
      this.mInterstitialAd = mInterstitialAd;
   }

   public final void setMRewardedAd(RewardedAd mRewardedAd) {
      this.mRewardedAd = mRewardedAd;
   }

   public final void setMainFragment(MainFragment mainFragment) {
      this.mainFragment = mainFragment;
   }

   public final void setMySharedPreferences(MySharedPreferences mySharedPreferences) {
      this.mySharedPreferences = mySharedPreferences;
   }

   public final void setNativeAds(NativeAds nativeAds) {
      this.nativeAds = nativeAds;
   }

   public final void setRewardedAdLoadCallback(RewardedAdLoadCallback rewardedAdLoadCallback) {
      this.rewardedAdLoadCallback = rewardedAdLoadCallback;
   }

   public final void setRewardedAdRunnable(Runnable rewardedAdRunnable) {
      this.rewardedAdRunnable = rewardedAdRunnable;
   }

   public final void setToast(Toast toast) {
      this.toast = toast;
   }

   // rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as an unchecked type at the call site, so the compiler requires no throws
      // clause. The RuntimeException return type lets callers write throw sneakyThrow(...) so the
      // method still ends in a throw.
      throw (T) thrown;
   }

   /**
    * A static shortcut that goes through the same Companion setter as other callers.
    */
   public static void setCategories(String categories) {
      Companion.setCategories(categories);
   }

   /**
    * Getters and setters over MainActivity's statics. The private constructor leaves
    * MainActivity.Companion as the only instance.
    */
   public static final class Companion {
      private Companion() {
      }

      public final String getCategories() {
         return MainActivity.categories;
      }

      public final int getDownload_count() {
         return MainActivity.download_count;
      }

      public final boolean getNo_ads() {
         return MainActivity.no_ads;
      }

      public final String getPreview_quality() {
         return MainActivity.preview_quality;
      }

      public final int getReward_download_count() {
         return MainActivity.reward_download_count;
      }

      public final boolean getShow_rate_dialog() {
         return MainActivity.show_rate_dialog;
      }

      public final boolean isFirstLaunch() {
         return MainActivity.isFirstLaunch;
      }

      public final void setCategories(String categories) {
         MainActivity.categories = categories;
      }

      /**
       * The new value reaches preferences only when onDestroy saves it.
       */
      public final void setDownload_count(int downloadCount) {
         MainActivity.download_count = downloadCount;
      }

      public final void setFirstLaunch(boolean firstLaunch) {
         MainActivity.isFirstLaunch = firstLaunch;
      }

      public final void setNo_ads(boolean noAds) {
         MainActivity.no_ads = noAds;
      }

      public final void setPreview_quality(String previewQuality) {
         MainActivity.preview_quality = previewQuality;
      }

      /**
       * Not saved anywhere in this class, so it goes back to 1 in each new process.
       */
      public final void setReward_download_count(int rewardDownloadCount) {
         MainActivity.reward_download_count = rewardDownloadCount;
      }

      public final void setShow_rate_dialog(boolean showRateDialog) {
         MainActivity.show_rate_dialog = showRateDialog;
      }
   }
}
