/*
 * Shows the app's main screen: a tabbed ViewPager of sections, a toolbar with search, and a
 * navigation drawer of language switches plus share, feedback, rate and settings entries. The tab
 * list comes from a JSON cache in MySharedPreferences, or else from a network request whose result
 * is cached and shown. Gallery taps from the pager, and search results, stack a DetailFragment on
 * frame_holder with a back-stack entry. While the drawer has been opened, switch toggles edit
 * hashMap; closing the drawer saves the selected tags as a JSON array and refreshes the pager
 * fragments. onCreate must run before onCreateView and onViewCreated, because those read the
 * preferences, title and URL fields that it sets.
 */
package com.telriza.actresshotpictures.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Switch

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.appindexing.Action
import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.FirebaseUserActions
import com.google.firebase.appindexing.Indexable
import com.google.firebase.appindexing.builders.Actions
import com.telriza.actresshotpictures.R
import com.telriza.actresshotpictures.adapter.main.MainPagerAdapter
import com.telriza.actresshotpictures.models.GalleryList
import com.telriza.actresshotpictures.models.PageTab
import com.telriza.actresshotpictures.models.PageTabResponse
import com.telriza.actresshotpictures.network.CreateService
import com.telriza.actresshotpictures.network.DefaultObject
import com.telriza.actresshotpictures.network.ServiceGenerator
import com.telriza.actresshotpictures.tools.MySharedPreferences

import org.json.JSONArray

/**
 * Implements the toolbar, switch and navigation-view listener interfaces itself, so menu clicks,
 * language toggles and drawer entries all come back to this one instance.
 */
