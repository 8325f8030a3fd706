/*
 * Shows one gallery's images in a two-column grid that loads more pages from the server as the
 * user scrolls, with ad rows and a loading row mixed in among the images. onCreateView builds the
 * adapter and grid, attaches the scroll listener and calls loadFragment, which places the first
 * loader row and sends the first request. Each reply removes the loader, stores the next page
 * number and passes the items to updateList, which inserts them along with ads. galleryList is the
 * adapter's backing list and is also read by the fullscreen pager, so each change is reported to
 * the adapter by position and then to fullscreenPagerFrag. Clicks, shares, downloads and favorites
 * go to the listener set at creation.
 */
package com.telriza.actresshotpictures.ui

import factory.AdFactory
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import com.telriza.actresshotpictures.R
import com.telriza.actresshotpictures.adapter.main.DetailTabFragmentAdapter
import com.telriza.actresshotpictures.models.GalleryList
import com.telriza.actresshotpictures.models.GalleryListResponse
import com.telriza.actresshotpictures.tools.MySharedPreferences

class GalleryViewFragment : androidx.fragment.app.Fragment() {
    internal var recyclerView: androidx.recyclerview.widget.RecyclerView? = null
    internal var item: GalleryList? = null
    internal var detailTabFragmentAdapter: DetailTabFragmentAdapter? = null
    /**
     * Same list object the adapter displays; it holds gallery items, ad rows and the loader row,
     * so any change must be followed by the matching notify call.
     */
    internal var galleryList = ArrayList<GalleryList>()
    /**
     * Set at the start of each request and cleared only in onNext, so after an error it stays true
     * and only the retry snackbar can resume loading.
     */
    internal var isLoading: Boolean = false
    internal var layoutManager: androidx.recyclerview.widget.GridLayoutManager? = null
    var retrySnack: com.google.android.material.snackbar.Snackbar? = null
    /**
     * Page to request next; each reply overwrites it, and -1 makes loadNextSet stop.
     */
    internal var loadmore_page = 1
    /**
     * Index of the current loader row; onNext removes the row at this index only when it is above
     * 0.
     */
    var loadmoreLoaderPosition: Int = 0
    internal var main_progress: android.widget.ProgressBar? = null

    private var subscription: rx.Subscription? = null
    var loadImages = true
    /**
     * Count of ad rows in galleryList; updateList subtracts it from the list size to get the
     * number of gallery items alone.
     */
    var adCount: Int = 0

    internal var createService = com.telriza.actresshotpictures.network.ServiceGenerator.getClient().create(com.telriza.actresshotpictures.network.CreateService::class.java)
    private var toolbar_title: android.widget.TextView? = null
    lateinit var defaultObject: com.telriza.actresshotpictures.network.DefaultObject
    var account_id: String? = null
    internal var mySharedPreferences: MySharedPreferences? = null
    var token: String? = null
    private var TITLE: String? = null
    private var INDEX_URL: String? = null

    var refFragment: Fragment? = null
    var fullscreenPagerFrag: FullscreenPager? = null
    internal var thislistener: GalleryViewFragmentListener? = null


    /**
     * Built only when both the title and the URL are known; onStart pushes it to the app index.
     */
    val indexable: com.google.firebase.appindexing.Indexable?
        get() = if (INDEX_URL != null && TITLE != null)
            com.google.firebase.appindexing.Indexable.Builder().setName(TITLE!!).setUrl(INDEX_URL!!).build()
        else
            null

    /**
     * Checks only INDEX_URL, and the TITLE!! holds because onCreate never leaves TITLE null.
     */
    val action: com.google.firebase.appindexing.Action?
        get() = if (INDEX_URL != null)
            com.google.firebase.appindexing.builders.Actions.newView(TITLE!!, INDEX_URL!!)
        else
            null


    fun getList(): ArrayList<GalleryList> {
        return galleryList
    }

