/*
 * Turns each GalleryList in items into a full-screen pager page chosen by the item's type. 'ad'
 * makes a SwipePagerAd, '2' a SwipePageLoader, and any other type, null included, an image viewer
 * for that item within the album. Ad pages report onNext and image pages report onTouch back
 * through the adapter's Listener. The items list is kept by reference, and getItemPosition always
 * returns POSITION_NONE. So a notifyDataSetChanged after editing the list rebuilds every page.
 */
package com.telriza.actresshotpictures.adapter.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telriza.actresshotpictures.models.GalleryList;
import com.telriza.actresshotpictures.ui.FullScreenImageViewerFragment;
import com.telriza.actresshotpictures.ui.SwipePageLoader;
import com.telriza.actresshotpictures.ui.SwipePagerAd;

import java.util.List;

public final class FullscreenPagerAdapter extends FragmentStatePagerAdapter {

    private final GalleryList album;
    private Listener listener;
    private final List<GalleryList> items;

    public interface Listener {

        void onFragmentClosed();

        void onNext();

        void onTouch(Float value);
    }

    public FullscreenPagerAdapter(FragmentManager fm, List<GalleryList> items, GalleryList album, Listener listener) {
        super(fm);
        this.items = items;
        this.album = album;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        String type = this.items.get(position).getType();
        if ("ad".equals(type)) {
            return SwipePagerAd.Companion.newInstance(new SwipePagerAd.Listener() {
                @Override
                public void onNext() {
                    // The listener is read when the ad fires, so a later setListener is honoured.
                    // With a null listener, onNext does nothing.
                    Listener callback = FullscreenPagerAdapter.this.listener;
                    if (callback != null) {
                        callback.onNext();
                    }
                }
            });
        } else if ("2".equals(type)) {
            return new SwipePageLoader();
        } else {
            return FullScreenImageViewerFragment.Companion.createInstance(this.items.get(position), this.album, new FullScreenImageViewerFragment.Listener() {
                @Override
                public void onTouch(Float value) {
                    // Touch values pass through unchanged to whichever listener is set at that
                    // moment.
                    FullscreenPagerAdapter.this.listener.onTouch(value);
                }
            });
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // On notifyDataSetChanged every page counts as gone and is rebuilt from items, so inserted
        // ad or loader pages match the list.
        return POSITION_NONE;
    }

    /**
     * Returns the live list the pages are built from. Edit it, then call notifyDataSetChanged to
     * rebuild the pages.
     */
    public final List<GalleryList> getItems() {
        return this.items;
    }

    public final void setListener(Listener callback) {
        this.listener = callback;
    }
}
