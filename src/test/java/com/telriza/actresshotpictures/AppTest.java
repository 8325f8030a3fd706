package com.telriza.actresshotpictures;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telriza.actresshotpictures.network.ServiceGenerator;
import com.telriza.actresshotpictures.tools.MySharedPreferences;
import com.telriza.actresshotpictures.ui.MainActivity;
import com.telriza.actresshotpictures.ui.SplashActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import webapi.ApiServer;

/** Runs the app under Robolectric against the web-API stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final ApiServer API = startApi();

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

    /** Starts the launcher activity as a device would and follows it to MainActivity. */
    protected static MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
