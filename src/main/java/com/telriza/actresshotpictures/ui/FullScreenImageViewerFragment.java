/*
 * Shows one gallery picture full-screen in a zoomable Fresco view. Companion.createInstance builds
 * the fragment, sets the listener directly on it and packs the item and album into its arguments.
 * onCreate reads those arguments back, and onCreateView inflates the layout, installs the animated
 * zoom controller, hooks touch reporting, starts the image load and then sets the drawee
 * hierarchy. Because the listener lives only in a field, a fragment the system recreates from its
 * arguments has no listener and reports no touches.
 */
package com.telriza.actresshotpictures.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.models.GalleryList;
import com.telriza.actresshotpictures.tools.MySharedPreferences;
import com.telriza.actresshotpictures.zoomable.AnimatedZoomableController;
import com.telriza.actresshotpictures.zoomable.ZoomableController;
import com.telriza.actresshotpictures.zoomable.ZoomableDraweeView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public final class FullScreenImageViewerFragment extends Fragment {
    /**
     * Singleton holder giving static-style access to the factory and to the shared launch and
     * rating state.
     */
    public static final Companion Companion = new Companion();
    public MySharedPreferences mySharedPreferences;
    private GalleryList picture;
    private GalleryList album;
    private ZoomableDraweeView image;
    /**
     * Read once when the fragment is constructed, so a later change in FullscreenPager does not
     * affect an already created fragment.
     */
    private String quality = FullscreenPager.Companion.getQUALITY();
    /**
     * The same controller is installed on the view and later queried for the scale factor, so both
     * must stay this one instance.
     */
    private ZoomableController zoomableController = AnimatedZoomableController.newInstance();
    private FullScreenImageViewerFragment.Listener listener;
    private Uri lowResUri;
    private Uri selectUri;
    /**
     * Static, so every fragment instance shares these values; they are reached through Companion.
     */
    private static int launch_count = 0;
    private static boolean rated = false;

    /**
     * Falls back to the "VHQ" quality when none was supplied, e.g. null quality requests
     * "...&type=VHQ".
     */
    private final void loadImage() {
        if(this.quality != null) {
            this.loadImage(this.quality);
        } else {
            this.loadImage("VHQ");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // Without arguments picture stays null, and the URI built in loadImage then starts with
        // the literal text "null".
        this.picture = arguments != null?arguments.getParcelable("item"):null;
        this.album = arguments != null?arguments.getParcelable("album"):null;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fullscreen_image_viewer2, container, false);
        this.image = view.findViewById(R.id.image);
        if(this.image != null) {
            this.image.setZoomableController(this.zoomableController);
        }

        if(this.image != null) {
            // Returning false leaves the event unconsumed, so the view's own touch handling,
            // including zoom and pan, still runs.
            this.image.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // report the current zoom when the finger is lifted
                if(action == MotionEvent.ACTION_UP && FullScreenImageViewerFragment.this.listener != null) {
                    FullScreenImageViewerFragment.Listener touchListener = FullScreenImageViewerFragment.this.listener;
                    ZoomableController controller = FullScreenImageViewerFragment.this.zoomableController;
                    // Reports the zoom at the moment the finger lifts, e.g. 2.0 after zooming in
                    // to double size; null only if no controller is set.
                    touchListener.onTouch(controller != null?Float.valueOf(controller.getScaleFactor()):null);
                }

                return false;
            }
          });
        }

        // The controller is attached first, and the custom hierarchy with FIT_CENTER scaling and
        // the ImageLoadProgressBar replaces the view's hierarchy afterwards.
        this.loadImage();
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(this.getResources());
        builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        builder.setProgressBarImage(new ImageLoadProgressBar());
        GenericDraweeHierarchy hierarchy = builder.build();
        if(this.image != null) {
            this.image.setHierarchy(hierarchy);
        }

        return view;
    }

    private final void loadImage(String quality) {
        GalleryList picture = this.picture;
        // Appends the quality as an extra query parameter and assumes the stored image string
        // already has a query, e.g. "img?id=5" with "HQ" gives "img?id=5&type=HQ".
        Uri uri = Uri.parse((picture != null ? picture.getImage() : null) + "&type=" + quality);
        // Keeps the URI of the most recent request on the fragment.
        this.selectUri = uri;

        try {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setImageRequest(request);
            // A failed load shows a retry state that reloads the same request when tapped.
            controllerBuilder.setTapToRetryEnabled(true);
            DraweeController controller = controllerBuilder.build();
            if(this.image != null) {
                this.image.setController(controller);
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Private; createInstance sets it before the fragment is attached.
     */
    private final void setListener(FullScreenImageViewerFragment.Listener listener) {
        this.listener = listener;
    }

    public final MySharedPreferences getMySharedPreferences() {
        return this.mySharedPreferences;
    }

    public final void setMySharedPreferences(MySharedPreferences mySharedPreferences) {
        this.mySharedPreferences = mySharedPreferences;
    }

    public final ZoomableDraweeView getImage() {
        return this.image;
    }

    public final void setImage(ZoomableDraweeView image) {
        this.image = image;
    }

    public final Uri getLowResUri() {
        return this.lowResUri;
    }

    public final void setLowResUri(Uri lowResUri) {
        this.lowResUri = lowResUri;
    }

    public static final class Companion {
        public final int getLaunch_count() {
            return FullScreenImageViewerFragment.launch_count;
        }

        public final void setLaunch_count(int launchCount) {
            FullScreenImageViewerFragment.launch_count = launchCount;
        }

        public final boolean getRated() {
            return FullScreenImageViewerFragment.rated;
        }

        public final void setRated(boolean rated) {
            FullScreenImageViewerFragment.rated = rated;
        }

        /**
         * The item and album travel in the arguments bundle and survive recreation, while the
         * listener is set on this object only.
         */
        public final FullScreenImageViewerFragment createInstance(GalleryList item, GalleryList album, FullScreenImageViewerFragment.Listener listener) {
            FullScreenImageViewerFragment fullScreenImageViewerFragment = new FullScreenImageViewerFragment();
            fullScreenImageViewerFragment.setListener(listener);
            Bundle args = new Bundle();
            args.putParcelable("item", item);
            args.putParcelable("album", album);
            fullScreenImageViewerFragment.setArguments(args);
            return fullScreenImageViewerFragment;
        }

        private Companion() {
        }
    }

    /**
     * Callback receiving the current zoom scale each time a touch on the image ends.
     */
    public interface Listener {
        void onTouch(Float scaleFactor);
    }
}
