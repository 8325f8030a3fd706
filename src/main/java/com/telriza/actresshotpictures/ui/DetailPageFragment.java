/*
 * Shows one tab of an album as a two-column grid that grows as the user scrolls. Rows come from a
 * server request run through RxJava or, on the tab named "Favorites", from a local SQLite table.
 * One list, galleryList, holds real items plus placeholder rows: "ad", a "2" loader row and
 * "no_result". The adapter shares that list and a fullscreen pager is told of each change.
 * newInstance sets the arguments that onCreate reads, onCreateView builds the grid and loads only
 * the default tab, and scrolling to the end asks for the next page.
 */
package com.telriza.actresshotpictures.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.adapter.main.DetailTabFragmentAdapter;
import com.telriza.actresshotpictures.db.DBHelper;
import com.telriza.actresshotpictures.models.GalleryList;
import com.telriza.actresshotpictures.models.GalleryListResponse;
import com.telriza.actresshotpictures.models.PageTab;
import com.telriza.actresshotpictures.network.CreateService;
import com.telriza.actresshotpictures.network.DefaultObject;
import com.telriza.actresshotpictures.network.ServiceGenerator;
import com.telriza.actresshotpictures.tools.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import factory.AdFactory;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Positions used by the adapter, the listener callbacks and callback() all count the ad and loader
 * rows as well as real items.
 */
public final class DetailPageFragment extends Fragment {

    private PageTab pageTab;
    private GalleryList album;
    /**
     * Built once per fragment instance when the object is created, before any lifecycle callback
     * runs.
     */
    private CreateService createService = ServiceGenerator.getClient().create(CreateService.class);
    /**
     * Request object sent with every getList call; makeServerCall sets its page from loadmore_page
     * before each request.
     */
    private DefaultObject defaultObject;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DBHelper dbHelper;
    private DetailTabFragmentAdapter detailTabFragmentAdapter;
    private DetailPageFragmentListener detailPageFragmentListener;

    /**
     * Set at the start of makeServerCall and cleared only in onNext, so loadNextSet starts no
     * second request while one is running.
     */
    private boolean isLoading;
    /**
     * Makes loadFragment run its body once per instance, however often it is called.
     */
    private boolean isFragmentLoaded;
    /**
     * Read only when the adapter is built in onCreateView, so setLoadImages after that does not
     * reach the existing adapter.
     */
    private boolean loadImages = true;

    /**
     * Number of ad rows now in galleryList; updateList subtracts it to count the real items when
     * spacing ads.
     */
    private int adCount;
    /**
     * Compared with page in onCreateView: only the tab whose page equals defaultTab loads as soon
     * as its view exists.
     */
    private int defaultTab;
    private int page;

    private String token;
    private String account_id;

    /**
     * Next page to fetch, starting at 1; a server reply sets it from the result, Favorites adds
     * one per non-empty read, and -1 stops loadNextSet.
     */
    private int loadmore_page = 1;
    /**
     * Index of the current "2" loader row, which is removed by that index once data arrives.
     */
    private int adLoaderPoistion;

    /**
     * Same list object the adapter was given, so each change here is paired with a notify call on
     * the adapter.
     */
    private ArrayList<GalleryList> galleryList = new ArrayList<GalleryList>();

    private MySharedPreferences mySharedPreferences;
    private Subscription subscription;
    private Snackbar retrySnack;

    private FullscreenPager fullscreenPager;
    /**
     * Told with notifyChanged after rows are added or removed, keeping a pager that shows this
     * list in step.
     */
    private FullscreenPager fullscreenPagerFrag;

    /**
     * Receives the adapter's row events; onItemClick also gets this fragment and onFavorite the
     * adapter, so the receiver can read the list or refresh a row.
     */
    public interface DetailPageFragmentListener {

        void onItemClick(GalleryList item, DetailPageFragment fragmentFrag, int pos);

        void onDownload(GalleryList item);

        void onFavorite(GalleryList item, int pos, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter);

        void onShare(GalleryList item);
    }

    public void setFullscreenPagerFragment(FullscreenPager fullscreenPagerFrag) {
        this.fullscreenPagerFrag = fullscreenPagerFrag;
    }

    public DetailTabFragmentAdapter getDetailTabFragmentAdapter() {
        return detailTabFragmentAdapter;
    }

    public FullscreenPager getFullscreenPagerFrag() {
        return this.fullscreenPagerFrag;
    }

