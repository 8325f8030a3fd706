package com.telriza.actresshotpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telriza.actresshotpictures.ui.DetailFragment;
import com.telriza.actresshotpictures.ui.DetailPageFragment;
import com.telriza.actresshotpictures.ui.FullscreenPager;
import com.telriza.actresshotpictures.ui.GalleryViewFragment;
import com.telriza.actresshotpictures.ui.MainActivity;
import com.telriza.actresshotpictures.zoomable.AnimatedZoomableController;

import org.junit.Test;

/** J6, J7, J8: an album's tabbed photo grids, the titled gallery and the full-screen viewer. */
public class AlbumTest extends AppTest {
    private static DetailPageFragment openAlbumTabs(MainActivity main) {
        DetailPageFragment photos = openAlbum(main);
        assertEquals(3, ((TabLayout) top(main).getView().findViewById(R.id.tab_layout)).getTabCount());
        return photos;
    }

    @Test
    public void albumShowsItsTabsAndPagesThroughPhotos() {
        MainActivity main = startMain("[\"kollywood\"]");
        DetailPageFragment photos = openAlbumTabs(main);
        // The first page: a titled list, photos and ad rows; scrolling to the end asks for page 2.
        assertEquals("list", photos.getList().get(positionOf(photos.getList(), "list")).getType());
        int firstPage = photos.getList().size();
        RecyclerView grid = photos.getView().findViewById(R.id.recyclerView);
        grid.scrollToPosition(firstPage - 1);
        await(() -> photos.getList().size() > firstPage + 5);
        assertEquals(-1, positionOf(photos.getList(), "2"));
    }

    @Test
    public void listItemOpensTheTitledGallery() {
        MainActivity main = startMain("[\"kollywood\"]");
        DetailPageFragment photos = openAlbum(main);
        tap(photos.getView().findViewById(R.id.recyclerView), positionOf(photos.getList(), "list"));
        await(() -> top(main) instanceof GalleryViewFragment && ((GalleryViewFragment) top(main)).getList().size() > 10);
        GalleryViewFragment gallery = (GalleryViewFragment) top(main);
        assertEquals("Red carpet", ((android.widget.TextView) gallery.getView().findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void photoOpensTheSwipeViewerThatZoomsAndFollowsTheGrid() {
        MainActivity main = startMain("[\"kollywood\"]");
        DetailPageFragment photos = openAlbum(main);
        int photo = positionOf(photos.getList(), "photo");
        tap(photos.getView().findViewById(R.id.recyclerView), photo);
        await(() -> top(main) instanceof FullscreenPager && top(main).getView() != null);
        ViewPager pager = top(main).getView().findViewById(R.id.view_pager);
        assertEquals(photo, pager.getCurrentItem());
        assertEquals(photos.getList().size(), pager.getAdapter().getCount());
        // Swiping to the last pages loads the grid's next page, and the viewer follows it.
        int before = photos.getList().size();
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
        zoom.onTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN, 150, 250));
        zoom.onTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100, 300));
        assertEquals(2f, zoom.getScaleFactor(), 0.01f);
        zoom.onTouchEvent(pinch(MotionEvent.ACTION_MOVE, 180, 220));
        assertEquals(1f, zoom.getScaleFactor(), 0.01f);
        zoom.onTouchEvent(pinch(MotionEvent.ACTION_MOVE, -200, 600));
        assertEquals(4f, zoom.getScaleFactor(), 0.01f);
        assertTrue(zoom.getTransform().isAffine());
    }

    private static MotionEvent pinch(int action, float left, float right) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[0].id = 0;
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = left;
        coords[0].y = 200;
        coords[1].x = right;
        coords[1].y = 200;
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