    /**
     * With ads on, the leading ad goes to index 0 and adCount becomes 1, so the loader lands at
     * index 1 and onNext removes it; with ads off, the loader sits at index 0.
     */
    fun loadFragment() {
        if (!MainActivity.no_ads) {
            val listItemStart = AdFactory.create("ad")
            galleryList.add(0, listItemStart)
            detailTabFragmentAdapter?.notifyItemInserted(0)
            adCount += 1
        }
        // placeholder row of type "2" shown while the next page loads
        loadmoreLoaderPosition = this.galleryList.size
        val listitem = AdFactory.create("2")
        galleryList.add(loadmoreLoaderPosition, listitem)
        detailTabFragmentAdapter?.notifyItemInserted(loadmoreLoaderPosition)
        makeServerCall("rest")
    }

    /**
     * Sends the stored page number with action "add", so updateList appends the items instead of
     * clearing the list first.
     */
    fun loadMore() {
        defaultObject.page = loadmore_page
        makeServerCall("add")
    }

    fun loadNextSet() {
        // Runs only while no request is in flight and the server has not returned page -1, so
        // repeated scroll callbacks add only one loader and send only one request.
        if (!isLoading and (loadmore_page != -1)) {
            val listitem = AdFactory.create("2")
            galleryList.add(listitem)
            loadmoreLoaderPosition = galleryList.size - 1
            detailTabFragmentAdapter?.notifyItemInserted(loadmoreLoaderPosition)
            // The pager reads the same list, so it must hear of the new loader row too.
            fullscreenPagerFrag?.notifyChanged()
            loadMore()
        }
    }

    fun makeServerCall(action: String) {
        isLoading = true
        // The request runs on the IO scheduler and the reply arrives on the main thread, where the
        // list and adapter are changed; onDestroyView cancels the kept subscription.
        subscription = createService.getList(defaultObject)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : rx.Subscriber<GalleryListResponse>() {
                    override fun onNext(value: GalleryListResponse) {
                        val response_object = value.result
                        isLoading = false
                        main_progress?.visibility = View.GONE
                        // With no ad row the loader sits at index 0 and is not removed here;
                        // updateList drops and reports a trailing type "2" row instead.
                        if (loadmoreLoaderPosition > 0) {
                            galleryList.removeAt(loadmoreLoaderPosition)
                            detailTabFragmentAdapter?.notifyItemRemoved(loadmoreLoaderPosition)
                            fullscreenPagerFrag?.notifyChanged()
                        }
                        // Stored before the items are inserted, so the next scroll-triggered load
                        // asks for the page the server named.
                        loadmore_page = response_object!!.page

                        updateList(response_object.list, action)
                    }

                    override fun onCompleted() {}
                    // The loader row stays in place; retry offers a snackbar that repeats the
                    // request with the same action.
                    override fun onError(e: Throwable) {
                        retry(action)
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        item = bundle?.getParcelable("item")
        setHasOptionsMenu(true)

        // Holds every request parameter; only page changes afterwards, in loadMore.
        defaultObject = com.telriza.actresshotpictures.network.DefaultObject(requireActivity())
        defaultObject.titleid = item?.titleid
        defaultObject.action = "detail_page"
        defaultObject.aid = item?.aid
        defaultObject.type = "gallery_view"
        defaultObject.page = loadmore_page
        TITLE = item?.title
        INDEX_URL = item?.url
        if (TITLE == null) {
            TITLE = ""
        }
        setHasOptionsMenu(true)

        // Account id and token from preferences are sent with each request.
        mySharedPreferences = MySharedPreferences.getInstance(activity)
        account_id = mySharedPreferences?.getString("account_id")
        token = mySharedPreferences?.getString("token")
        defaultObject.token = token
        defaultObject.account_id = account_id

    }


    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        val v: android.view.View? = inflater.inflate(R.layout.gallery_view_activity, container, false)

        recyclerView = v?.findViewById(R.id.recyclerView)
        recyclerView?.itemAnimator = null

        // Given the live galleryList rather than a copy, so the adapter sees each change once it
        // is notified.
        detailTabFragmentAdapter = DetailTabFragmentAdapter(this.requireActivity(), galleryList, loadImages)
        detailTabFragmentAdapter!!.setOnItemClickListener(object : DetailTabFragmentAdapter.OnItemClickListener {
            override fun onItemClick(item: GalleryList, position: Int) {
                thislistener?.onItemClick(position, item, this@GalleryViewFragment)
            }

            override fun onShare(item: GalleryList, position: Int) {
                thislistener?.onShare(item)
            }

            override fun onDownload(item: GalleryList, position: Int) {
                thislistener?.onDownload(item)
            }

            override fun onFavorite(item: GalleryList, position: Int) {
                // The adapter is passed along so the listener can refresh the row whose favorite
                // state changed.
                thislistener?.onFavorite(item, position, detailTabFragmentAdapter!!)
            }

        })

        val gridLayoutManager = androidx.recyclerview.widget.GridLayoutManager(activity, 2)
        // loader rows (type 2) and type 4 rows span the full width
        gridLayoutManager.spanSizeLookup = object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The grid has 2 columns, so a span of 2 fills a whole row.
                when (detailTabFragmentAdapter?.getItemViewType(position)) {
                    2 -> return 2
                    4 -> return 2
                    else -> return 1
                }
            }

        }
        layoutManager = gridLayoutManager
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = detailTabFragmentAdapter

