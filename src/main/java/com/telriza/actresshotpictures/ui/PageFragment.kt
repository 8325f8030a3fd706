/*
 * Shows one tab of a two-column gallery grid and fills it page by page from a remote list request.
 * onCreate builds the request object from the fragment arguments and the stored account_id and
 * token. onCreateView wires up the adapter, the span rules and the scroll listener. The tab with
 * frag 0 starts loading at once, and other tabs wait for loadFragment. makeServerCall runs the
 * request on an io thread and passes each response, on the main thread, to updateList, which
 * merges rows into galleryList and inserts ad rows. The scroll listener, the request callbacks and
 * the reset paths all share page, isLoading and loadmoreLoaderLoaderPosition.
 */
package com.telriza.actresshotpictures.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.telriza.actresshotpictures.R
import com.telriza.actresshotpictures.adapter.main.TabFragmentAdapter
import com.telriza.actresshotpictures.models.GalleryList
import com.telriza.actresshotpictures.models.GalleryListResponse
import com.telriza.actresshotpictures.models.PageTab
import com.telriza.actresshotpictures.network.CreateService
import com.telriza.actresshotpictures.network.DefaultObject
import com.telriza.actresshotpictures.network.ServiceGenerator
import com.telriza.actresshotpictures.tools.MySharedPreferences
import factory.AdFactory

class PageFragment : Fragment() {
    internal var view: View? = null

    internal var listener: Listener? = null
    /**
     * Read from the "page" argument; 0 marks the tab that loads as soon as its view is built and
     * that also updates the rate-dialog and no_ads state.
     */
    internal var frag: Int = 0

    internal var recyclerView: RecyclerView? = null
    internal var tabFragmentAdapter: TabFragmentAdapter? = null
    internal var layoutManager: GridLayoutManager? = null
    internal var isLoading: Boolean = false
    /**
     * The page number sent with the next request; after each success it takes the page value from
     * the response, and resets set it back to 1.
     */
    internal var page = 1
    /**
     * Passed to the adapter, so every change here is followed by a matching notify call on
     * tabFragmentAdapter.
     */
    internal var galleryList: ArrayList<GalleryList> = ArrayList()

    internal var createService: CreateService = ServiceGenerator.getClient().create(CreateService::class.java)
    /**
     * Index of the loader row that the scroll listener appends; 0 means no loader row was added
     * since the last reset.
     */
    var loadmoreLoaderLoaderPosition: Int = 0

    private var subscription: rx.Subscription? = null
    internal var pageTab: PageTab? = null

    lateinit var mySharedPreferences: MySharedPreferences
    internal var no_result: RelativeLayout? = null
    internal var swipeRefreshLayout: SwipeRefreshLayout? = null
    internal var swipeRefresh: Boolean = false
    /**
     * Lets loadFragment issue only one request until a reset clears this flag.
     */
    internal var isFragmentLoaded: Boolean = false
    internal var defaultObject: DefaultObject? = null
    /**
     * Counts type "3" rows that updateList inserted since the last reset; while it stays 0, each
     * update appends one trailing ad.
     */
    var adCount: Int = 0
    internal var main_progress: ProgressBar? = null

    var subscriptionListener: SubscriptionListener? = null

    interface Listener {
        fun onName(item: GalleryList, baseFragment: Fragment?)
        fun onTitle(item: GalleryList, baseFragment: Fragment?)
        fun onRemoveAds()
    }

    interface SubscriptionListener {
        fun onUpdateSubscription()
    }


    private fun makeServerCall(action: String) {
        // Set before the request so the scroll listener cannot start a second one while this one
        // is in flight. onNext clears it; after an error it stays set until a retry or refresh
        // succeeds, so scrolling adds no further loader rows.
        isLoading = true
        defaultObject?.page = page
        // defaultObject is set in onCreate, so this call must not happen before onCreate.
        subscription = createService.getList(defaultObject!!)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : rx.Subscriber<GalleryListResponse>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        // The main spinner only covers the first page; later pages show the loader
                        // row instead.
                        if (page <= 1) progress(main_progress, View.GONE)
                        retry(action)
                        if (swipeRefreshLayout != null && swipeRefreshLayout!!.isRefreshing) {
                            swipeRefreshLayout!!.isRefreshing = false
                        }
                    }

