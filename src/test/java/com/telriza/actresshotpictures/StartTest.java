/*
 * Runs the app from a launcher start through the first-run category picker to the main screen,
 * then exercises the first tab's paging, its retry after a failed load and pull-to-refresh, the
 * fourth tab's name-ordered list, and the pager adapters' lookup of pages they created. Most tests
 * start at startMain with stored categories; the first uses launch so that the picker appears.
 * Data comes from the fixture server behind API, which one test stops and restarts on the same
 * port to make a load fail.
 */
package com.telriza.actresshotpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telriza.actresshotpictures.adapter.main.DetailPagerAdapter;
import com.telriza.actresshotpictures.adapter.main.MainPagerAdapter;
import com.telriza.actresshotpictures.models.GalleryList;
import com.telriza.actresshotpictures.models.PageTab;
import com.telriza.actresshotpictures.ui.DetailFragment;
import com.telriza.actresshotpictures.ui.MainActivity;
import com.telriza.actresshotpictures.ui.MainFragment;
import com.telriza.actresshotpictures.ui.PageFragment;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The launcher start, the first-run category picker and the main screen. */
public class StartTest extends AppTest {
    @Test
    public void launcherPicksCategoriesAndShowsTheMainScreen() {
        // launch starts with no stored categories, so the picker screen comes first.
        MainActivity main = launch();
        // First run: the category picker.
        main.findViewById(R.id.tamil).performClick();
        main.findViewById(R.id.telugu).performClick();
        // Two categories are picked before continuing.
        main.findViewById(R.id.continue_button).performClick();
        // The tab layout exists only once the main screen is built after continue, so the wait
        // checks it is present and has tabs.
        await(() -> main.findViewById(R.id.tab_layout) != null && ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount() > 0);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The pager creates the first page lazily, so it is awaited before its list is read.
        await(() -> main.getMainFragment().getMainPagerAdapter().currentFragment(0) != null);
        RecyclerView albums = main.getMainFragment().getMainPagerAdapter().currentFragment(0).getView().findViewById(R.id.recyclerView);
        await(() -> albums.getAdapter().getItemCount() > 2);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The screen is dumped as text for the test output, and the dump is also what the name
        // assertion searches.
        StringBuilder screen = new StringBuilder("Toolbar: " + toolbar.getTitle() + "\nTabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        screen.append("\nAlbums of the first tab:");
        // Without a measure and layout pass the list has no child views to read, so it is laid out
        // at 1080 by 1920.
        albums.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 1080, 1920);
        for (int i = 0; i < albums.getChildCount(); i++) {
            TextView name = albums.getChildAt(i).findViewById(R.id.name);
            // Rows without a name view are skipped.
            if (name != null) {
                screen.append("\n  ").append(name.getText());
            }
        }
        System.out.println(screen);
        assertEquals("Actress Photos", toolbar.getTitle());
        assertEquals(4, tabs.getTabCount());
        assertTrue(screen.toString().contains("Asha Varma"));
    }

    @Test
    public void tabsPageOnScrollRetryAfterAnErrorAndRefreshOnPull() throws Exception {
        MainActivity main = startMain("[\"kollywood\",\"tollywood\",\"bollywood\",\"malayalam\",\"kannada\"]");
        PageFragment latest = (PageFragment) main.getMainFragment().getMainPagerAdapter().currentFragment(0);
        List<GalleryList> rows = latest.getGalleryList$actresshotpictures();
        // These two names are not on the first page that loaded.
        assertFalse(rows.stream().anyMatch(item -> "Sanjana Bhat".equals(item.getName()) || "Radhika Hegde".equals(item.getName())));
        // With the server gone, the next page fails and a retry is offered.
        int port = new URL(API.baseUrl()).getPort();
        API.stop();
        RecyclerView albums = firstList(main);
        // Scrolling to the last row asks for the next page, which fails while the server is down.
        albums.scrollToPosition(rows.size() - 1);
        // findText searches the view tree for the retry text.
        await(() -> findText(main.findViewById(R.id.parent), "RETRY") != null);
        API.start(port);
        findText(main.findViewById(R.id.parent), "RETRY").performClick();
        // After restart, retry loads the page holding one of the names that were missing.
        await(() -> rows.stream().anyMatch(item -> "Radhika Hegde".equals(item.getName())));
        // Pulling the list down loads it again from the first page.
        rows.clear();
        // The refresh listener is private in SwipeRefreshLayout; reflection reads it so onRefresh
        // can be called without a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(latest.getView().findViewById(R.id.swipe_refresh_layout))).onRefresh();
        // An entry from the first page reappears after the refresh.
        await(() -> rows.stream().anyMatch(item -> "Asha Varma".equals(item.getName())));
    }

    @Test
    public void azListIsATextListInNameOrderThatOpensAlbums() {
        MainActivity main = startMain("[\"kollywood\"]");
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3);
        // The tab's view goes and comes back (as a pager does with pages out of reach) while its
        // first page is on the way; the page still arrives.
        Fragment tab = main.getMainFragment().getMainPagerAdapter().currentFragment(3);
        // commitNow applies each step at once, so the view is torn down and rebuilt while the
        // first load is still running.
        tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
        // The page is looked up again on each check, and more than three items must arrive.
        await(() -> main.getMainFragment().getMainPagerAdapter().currentFragment(3) != null
                && ((PageFragment) main.getMainFragment().getMainPagerAdapter().currentFragment(3)).getGalleryList$actresshotpictures().size() > 3);
        PageFragment az = (PageFragment) main.getMainFragment().getMainPagerAdapter().currentFragment(3);
        List<String> names = new ArrayList<>();
        for (GalleryList item : az.getGalleryList$actresshotpictures()) {
            // Only album entries count towards the order; other types are skipped.
            if ("album".equals(item.getType())) {
                names.add(item.getName());
            }
        }
        // The album names must be in exact alphabetical order.
        assertEquals(Arrays.asList("Asha Varma", "Bhavya Rao", "Chitra Devi", "Deepa Nair"), names);
        RecyclerView list = az.getView().findViewById(R.id.recyclerView);
        int first = positionOf(az.getGalleryList$actresshotpictures(), "album");
        // Tapping the first album opens a DetailFragment for it.
        tap(list, first);
        await(() -> top(main) instanceof DetailFragment);
        assertEquals("Asha Varma", ((DetailFragment) top(main)).getAlbum$actresshotpictures().getName());
    }

    @Test
    public void pagerAdaptersFindThePageOfEachTabWhateverOrderItWasBuiltIn() {
        MainFragment home = startMain("[\"kollywood\"]").getMainFragment();
        // Three empty tabs are enough, because only fragment lookup is tested.
        List<PageTab> tabs = Arrays.asList(new PageTab(), new PageTab(), new PageTab());
        MainPagerAdapter mainTabs = new MainPagerAdapter(home.getChildFragmentManager(), tabs, home.getListener());
        // Pages are created out of order, third then first, to show that lookup does not depend on
        // creation order.
        Fragment third = mainTabs.getItem(2);
        Fragment first = mainTabs.getItem(0);
        // assertSame requires the exact instance getItem made, not an equal new one.
        assertSame(first, mainTabs.currentFragment(0));
        assertSame(third, mainTabs.currentFragment(2));
        DetailPagerAdapter albumTabs = new DetailPagerAdapter(home.getChildFragmentManager(), tabs, new GalleryList(), 2, null);
        // getFragment must also return the instance getItem made for that position.
        assertSame(albumTabs.getItem(2), albumTabs.getFragment(2));
    }
}
