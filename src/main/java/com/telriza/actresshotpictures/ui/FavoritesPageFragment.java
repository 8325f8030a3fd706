/*
 * Shows the user's favorite albums from the local SQLite database as a two-column grid, but only
 * once a logged-in flag in shared preferences is true. Otherwise a sign-in button opens a login
 * fragment, and when that finishes the flag is read again and loading is retried. Each load opens
 * the database, queries one row per album, turns the rows into items and appends them to the
 * adapter's list with ad entries mixed in. Swipe-to-refresh clears that list and the ad count,
 * then runs the same load. Item taps are passed to a Listener set through newInstance.
 */
package com.telriza.actresshotpictures.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.adapter.main.MainFavoritesFragmentAdapter;
import com.telriza.actresshotpictures.db.DBHelper;
import com.telriza.actresshotpictures.models.GalleryList;
import com.telriza.actresshotpictures.models.PageTab;
import com.telriza.actresshotpictures.network.CreateService;
import com.telriza.actresshotpictures.network.DefaultObject;
import com.telriza.actresshotpictures.network.ServiceGenerator;
import com.telriza.actresshotpictures.tools.MySharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import factory.AdFactory;
import rx.Subscription;

public final class FavoritesPageFragment extends Fragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
   private View view;
   /**
    * Named "Favorites" in onCreate, then handed to the adapter and used as the DefaultObject type.
    */
   private PageTab pageTab = new PageTab();
   private MainFavoritesFragmentAdapter tabFragmentAdapter;
   /**
    * Passed to the adapter when it is built; updateList, removeAds and the refresh handler change
    * this list in place and notify the adapter of each changed position.
    */
   private ArrayList<GalleryList> galleryList = new ArrayList<>();
   /**
    * Open only during loadFragment and the end of onCreate, and closed otherwise; loadFavorites
    * and picCount query it, so they must run while it is open.
    */
   private SQLiteDatabase database;
   private DBHelper dbHelper;
   private RecyclerView recyclerView;
   private GridLayoutManager layoutManager;
   private SwipeRefreshLayout swipeRefreshLayout;
   /**
    * Set only by the refresh handler, so loadFavorites stops the spinner only for loads that a
    * swipe started.
    */
   private boolean swipeRefresh;
   private DefaultObject defaultObject;
   private Subscription subscription;
   /**
    * Guard that makes loadFragment load at most once until the refresh handler or the login
    * callback resets it.
    */
   private boolean isFragmentLoaded;
   /**
    * Number of ad entries counted in galleryList, so that galleryList.size() - adCount gives the
    * number of album items already shown.
    */
   private int adCount;
   private SignInButton signInButton;
   /**
    * Read from shared preferences in onCreate and again when the login fragment finishes; while
    * false, loadFragment and the refresh handler do nothing.
    */
   private boolean isLogged;
   private TextView no_result;
   private CreateService createService = ServiceGenerator.getClient().create(CreateService.class);
   private FavoritesPageFragment.Listener pageFragmentListener;
   private MySharedPreferences mySharedPreferences;
   public static final FavoritesPageFragment.Companion Companion = new FavoritesPageFragment.Companion();

   public final PageTab getPageTab() {
      return this.pageTab;
   }

   public final void setPageTab(PageTab pageTab) {
      this.pageTab = pageTab;
   }

   public final MainFavoritesFragmentAdapter getTabFragmentAdapter() {
      return this.tabFragmentAdapter;
   }

   public final void setTabFragmentAdapter(MainFavoritesFragmentAdapter tabFragmentAdapter) {
      this.tabFragmentAdapter = tabFragmentAdapter;
   }

   public final ArrayList<GalleryList> getGalleryList() {
      return this.galleryList;
   }

   public final void setGalleryList(ArrayList<GalleryList> galleryList) {
      this.galleryList = galleryList;
   }

   public final SQLiteDatabase getDatabase() {
      return this.database;
   }

   public final void setDatabase(SQLiteDatabase database) {
      this.database = database;
   }

   public final DBHelper getDbHelper() {
      return this.dbHelper;
   }

   public final void setDbHelper(DBHelper dbHelper) {
      this.dbHelper = dbHelper;
   }

   public final RecyclerView getRecyclerView() {
      return this.recyclerView;
   }

   public final void setRecyclerView(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
   }

   public final GridLayoutManager getLayoutManager() {
      return this.layoutManager;
   }

   public final void setLayoutManager(GridLayoutManager layoutManager) {
      this.layoutManager = layoutManager;
   }

   public final SwipeRefreshLayout getSwipeRefreshLayout() {
      return this.swipeRefreshLayout;
   }

   public final void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
      this.swipeRefreshLayout = swipeRefreshLayout;
   }

   public final boolean getSwipeRefresh() {
      return this.swipeRefresh;
   }

   public final void setSwipeRefresh(boolean swipeRefresh) {
      this.swipeRefresh = swipeRefresh;
   }

   public final DefaultObject getDefaultObject() {
      return this.defaultObject;
   }

   public final void setDefaultObject(DefaultObject defaultObject) {
      this.defaultObject = defaultObject;
   }

   public final Subscription getSubscription() {
      return this.subscription;
   }

   public final void setSubscription(Subscription subscription) {
      this.subscription = subscription;
   }

   public final boolean isFragmentLoaded() {
      return this.isFragmentLoaded;
   }

   public final void setFragmentLoaded(boolean isFragmentLoaded) {
      this.isFragmentLoaded = isFragmentLoaded;
   }

   public final int getAdCount() {
      return this.adCount;
   }

   public final void setAdCount(int adCount) {
      this.adCount = adCount;
   }

   public final SignInButton getSignInButton() {
      return this.signInButton;
   }

   public final void setSignInButton(SignInButton signInButton) {
      this.signInButton = signInButton;
   }

   public final boolean isLogged() {
      return this.isLogged;
   }

   public final void setLogged(boolean isLogged) {
      this.isLogged = isLogged;
   }

   public final TextView getNo_result() {
      return this.no_result;
   }

   public final void setNo_result(TextView no_result) {
      this.no_result = no_result;
   }

   public final CreateService getCreateService() {
      return this.createService;
   }

   public final void setCreateService(CreateService createService) {
      this.createService = createService;
   }

   public final FavoritesPageFragment.Listener getPageFragmentListener() {
      return this.pageFragmentListener;
   }

   public final void setPageFragmentListener(FavoritesPageFragment.Listener pageFragmentListener) {
      this.pageFragmentListener = pageFragmentListener;
   }

   public final MySharedPreferences getMySharedPreferences() {
      return this.mySharedPreferences;
   }

   public final void setMySharedPreferences(MySharedPreferences mySharedPreferences) {
      this.mySharedPreferences = mySharedPreferences;
   }

   /**
    * Empty, so connection failures reported through this listener have no effect.
    */
   @Override
   public void onConnectionFailed(ConnectionResult connectionResult){
   }

   /**
    * Runs before onCreateView, so the login flag and the helper are ready when the view is built.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.mySharedPreferences = MySharedPreferences.getInstance(this.getActivity());
      this.dbHelper = new DBHelper(this.getActivity());
      this.database = this.dbHelper.getWritableDatabase();
      // Calls the helper's onCreate directly on the database it just opened, before that handle is
      // closed below.
      if(this.dbHelper != null) {
         this.dbHelper.onCreate(this.database);
      }

      this.pageTab.setName("Favorites");
      // The handle is closed right away; loadFragment opens a new one from dbHelper when data is
      // needed.
      if(this.database != null) {
         this.database.close();
      }

      this.defaultObject = new DefaultObject(this.getActivity());
      if(this.defaultObject != null) {
         this.defaultObject.setAction("main_page");
      }

      if(this.defaultObject != null) {
         this.defaultObject.setType(this.pageTab.getName());
      }

      // Defaults to false when the key has never been stored, so a new install shows the sign-in
      // button and no data.
      this.isLogged = this.mySharedPreferences.getBoolean("isLogged", false);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
      this.view = inflater.inflate(R.layout.main_fragment_page_favorites, container, false);
      // The view is inflated just above, so these ternaries only guard against a null result from
      // the inflater.
      this.recyclerView = this.view != null?this.view.findViewById(R.id.recyclerView):null;
      this.no_result = this.view != null?this.view.findViewById(R.id.no_result):null;

      this.tabFragmentAdapter = new MainFavoritesFragmentAdapter(this.getActivity(), this.galleryList, this.pageTab);
      if(this.recyclerView != null) {
         // With no item animator, the insert and remove notifications update the grid without
         // animation.
         this.recyclerView.setItemAnimator(null);
      }

      // Taps are forwarded together with this fragment and are dropped while no listener is set.
      this.tabFragmentAdapter.setOnItemClickListener(new MainFavoritesFragmentAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(GalleryList item) {
            FavoritesPageFragment.Listener listener = FavoritesPageFragment.this.getPageFragmentListener();
            if(listener != null) {
               listener.onItemClick(item, FavoritesPageFragment.this);
            }

         }
      });
      this.swipeRefreshLayout = this.view != null?this.view.findViewById(R.id.swipe_refresh_layout):null;

      // The ad count and the list are reset before the load because updateList appends and uses
      // adCount to count album items; isFragmentLoaded is cleared so the guard in loadFragment
      // lets the load run.
      this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            if(FavoritesPageFragment.this.isLogged()) {
               FavoritesPageFragment.this.setAdCount(0);
               FavoritesPageFragment.this.getGalleryList().clear();
               RecyclerView.Adapter<?> currentAdapter = FavoritesPageFragment.this.getTabFragmentAdapter();
               if(currentAdapter != null) {
                  currentAdapter.notifyDataSetChanged();
               }

               FavoritesPageFragment.this.setSwipeRefresh(true);
               FavoritesPageFragment.this.setFragmentLoaded(false);
               FavoritesPageFragment.this.loadFragment();
            }

         }
      });
      this.signInButton = this.view != null?this.view.findViewById(R.id.sign_in_button):null;

      // Clicks reach onClick, which only acts on this button's id.
      this.signInButton.setOnClickListener(this);

      this.layoutManager = new GridLayoutManager(this.getActivity(), 2);
      // Ad rows (view type 1) take the full width of the grid
      this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
         @Override
         public int getSpanSize(int position) {
            // Positions get a single column when no adapter is set.
            MainFavoritesFragmentAdapter currentAdapter = FavoritesPageFragment.this.getTabFragmentAdapter();
            Integer viewType = currentAdapter != null?currentAdapter.getItemViewType(position):null;
            return viewType != null && viewType == 1?2:1;
         }
      });
      if(this.recyclerView != null) {
         this.recyclerView.setLayoutManager(this.layoutManager);
      }

      if(this.recyclerView != null) {
         this.recyclerView.setAdapter(this.tabFragmentAdapter);
      }

      return this.view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Stops any pending subscription once the view it would update is gone.
      if(this.subscription != null) {
         this.subscription.unsubscribe();
      }

   }

   @Override
   public void onClick(View view) {
      if(view.getId() == R.id.sign_in_button) {
         this.signIn();
      }

   }

   /**
    * Adds a login fragment over the frame_holder container, on the back stack so Back closes it.
    */
   private final void signIn() {
      try {
         FragmentActivity activity = this.getActivity();
         FragmentTransaction transaction = null;
         if(activity != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            if(supportFragmentManager != null) {
               transaction = supportFragmentManager.beginTransaction();
            }
         }

         // When login ends, the flag is read from preferences again; loadFragment then loads only
         // if the user is now logged in.
         final LoginFragment loginFragment = LoginFragment.Companion
                 .newInstance(new LoginFragment.LoginListener() {
                    @Override
                    public void onFinish() {
                       FavoritesPageFragment.this.setLogged(FavoritesPageFragment.this.getMySharedPreferences().getBoolean("isLogged", false));
                       FavoritesPageFragment.this.setFragmentLoaded(false);
                       FavoritesPageFragment.this.loadFragment();
                    }
                 });
         // The transaction stays null when the fragment has no activity, and then no login screen
         // is shown.
         if(transaction != null) {
            transaction.add(R.id.frame_holder, loginFragment);
         }
         if(transaction != null) {
            transaction.addToBackStack(null);
         }
         if(transaction != null) {
            transaction.commit();
         }
      } catch (Exception exception) {
         // Any failure while building or committing the transaction is only printed, and the
         // sign-in screen does not appear.
         exception.printStackTrace();
      }

   }

   /**
    * Counts the photo rows that have the given album id; for example, 5 rows return "Found 5
    * Photos" and 0 rows return null. It needs the database to be open, so it is only called from
    * inside loadFavorites.
    */
   private final String picCount(String id) {
      Cursor cursor = this.database != null?this.database.rawQuery("select id from photos where aid=?", new String[]{id}):null;
      Integer count = cursor != null?cursor.getCount():null;

      String msg = null;
      if(count > 0) {
         msg = "Found " + cursor.getCount() + " Photos";
      }

      cursor.close();
      return msg;
   }

   /**
    * Loads favorites only when nothing is loaded yet and the user is logged in; calls in any other
    * state return at once.
    */
   public final void loadFragment() {
      if(!this.isFragmentLoaded && this.isLogged) {
         if(this.signInButton != null) {
            // Once the favorites load, the sign-in button no longer takes up space.
            this.signInButton.setVisibility(View.GONE);
         }

         // Set before loading so that further calls, from the login callback or a refresh, do
         // nothing until the flag is reset.
         this.isFragmentLoaded = true;
         // Opens a new handle because onCreate and earlier loads close theirs.
         this.database = this.dbHelper != null?this.dbHelper.getWritableDatabase():null;
         this.loadFavorites();
         // Closed only after loadFavorites returns, because the loop there runs picCount queries
         // on this same handle.
         if(this.database != null) {
            this.database.close();
         }
      }

   }

   /**
    * Turns each result row into an item and passes the whole batch to updateList; it does not
    * clear galleryList, which stays the caller's job.
    */
   private final void loadFavorites() {
      Cursor cursor = null;
      if(this.database != null) {
         // SQLite takes the bare json column from the row holding max(a.id), so each album is
         // shown by its newest photo's JSON and albums come in newest-first order.
         cursor = this.database.rawQuery("select json, a.aid, b.name, max(a.id) as id from photos a, album b where b.aid=a.aid group by a.aid order by id desc", null);
      }

      if(cursor != null) {
         if(cursor.getCount() > 0) {
            this.no_result.setVisibility(View.GONE);
            ArrayList<GalleryList> items = new ArrayList<>();

            while(cursor.moveToNext()) {
               // Column indexes follow the select list: 0 is json, 1 is aid, 2 is the album name.
               GalleryList item = new Gson().fromJson(cursor.getString(0), GalleryList.class);
               item.setName(cursor.getString(2));
               item.setAid(cursor.getString(1));
               // Runs a second query per album for the photo count shown as the item's info text.
               item.setInfo(this.picCount(item.getAid()));
               items.add(item);
            }

            this.updateList(items);
         } else {
            // The empty message only appears when the query returns no rows. If the database was
            // null it keeps its previous state.
            this.no_result.setVisibility(View.VISIBLE);
         }
      }

      // Stops the refresh spinner after the query has run, whether or not rows were found.
      if(this.swipeRefresh) {
         this.hideSwipeRefresh();
      }

      if(cursor != null) {
         cursor.close();
      }
   }

   // Appends the items, inserting an ad at the start, after every 8 items and after a partly filled last block
   private final void updateList(List<GalleryList> list) {
      if(list != null) {
         if(!list.isEmpty()) {
            // Counts album items already shown, not ads; for example, 10 entries with adCount 2
            // give 8, so the every-8 check continues across calls. loadIndex is the end of the
            // list, where new entries go.
            int alreadyLoaded = this.galleryList.size() - this.adCount;
            int loadIndex = this.galleryList.size();
            GalleryList ad;
            // The leading ad is added only when the list starts empty, which is the case after a
            // refresh has cleared it.
            if(loadIndex == 0 && !MainActivity.Companion.getNo_ads()) {
               ad = AdFactory.create("ad");
               this.galleryList.add(loadIndex, ad);
               if(this.tabFragmentAdapter != null) {
                  this.tabFragmentAdapter.notifyItemInserted(loadIndex);
               }

               ++this.adCount;
               ++loadIndex;
            }

            for(GalleryList item : list) {
               this.galleryList.add(loadIndex, item);
               if(this.tabFragmentAdapter != null) {
                  this.tabFragmentAdapter.notifyItemInserted(loadIndex);
               }

               ++alreadyLoaded;
               ++loadIndex;
               // For 13 new items on an empty list with ads on, the ad goes to 0, items fill 1 to
               // 8, an ad goes to 9 once alreadyLoaded reaches 8, and items fill 10 to 14.
               if(alreadyLoaded % 8 == 0 && !MainActivity.Companion.getNo_ads()) {
                  ad = AdFactory.create("ad");
                  this.galleryList.add(loadIndex, ad);
                  if(this.tabFragmentAdapter != null) {
                     this.tabFragmentAdapter.notifyItemInserted(loadIndex);
                  }

                  ++this.adCount;
                  ++loadIndex;
               }
            }

            // Uses this batch's size, not the total; in the 13-item example 13 % 8 is 5, so one
            // more ad goes to 15, giving 16 entries. Remainders 0 to 3 add no trailing ad.
            int forhelp = list.size() % 8;
            if(4 <= forhelp && forhelp < 8 && !MainActivity.Companion.getNo_ads()) {
               ad = AdFactory.create("ad");
               this.galleryList.add(loadIndex, ad);
               if(this.tabFragmentAdapter != null) {
                  this.tabFragmentAdapter.notifyItemInserted(loadIndex);
               }
            }
         }
      }

   }

   /**
    * The flag is cleared only when a layout exists to stop.
    */
   public final void hideSwipeRefresh() {
      if(this.swipeRefreshLayout != null) {
         this.swipeRefreshLayout.setRefreshing(false);
         this.swipeRefresh = false;
      }

   }

   /**
    * Sets the given visibility constant on the view and ignores a null view.
    */
   public final void progress(View view, int state) {
      if(view != null) {
         view.setVisibility(state);
      }

   }

   /**
    * Removes every entry whose type is "3". position only advances past kept entries, so each
    * removal reports the index in the list as it is now; for [ad, x, y, ad] it reports 0 and then
    * 2.
    */
   public final void removeAds() {
      Iterator<GalleryList> iterator = this.galleryList.iterator();
      int position = 0;

      while(iterator.hasNext()) {
         GalleryList item = iterator.next();
         if(item.getType().equals("3")) {
            iterator.remove();
            if(this.tabFragmentAdapter != null) {
               this.tabFragmentAdapter.notifyItemRemoved(position);
            }
         } else {
            position = position + 1;
         }
      }

   }

   public final void setListener(FavoritesPageFragment.Listener li) {
      this.pageFragmentListener = li;
   }

   /**
    * Static shortcut to Companion.newInstance.
    */
   public static FavoritesPageFragment newInstance(FavoritesPageFragment.Listener listener) {
      return Companion.newInstance(listener);
   }

   /**
    * Builds fragments with their listener set before they are shown; its private constructor
    * leaves the static Companion field as the only instance.
    */
   public static final class Companion {
      public final FavoritesPageFragment newInstance(FavoritesPageFragment.Listener listener) {
         FavoritesPageFragment fragment = new FavoritesPageFragment();
         fragment.setListener(listener);
         return fragment;
      }

      private Companion() {
      }
   }

   /**
    * Gets the tapped item and the fragment the tap came from.
    */
   public interface Listener {
      void onItemClick(GalleryList infoObject, Fragment fragment);
   }
}