class MainFragment : Fragment(), Toolbar.OnMenuItemClickListener, CompoundButton.OnCheckedChangeListener,
    NavigationView.OnNavigationItemSelectedListener {
    /**
     * TITLE and INDEX_URL stay null until onCreate assigns them, and the indexable and action
     * getters read both with !!, so those getters throw if used earlier.
     */
    private var INDEX_URL: String? = null
    private var TITLE: String? = null
    lateinit var drawer_layout: DrawerLayout
    lateinit var pager: ViewPager
    lateinit var mainPagerAdapter: MainPagerAdapter
    lateinit var tabLayout: TabLayout
    private var current_fragment: Fragment? = null
    /**
     * Set only in onDrawerOpened, so toggles made in code by loadCategories before the first
     * drawer open are ignored by onCheckedChanged.
     */
    private var drawerLayoutOpened = false
    /**
     * Dirty flag that save_categories checks and clears, so closing the drawer without touching a
     * switch writes nothing.
     */
    private var isCategoryChanged = false

    var retrySnack: Snackbar? = null
    var showFullScreenAdListener: ShowFullScreenAdListener? = null

    lateinit var mySharedPreferences: MySharedPreferences
    private var menu_hindi: MenuItem? = null
    private var menu_kannada: MenuItem? = null
    private var menu_tamil: MenuItem? = null
    private var menu_telugu: MenuItem? = null
    private var menu_malayalam: MenuItem? = null
    internal var main_tabs: String? = null
    internal var parent_layout: CoordinatorLayout? = null
    internal var progress_layout: RelativeLayout? = null
    internal var toolBar: Toolbar? = null
    internal var mainActivityListener: MainActivityListener? = null
    /**
     * The same list object is handed to MainPagerAdapter in onCreateView, and updateTabs refills
     * it in place rather than assigning a new list.
     */
    internal var pageTabs: MutableList<PageTab> = ArrayList()

    internal var createService: CreateService =
        ServiceGenerator.getClient().create(CreateService::class.java)

    /**
     * Keys are language names and values are the category tags that get saved; for example, tamil
     * and hindi switched on hold kollywood and bollywood, in HashMap iteration order.
     */
    private val hashMap = HashMap<String, String>()

    /**
     * Routes taps from the pager's pages to the two detail-opening methods below.
     */
    val listener: MainPagerAdapter.Listener = object : MainPagerAdapter.Listener {
        override fun onTitle(item: GalleryList, fragment: Fragment?) {
            // A null title gives null, which is not true, so it goes to LoadGallery; only a
            // non-null blank title opens the album at position 0 without the web page.
            if (item.title?.isBlank() == true) {
                LoadAlbum(item, 0, fragment, false)
            } else {
                LoadGallery(item, fragment)
            }
        }

        override fun onName(item: GalleryList, position: Int, fragment: Fragment?) {
            LoadAlbum(item, position, fragment, false)
        }

        override fun onRemoveAds() {
        }
    }

    /**
     * The host is told only if setListener was called before this point in the lifecycle.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (mainActivityListener != null) {
            mainActivityListener!!.onCreated()
        }
    }

    /**
     * Each switch adds or removes its own language entry in hashMap and marks the selection dirty,
     * e.g. turning Telugu on stores telugu to tollywood. Saving waits until the drawer closes.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (drawerLayoutOpened) {
            when (buttonView?.id) {
                R.id.menu_tamil -> {
                    isCategoryChanged = true
                    if (buttonView.isChecked) {
                        hashMap["tamil"] = "kollywood"
                    } else {
                        hashMap.remove("tamil")
                    }
                }
                R.id.menu_telugu -> {
                    isCategoryChanged = true
                    if (buttonView.isChecked) {
                        hashMap["telugu"] = "tollywood"
                    } else {
                        hashMap.remove("telugu")
                    }
                }
                R.id.menu_hindi -> {
                    isCategoryChanged = true
                    if (buttonView.isChecked) {
                        hashMap["hindi"] = "bollywood"
                    } else {
                        hashMap.remove("hindi")
                    }
                }
                R.id.menu_malayalam -> {
                    isCategoryChanged = true
                    if (buttonView.isChecked) {
                        hashMap["malayalam"] = "malayalam"
                    } else {
                        hashMap.remove("malayalam")
                    }
                }
                R.id.menu_kannada -> {
                    isCategoryChanged = true
                    if (buttonView.isChecked) {
                        hashMap["kannada"] = "kannada"
                    } else {
                        hashMap.remove("kannada")
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must happen before onCreateView, because buildTabFetchUrl there reads the cached tabs
        // through it.
        mySharedPreferences = MySharedPreferences.getInstance(activity)
        setHasOptionsMenu(true)
        TITLE =
            "Tamil Actress Photos, Kannada Actress Pics, Bollywood Actress Images, Telugu Actress Gallery, Malayalam Actress Photos"
        INDEX_URL = "https://celebs.example/celebs/"
        // The host activity has to implement ShowFullScreenAdListener; otherwise this cast throws
        // ClassCastException.
        showFullScreenAdListener = activity as ShowFullScreenAdListener
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.main, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The order below matters: the adapter must exist before buildTabFetchUrl, since
        // updateTabs calls notifyDataSetChanged on it, and the switch items are looked up here so
        // loadCategories in onViewCreated can use them.
        val view = inflater.inflate(R.layout.activity_main, container, false)
        parent_layout = view.findViewById(R.id.parent)
        tabLayout = view.findViewById(R.id.tab_layout)
        progress_layout = view.findViewById(R.id.progress_layout)
        pager = view.findViewById(R.id.view_pager)
        toolBar = view.findViewById(R.id.toolbar)
        drawer_layout = view.findViewById(R.id.drawer_layout)
        // Closing the drawer is the only place in this class that triggers save_categories.
        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                drawerLayoutOpened = true
            }

            override fun onDrawerClosed(drawerView: View) {
                save_categories()
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
        if (toolBar != null) {
            toolBar!!.title = "Actress Photos"
        }
        if (toolBar != null) {
            toolBar!!.setNavigationIcon(R.drawable.menu)
        }
        (activity as AppCompatActivity).setSupportActionBar(toolBar)
        if (toolBar != null) {
            // Set after setSupportActionBar, so the toolbar's menu clicks, including search, come
            // to onMenuItemClick.
            toolBar!!.setOnMenuItemClickListener(this)
        }
        mainPagerAdapter = MainPagerAdapter(childFragmentManager, pageTabs, listener)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) {
            }

            // Remembers the selected page for update_fragments, asks it to load, and refreshes its
            // inner adapter; any exception, such as a page not yet created, is swallowed so paging
            // continues.
            override fun onPageSelected(position: Int) {
                try {
                    current_fragment = mainPagerAdapter.currentFragment(position)
                    if (current_fragment is PageFragment) {
                        (current_fragment as PageFragment).loadFragment()
                        if ((current_fragment as PageFragment).tabFragmentAdapter != null) {
                            (current_fragment as PageFragment).tabFragmentAdapter!!.notifyDataSetChanged()
                        }
                    }
                    if (current_fragment is FavoritesPageFragment) {
                        (current_fragment as FavoritesPageFragment).loadFragment()
                        if ((current_fragment as FavoritesPageFragment).tabFragmentAdapter != null) {
                            (current_fragment as FavoritesPageFragment).tabFragmentAdapter!!.notifyDataSetChanged()
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        pager.adapter = mainPagerAdapter
        // Tab titles come from the adapter, so they stay empty until pageTabs is filled.
        tabLayout.setupWithViewPager(pager)
        // Fills the tabs from the cache right away, or starts a request that fills them later.
        buildTabFetchUrl()
        val navigationView = view.findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
        val menu = navigationView.menu
        // The drawer menu must contain these five items, each with a Switch action view; otherwise
        // the !! or the cast throws.
        menu_hindi = menu.findItem(R.id.menu_hindi)
        (menu_hindi!!.actionView as Switch).setOnCheckedChangeListener(this)
        menu_tamil = menu.findItem(R.id.menu_tamil)
        (menu_tamil!!.actionView as Switch).setOnCheckedChangeListener(this)
        menu_telugu = menu.findItem(R.id.menu_telugu)
        (menu_telugu!!.actionView as Switch).setOnCheckedChangeListener(this)
        menu_malayalam = menu.findItem(R.id.menu_malayalam)
        (menu_malayalam!!.actionView as Switch).setOnCheckedChangeListener(this)
        menu_kannada = menu.findItem(R.id.menu_kannada)
        (menu_kannada!!.actionView as Switch).setOnCheckedChangeListener(this)
        val headerView = navigationView.getHeaderView(0)
        val header_image: SimpleDraweeView = headerView.findViewById(R.id.header_image)
        // The drawer header image is fetched from a remote URL through Fresco's SimpleDraweeView.
        header_image.setImageURI(Uri.parse("https://images.example/indianactress/headerimage.php"))
        return view
    }

    override fun onDestroyView() {
        // The retry Snackbar is indefinite and anchored to the activity's view, so it would
        // otherwise outlive this view.
        if (retrySnack != null) {
            retrySnack!!.dismiss()
        }
        super.onDestroyView()
    }

    /**
     * Search opens a SearchFragment over frame_holder with a back-stack entry and consumes the
     * click; other items return false so they can be handled elsewhere.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.search) {
            try {
                val fragmentTransaction = fragmentManager?.beginTransaction()
                val searchFragment = SearchFragment.newInstance(object : SearchFragment.Listener {
                    override fun ItemClick(item: GalleryList, fragment: Fragment?) {
                        LoadAlbum(item, 0, fragment, false)
                    }

                    override fun onFinish() {
                        // Invalidating the menu runs onPrepareOptionsMenu again, which makes the
                        // search item visible.
                        activity?.invalidateOptionsMenu()
                    }
                })
                fragmentTransaction?.add(R.id.frame_holder, searchFragment)
                fragmentTransaction?.addToBackStack(null)
                fragmentTransaction?.commit()
            } catch (ignored: Exception) {
            }
            return true
        }
        return false
    }

    /**
     * Returns false for every item, so the navigation view never marks an entry as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_share -> share_app()
            R.id.nav_send -> feedback()
            R.id.nav_rate -> rateApp()
            R.id.nav_settings -> settings()
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens the drawer from the toolbar's navigation icon; the false result lets other
        // handlers still see the item.
        if (item.itemId == android.R.id.home) {
            val drawer: DrawerLayout = drawer_layout
            drawer.openDrawer(GravityCompat.START)
        }
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item_search = menu.findItem(R.id.search)
        if (item_search != null) {
            item_search.isVisible = true
        }
    }

    override fun onStart() {
        super.onStart()
        // Each start here is paired with end in onStop using an equal action built from the same
        // title and URL.
        FirebaseAppIndex.getInstance(requireActivity()).update(indexable)
        FirebaseUserActions.getInstance(requireActivity()).start(action)
    }

    override fun onStop() {
        FirebaseUserActions.getInstance(requireActivity()).end(action)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadCategories()
    }

    fun feedback() {
        val emailIntent = Intent(Intent.ACTION_SEND)
        // EXTRA_EMAIL takes an array of addresses; the chooser lets the user pick any app that
        // accepts ACTION_SEND.
        emailIntent.type = "plain/text"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback About Actress Photos App")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi Team,\n\n")
        startActivity(Intent.createChooser(emailIntent, "Send mail..."))
    }

    /**
     * Builds a new Indexable on each read from the title and URL set in onCreate.
     */
    val indexable: Indexable
        get() = Indexable.Builder()
            .setName(TITLE!!)
            .setUrl(INDEX_URL!!)
            .build()

    /**
     * Restores saved switch states and hashMap from a JSON array of tags, e.g. a saved kollywood
     * and kannada turns on Tamil and Kannada. Because the drawer has not been opened yet,
     * onCheckedChanged ignores these toggles, so hashMap is filled directly here. Unknown tags are
     * skipped.
     */
    fun loadCategories() {
        val categories: String? = mySharedPreferences.getString("selected_categories")
        if (categories != null) {
            // A stored string that is not a JSON array makes this throw JSONException, which is
            // not caught here.
            val jArray = JSONArray(categories)
            for (i in 0 until jArray.length()) {
                val str: Any = jArray[i]
                if (str == "bollywood") {
                    (menu_hindi!!.actionView as Switch).isChecked = true
                    hashMap["hindi"] = "bollywood"
                } else if (str == "kollywood") {
                    (menu_tamil!!.actionView as Switch).isChecked = true
                    hashMap["tamil"] = "kollywood"
                } else if (str == "tollywood") {
                    (menu_telugu!!.actionView as Switch).isChecked = true
                    hashMap["telugu"] = "tollywood"
                } else if (str == "kannada") {
                    (menu_kannada!!.actionView as Switch).isChecked = true
                    hashMap["kannada"] = "kannada"
                } else if (str == "malayalam") {
                    (menu_malayalam!!.actionView as Switch).isChecked = true
                    hashMap["malayalam"] = "malayalam"
                }
            }
        }
    }

    /**
     * Stacks a DetailFragment on frame_holder with a back-stack entry; when its view is created,
     * the host is asked for a full-screen ad. Failures while building or committing are swallowed.
     */
    fun LoadAlbum(item: GalleryList, position: Int = 0, fragment: Fragment?, showWebPage: Boolean) {
        try {
            //Opens the album in a DetailFragment
            val fragmentTransaction = fragmentManager?.beginTransaction()
            val detailFragment = DetailFragment.createInstance(fragment, item, position, showWebPage,
                    object : DetailFragment.Listener {
                        override fun onViewCreated() {
                            if (showFullScreenAdListener != null) {
                                showFullScreenAdListener!!.onFullScreenAd()
                            }
                        }
                    })
            fragmentTransaction?.add(R.id.frame_holder, detailFragment)
            fragmentTransaction?.addToBackStack(null)
            fragmentTransaction?.commit()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Same as LoadAlbum but always at position 0 and with the web page flag set.
     */
    fun LoadGallery(item: GalleryList, fragment: Fragment?) {
        //Loads gallery
        try {
            val fragmentTransaction = fragmentManager?.beginTransaction()
            val detailFragment =
                DetailFragment.createInstance(fragment, item, 0, true, object : DetailFragment.Listener {
                    override fun onViewCreated() {
                        if (showFullScreenAdListener != null) {
                            showFullScreenAdListener!!.onFullScreenAd()
                        }
                    }
                })
            fragmentTransaction?.add(R.id.frame_holder, detailFragment)
            fragmentTransaction?.addToBackStack(null)
            fragmentTransaction?.commit()
        } catch (ignored: Exception) {
        }
    }

    fun buildTabFetchUrl() {
        //Uses the cached tabs if present, otherwise fetches them
        main_tabs = mySharedPreferences.getString("main_tabs_v2")
        if (main_tabs != null) {
            val items: List<PageTab>? =
                com.google.gson.Gson().fromJson(main_tabs, object : com.google.gson.reflect.TypeToken<List<PageTab>>() {}.type)
            // updateTabs ignores a null or empty list, so an empty cached array leaves no tabs and
            // makes no request.
            updateTabs(items)
        } else {
            makeServerCall("list_main_sections")
        }
    }

    /**
     * Shows the progress view, then runs the request on the IO scheduler and delivers its result
     * on the main thread. The action argument is what RETRY passes back in.
     */
    private fun makeServerCall(action: String) {
        progress(progress_layout, View.VISIBLE)
        // requireActivity throws IllegalStateException if the fragment is not attached when this
        // runs, including from a RETRY tap.
        val context = requireActivity()
        val defaultObject = DefaultObject(context)
        defaultObject.setAction("main_tab_sections")
        createService.getTabItems(defaultObject)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : rx.Subscriber<PageTabResponse>() {
                override fun onCompleted() {}
                // On failure the progress view stays visible behind the retry Snackbar.
                override fun onError(tr: Throwable) {
                    //Offers a retry when the request fails
                    retry(action)
                }

                override fun onNext(response: PageTabResponse) {
                    //Sets Tab Layout
                    val tabs = response.result.tabs
                    // An empty result is neither cached nor shown; like an error, it offers a retry.
                    if (tabs.isNotEmpty()) {
                        // The tabs are cached before they are shown, so later launches take the
                        // cache branch of buildTabFetchUrl and make no request.
                        mySharedPreferences.add("main_tabs_v2", com.google.gson.Gson().toJson(tabs), "string")
                        updateTabs(tabs)
                        progress(progress_layout, View.GONE)
                    } else {
                        retry(action)
                    }
                }
            })
    }

    /**
     * Tries the store app's market scheme first, then falls back to the web store page in a
     * browser when no activity handles it.
     */
    fun rateApp() {
        //Opens the store page to rate the app
        val uri = Uri.parse("market://details?id=" + activity?.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen out of history once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity?.packageName)))
        }
    }

    fun retry(action: String) {
        // A new Snackbar is built only while attached; when detached, a Snackbar left from an
        // earlier failure, if any, is shown again.
        if (activity != null) {
            //Shows a retry Snackbar with the following message and text
            retrySnack = Snackbar.make(requireActivity().findViewById(R.id.parent),
                    "Connection error!",
                    Snackbar.LENGTH_INDEFINITE)
            // The RETRY action repeats the same request, and a new failure builds a fresh
            // Snackbar.
            retrySnack!!.setAction("RETRY") { view: View? -> makeServerCall(action) }
        }
        if (retrySnack != null) {
            retrySnack!!.show()
        }
    }

    /**
     * Writes the hashMap values as a JSON array, e.g. ["kollywood","bollywood"] in HashMap order,
     * hands it to MainActivity.setCategories, stores it under selected_categories for
     * loadCategories, and refreshes the pages. Nothing happens unless a switch changed.
     */
    fun save_categories() {
        //Saves the selected categories
        if (isCategoryChanged) {
            isCategoryChanged = false
            val jsonArray = JSONArray()
            for (entry in hashMap.entries) {
                jsonArray.put(entry.value)
            }
            val json = jsonArray.toString()
            MainActivity.setCategories(json)
            mySharedPreferences.add("selected_categories", json, "string")
            update_fragments()
        }
    }

    /**
     * Opens SettingsFragment for image quality; the chosen quality is passed to the adapter's
     * refreshFragment when that screen finishes.
     */
    fun settings() {
        //Settings Menu to choose the Image quality
        val fragmentTransaction = fragmentManager?.beginTransaction()
        if (fragmentTransaction != null) {
            fragmentTransaction.add(R.id.frame_holder, SettingsFragment.newInstance(object : SettingsFragment.Listener {
                override fun onFinish(quality: String) {
                    mainPagerAdapter.refreshFragment(quality)
                }
            }))
        }
        fragmentTransaction?.addToBackStack(null)
        fragmentTransaction?.commit()
    }

    /**
     * Shares a short message with the store link for this package; any failure to start the
     * chooser is swallowed.
     */
    fun share_app() {
        try {
            //Shares the App
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Actress Photos")
            val shareMessage =
                "\nLet me recommend you this application for high quality actress photos and wallpapers!\n\n"
            sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                shareMessage + "https://play.google.com/store/apps/details?id=" + activity?.packageName + " \n\n",
            )
            startActivity(Intent.createChooser(sharingIntent, "choose one"))
        } catch (ignored: Exception) {
        }
    }

    /**
     * Accepts null, so calls made before onCreateView or after the layout lacks the view do
     * nothing.
     */
    fun progress(view: View?, visibility: Int) {
        view?.visibility = visibility
    }

    /**
     * Must be called before onActivityCreated for onCreated to reach the host.
     */
    fun setListener(li: MainActivityListener) {
        mainActivityListener = li
    }

    /**
     * Replaces the tab list only with a non-empty list. The offscreen limit equals the tab count,
     * e.g. 5 tabs gives 5, so every page stays alive once created.
     */
    fun updateTabs(list: List<PageTab>?) {
        //Sets the Tab Layout
        if (list != null && list.isNotEmpty()) {
            pageTabs.clear()
            pageTabs.addAll(list)
            mainPagerAdapter.notifyDataSetChanged()
            pager.offscreenPageLimit = list.size
        }
    }

    /**
     * Refreshes every PageFragment in the adapter, then reloads the selected page. If no page has
     * been selected yet, page 0 is taken and cast to PageFragment, so that first page must be one
     * or the cast throws.
     */
    fun update_fragments() {
        //Updates the fragment
        for (fragment in mainPagerAdapter.fragmentList) {
            if (fragment is PageFragment) {
                fragment.refresh_fragment()
            }
        }
        if (current_fragment == null) {
            if (mainPagerAdapter.fragmentList.isNotEmpty()) {
                current_fragment = mainPagerAdapter.currentFragment(0)
                (current_fragment as PageFragment).loadFragment()
            }
        } else {
            if (current_fragment is PageFragment) {
                (current_fragment as PageFragment).loadFragment()
            }
            if (current_fragment is FavoritesPageFragment) {
                (current_fragment as FavoritesPageFragment).loadFragment()
            }
        }
    }

    /**
     * Builds a new view action on each read; onStart and onStop each read it, and both use the
     * same title and URL.
     */
    val action: Action
        get() {
            //View action reported to Firebase user actions
            return Actions.newView(TITLE!!, INDEX_URL!!)
        }

    /**
     * Lets the host activity know when onActivityCreated has run.
     */
    interface MainActivityListener {
        fun onCreated()
    }

    /**
     * Implemented by the host activity and called each time a DetailFragment's view is created.
     */
    interface ShowFullScreenAdListener {
        fun onFullScreenAd()
    }
}