                    override fun onNext(galleryListResponse: GalleryListResponse) {
                        // The loader row is removed before new rows are inserted, so that insert
                        // positions computed from galleryList.size stay correct.
                        if (loadmoreLoaderLoaderPosition > 0) {
                            galleryList.removeAt(loadmoreLoaderLoaderPosition)
                            tabFragmentAdapter?.notifyItemRemoved(loadmoreLoaderLoaderPosition)
                        }
                        val result = galleryListResponse.result

                        if (frag == 0) {
                            if (result!!.app_rated == true) {
                                MainActivity.show_rate_dialog = false
                            }
                            // Only the first page of the first tab stores no_ads and tells the
                            // host activity; MainActivity.no_ads is taken from the server only
                            // when this is not the first launch.
                            if (page == 1) {
                                if (!MainActivity.isFirstLaunch) {
                                    MainActivity.no_ads = result.no_ads
                                }
                                mySharedPreferences.add("no_ads", result.no_ads.toString(), "boolean")
                                subscriptionListener?.onUpdateSubscription()
                            }
                        }

                        // updateList runs before page is overwritten because it checks page == 1
                        // to decide on the top ad, so it must see the page that was requested.
                        updateList(result!!.list, action)
                        if (page <= 1) progress(main_progress, View.GONE)

                        page = result!!.page
                        isLoading = false
                        if (swipeRefreshLayout != null && swipeRefreshLayout!!.isRefreshing) {
                            swipeRefreshLayout!!.isRefreshing = false
                        }
                    }
                })
    }

    fun loadFragment() {
        if (!isFragmentLoaded) {
            isFragmentLoaded = true
            makeServerCall("reset")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        frag = arguments?.getInt("page") ?: 0
        pageTab = arguments?.getParcelable("item") as PageTab?

        defaultObject = DefaultObject(requireActivity()).also {
            it.action = "main_page"
        }
        defaultObject?.let { it.type = pageTab!!.name }
        // The hosting activity must implement SubscriptionListener, or this cast throws.
        subscriptionListener = activity as SubscriptionListener
        mySharedPreferences = MySharedPreferences.getInstance(activity)

        // Needs mySharedPreferences and defaultObject, so it must come after both assignments.
        refreshToken()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.main_fragment_page, parent, false)
        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.setItemAnimator(null)
        no_result = view?.findViewById(R.id.no_result)

        tabFragmentAdapter = TabFragmentAdapter(requireActivity(), galleryList, pageTab!!).also {
            it.setOnItemClickListener(object : TabFragmentAdapter.OnItemClickListener {
                override fun onName(item: GalleryList) {
                    listener?.onName(item, this@PageFragment)
                }

                override fun onTitle(item: GalleryList) {
                    listener?.onTitle(item, this@PageFragment)
                }

                override fun onRemoveAds() {
                    listener?.onRemoveAds()
                }
            })
        }

        swipeRefreshLayout = view?.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout!!.setOnRefreshListener { resetAndReload(this) }

        layoutManager = GridLayoutManager(activity, 2).also {
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // View types 2, 3 and 4 span both columns; any other type, or a missing adapter,
                // takes one cell of the two.
                override fun getSpanSize(position: Int): Int {
                    val integer = tabFragmentAdapter?.getItemViewType(position)
                    if (integer != null && integer == 3) {
                        return 2
                    } else return if (integer != null && integer == 2) {
                        2
                    } else if (integer != null && integer == 4) {
                        2
                    } else {
                        1
                    }
                }
            }
        }
        recyclerView?.layoutManager = layoutManager

        initListViewScroll()

        recyclerView?.adapter = tabFragmentAdapter
        // Other tabs load only when loadFragment is called on them from outside.
        if (frag == 0) loadFragment()

        // Callbacks are delivered through the main-thread scheduler, so they run after this
        // assignment even though the request above started first.
        main_progress = view?.findViewById(R.id.main_progress)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // A request still running when only the view goes delivers into the next view.
        subscription?.unsubscribe()
    }

    /**
     * Copies the stored account_id and token into the request object, so the next request uses the
     * current login.
     */
    fun refreshToken() {
        val account_id = mySharedPreferences.getString("account_id")
        val token = mySharedPreferences.getString("token")
        defaultObject?.token = token
        defaultObject?.account_id = account_id
    }


    companion object {
        /**
         * The tab and frag go into the arguments that onCreate reads back; the listener is stored
         * on the instance only.
         */
        fun newInstance(pageTab: PageTab, frag: Int, listener: Listener): PageFragment {
            val args = Bundle()
            args.putParcelable("item", pageTab)
            args.putInt("page", frag)
            val fragment = PageFragment()
            fragment.setListener(listener)
            fragment.arguments = args
            return fragment
        }

        /**
         * Clears the paging state and calls loadFragment, which issues a "reset" request because
         * isFragmentLoaded is now false.
         */
        private fun resetAndReload(fragment: PageFragment) {
            fragment.loadmoreLoaderLoaderPosition = 0
            fragment.page = 1
            fragment.adCount = 0
            fragment.swipeRefresh = true
            fragment.isFragmentLoaded = false
            fragment.refreshToken()
            fragment.loadFragment()
        }

        /**
         * Repeats the request with the same action ("reset" or "add") and the current page.
         */
        private fun onRetryClicked(fragment: PageFragment, action: String, v: View) {
            fragment.makeServerCall(action)
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }


    /**
     * Prepares a reload with MainActivity.categories but sends no request; the next loadFragment
     * call does that. The refresh spinner only shows if this tab had already loaded.
     */
    fun refresh_fragment() {
        defaultObject?.category = MainActivity.categories
        swipeRefresh = true
        if (this.isFragmentLoaded) swipeRefreshLayout?.isRefreshing = true
        page = 1
        adCount = 0
        isFragmentLoaded = false
        loadmoreLoaderLoaderPosition = 0
    }

    /**
     * i is the adapter position of the current element and advances only for kept rows, because a
     * removal shifts the next element into the same index. For example, with types [1,3,1,3], the
     * code notifies removals at 1 and then at 2. The type "4" top ad stays.
     */
    fun removeAds() {
        var i = 0
        val iterator = galleryList.iterator()
        while (iterator.hasNext()) {
            val obj = iterator.next()
            if (obj.type == "3") {
                iterator.remove()
                tabFragmentAdapter?.notifyItemRemoved(i)
            } else {
                ++i
            }
        }
        // Also picks up the stored token and account_id, as refreshToken does.
        val account_id = mySharedPreferences.getString("account_id")
        val token = mySharedPreferences.getString("token")
        defaultObject?.token = token
        defaultObject?.account_id = account_id
    }


    /**
     * Skipped when the fragment is detached; the indefinite snackbar stays until RETRY or a
     * dismissal.
     */
    fun retry(action: String) {
        if (activity != null) {
            val snackbar = Snackbar.make(requireActivity().findViewById(R.id.parent), "Connection error!", Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction("RETRY") { v -> onRetryClicked(this, action, v) }
            snackbar.show()
        }
    }


    fun updateList(list: List<GalleryList>?, action: String) {
        // An empty or null page changes nothing; in that case a "reset" leaves the old rows in
        // place.
        if (list.isNullOrEmpty()) return
        if (action == "reset") {
            galleryList.clear()
            tabFragmentAdapter?.notifyDataSetChanged()
        }
        // Drops a trailing type "2" loader row that is still in the list.
        val last = galleryList.size - 1
        if (last != -1) {
            val obj = galleryList[last]
            if (obj.type == "2") galleryList.removeAt(last)
        }
        // Ad rows are left out, so count carries the item numbering on from earlier pages. For
        // example, 18 entries of which 2 are ads give s = 16.
        val s = galleryList.count { it.type != "3" && it.type != "4" }
        var startPosition = galleryList.size

        // For example, with s = 16, skipValue 8 and 10 new items, count runs from 17 to 26, so a
        // single ad follows the 8th new item, where count reaches 24.
        val skipValue = if (pageTab?.name == "A-Z List") 50 else 8
        // The type "4" top ad is added only on the first page, and startPosition moves past it.
        if (page == 1 && !MainActivity.no_ads) {
            val ads = AdFactory.create("4")
            galleryList.add(0, ads)
            tabFragmentAdapter?.notifyItemInserted(0)
            startPosition++
        }

        var count = s

        for (item in list) {
            galleryList.add(startPosition, item)
            tabFragmentAdapter?.notifyItemInserted(startPosition)

            count++
            startPosition++

            if (count % skipValue == 0 && !MainActivity.no_ads) {
                val ads = AdFactory.create("3")
                galleryList.add(startPosition, ads)
                tabFragmentAdapter?.notifyItemInserted(startPosition)
                adCount++

                startPosition++
            }
        }

        // For example, a first page of 5 items with skipValue 8 reaches no interval, so one ad is
        // placed at the end instead.
        if (adCount == 0 && !MainActivity.no_ads) {
            val ads = AdFactory.create("3")
            galleryList.add(startPosition, ads)
            tabFragmentAdapter?.notifyItemInserted(startPosition)
        }
    }


    // Loads the next page once the list is scrolled to its end
    private fun initListViewScroll() {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val visibleItemCount: Int = layoutManager!!.childCount
                val totalItemCount: Int = layoutManager!!.itemCount
                val firstVisibleItemPosition: Int = layoutManager!!.findFirstVisibleItemPosition()
                if (!isLoading
                        && page > 0) {
                    // For example, if the first visible position is 14, 6 rows are visible and
                    // there are 20 rows in total, then 20 >= 20 and the next page loads; page > 1
                    // holds this back until a response has raised the page value.
                    if (firstVisibleItemPosition + visibleItemCount >= totalItemCount
                            && !isLoading
                            && page > 1) {
                        // an item of type "2" shows the loading indicator at the bottom
                        galleryList.add(AdFactory.create("2"))
                        // Recorded so that onNext can remove this row by index.
                        loadmoreLoaderLoaderPosition = galleryList.size - 1
                        tabFragmentAdapter?.notifyItemInserted(loadmoreLoaderLoaderPosition)
                        loadMore()
                    }
                }
            }
        })
    }


    /**
     * "add" appends rows without clearing galleryList.
     */
    fun loadMore() {
        makeServerCall("add")
    }

    /**
     * A null view, such as one not yet found, is ignored.
     */
    fun progress(view: View?, visibility: Int) {
        view?.visibility = visibility
    }

}
