/*
 * Drives favorites and sign-in end to end, starting from the heart icon on a photo. signIn plays
 * the sign-in screen by hand: it clicks the dialog's button, builds the requested SignInActivity
 * from the intent started for a result, lets it answer or finish, and then hands its result to
 * MainActivity between a pause and a resume, as the system would. syncedFavorites asks the server
 * directly what it stores for the saved account id and token, so checks don't rest on the app's
 * local state. Tests share state through MySharedPreferences (login flag, account, token) and
 * through the static mainController, which signIn pauses and resumes.
 */
package com.telriza.actresshotpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.SignInActivity;
import com.telriza.actresshotpictures.models.GalleryList;
import com.telriza.actresshotpictures.tools.MySharedPreferences;
import com.telriza.actresshotpictures.ui.DetailFragment;
import com.telriza.actresshotpictures.ui.DetailPageFragment;
import com.telriza.actresshotpictures.ui.FavoritesPageFragment;
import com.telriza.actresshotpictures.ui.LoginFragment;
import com.telriza.actresshotpictures.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Favorites and sign-in: both start from the heart on a photo. */
public class FavoritesTest extends AppTest {


    /** The login dialog's sign-in button opens the sign-in screen; it answers with this email, or cancels. */
    private static void signIn(MainActivity main, String email) {
        // The button lives inside the dialog's view, so the login fragment on top is not enough;
        // its AlertDialog must also be showing.
        await(() -> top(main) instanceof LoginFragment && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The sign-in button hands the tap of the button drawn inside it to its listener.
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        // The same intent object goes back into receiveResult later, because Robolectric matches
        // the result to its request code by that intent.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, request).setup().get();
        // A null email stands for the user backing out. Finishing without setting a result leaves
        // the result code at RESULT_CANCELED.
        if (email != null) {
            screen.signIn(email);
        } else {
            screen.finish();
        }
        // The app sits paused under the sign-in screen and resumes with its answer.
        mainController.pause();
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        mainController.resume();
    }

    private static String syncedFavorites(MainActivity main) throws IOException {
        MySharedPreferences preferences = MySharedPreferences.getInstance(main);
        // Posts a sync_favorites request with the stored account id and token to the app's index
        // endpoint and returns the reply as raw text. Callers then check it with contains.
        HttpURLConnection connection = (HttpURLConnection) new URL(API.baseUrl() + "tamil.actress.album/v4/index.php").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("{\"action\":\"sync_favorites\",\"account_id\":\"" + preferences.getString("account_id")
                + "\",\"token\":\"" + preferences.getString("token") + "\"}").getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void heartSignsInThenSavesListsAndRemovesTheFavorite() throws IOException {
        MainActivity main = startMain("[\"kollywood\"]");
        DetailPageFragment photos = openAlbum(main);
        // The album grid mixes row types, so the heart is tapped on the first row of type "photo".
        // The row object is kept so its favorite flag can be polled later.
        int position = positionOf(photos.getList(), "photo");
        GalleryList photo = photos.getList().get(position);
        String albumName = ((DetailFragment) top(main)).getAlbum$actresshotpictures().getName();
        tapIcon(photos, position, R.id.favorite);
        signIn(main, "fan@mail.example");
        // The favorite waits on the login result, so the row's flag flips only after signIn has
        // fed the answer back.
        await(() -> photo.getFavorite());
        assertTrue(MySharedPreferences.getInstance(main).getBoolean("isLogged", false));
        // The server's reply must hold the pid as a quoted JSON string.
        assertTrue(syncedFavorites(main).contains("\"pid\":\"" + photo.getPid() + "\""));
        // The album's Favorites tab reads the saved photo from the local database.
        ViewPager albumTabs = top(main).getView().findViewById(R.id.view_pager);
        // Making page 2 current has the pager create it, so getFragment(2) returns the album's
        // Favorites page.
        albumTabs.setCurrentItem(2);
        DetailPageFragment saved = (DetailPageFragment) ((DetailFragment) top(main)).getDetailPagerAdapter$actresshotpictures().getFragment(2);
        await(() -> positionOf(saved.getList(), "photo") >= 0);
        assertEquals(photo.getPid(), saved.getList().get(positionOf(saved.getList(), "photo")).getPid());
        // So does the main screen's Favorites tab, one row per album, on the next start.
        MainActivity next = startMain("[\"kollywood\"]");
        ViewPager mainTabs = next.findViewById(R.id.view_pager);
        mainTabs.setCurrentItem(2);
        await(() -> next.getMainFragment().getMainPagerAdapter().currentFragment(2) instanceof FavoritesPageFragment);
        FavoritesPageFragment favorites = (FavoritesPageFragment) next.getMainFragment().getMainPagerAdapter().currentFragment(2);
        await(() -> favorites.getGalleryList().size() > 0);
        GalleryList album = favorites.getGalleryList().get(positionOf(favorites.getGalleryList(), "photo"));
        assertEquals(albumName, album.getName());
        // A single saved photo must show as one row with "Found 1 Photos" as its info.
        assertEquals("Found 1 Photos", album.getInfo());
        // Tapping the heart again removes it here and on the server.
        DetailPageFragment again = openAlbum(next);
        // The reopened album holds new row objects, so the photo is found by pid. If it is
        // missing, get throws and the test fails.
        int same = 0;
        while (!photo.getPid().equals(again.getList().get(same).getPid())) {
            same++;
        }
        tapIcon(again, same, R.id.favorite);
        // The row is read from the new list so that its own favorite flag is the one polled.
        GalleryList removed = again.getList().get(same);
        await(() -> !removed.getFavorite());
        assertFalse(syncedFavorites(next).contains(photo.getPid()));
    }

    @Test
    public void expiredLoginAsksToSignInAgain() {
        MainActivity main = startMain("[\"kollywood\"]");
        MySharedPreferences preferences = MySharedPreferences.getInstance(main);
        // The flags claim a login whose token the server will reject, so tapping the heart must
        // fall back to the login screen.
        preferences.add("isLogged", "true", "boolean");
        preferences.add("account_id", "someone", "string");
        preferences.add("token", "expired", "string");
        openAlbum(main);
        // The album's view goes and comes back while the album itself stays.
        Fragment album = top(main);
        // commitNow runs each transaction at once, so attach starts from a fully detached
        // fragment. The old pages are gone afterwards, so openedPhotos waits for the rebuilt first
        // tab.
        main.getSupportFragmentManager().beginTransaction().detach(album).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(album).commitNow();
        DetailPageFragment photos = openedPhotos(main);
        tapIcon(photos, positionOf(photos.getList(), "photo"), R.id.favorite);
        await(() -> top(main) instanceof LoginFragment);
        // The default here is true, so the check passes only if isLogged was actually written as
        // false.
        assertFalse(preferences.getBoolean("isLogged", true));
    }

    @Test
    public void leavingTheSignInStartedOnTheFavoritesTabEndsIt() {
        MainActivity main = startMain("[\"kollywood\"]");
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        await(() -> main.getMainFragment().getMainPagerAdapter().currentFragment(2).getView() != null);
        ViewGroup button = main.getMainFragment().getMainPagerAdapter().currentFragment(2).getView().findViewById(R.id.sign_in_button);
        button.getChildAt(0).performClick();
        signIn(main, "fan@mail.example");
        // Back while the login is on its way: its progress ends with the screen, and so does the login.
        main.onBackPressed();
        // Runs the back navigation's pending transactions so the dialog check sees the screen
        // already gone.
        main.getSupportFragmentManager().executePendingTransactions();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Half a second of real time, with the looper running, lets a late login reply arrive and
        // take effect, and isLogged must still be false after it.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        assertFalse(MySharedPreferences.getInstance(main).getBoolean("isLogged", false));
    }

    @Test
    public void cancelledSignInClosesTheLogin() {
        MainActivity main = startMain("[\"kollywood\"]");
        DetailPageFragment photos = openAlbum(main);
        tapIcon(photos, positionOf(photos.getList(), "photo"), R.id.favorite);
        signIn(main, null);
        // A cancelled sign-in shows this toast text, and the login screen then removes itself so
        // that the album is on top again.
        assertEquals("Unable to login!", ShadowToast.getTextOfLatestToast());
        await(() -> top(main) instanceof DetailFragment);
        assertFalse(MySharedPreferences.getInstance(main).getBoolean("isLogged", false));
    }
}