        // The scroll listener is attached before the first load, so scrolling can trigger further
        // loads as soon as items appear.
        initScroll()
        loadFragment()

        toolbar_title = v?.findViewById(R.id.toolbar_title)

        toolbar_title!!.text = item?.title
        return v
    }

    /**
     * Dismisses the retry snackbar and cancels any pending request before the view goes away, then
     * tells the listener and refreshes the parent DetailPageFragment's adapter.
     */
    override fun onDestroyView() {
        retrySnack?.dismiss()
        subscription?.unsubscribe()
        thislistener?.onClose()
        if (refFragment is com.telriza.actresshotpictures.ui.DetailPageFragment) {
            (refFragment as com.telriza.actresshotpictures.ui.DetailPageFragment).detailTabFragmentAdapter?.notifyDataSetChanged()
        }
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the search item while this gallery is shown.
        val item = menu.findItem(R.id.search)
        if (item != null) {
            item.isVisible = false
        }

    }

    override fun onStart() {
        super.onStart()

        val indexable = indexable
        if (indexable != null) {
            com.google.firebase.appindexing.FirebaseAppIndex.getInstance(this.requireActivity()).update(indexable)
            val mFirebaseUserActions = com.google.firebase.appindexing.FirebaseUserActions.getInstance(this.requireActivity())
            // Begins a view action that onStop ends with the same action value.
            mFirebaseUserActions.start(action!!)
        }
    }

    override fun onStop() {
        if (INDEX_URL != null) {
            val mFirebaseUserActions = com.google.firebase.appindexing.FirebaseUserActions.getInstance(this.requireActivity())
            mFirebaseUserActions.end(action!!)
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        thislistener?.onViewCreated()
    }

    fun retry(action: String) {
        if (this.getActivity() != null) {
            // Indefinite snackbar anchored on the activity's view with id parent; RETRY repeats
            // the failed call.
            retrySnack = com.google.android.material.snackbar.Snackbar.make(this.requireActivity().findViewById(R.id.parent), "Error while connecting...", com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE)
            retrySnack?.setAction("RETRY") { makeServerCall(action) }
        }
        // With no activity, only a snackbar made earlier is shown again.
        retrySnack?.show()
    }

    private val scrollListener = object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
            val pastVisibleItems: Int
            val visibleItemCount: Int

            visibleItemCount = layoutManager!!.childCount
            pastVisibleItems = layoutManager!!.findFirstVisibleItemPosition()


            // Example: 6 child views on screen, the first visible at position 14, and itemCount 20
            // gives 20 >= 20, so the next set is requested.
            if (visibleItemCount + pastVisibleItems >= layoutManager!!.itemCount) {
                loadNextSet()
            }
        }
    }

    /**
     * Ignores null or empty replies; otherwise it clears the list for "reset", drops a trailing
     * loader, and appends the items with ads between them.
     */
    fun updateList(response_list: List<GalleryList>?, action: String) {
        response_list?.let {
            if (it.isNotEmpty()) {
                if (action == "reset") {
                    galleryList.clear()
                }
                var lastIndex = galleryList.size - 1
                if (lastIndex != -1) {
                    val item = galleryList.get(lastIndex)
                    // Only a type "2" row at the end is removed, and the gallery items are
                    // appended after the last remaining row.
                    if (item.type == "2") {
                        galleryList.removeAt(lastIndex)
                        detailTabFragmentAdapter?.notifyItemRemoved(lastIndex)
                    }
                }
                // an ad row follows every 8 gallery items
                var adCounter = galleryList.size - adCount
                lastIndex = galleryList.size
                // Example with ads on after loadFragment: the list holds 1 ad and adCount is 1, so
                // adCounter starts at 0; for 20 items, ads go after the 8th and 16th items, at
                // indexes 9 and 18.
                for (item_gallery in it) {
                    galleryList.add(lastIndex, item_gallery)
                    detailTabFragmentAdapter?.notifyItemInserted(lastIndex)

                    adCounter += 1
                    lastIndex += 1
                    if (adCounter % 8 == 0) {
                        if (!MainActivity.no_ads) {
                            val listItem = AdFactory.create("ad")
                            galleryList.add(lastIndex, listItem)
                            detailTabFragmentAdapter?.notifyItemInserted(lastIndex)
                            adCount += 1
                            lastIndex += 1
                        }
                    }

                }
                // A page whose size leaves 4 to 7 items past the last multiple of 8 gets one
                // closing ad; 1 to 3 leftover items get none. It counts in adCount like the others.
                val rem = it.size.rem(8)
                // A page of 20 gives rem 4, so one more ad goes after the 20th item; a page of 17
                // gives rem 1 and no closing ad.
                if (4 <= rem && rem < 8) {
                    if (!MainActivity.no_ads) {
                        val adItem = AdFactory.create("ad")
                        galleryList.add(lastIndex, adItem)
                        detailTabFragmentAdapter?.notifyItemInserted(lastIndex)
                        adCount += 1
                    }
                }
                // The pager is told once after the whole batch, not once per inserted row.
                fullscreenPagerFrag?.notifyChanged()
            }
        }

    }

    /**
     * Scrolls the grid to the given adapter position, for example to match the row reached in
     * another view.
     */
    fun callback(i: Int) {
        layoutManager?.scrollToPosition(i)
    }

    fun initScroll() {
        recyclerView?.addOnScrollListener(scrollListener)
    }

    fun setFullscreenPagerFragment(fragment: FullscreenPager?) {
        fullscreenPagerFrag = fragment
    }

    fun setListener(listener: GalleryViewFragmentListener) {
        thislistener = listener
    }

    /**
     * Implemented by the host; the fragment forwards row actions here and reports view creation
     * and teardown.
     */
    interface GalleryViewFragmentListener {
        fun onItemClick(position: Int, item: GalleryList, fragment: GalleryViewFragment)
        fun onShare(item: GalleryList)
        fun onDownload(item: GalleryList)
        fun onFavorite(item: GalleryList, position: Int, adapter: androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>)
        fun onClose()
        fun onViewCreated()

    }

    companion object {
        /**
         * Only the item goes into the arguments bundle; the listener and the reference fragment
         * are set directly as fields.
         */
        fun createInstance(item: GalleryList, fragment: Fragment?, listener: GalleryViewFragmentListener): GalleryViewFragment {
            val galleryView = GalleryViewFragment()
            val bundle = Bundle()
            bundle.putParcelable("item", item)
            galleryView.setListener(listener)
            galleryView.arguments = bundle
            galleryView.refFragment = fragment
            return galleryView
        }
    }

}
