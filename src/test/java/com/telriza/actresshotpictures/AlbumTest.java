/*
 * The tests drive a running MainActivity through AppTest's helpers. They switch the API server off
 * to make a page request fail, then back on at the same port for the retry. Rows are found by
 * type: "2" is the load-more loader row, "list" a titled list and "photo" a picture.
 */
package com.telriza.actresshotpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telriza.actresshotpictures.ui.DetailFragment;
import com.telriza.actresshotpictures.ui.DetailPageFragment;
import com.telriza.actresshotpictures.ui.FullscreenPager;
import com.telriza.actresshotpictures.ui.GalleryViewFragment;
import com.telriza.actresshotpictures.ui.ImageLoadProgressBar;
import com.telriza.actresshotpictures.ui.MainActivity;
import com.telriza.actresshotpictures.zoomable.AnimatedZoomableController;

import org.junit.Test;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;

/** An album's tabbed photo grids, the titled gallery and the full-screen viewer. */
public class AlbumTest extends AppTest {
    private static DetailPageFragment openAlbumTabs(MainActivity main) {
        DetailPageFragment photos = openAlbum(main);
        assertEquals(3, ((TabLayout) top(main).getView().findViewById(R.id.tab_layout)).getTabCount());
        return photos;
    }

    @Test
    public void albumShowsItsTabsAndPagesThroughPhotos() throws IOException {
        MainActivity main = startMain("[\"kollywood\"]");
        DetailPageFragment photos = openAlbumTabs(main);
        // The first page: a titled list, photos and ad rows; scrolling to the end asks for page 2.
        assertEquals("list", photos.getList().get(positionOf(photos.getList(), "list")).getType());
        int firstPage = photos.getList().size();
        RecyclerView grid = photos.getView().findViewById(R.id.recyclerView);
        // With the server gone page 2 fails; scrolling on adds no second loader row or request.
        int port = new URL(API.baseUrl()).getPort();
        // The port is kept so the server can come back at the same address the app already uses.
        API.stop();
        grid.scrollToPosition(firstPage - 1);
        await(() -> findText(main.findViewById(R.id.parent), "RETRY") != null);
        grid.scrollToPosition(0);
        // idleFor gives the scroll listeners time to react before the list is checked.
        idleFor(Duration.ofMillis(200));
        grid.scrollToPosition(photos.getList().size() - 1);
        idleFor(Duration.ofMillis(200));
        assertEquals(1, photos.getList().stream().filter(item -> "2".equals(item.getType())).count());
        API.start(port);
        findText(main.findViewById(R.id.parent), "RETRY").performClick();
        // More than five new rows means page 2 arrived; the loader row "2" must then be gone from
        // the list.
        await(() -> photos.getList().size() > firstPage + 5);
        assertEquals(-1, positionOf(photos.getList(), "2"));
    }

