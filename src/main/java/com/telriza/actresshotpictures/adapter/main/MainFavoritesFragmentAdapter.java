/*
 * Binds a list of GalleryList entries into a RecyclerView of name, info and image cards, with
 * native ad rows for entries whose type is 'ad'. getItemViewType maps 'ad' to view type 1.
 * onCreateViewHolder inflates that type as an AdViewHolder, and onBindViewHolder fills it with the
 * ad view from NativeAds. Every other entry uses type 0 and a MyViewHolder card. In the 'A-Z List'
 * section, cards never look up image and info, so only the name is bound. A tap reports the entry
 * at the holder's adapter position to the listener set through setOnItemClickListener.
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
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.models.GalleryList;
import com.telriza.actresshotpictures.models.PageTab;
import com.telriza.actresshotpictures.tools.NativeAds;

import java.util.ArrayList;

public final class MainFavoritesFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    /**
     * Kept by reference and only read here, so callers that change it must notify the adapter
     * themselves.
     */
    private final ArrayList<GalleryList> itemList;
    /**
     * Its name decides, in MyViewHolder, whether the image and info views are looked up at all.
     */
    private final PageTab section;
    private OnItemClickListener onItemClickListener;
    /**
     * Obtained from NativeAds.Companion.getInstance for this activity. Its ad view is moved into
     * whichever ad row binds.
     */
    private final NativeAds nativeAds;

    public interface OnItemClickListener {

        void onItemClick(GalleryList item);
    }

    public final class AdViewHolder extends RecyclerView.ViewHolder {

        /**
         * Container with id nativeAdLayout that populateAd empties and refills.
         */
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

    public final class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView image;
        private TextView info;
        private TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
            // The A-Z list cards show only a name
            if (!"A-Z List".equals(section.getName())) {
                this.image = itemView.findViewById(R.id.image);
                this.info = itemView.findViewById(R.id.info);
            }
        }

        /**
         * Returns null for A-Z List cards. onBindViewHolder and showImage both tolerate that.
         */
        public final SimpleDraweeView getImage() {
            return this.image;
        }

        public final TextView getInfo() {
            return this.info;
        }

        public final TextView getName() {
            return this.name;
        }

        public final void setImage(SimpleDraweeView simpleDraweeView) {
            this.image = simpleDraweeView;
        }

        public final void setInfo(TextView textView) {
            this.info = textView;
        }

        public final void setName(TextView textView) {
            this.name = textView;
        }

        @Override
        public void onClick(View view) {
            // If the row has left the adapter, getAdapterPosition returns -1
            // (RecyclerView.NO_POSITION). itemList.get(-1) then throws, and the catch below drops
            // the tap silently.
            if (MainFavoritesFragmentAdapter.this.onItemClickListener != null) {
                try {
                    OnItemClickListener onItemClickListener = MainFavoritesFragmentAdapter.this.onItemClickListener;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(itemList.get(getAdapterPosition()));
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public MainFavoritesFragmentAdapter(Activity activity, ArrayList<GalleryList> itemList, PageTab section) {
        this.activity = activity;
        this.itemList = itemList;
        this.section = section;
        this.nativeAds = NativeAds.Companion.getInstance(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This 'ad' test matches getItemViewType, so the holder built for this row is an
        // AdViewHolder and the cast holds.
        GalleryList galleryList = this.itemList.get(position);
        if ("ad".equals(galleryList.getType())) {
            populateAd((AdViewHolder) holder);
            return;
        }
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        TextView name = myViewHolder.getName();
        // The null checks cover A-Z List cards, where info is never looked up.
        if (name != null) {
            name.setText(galleryList.getName());
        }
        TextView info = myViewHolder.getInfo();
        if (info != null) {
            info.setText(galleryList.getInfo());
        }
        SimpleDraweeView image = myViewHolder.getImage();
        showImage(galleryList.getImage(), image);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 comes only from 'ad' entries in getItemViewType. Every other type gets a
        // favorite card.
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        if (viewType == 1) {
            return new AdViewHolder(inflater.inflate(R.layout.native_ads_layout, parent, false));
        }
        return new MyViewHolder(inflater.inflate(R.layout.main_favorite_item_card, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Appends '&t=p' to the URL, so 'x?id=5' is requested as 'x?id=5&t=p', and a null URL becomes
     * 'null&t=p'. It then builds a progressive Fresco request. With a null view, the controller is
     * built but never attached. Exceptions and OutOfMemoryError are printed and swallowed, so a
     * bad image does not propagate out of binding.
     */
    private final void showImage(String url, SimpleDraweeView image) {
        try {
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url + "&t=p"));
            requestBuilder.setProgressiveRenderingEnabled(true);
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setImageRequest(requestBuilder.build());
            // Handing Fresco the view's current controller lets it reuse it when a recycled card
            // is rebound.
            controllerBuilder.setOldController(image != null ? image.getController() : null);
            DraweeController controller = controllerBuilder.build();
            if (image != null) {
                image.setController(controller);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }
    }

    /**
     * Empties this row's container, then detaches the ad view from its current parent, because
     * addView fails on a view that still has a parent. The old parent is cleared of all its
     * children, not just the ad. With no ad view available, the row is left empty.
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
        // onCreateViewHolder and onBindViewHolder rely on this same 'ad' test to pick and cast
        // holders.
        return "ad".equals(this.itemList.get(position).getType()) ? 1 : 0;
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Taps made before a listener is set are ignored by the null check in onClick.
        this.onItemClickListener = onItemClickListener;
    }
}
