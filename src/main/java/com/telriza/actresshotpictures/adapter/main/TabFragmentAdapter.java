/*
 * Feeds a RecyclerView with the GalleryList rows of one PageTab: list rows when the tab's name is
 * "A-Z List", image cards otherwise. getItemViewType turns each row's type string into a view
 * type, onCreateViewHolder inflates a matching loader, ad or content holder, and onBindViewHolder
 * fills it, loading card images through Fresco. Content holders attach the shared click-listener
 * classes with modes that lead back into MyViewHolder's static dispatchers. Those pass the item at
 * the tapped position to OnItemClickListener.onName. Ad holders receive the view held by the
 * NativeAds object fetched at construction.
 */
package com.telriza.actresshotpictures.adapter.main;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.models.GalleryList;
import com.telriza.actresshotpictures.models.PageTab;
import com.telriza.actresshotpictures.tools.NativeAds;
import com.telriza.actresshotpictures.ui.ImageLoadProgressBar;
import com.telriza.actresshotpictures.ui.MainActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class TabFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the LayoutInflater for every holder and the context for NativeAds.getInstance.
     */
    private final Activity activity;
    /**
     * Kept by reference, not copied, so item counts, view types and bound data all follow the
     * caller's list.
     */
    private final ArrayList<GalleryList> itemList;
    /**
     * Its name is compared with "A-Z List" in the holder constructor, onCreateViewHolder and
     * onBindViewHolder, and all three must agree on which layout a row uses.
     */
    private final PageTab section;
    private final NativeAds nativeAds;
    /**
     * May stay null; every click path reads it at click time and drops the tap when it is unset,
     * so a listener set after holders exist still receives later taps.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Starts as the value MainActivity holds at construction; setPreview_quality and setQuality
     * both overwrite it.
     */
    private String preview_quality;

    /**
     * Item callbacks receive the GalleryList found at the tapped holder's adapter position.
     */
    public interface OnItemClickListener {
        void onTitle(GalleryList item);
        void onName(GalleryList item);
        void onRemoveAds();
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public TabFragmentAdapter(Activity activity, ArrayList<GalleryList> itemList, PageTab section) {
        this.activity = activity;
        this.itemList = itemList;
        this.section = section;
        this.nativeAds = NativeAds.Companion.getInstance(activity);
        preview_quality = MainActivity.Companion.getPreview_quality();
    }

    public final class LoaderViewHolder extends RecyclerView.ViewHolder {
        public LoaderViewHolder(View view) {
            super(view);
        }
    }

    public final class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * The container populateAd clears and refills on each bind.
         */
        private FrameLayout layout;

        public AdViewHolder(View view) {
            super(view);
            this.layout = view.findViewById(R.id.nativeAdLayout);
        }

        public final FrameLayout getLayout() {
            return layout;
        }

        public final void setLayout(FrameLayout frameLayout) {
            this.layout = frameLayout;
        }
    }

    public final class RemoveViewHolder extends RecyclerView.ViewHolder {
        public RemoveViewHolder(View view) {
            super(view);
            ImageView removeAdsImage = view.findViewById(R.id.banner);
            // The banner tap forwards to onRemoveAds, with the listener looked up on each tap
            // rather than captured here.
            removeAdsImage.setOnClickListener(view1 -> {
                OnItemClickListener listener = onItemClickListener;
                if (listener != null) {
                    listener.onRemoveAds();
                }
            });
        }
    }

    public final class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private SimpleDraweeView image;

        public MyViewHolder(View view) {
            super(view);

            // Must match the layout onCreateViewHolder picked: list rows wire only the name, so
            // image stays null there. findViewById returns null for a view the layout lacks, which
            // is why each view is checked before use.
            if ("A-Z List".equals(TabFragmentAdapter.this.section.getName())) {
                name = view.findViewById(R.id.name);
                if (name != null) {
                    // Mode 2 falls to the default branch of TabAdapterClickListener, which ends in
                    // dispatchListNameClick.
                    name.setOnClickListener(new TabAdapterClickListener(TabFragmentAdapter.this, this, 2));
                }
            } else {
                name = view.findViewById(R.id.name);
                image = view.findViewById(R.id.image);
                if (name != null) {
                    // Mode 0 of DetailAdapterClickListener routes to dispatchNameClick; all three
                    // handlers below end in onName.
                    name.setOnClickListener(new DetailAdapterClickListener(TabFragmentAdapter.this, this, 0));
                }
                if (image != null) {
                    // Mode 0 of SearchAdapterClickListener routes to dispatchImageClick.
                    image.setOnClickListener(new SearchAdapterClickListener(TabFragmentAdapter.this, this, 0));
                }
            }
        }

        public final TextView getName() {
            return name;
        }

        public final SimpleDraweeView getImage() {
            return image;
        }

        public final void setName(TextView textView) {
            name = textView;
        }

        public final void setImage(SimpleDraweeView simpleDraweeView) {
            image = simpleDraweeView;
        }

        /**
         * Takes the item at the holder's current adapter position. A holder with no position
         * reports -1, and itemList.get(-1) throws IndexOutOfBoundsException, which the catch
         * swallows.
         */
        private static final void handleListNameClick(TabFragmentAdapter tabFragmentAdapter, MyViewHolder holder, View v) {
            try {
                OnItemClickListener listener = tabFragmentAdapter.onItemClickListener;
                if (listener != null) {
                    listener.onName(tabFragmentAdapter.itemList.get(holder.getAdapterPosition()));
                }
            } catch (Exception unused) {
                // clicks on a position that is no longer valid are ignored
            }
        }

        /**
         * Same lookup as handleListNameClick; a card title tap also reports through onName.
         */
        private static final void handleNameClick(TabFragmentAdapter tabFragmentAdapter, MyViewHolder holder, View v) {
            try {
                OnItemClickListener listener = tabFragmentAdapter.onItemClickListener;
                if (listener != null) {
                    listener.onName(tabFragmentAdapter.itemList.get(holder.getAdapterPosition()));
                }
            } catch (Exception unused) {
                // clicks on a position that is no longer valid are ignored
            }
        }

        /**
         * Image taps report through onName as well, so the listener gets the same call for a
         * card's image and its title.
         */
        private static final void handleImageClick(TabFragmentAdapter tabFragmentAdapter, MyViewHolder holder, View v) {
            try {
                OnItemClickListener listener = tabFragmentAdapter.onItemClickListener;
                if (listener != null) {
                    listener.onName(tabFragmentAdapter.itemList.get(holder.getAdapterPosition()));
                }
            } catch (Exception unused) {
                // clicks on a position that is no longer valid are ignored
            }
        }

        /**
         * Public entry points the click-listener classes call, because the handlers they wrap are
         * private.
         */
        public static void dispatchImageClick(TabFragmentAdapter adapter, MyViewHolder holder, View view) {
            handleImageClick(adapter, holder, view);
        }

        public static void dispatchListNameClick(TabFragmentAdapter adapter, MyViewHolder holder, View view) {
            handleListNameClick(adapter, holder, view);
        }

        public static void dispatchNameClick(TabFragmentAdapter adapter, MyViewHolder holder, View view) {
            handleNameClick(adapter, holder, view);
        }
    }

    /**
     * A null ad view leaves the container empty after the clear below.
     */
    private final void populateAd(AdViewHolder holder) {
        View adView = nativeAds.getAdView();
        // Clearing this container first means that when a holder is rebound, its own ad view has
        // no parent by the time the check below runs.
        holder.getLayout().removeAllViews();
        // the ad view is shared, so detach it from any previous container first
        ViewParent parent = adView != null ? adView.getParent() : null;
        // Android refuses to add a view that still has a parent, so the previous container is
        // emptied completely, not just of the ad.
        if (parent != null) {
            ((ViewGroup) parent).removeAllViews();
        }
        if (adView != null) {
            holder.getLayout().addView(adView);
        }
    }

    /**
     * The request URI is the image string with "&t=p" appended. A string ending in "?id=5" is
     * requested as "?id=5&t=p".
     */
    private final void showImage(String image, SimpleDraweeView simpleDraweeView) {
        try {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image + "&t=p")).build();
            simpleDraweeView.getHierarchy().setProgressBarImage(new ImageLoadProgressBar());

            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setImageRequest(request);
            controller.setAutoPlayAnimations(true);
            // Passing the old controller lets Fresco reuse it when a recycled view is rebound.
            controller.setOldController(simpleDraweeView.getController());
            simpleDraweeView.setController(controller.build());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // In list mode type 2 gives a loader, 3 an ad, and anything else, 4 included, a list row.
        // In card mode 2 gives a loader, 3 and 4 ads, and the rest cards.
        if ("A-Z List".equals(this.section.getName())) {
            if (viewType != 2) {
                return viewType != 3 ? new MyViewHolder(inflater.inflate(R.layout.main_fragment_page_list_view_item, viewGroup, false)) : new AdViewHolder(inflater.inflate(R.layout.native_ads_layout_main, viewGroup, false));
            }
            return new LoaderViewHolder(inflater.inflate(R.layout.loadmore_loader, viewGroup, false));
        }
        if (viewType == 2) {
            return new LoaderViewHolder(inflater.inflate(R.layout.loadmore_loader, viewGroup, false));
        }
        if (viewType != 3) {
            return viewType != 4 ? new MyViewHolder(inflater.inflate(R.layout.main_item_card, viewGroup, false)) : new AdViewHolder(inflater.inflate(R.layout.native_ads_layout_main, viewGroup, false));
        }
        return new AdViewHolder(inflater.inflate(R.layout.native_ads_layout_main, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class must match what onCreateViewHolder made for this row's type, or the
        // casts below throw.
        GalleryList rowListItem = this.itemList.get(position);
        if (!"A-Z List".equals(this.section.getName())) {
            String strType = rowListItem.getType();
            switch (strType) {
                // Loader rows need no data; type 4 rows keep their ad layout unfilled.
                case "2":
                    return;
                case "3":
                    populateAd((AdViewHolder) holder);
                    return;
                case "4":
                    return;
                default:
                    break;
            }
            MyViewHolder cardHolder = (MyViewHolder) holder;
            TextView titleText = cardHolder.getName();
            if (titleText != null) {
                titleText.setText(rowListItem.getName());
            }
            SimpleDraweeView layout = cardHolder.getImage();
            if (layout != null) {
                // The aspect must be non-null. Setting it before the load sizes the card before
                // its image arrives.
                Float aspect = rowListItem.getAspect();
                Objects.requireNonNull(aspect);
                layout.setAspectRatio(aspect);
            }
            String image = rowListItem.getImage();
            // Unlike the aspect step above, loading requires both an image string and an image
            // view; either being null throws NullPointerException.
            Objects.requireNonNull(image);
            SimpleDraweeView sImageView = cardHolder.getImage();
            Objects.requireNonNull(sImageView);
            showImage(image, sImageView);
            return;
        }
        // In list mode only 2 and 3 are special, so a type-4 row is bound as a list row, matching
        // the holder created for it.
        String listType = rowListItem.getType();
        if (!"2".equals(listType)) {
            if ("3".equals(listType)) {
                populateAd((AdViewHolder) holder);
            } else {
                TextView listTitle = ((MyViewHolder) holder).getName();
                if (listTitle != null) {
                    listTitle.setText(rowListItem.getName());
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        GalleryList rowListItem = this.itemList.get(position);
        // A row's type must be non-null, since a switch on a null string throws
        // NullPointerException.
        switch (rowListItem.getType()) {
            case "2":
                return 2;
            case "3":
                return 3;
            case "4":
                return 4;
            default:
                break;
        }
        // Any other type, such as "1", is a content row.
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public final NativeAds getNativeAds() {
        return this.nativeAds;
    }

    public final String getPreview_quality() {
        return this.preview_quality;
    }

    public final void setPreview_quality(String str) {
        this.preview_quality = str;
    }

    /**
     * Writes the same field as setPreview_quality; nothing here rebinds rows after the change.
     */
    public final void setQuality(String quality) {
        this.preview_quality = quality;
    }
}
