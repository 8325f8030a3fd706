/*
 * Shows search results as image cards in a RecyclerView. addItems appends new results in batches
 * and interleaves ad placeholder entries of type '2' made by AdFactory. getItemViewType maps type
 * '2' to view type 1, onCreateViewHolder inflates the ad layout for it, and onBindViewHolder moves
 * the NativeAds ad view into it. Other entries get their name and a square Fresco image with a
 * load progress bar. dispatchItemClick reports the tapped entry to the Listener given at
 * construction. No placeholders are added while MainActivity reports no_ads.
 */
package com.telriza.actresshotpictures.adapter.main;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.models.GalleryList;
import com.telriza.actresshotpictures.tools.NativeAds;
import com.telriza.actresshotpictures.ui.ImageLoadProgressBar;
import com.telriza.actresshotpictures.ui.MainActivity;

import factory.AdFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity context;
    /**
     * Backing list that addItems appends to in place. It can hold ad placeholders of type '2'
     * between results.
     */
    private final ArrayList<GalleryList> galleryList;
    private final Listener listener;
    private final NativeAds nativeAds;

    public interface Listener {

        void onItemClick(GalleryList item);
    }

    public final class AdViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout layout;

        public AdViewHolder(View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.nativeAdLayout);
        }

        public final FrameLayout getLayout() {
            return this.layout;
        }

        public final void setLayout(FrameLayout frameLayout) {
            this.layout = frameLayout;
        }
    }

    public final class MyViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.name);
            this.image = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(new SearchAdapterClickListener(SearchAdapter.this, this, 2));
        }

        /**
         * Static, so it takes the adapter and holder explicitly. It looks up the entry at the
         * holder's current adapter position and passes it to the adapter's Listener. A stale
         * position of -1, or a null listener, throws, and the catch drops the tap.
         */
        public static void dispatchItemClick(SearchAdapter adapter, MyViewHolder holder, View view) {
            try {
                adapter.getListener().onItemClick(adapter.galleryList.get(holder.getAdapterPosition()));
            } catch (Exception e) {
            }
        }

        public final SimpleDraweeView getImage() {
            return this.image;
        }

        public final TextView getName() {
            return this.name;
        }

        public final void setImage(SimpleDraweeView simpleDraweeView) {
            this.image = simpleDraweeView;
        }

        public final void setName(TextView textView) {
            this.name = textView;
        }
    }

    public SearchAdapter(Activity context, ArrayList<GalleryList> galleryList, Listener listener) {
        this.context = context;
        this.galleryList = galleryList;
        this.listener = listener;
        this.nativeAds = NativeAds.Companion.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (viewType == 1) {
            return new AdViewHolder(inflater.inflate(R.layout.native_ads_layout, parent, false));
        }
        return new MyViewHolder(inflater.inflate(R.layout.main_item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryList item = this.galleryList.get(position);
        // Type '2' entries are the placeholders from addItems. The test matches getItemViewType,
        // so the cast to AdViewHolder holds.
        if ("2".equals(item.getType())) {
            populateAd((AdViewHolder) holder);
            return;
        }
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.getName().setText(item.getName());
        // Forces a 1:1 width-to-height ratio, so every result image is square.
        myHolder.getImage().setAspectRatio(1.0f);
        try {
            String image = item.getImage();
            // A null URL throws here. The catch then skips loading, so the view keeps whatever
            // controller it already had.
            Objects.requireNonNull(image);
            // '&t=p' is appended to the image URL before the request is built.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image + "&t=p")).build();
            // A progress drawable is shown while the image loads.
            myHolder.getImage().getHierarchy().setProgressBarImage(new ImageLoadProgressBar());
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setImageRequest(imageRequest);
            // Passing the current controller lets Fresco reuse it for a recycled card.
            controllerBuilder.setOldController(myHolder.getImage().getController());
            myHolder.getImage().setController(controllerBuilder.build());
        } catch (Exception e) {
        } catch (OutOfMemoryError oom) {
        }
    }

    @Override
    public int getItemCount() {
        return this.galleryList.size();
    }

    /**
     * Same detach-and-reattach step as the favorites adapter. The row is cleared, the ad view's
     * old parent is emptied, and the ad view is added only if one exists.
     */
    private final void populateAd(AdViewHolder nativeAdHolder) {
        View adView = this.nativeAds.getAdView();
        nativeAdHolder.getLayout().removeAllViews();
        // Detach the shared ad view from its previous parent before reusing it
        if (adView != null) {
            ViewParent parent = adView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeAllViews();
            }
        }
        if (adView != null) {
            nativeAdHolder.getLayout().addView(adView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 marks '2' placeholders. onCreateViewHolder and onBindViewHolder depend on
        // this mapping.
        return "2".equals(this.galleryList.get(position).getType()) ? 1 : 0;
    }

    /**
     * An empty batch adds nothing and skips the refresh. With ads on, every batch starts with a
     * placeholder, and another one goes before items at index 8, 16 and so on. For example, 20
     * results append: ad, r0 to r7, ad, r8 to r15, ad, r16 to r19, which is 23 entries.
     */
    public final void addItems(List<GalleryList> list) {
        if (!list.isEmpty()) {
            // The no_ads flag is read once for the leading placeholder and again for each item in
            // the loop.
            boolean loadAds = !MainActivity.Companion.getNo_ads();
            if (loadAds) {
                GalleryList ad = AdFactory.create("2");
                this.galleryList.add(ad);
            }
            // An ad entry is inserted before every 8th item
            int index = 0;
            for (GalleryList model : list) {
                if (!MainActivity.Companion.getNo_ads()) {
                    // index > 0 skips the first item, which already follows the leading
                    // placeholder.
                    if (index % 8 == 0 && index > 0) {
                        this.galleryList.add(AdFactory.create("2"));
                    }
                }
                this.galleryList.add(model);
                index++;
            }
            // Refreshes every row rather than signalling an inserted range.
            notifyDataSetChanged();
        }
    }

    public final Listener getListener() {
        // Returns the listener fixed at construction, which dispatchItemClick calls.
        return this.listener;
    }
}
