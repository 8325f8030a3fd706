package com.telriza.actresshotpictures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telriza.actresshotpictures.models.GalleryList;
import com.telriza.actresshotpictures.network.ServiceGenerator;
import com.telriza.actresshotpictures.tools.MySharedPreferences;
import com.telriza.actresshotpictures.ui.DetailFragment;
import com.telriza.actresshotpictures.ui.DetailPageFragment;
import com.telriza.actresshotpictures.ui.MainActivity;
import com.telriza.actresshotpictures.ui.MainFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import webapi.ApiServer;

/** Runs the app under Robolectric against the web-API stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final ApiServer API = startApi();
    /** The controller of the activity startMain opened last. */
    protected static ActivityController<MainActivity> mainController;

    private static ApiServer startApi() {
        try {
            ApiServer api = new ApiServer(ApiServer.CATALOG).start(0);
            System.setProperty(ServiceGenerator.BASE_URL_SETTING, api.baseUrl());
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Before
    public void freshPreferences() {
        // The wrapper keeps the first application's store in statics; each test has a new one.
        MySharedPreferences.ourInstance = null;
    }

    /** Runs the main looper until the condition holds, while answers arrive from the server. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Frames (layout) and timers need the clock to move on.
            idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Opens MainActivity as a returning user with these categories (the first-launch dialog
     * already answered) and waits for the first tab's albums.
     */
    protected static MainActivity startMain(String categories) {
        MySharedPreferences preferences = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.add("selected_categories", categories, "string");
        preferences.add("is_auto_start_manager_shown", "true", "boolean");
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        await(() -> firstList(main) != null && firstList(main).getAdapter().getItemCount() > 2);
        return main;
    }

    /** The grid of the main screen's first tab. */
    protected static RecyclerView firstList(MainActivity main) {
        MainFragment fragment = main.getMainFragment();
        Fragment page = fragment == null || fragment.getView() == null ? null : fragment.getMainPagerAdapter().currentFragment(0);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView);
    }

    /** The fragment on top of the activity's frame. */
    protected static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_holder);
    }

    /** Taps the row at the position (its name where the name takes the tap) once it is laid out. */
    protected static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View name = row.findViewById(R.id.name);
        (name != null && name.hasOnClickListeners() ? name : row).performClick();
    }

    /** The view in the tree that shows exactly this text, or null. */
    protected static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the first album of the main screen and waits for its first tab's photos. */
    protected static DetailPageFragment openAlbum(MainActivity main) {
        tap(firstList(main), 1);
        return openedPhotos(main);
    }

    /** Waits for the first tab's photos of the album on top. */
    protected static DetailPageFragment openedPhotos(MainActivity main) {
        await(() -> top(main) instanceof DetailFragment && ((DetailFragment) top(main)).getDetailPagerAdapter$actresshotpictures() != null
                && ((DetailFragment) top(main)).getDetailPagerAdapter$actresshotpictures().getFragment(0) != null
                && ((DetailPageFragment) ((DetailFragment) top(main)).getDetailPagerAdapter$actresshotpictures().getFragment(0)).getList().size() > 10);
        return (DetailPageFragment) ((DetailFragment) top(main)).getDetailPagerAdapter$actresshotpictures().getFragment(0);
    }

    /** Taps an icon (favorite, share, download) on the photo at the position. */
    protected static void tapIcon(DetailPageFragment photos, int position, int icon) {
        RecyclerView grid = photos.getView().findViewById(R.id.recyclerView);
        grid.scrollToPosition(position);
        await(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(icon).performClick();
    }

    /** Position of the first row of the given type, or -1. */
    protected static int positionOf(List<GalleryList> rows, String type) {
        for (int i = 0; i < rows.size(); i++) {
            if (type.equals(rows.get(i).getType())) {
                return i;
            }
        }
        return -1;
    }

    /** Starts the launcher activity as a device would and follows it to MainActivity. */
    protected static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash;
        try {
            splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                    .asSubclass(Activity.class), launcher).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