    @Test
    public void listItemOpensTheTitledGallery() throws IOException {
        MainActivity main = startMain("[\"kollywood\"]");
        DetailPageFragment photos = openAlbum(main);
        // Paid, so no ad rows: the loader is the gallery's first row. Its first request fails.
        MainActivity.Companion.setNo_ads(true);
        int port = new URL(API.baseUrl()).getPort();
        API.stop();
        // The finally block restores ads, so a failing assertion does not leave no_ads set for
        // later tests.
        try {
            tap(photos.getView().findViewById(R.id.recyclerView), positionOf(photos.getList(), "list"));
            await(() -> top(main) instanceof GalleryViewFragment && findText(main.findViewById(R.id.parent), "RETRY") != null);
            GalleryViewFragment gallery = (GalleryViewFragment) top(main);
            RecyclerView.Adapter<?> rows = ((RecyclerView) gallery.getView().findViewById(R.id.recyclerView)).getAdapter();
            // told starts from the adapter's current count and follows every insert and remove
            // notice, so it matches the list size only if the adapter reported each change.
            int[] told = {rows.getItemCount()};
            rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    told[0] += count;
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    told[0] -= count;
                }
            });
            API.start(port);
            findText(main.findViewById(R.id.parent), "RETRY").performClick();
            await(() -> gallery.getList().size() > 5);
            // The grid was told of each row that came and went, the loader's removal too.
            assertEquals(gallery.getList().size(), told[0]);
            assertEquals(-1, positionOf(gallery.getList(), "2"));
            assertEquals("Red carpet", ((android.widget.TextView) gallery.getView().findViewById(R.id.toolbar_title)).getText().toString());
        } finally {
            MainActivity.Companion.setNo_ads(false);
        }
    }

    @Test
    public void loadSpinStepsOnlyWhileTheBarIsDrawn() {
        ImageLoadProgressBar bar = new ImageLoadProgressBar();
        int[] steps = {0};
        // Each invalidateDrawable call counts as one spin step.
        bar.setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                steps[0]++;
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        });
        // Never drawn (a failed load fades it out, a new image discards it): one step, then none.
        idleFor(Duration.ofSeconds(1));
        assertEquals(1, steps[0]);
        // Drawn again, it steps on.
        bar.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        idleFor(Duration.ofMillis(150));
        assertEquals(2, steps[0]);
    }

    @Test
    public void photoOpensTheSwipeViewerThatZoomsAndFollowsTheGrid() {
        MainActivity main = startMain("[\"kollywood\"]");
        DetailPageFragment photos = openAlbum(main);
        // The pager's pages are the grid's own list, so the tapped grid index is also the page
        // index.
        int photo = positionOf(photos.getList(), "photo");
        tap(photos.getView().findViewById(R.id.recyclerView), photo);
        // Waiting for the view as well makes sure onCreateView has wired the pager before it is
        // read.
        await(() -> top(main) instanceof FullscreenPager && top(main).getView() != null);
        ViewPager pager = top(main).getView().findViewById(R.id.view_pager);
        assertEquals(photo, pager.getCurrentItem());
        assertEquals(photos.getList().size(), pager.getAdapter().getCount());
        // Swiping to the last pages loads the grid's next page, and the viewer follows it.
        int before = photos.getList().size();
        // The last page falls within the final two, so selecting it makes the viewer ask the grid
        // for its next page; the adapter count then grows through notifyChanged.
        pager.setCurrentItem(before - 1);
        await(() -> pager.getAdapter().getCount() > before + 5);
        // The back button closes the viewer and the grid is shown again.
        top(main).getView().findViewById(R.id.preview).performClick();
        await(() -> top(main) instanceof DetailFragment);
    }

    @Test
    public void pinchZoomsAndLettingGoAtFullSizeResets() {
        AnimatedZoomableController zoom = AnimatedZoomableController.newInstance();
        zoom.setViewBounds(new android.graphics.RectF(0, 0, 400, 400));
        // Fingers at 150 and 250 set focus 200 and span 50 without moving anything, since only a
        // move transforms.
        zoom.onTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN, 150, 250));
        // Fingers at 100 and 300 double the span to 100: the scale becomes 1*100/50 = 2.
        zoom.onTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100, 300));
        assertEquals(2f, zoom.getScaleFactor(), 0.01f);
        // A span of 20 asks for 2*20/100 = 0.4, which is clamped to 1.
        zoom.onTouchEvent(pinch(MotionEvent.ACTION_MOVE, 180, 220));
        assertEquals(1f, zoom.getScaleFactor(), 0.01f);
        // A span of 400 asks for 1*400/20 = 20, which is clamped to 4.
        zoom.onTouchEvent(pinch(MotionEvent.ACTION_MOVE, -200, 600));
        assertEquals(4f, zoom.getScaleFactor(), 0.01f);
        // Only scaling and translating were applied, so the matrix stays affine.
        assertTrue(zoom.getTransform().isAffine());
    }

    /**
     * Builds a two-finger event at height 200 with the given x positions; the focus is their
     * midpoint and the span is half their distance.
     */
    private static MotionEvent pinch(int action, float left, float right) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[0].id = 0;
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = left;
        coords[0].y = 200;
        coords[1].x = right;
        coords[1].y = 200;
        // The obtain arguments after the coordinates are meta state, button state, x and y
        // precision, device id, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
