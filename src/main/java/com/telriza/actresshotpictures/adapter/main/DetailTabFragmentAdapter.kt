/*
 * Shows a list of gallery entries in a RecyclerView, where each entry's type string picks both the
 * layout and the binding: "list" rows show an image and title, "ad" rows host a shared native ad
 * view, "2" and "no_result" rows are static placeholders, and any other type gets a picture card
 * with favorite, share and download buttons. Images load through Fresco only while loadImages is
 * true. One looping animator is shared by every picture card and moved to whichever favorite icon
 * is being bound for an animated item. Clicks from both card holders go to the single
 * OnItemClickListener set by setOnItemClickListener.
 */
package com.telriza.actresshotpictures.adapter.main

import android.animation.AnimatorInflater
import android.animation.ObjectAnimator
import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.telriza.actresshotpictures.R
import com.telriza.actresshotpictures.models.GalleryList
import com.telriza.actresshotpictures.tools.NativeAds
import com.telriza.actresshotpictures.ui.ImageLoadProgressBar

class DetailTabFragmentAdapter(activity: Activity, private val itemList: List<GalleryList>, var loadImages: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A single animator serves every row, so pointing it at one favorite icon takes it away from
     * the icon it was animating before.
     */
    var flipping: ObjectAnimator
    internal var activity: Activity
    val nativeAds: NativeAds


    init {
        this.activity = activity
        // The animator comes from a resource, and its timing is overridden below: a 1000 ms cycle
        // that repeats forever at constant speed.
        this.flipping = AnimatorInflater.loadAnimator(this@DetailTabFragmentAdapter.activity, R.animator.flipping) as ObjectAnimator
        nativeAds = NativeAds.getInstance(activity)
        flipping.duration = 1000
        flipping.repeatCount = ObjectAnimator.INFINITE
        flipping.interpolator = LinearInterpolator()
    }

    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class NoResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var image: SimpleDraweeView
        var name: TextView

        init {
            image = itemView.findViewById(R.id.image)
            name = itemView.findViewById(R.id.name)
            itemView.setOnClickListener { onItemViewClick(it) }
        }

        /** Also reached through DetailAdapterClickListener. */
        fun onItemViewClick(v: View?) {
            // a missing listener or a stale position is ignored
            try {
                // The listener is unwrapped with !!, so a null listener throws here and the catch
                // swallows it.
                onItemClickListener!!.onItemClick(itemList[adapterPosition], adapterPosition)
            } catch (e: Exception) {
            }
        }
    }

    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout = itemView.findViewById<FrameLayout>(R.id.nativeAdLayout)
    }

    inner class MyPicsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: SimpleDraweeView
        var favorite: ImageView
        var share: ImageView
        var download: ImageView

        init {
            image = itemView.findViewById(R.id.image)
            favorite = itemView.findViewById(R.id.favorite)
            share = itemView.findViewById(R.id.share)
            download = itemView.findViewById(R.id.download)
            // stale positions are ignored in the click handlers below
            favorite.setOnClickListener { onFavoriteClick(it) }
            share.setOnClickListener { onShareClick(it) }
            download.setOnClickListener { onDownloadClick(it) }
            itemView.setOnClickListener { onItemViewClick(it) }
        }

        // These handlers are also reached through the click-listener classes of adapter.main.
        fun onFavoriteClick(v: View?) {
            try {
                // After the holder is detached, adapterPosition is RecyclerView.NO_POSITION (-1),
                // so itemList[-1] throws and the click is dropped.
                onItemClickListener?.onFavorite(itemList[adapterPosition], adapterPosition)
            } catch (e: Exception) {
            }
        }

        fun onShareClick(v: View?) {
            try {
                onItemClickListener?.onShare(itemList[adapterPosition], adapterPosition)
            } catch (e: Exception) {
            }
        }

        fun onDownloadClick(v: View?) {
            try {
                onItemClickListener?.onDownload(itemList[adapterPosition], adapterPosition)
            } catch (e: Exception) {
            }
        }

        fun onItemViewClick(v: View?) {
            try {
                onItemClickListener?.onItemClick(itemList[adapterPosition], adapterPosition)
            } catch (e: Exception) {
            }
        }
    }

    private fun itemholder(item: GalleryList, holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as MyViewHolder

        val image = viewHolder.image
        val aspect = item.aspect
        // List items must carry a non-null aspect, because this unwrap sits outside the try. The
        // ratio is set even when images are off, so the card keeps its size.
        image.setAspectRatio(aspect!!)
        if (item.type == "list") {
            viewHolder.name.visibility = View.VISIBLE
            viewHolder.name.text = item.title

        }
        // When loadImages is false, only the layout and text are bound and no image request is
        // made.
        if (!loadImages) return
        try {

            // The suffix is appended with "&", so the stored URL must already have a query string;
            // for example "…?id=5" becomes "…?id=5&t=p".
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.image + "&t=p")).build()
            viewHolder.image.hierarchy.setProgressBarImage(ImageLoadProgressBar())
            // Passing the holder's current controller lets Fresco reuse it when a recycled view is
            // rebound.
            val controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(viewHolder.image.controller).build()
            viewHolder.image.controller = controller

        } catch (e: Exception) {
            e.printStackTrace()
        } catch (outOfMemoryError: OutOfMemoryError) {
            outOfMemoryError.printStackTrace()
        }

    }
    private fun itempicsholder(item: GalleryList, holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as MyPicsViewHolder
        viewHolder.favorite.isSelected = item.favorite
        if (item.animation)
        {
            // Retargeting and restarting the shared animator stops it on any other row's favorite
            // icon.
            flipping.target = viewHolder.favorite
            flipping.start()
        }
        else{
            // Binding any non-animated picture row ends the shared animator, even when it is
            // running on a different row.
            if (flipping.isRunning) flipping.end()
        }
        if (loadImages) {
            try {
                // A null image URL throws here, inside the try, so the row is left without an
                // image.
                val url = item.image!!
                val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("$url&t=p")).build()
                viewHolder.image.hierarchy.setProgressBarImage(ImageLoadProgressBar())
                val controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(viewHolder.image.controller).build()
                viewHolder.image.controller = controller

            } catch (e: Exception) {
                e.printStackTrace()
            } catch (oom: OutOfMemoryError) {
                oom.printStackTrace()
            }
        }

    }
    /**
     * Moves the one ad view held by NativeAds into this row. A view that still has a parent cannot
     * be added to another, so the ad is first detached by clearing its current parent, which also
     * removes any siblings there.
     */
    private fun populateAd(holder: AdViewHolder)
    {
        if (loadImages) {
            val ad = nativeAds.adView

            holder.layout.removeAllViews()
            val parent = ad?.parent
            if (parent != null) {
                (parent as ViewGroup).removeAllViews()
            }
            if (ad != null) {
                holder.layout.addView(ad)
            }
        }
    }

    /**
     * This stays null until setOnItemClickListener is called. Picture-card clicks then do nothing,
     * and list-row clicks throw inside their try.
     */
    private var onItemClickListener: DetailTabFragmentAdapter.OnItemClickListener? = null

    /**
     * These codes must match onCreateViewHolder: list→1, "2"→2, picture cards→3, ad→4,
     * no_result→5. Code 1 lands in the else branch there and so gets MyViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (itemList[position].type) {
            "list" -> 1
            "2" -> 2
            "ad" -> 4
            "no_result" -> 5
            else -> 3
        }
    }

    /**
     * This switches again on the same type string, so each branch's cast matches the holder
     * created for that type. Loader and no-result rows need no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: GalleryList = itemList[position]
        when (item.type) {
            "ad" -> populateAd(holder as AdViewHolder)
            "list" -> itemholder(item, holder)
            "no_result" -> {
            }
            "2" -> {
            }
            else -> itempicsholder(item, holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        when (viewType) {
            5 -> {
                // attachToRoot is false because RecyclerView attaches the row itself.
                val view = inflater.inflate(R.layout.no_result_layout, parent, false)
                return NoResultViewHolder(view)
            }
            4 -> {
                val view = inflater.inflate(R.layout.native_ads_layout, parent, false)
                return AdViewHolder(view)
            }
            3 -> {
                val view = inflater.inflate(R.layout.detail_photos_pics_item_card, parent, false)
                return MyPicsViewHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.loadmore_loader, parent, false)
                return LoaderViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.detail_photos_item_card, parent, false)
                return MyViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // The count includes ad, loader and no-result entries, not just pictures.
        return itemList.size
    }


    fun setOnItemClickListener(onItemClickListener: DetailTabFragmentAdapter.OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }



    interface OnItemClickListener {

        fun onShare(item: GalleryList, position: Int)

        fun onFavorite(item: GalleryList, position: Int)
        fun onDownload(item: GalleryList, position: Int)
        fun onItemClick(item: GalleryList, position: Int)

    }
}
