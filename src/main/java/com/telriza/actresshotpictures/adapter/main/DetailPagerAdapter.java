/*
 * Feeds a ViewPager one DetailPageFragment per PageTab, titles each page with its tab's name, and
 * builds every page from the same album and default tab. getItem gives each new fragment a
 * listener that forwards download, favorite, item-click and share events to the adapter's
 * Listener. That Listener is fetched through getListener when the event fires. Each built fragment
 * is also kept in a map by position, so getFragment can return it later. setAlbum and
 * setDefaultTab only affect pages built after the call, while setTabList changes the count and
 * titles at once.
 */
package com.telriza.actresshotpictures.adapter.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.telriza.actresshotpictures.models.GalleryList;
import com.telriza.actresshotpictures.models.PageTab;
import com.telriza.actresshotpictures.ui.DetailPageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DetailPagerAdapter extends FragmentStatePagerAdapter {

    private GalleryList album;
    /**
     * Holds the latest fragment built for each position. getItem overwrites entries and nothing
     * removes them, so a position keeps its most recent fragment for as long as the adapter lives.
     */
    private final HashMap<Integer, Fragment> fragments;
    private Listener listener;
    private int defaultTab;
    private List<PageTab> tabList;

    public interface Listener {

        void onDownload(GalleryList item);

        void onFavorite(GalleryList item, int pos, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter);

        void onItemClick(GalleryList item, DetailPageFragment fragment, int position);

        void onShare(GalleryList item);
    }

    /**
     * Returns the fragment that getItem last built for this position, or null when that page was
     * never built.
     */
    public final Fragment getFragment(int position) {
        if (fragments.containsKey(position)) {
            return fragments.get(position);
        }
        return null;
    }

    public DetailPagerAdapter(FragmentManager fm, List<PageTab> pageTabs, GalleryList album, int defaultTab, Listener listener) {
        super(fm);
        this.tabList = new ArrayList<>();
        this.fragments = new HashMap<>();
        this.tabList = pageTabs;
        this.album = album;
        this.defaultTab = defaultTab;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on every call. Its forwarding listener looks up getListener
        // only when an event fires, so a listener installed later with setListener also receives
        // events from pages built before it.
        DetailPageFragment fragment = DetailPageFragment.newInstance(this.tabList.get(position), this.album, position, this.defaultTab, new DetailPageFragment.DetailPageFragmentListener() {
            @Override
            public void onDownload(GalleryList item) {
                DetailPagerAdapter.this.getListener().onDownload(item);
            }

            @Override
            public void onFavorite(GalleryList item, int pos, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
                DetailPagerAdapter.this.getListener().onFavorite(item, pos, adapter);
            }

            @Override
            public void onItemClick(GalleryList item, DetailPageFragment fragment, int pos) {
                DetailPagerAdapter.this.getListener().onItemClick(item, fragment, pos);
            }

            @Override
            public void onShare(GalleryList item) {
                DetailPagerAdapter.this.getListener().onShare(item);
            }
        });
        // Replacing the entry keeps getFragment pointed at the newest fragment for this position.
        this.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // One page per tab. The list is read live, so after setTabList the next query sees the new
        // size.
        return this.tabList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabList.get(position).getName();
    }

    public final GalleryList getAlbum() {
        return this.album;
    }

    public final int getDefaultTab() {
        return this.defaultTab;
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final List<PageTab> getTabList() {
        return this.tabList;
    }

    /**
     * Only fragments built after this call receive the new album, because getItem passes it in at
     * creation.
     */
    public final void setAlbum(GalleryList galleryList) {
        this.album = galleryList;
    }

    /**
     * Like setAlbum, this reaches only pages created by later getItem calls.
     */
    public final void setDefaultTab(int i) {
        this.defaultTab = i;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setTabList(List<PageTab> list) {
        this.tabList = list;
    }
}
