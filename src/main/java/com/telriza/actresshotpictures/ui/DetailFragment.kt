/*
 * Shows one album's photos as tabbed pages, or in gallery mode a gallery view first, and handles
 * the actions those pages raise: download, share, favorite and opening an item. onCreate reads the
 * "item", "defaultTab" and "galleryView" arguments that createInstance sets, plus the saved login
 * state, and onViewCreated builds the pager adapter over the shared tab list. Tabs then arrive
 * through updateTabs, either from cached JSON in preferences or from the server. Page and gallery
 * callbacks store the tapped photo in clickedItem before downloadImage or shareImage read it.
 * Favorites are written to the local SQLite database and then synced to the server, and download
 * counters on MainActivity decide when a rewarded ad, a full-screen ad or the rating sheet
 * appears.
 */
package com.telriza.actresshotpictures.ui

import android.Manifest
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.appindexing.Action
import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.FirebaseUserActions
import com.google.firebase.appindexing.Indexable
import com.google.firebase.appindexing.builders.Actions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telriza.actresshotpictures.R
import com.telriza.actresshotpictures.RewardCallback
import com.telriza.actresshotpictures.adapter.main.DetailPagerAdapter
import com.telriza.actresshotpictures.db.DBHelper
import com.telriza.actresshotpictures.models.FavoriteResponse
import com.telriza.actresshotpictures.models.GalleryList
import com.telriza.actresshotpictures.models.PageTab
import com.telriza.actresshotpictures.models.PageTabResponse
import com.telriza.actresshotpictures.network.CreateService
import com.telriza.actresshotpictures.network.DefaultObject
import com.telriza.actresshotpictures.network.ServiceGenerator
import com.telriza.actresshotpictures.tools.MySharedPreferences
import com.telriza.actresshotpictures.tools.NativeAds

import dmax.dialog.SpotsDialog

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList

/**
 * The host activity must be a MainActivity, an AppCompatActivity, a ShowFullScreenAdListener and a
 * RewardCallback, because onCreate, onViewCreated, downloadImage and onViewAdClick cast activity
 * to each of these types.
 */
class DetailFragment : Fragment() {
    internal var toolBar: Toolbar? = null
    internal var toolbarText: TextView? = null
    internal var mySharedPreferences: MySharedPreferences? = null
    internal var pager: ViewPager? = null
    internal var detailPagerAdapter: DetailPagerAdapter? = null
    internal var tabLayout: TabLayout? = null
    internal var progress_layout: RelativeLayout? = null
    /**
     * Change this list in place and never reassign it. DetailPagerAdapter was built with this
     * reference, so a new list object would never reach the adapter.
     */
    internal var tabListItemList: MutableList<PageTab> = ArrayList()
    internal var album: GalleryList? = null
    /**
     * Starts from the "defaultTab" argument and then follows the page the user selects. onResume
     * and updateTabs move the pager back to it.
     */
    internal var selectedTab: Int = 0
    /**
     * When true, onViewCreated opens the album as a gallery and skips the tab fetch. Tabs are only
     * loaded once that gallery closes, through closeFragment.
     */
    internal var galleryView: Boolean = false
    var defaultListener: Listener? = null
    var account_id: String? = null
    var token: String? = null
    var isLogged: Boolean = false
    lateinit var nativeAds: NativeAds
    lateinit var progressDialog: SpotsDialog
    var showFullScreenAdListener: ShowFullScreenAdListener? = null
    private var zoom: Animation? = null
    private var dbHelper: DBHelper? = null
    private var database: SQLiteDatabase? = null
    var retrySnack: Snackbar? = null
    /**
     * The fragment that opened this one. onDestroyView refreshes its adapter so that favorite
     * changes made here show up there.
     */
    var refFrag: Fragment? = null
    /**
     * Client for the favorite, rating and tab requests. Each call subscribes on the io scheduler
     * and delivers results on the main thread.
     */
    internal var createService: CreateService = ServiceGenerator.getClient().create(CreateService::class.java)
    internal var detail_tabs: String? = null
    /**
     * Request body shared by the favorite and tab calls. Its action, aid, pid, token and account
     * id are set just before each call, so a call sends whatever values were set last.
     */
    private var defaultObject: DefaultObject? = null
    private var TITLE: String? = null
    private var INDEX_URL: String? = null
    /**
     * Set by the page and gallery callbacks just before downloadImage or shareImage runs. The
     * permission-result and reward paths download whatever item is stored here when they fire.
     */
    var clickedItem: GalleryList? = null

