/*
 * Checks that each kind of app link reaches the right screen of MainActivity. Each link is an
 * ACTION_VIEW intent. The router test lets DeeplinkActivity produce the follow-on intent and opens
 * MainActivity with it, while the other tests aim the intent straight at MainActivity through
 * view. open stores a category selection and the answered auto-start flag before building the
 * activity, so the first-launch dialog stays away, and each test then awaits the fragment it
 * expects on the frame holder. The last test only checks the fields DeepLinkIndex parses from its
 * link.
 */
package com.telriza.actresshotpictures;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.telriza.actresshotpictures.tools.DeepLinkIndex;
import com.telriza.actresshotpictures.tools.DeeplinkActivity;
import com.telriza.actresshotpictures.tools.MySharedPreferences;
import com.google.android.material.tabs.TabLayout;
import com.telriza.actresshotpictures.ui.DetailFragment;
import com.telriza.actresshotpictures.ui.DetailPageFragment;
import com.telriza.actresshotpictures.ui.GalleryViewFragment;
import com.telriza.actresshotpictures.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's links, each opened as the system opens it. */
public class DeepLinkTest extends AppTest {
    /**
     * Unlike startMain, open neither waits for the first tab's albums nor records mainController,
     * so each caller must await its own screen.
     */
    private static MainActivity open(Intent intent) {
        MySharedPreferences preferences = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.add("selected_categories", "[\"kollywood\"]", "string");
        preferences.add("is_auto_start_manager_shown", "true", "boolean");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * setClass sends the intent straight to MainActivity without the router, so MainActivity
     * itself has to parse the data Uri.
     */
    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    @Test
    public void detailLinkOpensTheAlbumThroughMainActivity() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://celebs.example/detail/101/Asha"));
        DeeplinkActivity router = Robolectric.buildActivity(DeeplinkActivity.class, link).setup().get();
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The router's intent is passed on unchanged, so whatever data or extras it carries reach
        // MainActivity as they would on a device.
        MainActivity main = open(next);
        // The link lands on the gallery view above the album. Back pops it and shows the
        // DetailFragment beneath, whose album must carry the id and name from the link's path.
        await(() -> top(main) instanceof GalleryViewFragment);
        main.onBackPressed();
        await(() -> top(main) instanceof DetailFragment);
        assertEquals("101", ((DetailFragment) top(main)).getAlbum$actresshotpictures().getAid());
        assertEquals("Asha", ((DetailFragment) top(main)).getAlbum$actresshotpictures().getName());
        // A titled list opened from the album and closed again leaves the album's tabs as they were.
        DetailFragment album = (DetailFragment) top(main);
        // positionOf gives -1 until the first tab has loaded a row of type "list", so the tap
        // waits for both the page and that row.
        await(() -> album.getDetailPagerAdapter$actresshotpictures().getFragment(0) != null
                && positionOf(((DetailPageFragment) album.getDetailPagerAdapter$actresshotpictures().getFragment(0)).getList(), "list") >= 0);
        DetailPageFragment photos = (DetailPageFragment) album.getDetailPagerAdapter$actresshotpictures().getFragment(0);
        tap(photos.getView().findViewById(R.id.recyclerView), positionOf(photos.getList(), "list"));
        await(() -> top(main) instanceof GalleryViewFragment);
        main.onBackPressed();
        await(() -> top(main) instanceof DetailFragment);
        // After the titled list is closed, the album must still have its three tabs, with none
        // added or lost on the way back.
        assertEquals(3, ((TabLayout) album.getView().findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void albumLinkAsksTheServerForTheAlbum() {
        // Only the album id is in the path, so the name can come only from the server's answer,
        // which is why the check waits for the DetailFragment first.
        MainActivity main = open(view("https://celebs.example/x/104/photos"));
        await(() -> top(main) instanceof DetailFragment);
        assertEquals("Deepa Nair", ((DetailFragment) top(main)).getAlbum$actresshotpictures().getName());
    }

    @Test
    public void titledLinkOpensTheTitledList() {
        // The path carries the album id, the title id and a hyphenated slug. The title is expected
        // with the hyphen read as a space, and more than ten rows show that the gallery has
        // loaded.
        MainActivity main = open(view("https://celebs.example/x/101/gallery/7/red-carpet"));
        await(() -> top(main) instanceof GalleryViewFragment && ((GalleryViewFragment) top(main)).getList().size() > 10);
        assertEquals("red carpet", ((GalleryViewFragment) top(main)).getItem$actresshotpictures().getTitle());
        assertEquals("7", ((GalleryViewFragment) top(main)).getItem$actresshotpictures().getTitleid());
    }

    @Test
    public void indexLinkIsParsed() {
        // The "+" in the last segment must decode to a space. The fields are read straight after
        // setup, so parsing has to be finished by the time the activity is created.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.gallery.example/12/photos/Some+Name"));
        DeepLinkIndex index = Robolectric.buildActivity(DeepLinkIndex.class, link).setup().get();
        assertEquals("12", index.aid);
        assertEquals("photos", index.type);
        assertEquals("Some Name", index.title);
    }
}