    public void setListener(DetailPageFragmentListener detailPageFragmentListener) {
        this.detailPageFragmentListener = detailPageFragmentListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, page and defaultTab fall back to 0 and pageTab and album to null.
        page = (getArguments() != null) ? getArguments().getInt("page") : 0;
        dbHelper = new DBHelper(getActivity());
        pageTab = (getArguments() != null) ? getArguments().getParcelable("item") : null;
        album = (getArguments() != null) ? getArguments().getParcelable("album") : null;
        defaultTab = getArguments() != null ? getArguments().getInt("defaultTab") : 0;

        /**
         * default object stuff
         */
        defaultObject = new DefaultObject(requireActivity());
        defaultObject.setAction("detail_page");
        // The tab name and album aid go into every request, so a null tab or album sends null for
        // these fields.
        defaultObject.setType((pageTab != null) ? pageTab.getName() : null);
        defaultObject.setAid((album != null) ? album.getAid() : null);

        /**
         * shared preferences
         */
        mySharedPreferences = MySharedPreferences.getInstance(getActivity());
        // Read once at creation; setToken and setAccount_id later change only these fields, not
        // the request object.
        account_id = (mySharedPreferences != null) ? mySharedPreferences.getString("account_id") : null;
        token = (mySharedPreferences != null) ? mySharedPreferences.getString("token") : null;
        if (defaultObject != null) {
            defaultObject.setToken(token);
        }
        if (defaultObject != null) {
            defaultObject.setAccount_id(account_id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_main_fragment_page, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            // With no item animator, inserts and removals show at once without animation.
            recyclerView.setItemAnimator(null);
        }
        // The layout manager has to exist before the span lookup and the scroll listener below
        // read it.
        setLayoutManager(new GridLayoutManager(getActivity(), 2));
        getLayoutManager().setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 2, 4 and 5 take both columns and all others one; before the adapter
                // exists every row takes one span.
                Integer viewType = detailTabFragmentAdapter != null ? detailTabFragmentAdapter.getItemViewType(position) : null;
                boolean isMedium = (viewType != null) && ((viewType == 2) || (viewType == 4));
                boolean isAd = (viewType != null) && viewType == 5;
                return (isMedium || isAd) ? 2 : 1;
            }
        });
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        if (swipeRefreshLayout != null) {
            // Pull-to-refresh is turned off, so the layout only wraps the grid.
            swipeRefreshLayout.setEnabled(false);
        }
        detailTabFragmentAdapter = new DetailTabFragmentAdapter(requireActivity(), galleryList, loadImages);
        // Forwards row events to the fragment listener, dropping the position for download and
        // share; with no listener set, clicks do nothing.
        detailTabFragmentAdapter.setOnItemClickListener(new DetailTabFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GalleryList item, int position) {
                if (detailPageFragmentListener != null)
                    detailPageFragmentListener.onItemClick(item, DetailPageFragment.this, position);

            }

            @Override
            public void onDownload(GalleryList item, int pos) {
                if (detailPageFragmentListener != null)
                    detailPageFragmentListener.onDownload(item);
            }

            @Override
            public void onFavorite(GalleryList item, int pos) {
                if (detailPageFragmentListener != null)
                    detailPageFragmentListener.onFavorite(item, pos, detailTabFragmentAdapter);
            }

            @Override
            public void onShare(GalleryList item, int pos) {
                if (detailPageFragmentListener != null)
                    detailPageFragmentListener.onShare(item);
            }

        });

        if (recyclerView != null) {
            recyclerView.setLayoutManager(getLayoutManager());
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(detailTabFragmentAdapter);
        }
        initScroll();
        // Other tabs stay empty until loadFragment is called on them.
        if (page == defaultTab) {
            loadFragment();
        }
        return rootView;
    }


    /**
     * Runs once: with ads on, an ad goes to index 0, then a loader row goes at the end. From an
     * empty list this gives the ad at 0, adCount 1 and the loader at 1, so adLoaderPoistion is 1.
     */
    public void loadFragment() {
        if (!isFragmentLoaded) {
            if (!MainActivity.Companion.getNo_ads()) {
                GalleryList galleryListAdd = AdFactory.create("ad");
                galleryList.add(0, galleryListAdd);
                if (detailTabFragmentAdapter != null)
                    detailTabFragmentAdapter.notifyItemInserted(0);
                adCount++;
            }

            adLoaderPoistion = galleryList.size();
            GalleryList galleryListLoading = AdFactory.create("2");
            galleryList.add(adLoaderPoistion, galleryListLoading);
            if (detailTabFragmentAdapter != null)
                detailTabFragmentAdapter.notifyItemInserted(adLoaderPoistion);
            isFragmentLoaded = true;
            // The tab is picked by its name; only "Favorites" reads local data instead of calling
            // the server.
            if (Objects.equals((pageTab != null) ? pageTab.getName() : null, "Favorites")) {
                loadFavorites();
            } else {
                makeServerCall();
            }
        }
    }


    /**
     * Shows an indefinite bar on the activity view with id parent; RETRY calls makeServerCall
     * again with the same loadmore_page. Without an activity, any bar made earlier is shown again.
     */
    public void retry() {
        if (getActivity() != null) {
            retrySnack = Snackbar.make(requireActivity().findViewById(R.id.parent), "Connection error!", Snackbar.LENGTH_INDEFINITE);
            retrySnack.setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    makeServerCall();
                }
            });
        }
        if (retrySnack != null) {
            retrySnack.show();
        }
    }

    /**
     * Only non-Favorites tabs get a loader row and a further request here, and only while no
     * request runs and paging has not ended.
     */
    public void loadNextSet() {
        if (!isLoading && loadmore_page != -1) {
            if (!Objects.equals((pageTab != null) ? pageTab.getName() : null, "Favorites")) {
                GalleryList loading = AdFactory.create("2");
                galleryList.add(loading);
                adLoaderPoistion = galleryList.size() - 1;
                if (detailTabFragmentAdapter != null)
                    detailTabFragmentAdapter.notifyItemInserted(adLoaderPoistion);
                if (fullscreenPagerFrag != null) {
                    fullscreenPagerFrag.notifyChanged();
                }
                loadMore();
            }
        }
    }

    private void loadMore() {
        if (Objects.equals((pageTab != null) ? pageTab.getName() : null, "Favorites")) {
            loadFavorites();
        } else {
            makeServerCall();
        }
    }

    /**
     * The request runs on the io scheduler and results come back on the main thread, so list and
     * adapter changes happen on the UI thread. Each call overwrites subscription with the newest
     * request.
     */
    private void makeServerCall() {
        isLoading = true;
        if (defaultObject != null) {
            defaultObject.setPage(loadmore_page);
        }
        subscription = createService.getList(defaultObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GalleryListResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // isLoading stays set after a failure, so scrolling adds no further loader rows
                // or requests; RETRY asks for the same page again.
                retry();
            }

            @Override
            public void onNext(GalleryListResponse galleryListResponse) {
                // Removes the loader row at the recorded index before the new items are appended.
                if (adLoaderPoistion > 0 || galleryList.size() == 1 || adLoaderPoistion == 0) {
                    galleryList.remove(adLoaderPoistion);
                    if (detailTabFragmentAdapter != null)
                        detailTabFragmentAdapter.notifyItemRemoved(adLoaderPoistion);
                    if (fullscreenPagerFrag != null) {
                        fullscreenPagerFrag.notifyChanged();
                    }
                }
                GalleryListResponse result = galleryListResponse.getResult();
                List<GalleryList> list = result.getList();
                // The server reply decides the next page, so a page of -1 in the reply ends paging
                // through loadNextSet.
                loadmore_page = result.getPage();
                updateList(list);
                isLoading = false;
            }
        });
    }

    /**
     * Appends items and puts an ad after every 8th real item, counted over the whole list. From
     * [ad] with adCount 1 and 20 new items, ads follow items 8 and 16, and 20 % 8 = 4 adds a last
     * ad: 23 rows added and adCount 4.
     */
    public void updateList(List<GalleryList> list) {
        if (list != null && !list.isEmpty()) {
            // Drops a "2" loader row still at the end, so new items never land after it.
            int last_index = galleryList.size() - 1;
            if (last_index != -1) {
                GalleryList listItem = galleryList.get(last_index);
                if (Objects.equals(listItem.getType(), "2")) {
                    galleryList.remove(last_index);
                    if (detailTabFragmentAdapter != null)
                        detailTabFragmentAdapter.notifyItemRemoved(last_index);
                }
            }
            int nonAdCount = galleryList.size() - adCount;
            int currentSize = galleryList.size();
            for (GalleryList galleryList1 : list) {
                galleryList.add(currentSize, galleryList1);
                if (detailTabFragmentAdapter != null)
                    detailTabFragmentAdapter.notifyItemInserted(currentSize);
                nonAdCount++;
                currentSize++;
                if (nonAdCount % 8 == 0 && !MainActivity.Companion.getNo_ads()) {
                    // ad
                    GalleryList ad = AdFactory.create("ad");
                    galleryList.add(currentSize, ad);
                    if (detailTabFragmentAdapter != null)
                        detailTabFragmentAdapter.notifyItemInserted(currentSize);
                    adCount++;
                    currentSize += 1;
                }
            }
            // One more ad closes the page when 4 to 7 items are left over past a multiple of 8.
            // For example, 20 items leave 4, so an ad is appended at the end. It counts in
            // adCount like the others.
            if (4 <= (list.size() % 8) && (list.size() % 8) < 8 && !MainActivity.Companion.getNo_ads()) {
                // ad
                GalleryList ad = AdFactory.create("ad");
                galleryList.add(currentSize, ad);
                if (detailTabFragmentAdapter != null)
                    detailTabFragmentAdapter.notifyItemInserted(currentSize);
                adCount++;
            }
            if (fullscreenPagerFrag != null)
                fullscreenPagerFrag.notifyChanged();
        } else {
            // An empty page shows no_result only when the list holds at most one row, such as just
            // the top ad; later empty pages add nothing.
            if (galleryList.size() <= 1) {
                GalleryList no_result = AdFactory.create("no_result");
                int index = galleryList.size();
                galleryList.add(index, no_result);
                if (detailTabFragmentAdapter != null)
                    detailTabFragmentAdapter.notifyItemInserted(index);
            }
        }
    }

    /**
     * Reads 20 saved rows for the album, newest id first, from offset (loadmore_page - 1) * 20;
     * page 3 gives "limit 40, 20". Each row's json is parsed with Gson and marked as a favorite.
     */
    private void loadFavorites() {
        try {
            String query = "select json from photos where aid=? and pid>0 order by id desc limit " + ((loadmore_page - 1) * 20) + ", 20";
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{(album != null) ? album.getAid() : null});
            ArrayList<GalleryList> list = new ArrayList<>();
            if (cursor != null) {
                // When paging already ended (-1), no rows are read and an empty list goes on to
                // updateList.
                if (loadmore_page != -1) {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            GalleryList item = new Gson().fromJson(cursor.getString(0), GalleryList.class);
                            item.setFavorite(true);
                            list.add(item);
                        }
                        // A non-empty read moves to the next page; an empty one sets -1 so no more
                        // pages are asked for.
                        loadmore_page += 1;
                    } else {
                        loadmore_page = -1;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            sqLiteDatabase.close();
            // Removes the loader row placed by loadFragment before handing the rows to updateList.
            galleryList.remove(adLoaderPoistion);
            if (detailTabFragmentAdapter != null)
                detailTabFragmentAdapter.notifyItemRemoved(adLoaderPoistion);
            if (fullscreenPagerFrag != null)
                fullscreenPagerFrag.notifyChanged();
            updateList(list);
        } catch (Exception x) {
        }
    }

    /**
     * state is a View visibility value such as VISIBLE or GONE; a null view is ignored.
     */
    public void progress(View view, int state) {
        if (view != null) {
            view.setVisibility(state);
        }
    }

    /**
     * Asks for more whenever the last visible row reaches the item count, e.g. 6 children from
     * position 14 with 20 items gives 20 >= 20. It fires on every scroll event, so loadNextSet's
     * guards stop repeat requests.
     */
    private void initScroll() {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    int visibleCount = getLayoutManager().getChildCount();
                    int totalCount = getLayoutManager().getItemCount();
                    int firstVisible = getLayoutManager().findFirstVisibleItemPosition();

                    if ((visibleCount + firstVisible) >= totalCount) {
                        loadNextSet();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The bar is indefinite, so it is dismissed here or it would stay on screen after the view
        // is gone.
        if (retrySnack != null) {
            retrySnack.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A request still running when only the view goes delivers into the next view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
    }

    public boolean getLoadImages() {
        return this.loadImages;
    }

    /**
     * Only replaces the field; an adapter built earlier in onCreateView keeps the list object it
     * was handed.
     */
    public void setGalleryList(ArrayList<GalleryList> list) {
        this.galleryList = list;
    }

    /**
     * Returns the live list, so changes made by callers show in the adapter only after they notify
     * it.
     */
    public ArrayList<GalleryList> getList() {
        return galleryList;
    }

    /**
     * pos counts ad and loader rows, the same positions the adapter uses.
     */
    public void callback(int pos) {
        getLayoutManager().scrollToPosition(pos);
    }

    public int getPage() {
        return page;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public int getAdLoaderPoistion() {
        return adLoaderPoistion;
    }

    public void setAdLoaderPoistion(int adLoaderPoistion) {
        this.adLoaderPoistion = adLoaderPoistion;
    }

    public Snackbar getRetrySnack() {
        return retrySnack;
    }

    public void setRetrySnack(Snackbar retrySnack) {
        this.retrySnack = retrySnack;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Null until onCreateView sets it, so callback() and the scroll code need the view to exist
     * first.
     */
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public GridLayoutManager layoutManager;

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Puts the tab, album, page and default tab under the keys onCreate reads. The listener is set
     * on the instance and is not kept in the arguments, so a fragment recreated from its arguments
     * has none until setListener is called.
     */
    public static DetailPageFragment newInstance(PageTab pageTab, GalleryList albumFrag, int pageFrag, int defaultItem, DetailPageFragmentListener _detailPageFragmentListener) {
        Bundle args = new Bundle();
        args.putParcelable("item", pageTab);
        args.putParcelable("album", albumFrag);
        args.putInt("page", pageFrag);
        args.putInt("defaultTab", defaultItem);
        DetailPageFragment fragment = new DetailPageFragment();
        fragment.setArguments(args);
        fragment.setListener(_detailPageFragmentListener);
        return fragment;
    }

}
