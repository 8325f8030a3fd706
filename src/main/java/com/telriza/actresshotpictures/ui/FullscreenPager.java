package com.telriza.actresshotpictures.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.datasource.DataSource;
import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.adapter.main.FullscreenPagerAdapter;
import com.telriza.actresshotpictures.models.GalleryList;

import java.util.List;

/**
 * Full-screen swipe viewer over the list of the grid that opened it (a DetailPageFragment or a
 * GalleryViewFragment). The grid hands itself over through setFullscreenPagerFragment, so the
 * pages follow its list as it grows, and swiping near the end asks the grid for its next page.
 */
public final class FullscreenPager extends Fragment implements FullscreenPagerAdapter.Listener {
    public static final Companion Companion = new Companion();
    private static final String QUALITY = "VHQ";
    private Fragment grid;
    private Listener listener;
    private ViewPager pager;
    private View preview;
    private FullscreenPagerAdapter adapter;

    public interface Listener {
        void onShowAd();

        void onViewCreated();
    }

    /** The grid and listener are kept as fields; the position and album travel in the arguments. */
    public static FullscreenPager newInstance(int pos, GalleryList album, Fragment fragment, Listener listener) {
        FullscreenPager fullscreenPager = new FullscreenPager();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putParcelable("album", album);
        fullscreenPager.setArguments(args);
        fullscreenPager.grid = fragment;
        fullscreenPager.listener = listener;
        return fullscreenPager;
    }

    private List<GalleryList> gridList() {
        return grid instanceof DetailPageFragment ? ((DetailPageFragment) grid).getList() : ((GalleryViewFragment) grid).getList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fullscreen_pager, container, false);
        pager = view.findViewById(R.id.view_pager);
        preview = view.findViewById(R.id.preview);
        preview.setOnClickListener(new FragmentClickDispatcher(this, 1));
        adapter = new FullscreenPagerAdapter(getChildFragmentManager(), gridList(), requireArguments().getParcelable("album"), this);
        pager.setAdapter(adapter);
        pager.setCurrentItem(requireArguments().getInt("pos"));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The last two pages ask the grid behind for more; it calls notifyChanged back.
                if (position >= adapter.getCount() - 2) {
                    if (grid instanceof DetailPageFragment) {
                        ((DetailPageFragment) grid).loadNextSet();
                    } else {
                        ((GalleryViewFragment) grid).loadNextSet();
                    }
                }
            }
        });
        if (grid instanceof DetailPageFragment) {
            ((DetailPageFragment) grid).setFullscreenPagerFragment(this);
        } else {
            ((GalleryViewFragment) grid).setFullscreenPagerFragment(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            listener.onViewCreated();
        }
    }

    @Override
    public void onDestroyView() {
        // The grid scrolls to the photo last seen and stops reporting to this pager.
        if (grid instanceof DetailPageFragment) {
            ((DetailPageFragment) grid).setFullscreenPagerFragment(null);
            ((DetailPageFragment) grid).callback(pager.getCurrentItem());
        } else {
            ((GalleryViewFragment) grid).setFullscreenPagerFragment(null);
            ((GalleryViewFragment) grid).callback(pager.getCurrentItem());
        }
        onFragmentClosed();
        super.onDestroyView();
    }

    /** The grid's list grew or shrank. */
    public void notifyChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentClosed() {
        if (listener != null) {
            listener.onShowAd();
        }
    }

    /** An ad page was skipped: go on to the page after it. */
    @Override
    public void onNext() {
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    /** The preview button gives way while the photo is zoomed in. */
    @Override
    public void onTouch(Float value) {
        preview.setVisibility(value != null && value > 1f ? View.GONE : View.VISIBLE);
    }

    /** The preview button (FragmentClickDispatcher type 1) closes the viewer back to the grid. */
    public static void onPreviewClick(FullscreenPager pager, View view) {
        pager.getParentFragmentManager().popBackStack();
    }

    /** A cancelled share dialog (FragmentCancelDispatcher) stops the pending fetch. */
    public static void onShareCancel(DataSource dataSource, DialogInterface dialog) {
        dataSource.close();
    }

    public static final class Companion {
        private Companion() {
        }

        /** The image quality the full-screen pages ask the server for. */
        public final String getQUALITY() {
            return QUALITY;
        }
    }
}
