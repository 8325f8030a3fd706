package com.telriza.actresshotpictures.services;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.firebase.FirebaseApp;

/**
 * The Application: sets up the image pipeline and Firebase before any screen opens, and offers the
 * app-open ad when the app comes to the foreground (ApplicationClass_LifecycleAdapter calls
 * onMoveToForeground and onStart). The ad service has no app-open ads, so none is ever held.
 */
public final class ApplicationClass extends Application implements LifecycleObserver {
    /** The app-open ad held for the next start; the ad service has none to give. */
    private Object appOpenAd;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Java heap memory and no native code, so images decode wherever the app runs.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** Shows the app-open ad when one is held; without one the listener completes at once. */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        if (appOpenAd == null) {
            listener.onShowAdComplete();
        }
    }

    /** Back in the foreground: the held app-open ad is offered; without one nothing shows. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        showAdIfAvailable(null, () -> {
        });
    }

    /** A held app-open ad serves one start only. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        appOpenAd = null;
    }
}
