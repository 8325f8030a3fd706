/*
 * Drives the main screen's drawer, back handling, search screen and settings screen under
 * Robolectric, with each test starting from startMain and one stored category. Checks read stored
 * preferences through MySharedPreferences, the intents Robolectric records as started, and the
 * fragment returned by top(main). Steps that load data in the background are followed by await
 * conditions that hold only once the expected result has shown. The expected names and the empty
 * search come from the fixture data served through API.
 */
package com.telriza.actresshotpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telriza.actresshotpictures.adapter.main.TabFragmentAdapter;
import com.telriza.actresshotpictures.tools.MySharedPreferences;
import com.telriza.actresshotpictures.ui.DetailFragment;
import com.telriza.actresshotpictures.ui.MainActivity;
import com.telriza.actresshotpictures.ui.PageFragment;
import com.telriza.actresshotpictures.ui.SearchFragment;
import com.telriza.actresshotpictures.ui.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The drawer and back, search and settings. */
public class NavigationTest extends AppTest {
    @Test
    public void categorySwitchIsSavedWhenTheDrawerClosesAndPagesReload() {
        // Only one category is stored at the start, so turning on a second switch changes the
        // saved list.
        MainActivity main = startMain("[\"kollywood\"]");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The false argument opens the drawer without animation, so it is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        ((Switch) nav.getMenu().findItem(R.id.menu_hindi).getActionView()).setChecked(true);
        // The preference is checked only after the drawer closes, because closing is what saves
        // the switch choices.
        drawer.closeDrawer(GravityCompat.START, false);
        // Lengths are compared rather than strings, so the stored order of the two keys does not
        // matter: either order gives 25 characters.
        assertEquals("[\"bollywood\",\"kollywood\"]".length(), MySharedPreferences.getInstance(main).getString("selected_categories").length());
        // Matching length alone cannot show which key was added, so the new key is checked by
        // name.
        assertTrue(MySharedPreferences.getInstance(main).getString("selected_categories").contains("bollywood"));
        PageFragment first = (PageFragment) main.getMainFragment().getMainPagerAdapter().currentFragment(0);
        // Waits for an entry that only the newly enabled category supplies, which proves the pages
        // reloaded with the new selection.
        await(() -> first.getGalleryList$actresshotpictures().stream().anyMatch(item -> "Isha Kapoor".equals(item.getName())));
    }

    @Test
    public void drawerSharesMailsAndRates() {
        MainActivity main = startMain("[\"kollywood\"]");
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's handler as a tap would; share goes out through a
        // chooser, so the inner intent is read from EXTRA_INTENT.
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // getNextStartedActivity takes the recorded intent off the queue, so each later call sees
        // the next activity started.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.telriza.actresshotpictures"));
        nav.getMenu().performIdentifierAction(R.id.nav_send, 0);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail intent's first recipient is the feedback address.
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        // Rate starts its activity directly with a market URI and no chooser, so the data string
        // is read from the started intent itself.
        assertEquals("market://details?id=com.telriza.actresshotpictures", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenPopsThenAsksBeforeExiting() {
        MainActivity main = startMain("[\"kollywood\"]");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The open drawer takes the first press (it slides shut): no exit toast, nothing popped.
        main.onBackPressed();
        // No toast shows that this press did not reach the exit step.
        assertEquals(null, ShadowToast.getLatestToast());
        // The press only starts the slide; closing without animation settles the drawer before the
        // list is tapped.
        drawer.closeDrawer(GravityCompat.START, false);
        tap(firstList(main), 1);
        await(() -> top(main) instanceof DetailFragment);
        // With the album screen on top, back pops it rather than counting towards exit.
        main.onBackPressed();
        await(() -> !(top(main) instanceof DetailFragment));
        // At the root, the first press only shows the toast and leaves the activity running.
        main.onBackPressed();
        assertEquals("Press Back Again To Exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press after the toast finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchShowsHitsOrTheNoResultLabelAndOpensAnAlbum() {
        MainActivity main = startMain("[\"kollywood\"]");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The way into search shows: its toolbar icon has a size to draw.
        assertTrue(toolbar.getMenu().findItem(R.id.search).getIcon().getIntrinsicWidth() > 0);
        // Opening the search item puts a SearchFragment on top; its view is awaited too, because
        // the query box and list are looked up in it.
        toolbar.getMenu().performIdentifierAction(R.id.search, 0);
        await(() -> top(main) instanceof SearchFragment && top(main).getView() != null);
        View screen = top(main).getView();
        RecyclerView results = screen.findViewById(R.id.listview);
        // A second query before the first one's answer: only the second one's answer shows.
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("reddy", true);
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("zzz", true);
        // The label shown is for "zzz", which has no hits.
        await(() -> screen.findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
        // Half a second more gives a late answer for the first query time to arrive; the list
        // still being empty shows that answer was dropped.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(0, results.getAdapter().getItemCount());
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery("reddy", true);
        // Hits arrive and the no-result label goes back to GONE.
        await(() -> results.getAdapter().getItemCount() > 0 && screen.findViewById(R.id.no_result).getVisibility() == View.GONE);
        int album = 0;
        // Results mix types, so this finds the index of the first album; with no album it would
        // run past the end of the list.
        while (!"album".equals(((SearchFragment) top(main)).getList().get(album).getType())) {
            album++;
        }
        assertEquals("Esha Reddy", ((SearchFragment) top(main)).getList().get(album).getName());
        // Tapping that album's row opens its DetailFragment.
        tap(results, album);
        await(() -> top(main) instanceof DetailFragment);
    }

    @Test
    public void settingsToggleIsSavedAndHandedToThePages() {
        MainActivity main = startMain("[\"kollywood\"]");
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Settings is opened from its drawer item.
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        await(() -> top(main) instanceof SettingsFragment && top(main).getView() != null);
        ToggleButton toggle = top(main).getView().findViewById(R.id.togglePreview);
        // On a fresh start the preview toggle is off.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // The preference key is a string resource; one click stores "m".
        assertEquals("m", MySharedPreferences.getInstance(main).getString(main.getString(R.string.preview_quality)));
        // The same value is copied into MainActivity's companion.
        assertEquals("m", MainActivity.Companion.getPreview_quality());
        PageFragment first = (PageFragment) main.getMainFragment().getMainPagerAdapter().currentFragment(0);
        // It is also handed to the first page's adapter, so a page that already exists picks it up
        // without being rebuilt.
        assertEquals("m", ((TabFragmentAdapter) first.getTabFragmentAdapter$actresshotpictures()).getPreview_quality());
    }
}
