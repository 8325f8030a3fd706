/*
 * Checks the services around the main screen: interstitial ad loading and its retry timer, the
 * update snackbar, the auto-start dialog, and app indexing with its view actions. The ad test
 * wraps the activity's load callback to count failures and passes each one through, so the app's
 * own retry logic still runs. idleFor moves the main looper's clock forward to step through timers
 * without real waiting.
 */
package com.telriza.actresshotpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.telriza.actresshotpictures.tools.MySharedPreferences;
import com.telriza.actresshotpictures.ui.DetailFragment;
import com.telriza.actresshotpictures.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Ads, the update snackbar, the auto-start dialog and app indexing. */
public class HostServicesTest extends AppTest {
    /**
     * Counts failed interstitial loads seen by the wrapper. JUnit builds a new instance for each
     * test, so it starts at zero every time.
     */
    private int loads;

    @Test
    public void adLoadsFindNoFillAndRetryEveryThirtySeconds() {
        MainActivity main = startMain("[\"kollywood\"]");
        InterstitialAdLoadCallback app = main.getInterstitialAdLoadCallback();
        // The wrapper goes in after startMain, so it counts only loads that end from now on. Each
        // failure is forwarded so the app still schedules its retry.
        main.setInterstitialAdLoadCallback(new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loads++;
                app.onAdFailedToLoad(error);
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                app.onAdLoaded(ad);
            }
        });
        // The loop stops within a simulated second of the first failure, so 29 more seconds stay
        // short of the retry and 2 more pass it.
        for (int second = 0; second < 40 && loads == 0; second++) {
            idleFor(Duration.ofSeconds(1));
        }
        assertEquals(1, loads);
        // The next try comes thirty seconds after a failure.
        idleFor(Duration.ofSeconds(29));
        assertEquals(1, loads);
        idleFor(Duration.ofSeconds(2));
        assertEquals(2, loads);
        // No ad has been filled, so with nothing held, asking for a full-screen ad leaves the
        // interstitial null.
        assertTrue(main.getInterstitalAdNoFill());
        assertNull(main.getMInterstitialAd());
        assertNull(main.getMRewardedAd());
        // The banner waits in the holder, empty; asking for a full-screen ad shows nothing.
        AdView banner = main.getNativeAds().getAdView();
        assertEquals(main.getString(R.string.admob_billboard), banner.getAdUnitId());
        // Zero children means the banner holder has rendered nothing.
        assertEquals(0, banner.getChildCount());
        main.onFullScreenAd();
        assertNull(main.getMInterstitialAd());
        // In the background the retry already due still runs, but its failure schedules no more.
        mainController.pause();
        idleFor(Duration.ofSeconds(31));
        assertEquals(3, loads);
        idleFor(Duration.ofSeconds(61));
        assertEquals(3, loads);
    }

    @Test
    public void finishedUpdateOffersARestart() {
        MainActivity main = startMain("[\"kollywood\"]");
        main.popupSnackbarForCompleteUpdate();
        // Half a second lets the snackbar lay out before findText looks for its exact texts in the
        // parent layout.
        idleFor(Duration.ofMillis(500));
        ViewGroup parent = main.findViewById(R.id.parent);
        assertNotNull(findText(parent, "App updated"));
        assertNotNull(findText(parent, "RESTART"));
    }

    @Test
    public void firstLaunchAsksAboutAutoStartUntilOk() {
        // Only the categories are stored and not the auto-start flag, so setup shows the
        // first-launch dialog.
        MySharedPreferences preferences = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.add("selected_categories", "[\"kollywood\"]", "string");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "Push Notifications"));
        findText(dialog.getWindow().getDecorView(), "Cancel").performClick();
        assertFalse(dialog.isShowing());
        // With a default of false, this only shows that Cancel did not store true, which is why
        // the next launch asks again.
        assertFalse(preferences.getBoolean("is_auto_start_manager_shown", false));
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog again = ShadowDialog.getLatestDialog();
        // A different dialog object shows that the second launch built a new dialog and did not
        // reuse the first.
        assertTrue(again != dialog && again.isShowing());
        findText(again.getWindow().getDecorView(), "Ok").performClick();
        assertFalse(again.isShowing());
        assertTrue(preferences.getBoolean("is_auto_start_manager_shown", false));
    }

    @Test
    public void screensAreIndexedAndTheirViewsReported() {
        MainActivity main = startMain("[\"kollywood\"]");
        // The main screen's URL is in the index once startMain returns. Opening the first album
        // must also index a URL built from its aid.
        assertNotNull(FirebaseAppIndex.getInstance(main).get("https://celebs.example/celebs/"));
        tap(firstList(main), 1);
        await(() -> top(main) instanceof DetailFragment);
        String album = "https://www.gallery.example/celebs/" + ((DetailFragment) top(main)).getAlbum$actresshotpictures().getAid() + "/photos/";
        assertNotNull(FirebaseAppIndex.getInstance(main).get(album));
        // Back ends one view action for the album, so its count drops by exactly one while the
        // main screen's actions stay in progress.
        int viewing = started(main, album);
        assertTrue(viewing > 0);
        main.onBackPressed();
        await(() -> !(top(main) instanceof DetailFragment));
        assertEquals(viewing - 1, started(main, album));
        assertTrue(started(main, "https://celebs.example/celebs/") > 0);
    }

    /** How many view actions of this URL are in progress (earlier tests' screens count too). */
    private static int started(MainActivity main, String url) {
        int count = 0;
        // Matching uses equals on the full URL, so one that differs only by a trailing slash
        // counts as another URL.
        for (Action action : FirebaseUserActions.getInstance(main).getStarted()) {
            if (url.equals(action.getUrl())) {
                count++;
            }
        }
        return count;
    }
}