    /**
     * Handed to DetailPagerAdapter. It routes each page's download, share, favorite and open
     * actions into this fragment's methods.
     */
    val listener = object : DetailPagerAdapter.Listener {

        override fun onDownload(item: GalleryList) {
            this@DetailFragment.clickedItem = item
            downloadImage()
        }

        override fun onShare(item: GalleryList) {
            this@DetailFragment.clickedItem = item
            shareImage()
        }

        override fun onFavorite(item: GalleryList, position: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
            updateFavorites(item, position, adapter)
        }

        override fun onItemClick(item: GalleryList, fragment: DetailPageFragment, position: Int) {
            itemOpenClick(position, item, fragment)
        }
    }

    /**
     * TITLE and INDEX_URL are only set in onCreate, so these getters work only after it has run.
     * onStart and onStop always come later in the lifecycle.
     */
    val action: Action
        get() = Actions.newView(TITLE!!, INDEX_URL!!)

    val indexable: Indexable
        get() = Indexable.Builder()
                .setName(TITLE!!)
                .setUrl(INDEX_URL!!)
                .build()

    /**
     * Registers the album page with Firebase App Indexing and starts a view action. onStop ends
     * the same action, which is rebuilt from the same title and URL.
     */
    override fun onStart() {
        super.onStart()
        FirebaseAppIndex.getInstance(requireActivity()).update(indexable)
        FirebaseUserActions.getInstance(requireActivity()).start(action)
    }

    override fun onStop() {
        FirebaseUserActions.getInstance(requireActivity()).end(action)
        super.onStop()
    }

    /**
     * Returns true when the "album" table already has a row with this aid. Any exception,
     * including the case where no database is open, ends in false.
     */
    private fun check_album_added(list: GalleryList): Boolean {

        val columns = arrayOf("id")
        val whereclause = "aid = ?"
        val whereargs = arrayOf(list.aid!!)

        var cc: Cursor? = null
        try {

            if (database != null) {
                cc = database!!.query("album", columns, whereclause, whereargs, null, null, null)
            }
            // The cursor is closed before the early return, so it is released on the found path as
            // well.
            if (cc != null && cc.count > 0) {
                cc.close()
                return true
            }
            cc!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    private fun downloadThroughManager() {
        try {
            val manager = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // Spaces in the title become underscores, followed by a space and the pid. Example:
            // title "Asha Rao" with pid 12 gives "Asha_Rao 12.jpg". A null title or pid shows up
            // as the text null.
            val filename = clickedItem?.title?.replace(" ", "_") + " " + clickedItem?.pid + ".jpg"
            val url = clickedItem?.image?.replace("http://", "https://") + "&t=d&av=" + Build.VERSION.SDK_INT
            val uri = Uri.parse(url)
            val request = DownloadManager.Request(uri)
            request.setTitle(filename)
            request.setDescription(filename)
            request.setVisibleInDownloadsUi(true)
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // API 29 and up saves into the public Pictures directory. API 21 to 28 creates
            // "ActressPhotos" under external storage and saves into it. Below 21 no destination
            // is set, so the DownloadManager default applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, filename)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val folder = File(Environment.getExternalStorageDirectory(), "ActressPhotos")
                folder.mkdirs()
                request.setDestinationUri(Uri.fromFile(File(folder, filename)))
            }
            manager.enqueue(request)
            Toast.makeText(activity, "Image downloading, check progress at notification.", Toast.LENGTH_SHORT).show()
            // While the rating flag is on, every download raises download_count. At 20 the rating
            // sheet appears instead of the ad, and every later download shows it again until one
            // of its buttons turns the flag off.
            if (MainActivity.show_rate_dialog) {
                MainActivity.download_count++
                if (MainActivity.download_count >= 20) {
                    showRatingDialog()
                } else {
                    showFullScreenAdListener?.onFullScreenAd()
                }
            } else {
                showFullScreenAdListener?.onFullScreenAd()
            }
            // Counts every enqueued download. downloadImage shows the rewarded-ad dialog once this
            // count reaches 10, and onRewardEarned resets it to 0.
            MainActivity.reward_download_count++
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "Error: " + e.localizedMessage, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Opens a chooser for an email with a fixed recipient, subject and greeting body.
     */
    private fun feedback() {
        val email = "support@feedback.example"
        val subject = "Feedback About Actress Photos App"
        val body = "Hi Team,\n\n"
        val mIntent = Intent(
                Intent.ACTION_SEND)
        mIntent.type = "plain/text"
        mIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        mIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        mIntent.putExtra(Intent.EXTRA_TEXT, body)
        startActivity(Intent.createChooser(mIntent, "Send mail..."))
    }

    /**
     * On API 23 and up, returns true only if WRITE_EXTERNAL_STORAGE is already held. Otherwise it
     * asks for it and returns false, and the answer arrives in onRequestPermissionsResult with the
     * same requestCode. An exception gives false without asking.
     */
    private fun isStoragePermissionGranted(requestCode: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return try {
                if (activity?.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    true
                } else {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
                    false
                }
            } catch (e: Exception) {
                false
            }

        } else { // permission is automatically granted on sdk<23 upon installation
            return true
        }
    }

    /**
     * Pushes FullscreenPager over the whole album onto frame_holder at the given position. It is
     * added to the back stack so Back returns here. Any exception, such as a null album, is
     * swallowed and nothing opens.
     */
    private fun loadFullscreen(fullscreenpos: Int, fragment: Fragment) {
        try {
            val fragmentManager = fragmentManager
            val transaction = fragmentManager?.let { it.beginTransaction() }

            val listener = object : FullscreenPager.Listener {

                // Both pager callbacks lead to the host's full-screen ad.
                override fun onShowAd() {
                    showFullScreenAdListener?.onFullScreenAd()
                }

                override fun onViewCreated() {
                    showFullScreenAdListener?.onFullScreenAd()
                }
            }
            transaction?.add(R.id.frame_holder, FullscreenPager.newInstance(fullscreenpos, this.album!!, fragment, listener))
            transaction?.addToBackStack(null)
            transaction?.commit()
        } catch (e: Exception) {}

    }

    /**
     * Pushes a GalleryViewFragment for a "list" item. In gallery mode it pushes the album itself
     * with a null parent. Its callbacks feed the same download, share, favorite and open paths as
     * the tab pages.
     */
    private fun loadGallery(list: GalleryList, fragment: Fragment?) {
        try {
            val listener = object : GalleryViewFragment.GalleryViewFragmentListener {

                override fun onDownload(clickedItem: GalleryList) {
                    this@DetailFragment.clickedItem = clickedItem
                    downloadImage()
                }

                override fun onShare(clickedItem: GalleryList) {
                    this@DetailFragment.clickedItem = clickedItem
                    shareImage()
                }

                // onViewCreated only notifies defaultListener outside gallery mode, so in gallery
                // mode that notice is sent here, once the gallery view exists.
                override fun onViewCreated() {
                    if (galleryView) {
                        defaultListener?.onViewCreated()
                    } else {
                        showFullScreenAdListener?.onFullScreenAd()
                    }
                }

                // Closing the gallery lets closeFragment load the tabs that onViewCreated skipped
                // in gallery mode.
                override fun onClose() {
                    closeFragment()
                }

                override fun onFavorite(item: GalleryList, position: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
                    updateFavorites(item, position, adapter)
                }

                override fun onItemClick(position: Int, item: GalleryList, fragment: GalleryViewFragment) {
                    itemOpenClick(position, item, fragment)
                }
            }
            val fragmentManager = fragmentManager
            val transaction = fragmentManager?.let { it.beginTransaction() }
            transaction?.add(R.id.frame_holder, GalleryViewFragment.createInstance(list, fragment, listener))
            transaction?.addToBackStack(null)
            transaction?.commit()
        } catch (e: Exception) {}
    }

    /**
     * Items of type "list" open as a nested gallery. Any other type opens the full-screen pager.
     * Example: a "photo" item tapped at position 3 opens FullscreenPager at index 3 of album.
     */
    fun itemOpenClick(position: Int, item: GalleryList, fragment: Fragment) {
        if (item.type == "list") {
            loadGallery(item, fragment)
        } else {
            loadFullscreen(position, fragment)
        }
    }

    /**
     * Returns versionCode as text. It is appended to the rating preference key, so the choice to
     * stop the sheet is stored per app version. Example: versionCode 42 gives key
     * "show_rate_dialog42".
     */
    private fun getAppVersion(): String {
        val pInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
        return pInfo.versionCode.toString()
    }

    /**
     * Fetches the decoded bitmap of clickedItem's image with "&t=d" appended, while the progress
     * dialog is showing. The bitmap is written to the cache dir as "<pid>.jpg" and shared through
     * FileProvider under the "<package>.provider" authority.
     */
    private fun shareImage() {
        try {
            progressDialog.show()
            val imageUri = Uri.parse(clickedItem?.image + "&t=d")
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri).build()
            val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, activity, ImageRequest.RequestLevel.FULL_FETCH, null, null)
            // With CallerThreadExecutor, these callbacks run on whichever thread delivers the
            // pipeline result.
            dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    progressDialog.dismiss()
                    // A null bitmap only closes the dialog, with no message.
                    if (bitmap == null) {
                        return
                    }
                    var file: File? = null
                    try {
                        file = File(activity?.cacheDir, clickedItem?.pid + ".jpg")
                        // check throws when compress returns false, so a failed encode lands in
                        // the catch and file is set to null. use closes the stream on either path.
                        FileOutputStream(file).use { fos -> check(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) }
                    } catch (e: Exception) {
                        file = null
                        Snackbar.make(activity!!.findViewById(R.id.parent), "Unable to share image!", Snackbar.LENGTH_SHORT).show()
                    }

                    // A file that could not be written whole is not shared.
                    if (file != null && file.exists()) {
                        val sharingIntent = Intent(Intent.ACTION_SEND)
                        sharingIntent.type = "image/*"
                        sharingIntent.putExtra("pid", clickedItem?.pid)
                        val photoURI = FileProvider.getUriForFile(
                                activity!!,
                                activity!!.applicationContext.packageName + ".provider", file)
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI)
                        // Lets the receiving app read the content URI that FileProvider produced.
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        startActivity(Intent.createChooser(sharingIntent, "Send to"))
                    }
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    progressDialog.dismiss()
                    val view = activity!!.findViewById<View>(R.id.parent)
                    Snackbar.make(view, "Unable to download image!", Snackbar.LENGTH_SHORT).show()
                }
            }, CallerThreadExecutor.getInstance())

            // cancelling the dialog stops the pending fetch
            progressDialog.setOnCancelListener(FragmentCancelDispatcher(dataSource, 0))


        } catch (e: Exception) {
            // Both exceptions and OutOfMemoryError only close the progress dialog.
            progressDialog.dismiss()
        } catch (oe: OutOfMemoryError) {
            progressDialog.dismiss()
        }

    }

    /**
     * Checks permission first. If permission has to be requested, the download starts from
     * onRequestPermissionsResult instead. Example: with ads on, reward_download_count 10 and a
     * loaded ad, the ad dialog shows. With the count at 10 but mRewardedAd null, the download goes
     * ahead directly.
     */
    fun downloadImage() {
        if (isStoragePermissionGranted(1)) {
            if (MainActivity.no_ads) {
                downloadThroughManager()
            } else {
                val ad = (activity as MainActivity).mRewardedAd
                if (MainActivity.reward_download_count >= 10 && ad != null) {
                    showAdDialog(ad)
                } else {
                    downloadThroughManager()
                }
            }
        }
    }

    /**
     * Needs album, taken from the "item" argument, to be non-null. The adapter is attached before
     * setupWithViewPager so the tab layout is built from the adapter's pages.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.tab_layout)
        progress_layout = view.findViewById(R.id.progress_layout)
        pager = view.findViewById(R.id.view_pager)
        // Opened with each view and closed in onDestroyView. add_favorite checks isOpen before
        // inserting.
        database = dbHelper?.writableDatabase
        // album!! needs the "item" argument. The adapter keeps tabListItemList itself, which is
        // how updateTabs' tabs reach it.
        detailPagerAdapter = DetailPagerAdapter(childFragmentManager, tabListItemList, album!!, selectedTab, listener)
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Each page selection is remembered for onResume and updateTabs. switchFragment then
            // asks the newly shown page to load.
            override fun onPageSelected(position: Int) {
                selectedTab = position
                switchFragment(selectedTab)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        toolbarText = view.findViewById(R.id.toolbar_title)
        pager?.adapter = detailPagerAdapter
        tabLayout?.setupWithViewPager(pager)
        tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
        toolBar = view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolBar)
        toolBar?.title = ""
        toolbarText?.text = album?.name
        // Normal mode loads tabs now and notifies defaultListener at once. Gallery mode opens the
        // album gallery, which sends that notice later.
        if (!galleryView) {
            buildTabFetchUrl()
        } else {
            loadGallery(this.album!!, null)
        }
        if (!galleryView) {
            defaultListener?.onViewCreated()
        }
    }

    /**
     * Only DetailPageFragment pages get loadFragment. Any other fragment type, or null, is
     * ignored.
     */
    fun switchFragment(pos: Int) {
        val fragment = detailPagerAdapter?.getFragment(pos)
        if (fragment is DetailPageFragment) {
            fragment.loadFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.detail_main, container, false)
    }

    /**
     * Reads the arguments and login state before any view exists. Example: album name "Asha" gives
     * TITLE "Asha Photos, Asha Hot Images, Asha Pictures Gallery", and INDEX_URL puts the album
     * aid into a fixed site path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbHelper = DBHelper(activity)
        defaultObject = DefaultObject(requireActivity())
        mySharedPreferences = MySharedPreferences.getInstance(activity)
        album = arguments?.getParcelable("item")
        selectedTab = arguments?.getInt("defaultTab") ?: 0
        galleryView = arguments?.getBoolean("galleryView") ?: false
        setHasOptionsMenu(true)
        TITLE = album?.name + " Photos, " + album?.name + " Hot Images, " + album?.name + " Pictures Gallery"
        INDEX_URL = "https://www.gallery.example/celebs/" + album?.aid + "/photos/"
        progressDialog = SpotsDialog(activity)
        account_id = mySharedPreferences?.getString("account_id")
        token = mySharedPreferences?.getString("token")
        // Credentials are copied into defaultObject here. showLogin's onFinish copies them again
        // after a new login.
        defaultObject?.setToken(token)
        defaultObject?.setAccount_id(account_id)
        isLogged = mySharedPreferences?.getBoolean("isLogged", false)!!
        showFullScreenAdListener = activity as ShowFullScreenAdListener
        nativeAds = NativeAds.getInstance(requireActivity())
    }

    /**
     * Clearing the menu in both callbacks removes items at creation and again on every prepare, so
     * no menu items show while this fragment is visible.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.clear()
    }

    /**
     * A null or empty list is ignored. Tabs replace the contents of the same list the adapter
     * holds, and offscreenPageLimit equals the tab count, so every page stays alive.
     */
    fun updateTabs(list: List<PageTab>?) {
        if (list != null && list.isNotEmpty()) {
            tabListItemList.clear()
            tabListItemList.addAll(list)
            detailPagerAdapter?.notifyDataSetChanged()
            pager?.offscreenPageLimit = list.size
            pager?.currentItem = selectedTab
        }
    }

    override fun onResume() {
        super.onResume()
        // Tabs already shown open on the selected tab; updateTabs does the same for later ones.
        pager?.currentItem = selectedTab
    }

    /**
     * Loads the tabs only in gallery mode, where onViewCreated skipped them.
     */
    fun closeFragment() {
        if (galleryView) {
            buildTabFetchUrl()
        }
    }

    /**
     * Has only a positive button. Cancelling the dialog dismisses it and downloads nothing.
     */
    private fun showAdDialog(ad: RewardedAd?) {
        AlertDialog.Builder(activity)
                .setMessage("Our budget is limited to pay for celebrity photographers. Kindly choose the below option to support or fund us!")
                .setCancelable(true)
                .setPositiveButton("View Ad") { dialog, id -> onViewAdClick(ad, dialog, id) }
                .show()
    }

    /**
     * The download happens only in onRewardEarned, so closing the ad without a reward downloads
     * nothing. After the ad is dismissed or fails to show, mRewardedAd is cleared so it is not
     * shown again, and the host loads a new one.
     */
    private fun onViewAdClick(ad: RewardedAd?, dialog: DialogInterface, id: Int) {
        val callback = activity as RewardCallback
        if (ad != null) {
            ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {

                }

                override fun onAdDismissedFullScreenContent() {
                    (requireActivity() as MainActivity).mRewardedAd = null
                    callback.onLoadNewAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    (requireActivity() as MainActivity).mRewardedAd = null
                    callback.onLoadNewAd()
                }
            })
        }
        ad?.show(requireActivity()) { item ->
            onRewardEarned(item)
        }
    }

    /**
     * Resetting the count lets the next 10 downloads go through without the ad dialog.
     */
    private fun onRewardEarned(item: RewardItem) {
        MainActivity.reward_download_count = 0
        downloadThroughManager()
    }

    /**
     * Resumes the download only for request code 1 when the first result is granted. A denial does
     * nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) {
            downloadThroughManager()
        }
    }

    /**
     * The sheet cannot be cancelled, so the user must pick one of its four buttons. Each button
     * stores "false" under the versioned key, clears the in-memory flag and resets download_count.
     */
    private fun showRatingDialog() {
        if (MainActivity.show_rate_dialog) {
            val dialog = BottomSheetDialog(requireActivity())
            val view = requireActivity().layoutInflater.inflate(R.layout.rating_layout, null)
            view.findViewById<ImageView>(R.id.five_star).setOnClickListener { onFiveStarClick(dialog, it) }
            view.findViewById<TextView>(R.id.no_thanks).setOnClickListener { onNoThanksClick(dialog, it) }
            view.findViewById<TextView>(R.id.feedback).setOnClickListener { onRatingFeedbackClick(dialog, it) }
            view.findViewById<TextView>(R.id.rate_now).setOnClickListener { onRateNowClick(dialog, it) }
            dialog.setContentView(view)
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    private fun onFiveStarClick(dialog: BottomSheetDialog, v: View) {
        mySharedPreferences?.add("show_rate_dialog" + getAppVersion(), "false", "boolean")
        MainActivity.show_rate_dialog = false
        MainActivity.download_count = 0
        dialog.dismiss()
    }

    private fun onNoThanksClick(dialog: BottomSheetDialog, v: View) {
        mySharedPreferences?.add("show_rate_dialog" + getAppVersion(), "false", "boolean")
        MainActivity.show_rate_dialog = false
        MainActivity.download_count = 0
        dialog.dismiss()
    }

    /**
     * Starts the feedback email chooser before dismissing the sheet.
     */
    private fun onRatingFeedbackClick(dialog: BottomSheetDialog, v: View) {
        mySharedPreferences?.add("show_rate_dialog" + getAppVersion(), "false", "boolean")
        feedback()
        MainActivity.show_rate_dialog = false
        MainActivity.download_count = 0
        dialog.dismiss()
    }

    /**
     * Also opens the store page and reports the rating to the server.
     */
    private fun onRateNowClick(dialog: BottomSheetDialog, v: View) {
        mySharedPreferences?.add("show_rate_dialog" + getAppVersion(), "false", "boolean")
        rateApp()
        MainActivity.show_rate_dialog = false
        MainActivity.download_count = 0
        updateRating2Server()
        dialog.dismiss()
    }


    /**
     * A null view is ignored, for example when the call comes before onViewCreated.
     */
    fun progress(view: View?, visibility: Int) {
        view?.visibility = visibility
    }

    /**
     * Tries the market scheme first. If no app handles it, the ActivityNotFoundException falls
     * back to the store's web page. The flags open the store in its own document task, which is
     * not kept in history.
     */
    fun rateApp() {
        val uri = Uri.parse("market://details?id=" + requireActivity().packageName)
        val rateAppIntent = Intent(Intent.ACTION_VIEW, uri)
        rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(rateAppIntent)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + requireActivity().packageName)))
        }

    }

    /**
     * Shows the item as animating and sends the action. defaultObject already holds the aid and
     * pid set by updateFavorites. By the time this runs, the local row has already been added or
     * deleted.
     */
    fun sync(action: String, item: GalleryList, position: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        item.animation = true
        adapter.notifyItemChanged(position)
        defaultObject!!.setAction(action)
        createService.saveFavorite(defaultObject!!).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<FavoriteResponse> {
            override fun onCompleted() {}

            // On failure the photo row is written through add_favorite and an indefinite
            // snackbar offers a retry with the same arguments.
            override fun onError(e: Throwable) {
                add_favorite(item, album!!)
                item.animation = false
                adapter.notifyItemChanged(position)
                val view = activity!!.findViewById<View>(R.id.parent)
                val sb = Snackbar.make(view, "Unable to do!",
                        Snackbar.LENGTH_INDEFINITE)
                val listener = View.OnClickListener { sync(action, item, position, adapter) }
                sb.setAction("RETRY", listener)
                sb.show()
            }

            override fun onNext(response: FavoriteResponse) {
                item.animation = false
                val result = response.result
                // Status 404 marks the session as logged out: "isLogged" is saved as false and the
                // login screen is pushed. Its onFinish calls sync again with the same arguments.
                if (result?.getStatus() != null && result.getStatus() == 404) {
                    mySharedPreferences?.add("isLogged", "false", "boolean")
                    isLogged = false
                    showLogin(action, item, position, adapter)
                    if (result.getMessage() != null) {
                        val view = activity!!.findViewById<View>(R.id.parent)
                        Snackbar.make(view, result.getMessage().toString(),
                                Snackbar.LENGTH_SHORT).show()
                    }
                } else {
                    // Any other response counts as success and flips the flag. Example:
                    // save_favorite turns false into true, and remove_favorite turns true into
                    // false.
                    item.favorite = !item.favorite

                }
                adapter.notifyItemChanged(position)
            }
        })
    }

    // Stores the photo as a favorite in the local database
    fun add_favorite(clickedItem: GalleryList, album: GalleryList): Long? {
        // Returns 0 when the database is null or closed. insertWithOnConflict with CONFLICT_IGNORE
        // returns -1 when the insert is ignored or fails. updateFavorites only syncs when the
        // result is above 0.
        var rowId: Long? = 0L
        val contentValues = ContentValues()
        contentValues.put("pid", clickedItem.pid)
        contentValues.put("aid", album.aid)
        // The whole item is stored as Gson JSON next to its pid and its album's aid.
        val json = Gson().toJson(clickedItem)
        contentValues.put("json", json)
        if (database != null && database!!.isOpen) {
            rowId = database!!.insertWithOnConflict("photos", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE)
        }
        return rowId
    }

    /**
     * Uses a new DefaultObject with action "update_rating". The response and any error are
     * ignored.
     */
    private fun updateRating2Server() {
        val obj = DefaultObject(requireActivity())
        obj.setAction("update_rating")
        createService.updateRating(obj).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {}

            override fun onNext(response: Any) {

            }
        })
    }

    /**
     * Dismisses the indefinite retry snackbar and closes the database opened in onViewCreated. It
     * then refreshes the adapter of the opening fragment, for whichever of the three types it is,
     * so favorite changes made here show there.
     */
    override fun onDestroyView() {
        retrySnack?.dismiss()
        if (database != null) {
            database!!.close()
        }
        if (refFrag is PageFragment) {
            val refFragment = refFrag as PageFragment?
            val adapter = refFragment!!.tabFragmentAdapter
            if (adapter != null) {
                adapter.notifyDataSetChanged()
            }
        }
        if (refFrag is FavoritesPageFragment) {
            val refFragment = refFrag as FavoritesPageFragment?
            val adapter = refFragment!!.tabFragmentAdapter
            if (adapter != null) {
                adapter.notifyDataSetChanged()
            }
        }
        if (refFrag is SearchFragment) {
            val refFragment = refFrag as SearchFragment?
            val adapter = refFragment!!.searchAdapter
            adapter?.notifyDataSetChanged()
        }
        super.onDestroyView()
    }

    /**
     * Uses the tab list cached under "detail_tabs_v2" when present, and calls the server only when
     * it is absent. makeServerCall writes that cache, so after one success the tabs come from
     * preferences. The TypeToken keeps the List<PageTab> element type for Gson.
     */
    fun buildTabFetchUrl() {
        detail_tabs = mySharedPreferences?.getString("detail_tabs_v2")
        if (detail_tabs != null) {
            val Tabs = Gson().fromJson<List<PageTab>>(detail_tabs,
                    object : TypeToken<List<PageTab>>() {

                    }.type)
            updateTabs(Tabs)
        } else {
            makeServerCall("list_main_sections")
        }

    }

    /**
     * Shows the progress layout and always sends action "detail_photos_tabs". The action parameter
     * is only passed on to retry. On success, the tabs are cached, applied and the progress layout
     * is hidden.
     */
    fun makeServerCall(action: String) {
        progress(progress_layout, View.VISIBLE)
        defaultObject?.setAction("detail_photos_tabs")
        createService.getTabItems(defaultObject!!).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<PageTabResponse> {
            override fun onCompleted() {}
            // On error the progress layout stays visible, and retry offers another attempt.
            override fun onError(e: Throwable) {
                retry(action)
            }

            override fun onNext(response: PageTabResponse) {
                val Tabs = response.result.getTabs()
                mySharedPreferences?.add("detail_tabs_v2", Gson().toJson(Tabs), "string")
                updateTabs(Tabs)
                progress(progress_layout, View.GONE)
            }
        })
    }

    /**
     * Builds a new indefinite snackbar only while the fragment is attached. It is stored in
     * retrySnack so onDestroyView can dismiss it. When detached, the last stored snackbar, if any,
     * is shown again.
     */
    fun retry(action: String) {

        if (activity != null) {
            val view = requireActivity().findViewById<View>(R.id.parent)
            val sb = Snackbar.make(view, "Connection error!",
                    Snackbar.LENGTH_INDEFINITE)
            val listener = View.OnClickListener { makeServerCall(action) }
            sb.setAction("RETRY", listener)
            retrySnack = sb
        }
        retrySnack?.show()

    }

    /**
     * Pushes LoginFragment onto frame_holder. When it finishes, the credentials are read back from
     * preferences into defaultObject. The work then resumes: sync with the same action, or
     * updateFavorites when action is null, which now sees the refreshed isLogged.
     */
    fun showLogin(action: String?, item: GalleryList, position: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        val fragmentManager = fragmentManager
        val transaction = fragmentManager?.let { it.beginTransaction() }
        val listener = object : LoginFragment.LoginListener {

            override fun onFinish() {
                account_id = mySharedPreferences?.getString("account_id")
                token = mySharedPreferences?.getString("token")
                defaultObject?.setToken(token)
                defaultObject?.setAccount_id(account_id)
                isLogged = mySharedPreferences?.getBoolean("isLogged", false)!!
                if (action != null) {
                    sync(action, item, position, adapter)
                } else {
                    updateFavorites(item, position, adapter)
                }
            }
        }
        val fragment = LoginFragment.newInstance(listener)
        transaction?.add(R.id.frame_holder, fragment)
        transaction?.addToBackStack(null)
        transaction?.commit()
    }

    /**
     * Changes the local database first and then syncs with the server, and asks for login when
     * logged out. It makes sure an album row exists, then deletes or inserts the photo row.
     * Example: a new, unfavorited photo is inserted with id 7, then sync("save_favorite") runs,
     * and on success favorite becomes true.
     */
    fun updateFavorites(clickedItem: GalleryList, position: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        if (isLogged) {
            if (album != null) {
                defaultObject?.setAid(this.album!!.aid)
                defaultObject?.setPid(clickedItem.pid)
                val flag = check_album_added(this.album!!)
                if (!flag) {
                    val contentValues = ContentValues()
                    contentValues.put("aid", album?.aid)
                    contentValues.put("name", album?.name)
                    database?.insertWithOnConflict("album", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE)
                }
                if (clickedItem.favorite) {
                    val whereArgs = arrayOf(clickedItem.pid)
                    if (database != null) {
                        val rows = database!!.delete("photos", "pid=?", whereArgs)
                        clickedItem.animation = true
                        sync("remove_favorite", clickedItem, position, adapter)
                    }
                } else {
                    val row = add_favorite(clickedItem, album!!)
                    // An insert that is ignored (-1), or a closed database (0), skips the sync, so
                    // the item stays as it was.
                    if (row != null && row > 0) {
                        clickedItem.animation = true
                        sync("save_favorite", clickedItem, position, adapter)
                    }
                }
            }
        } else {
            showLogin(null, clickedItem, position, adapter)
        }
    }

    fun setListener(li: Listener) {
        defaultListener = li
    }


    /**
     * Implemented by the host activity, which onCreate casts to this type. This fragment calls
     * onFullScreenAd after downloads and when the full-screen or gallery views open.
     */
    interface ShowFullScreenAdListener {
        fun onFullScreenAd()

        fun onFullScreenImageViewer()
    }

    /**
     * onViewCreated fires when the tab view is ready, or in gallery mode when the gallery view has
     * been created.
     */
    interface Listener {
        fun onViewCreated()
    }

    companion object {
        /**
         * The share dialog's cancel, reached through FragmentCancelDispatcher type 0: stops the
         * pending fetch.
         */
        @JvmStatic
        fun onShareDialogCancel(dataSource: DataSource<*>, dialog: DialogInterface) {
            dataSource.close()
        }

        /**
         * The bundle carries the album item, the starting tab and gallery mode, under the same
         * keys that onCreate reads. The listener and refFrag are kept only in fields, not in the
         * bundle.
         */
        fun createInstance(fragment: Fragment?, item: GalleryList, default_tabs: Int = 0, gallery: Boolean = false, listener: Listener): DetailFragment {
            val detailFragment = DetailFragment()
            val bundle = Bundle()
            bundle.putInt("defaultTab", default_tabs)
            bundle.putParcelable("item", item)
            bundle.putBoolean("galleryView", gallery)
            detailFragment.setListener(listener)
            detailFragment.arguments = bundle
            detailFragment.refFrag = fragment
            return detailFragment
        }
    }
}
