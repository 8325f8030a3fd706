/*
 * Runs a search request of type "celebs" through CreateService and shows the results in a
 * two-column grid under a SearchView. Submitting a query calls makeServerCall, which cancels any
 * running request, empties the list, fills the shared DefaultObject and subscribes on the io
 * scheduler. Results come back on the main thread and are added through updateList; errors open a
 * retry Snackbar. onCreate and onCreateView must both run before a search, because the
 * DefaultObject and the views are created there. Item taps and view teardown are reported to the
 * Listener given to newInstance.
 */
package com.telriza.actresshotpictures.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.adapter.main.SearchAdapter;
import com.telriza.actresshotpictures.models.GalleryList;
import com.telriza.actresshotpictures.models.GalleryListResponse;
import com.telriza.actresshotpictures.network.CreateService;
import com.telriza.actresshotpictures.network.DefaultObject;
import com.telriza.actresshotpictures.network.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;

public final class SearchFragment extends Fragment {
	private RelativeLayout main_progress;
	private TextView no_result;
	/**
	 * Backing list handed to SearchAdapter in onCreateView; makeServerCall clears it before each
	 * new search.
	 */
	private ArrayList<GalleryList> list = new ArrayList<>();
	public GridLayoutManager layoutManager;
	public RecyclerView recyclerView;
	private Snackbar retrySnack;
	public static final Companion Companion = new Companion();
	private Listener listener;
	private SearchAdapter searchAdapter;
	public DefaultObject defaultObject;
	private SearchView searchView;
	/**
	 * The running search request, kept so that a new search or onDestroyView can unsubscribe it.
	 */
	private rx.Subscription subscription;
	/**
	 * Built from ServiceGenerator's client when the fragment is constructed; setCreateService can
	 * swap it before a search.
	 */
	private CreateService createService = ServiceGenerator.getClient()
			.create(CreateService.class);
	/**
	 * Forwards an adapter item tap to the fragment's Listener together with this fragment; the tap
	 * is dropped when no Listener was set.
	 */
	private final SearchAdapter.Listener adapterListener
			= new SearchAdapter.Listener() {
		public void onItemClick(GalleryList item) {
			Listener listener = SearchFragment.this.listener;
			if (listener != null) {
				listener.ItemClick(item, SearchFragment.this);
			}

		}
	};

	/**
	 * Needs onCreate (for the DefaultObject) and onCreateView (for main_progress) to have run
	 * first; otherwise the getter throws UninitializedPropertyAccessException or main_progress
	 * gives a NullPointerException.
	 */
	public final void makeServerCall(String q) {
		// An earlier search still running is dropped, so its results cannot join this one.
		if (subscription != null) {
			subscription.unsubscribe();
		}
		// updateList only adds items, so old results are reset here, before the request starts,
		// rather than when new ones arrive.
		list.clear();
		if (this.searchAdapter != null) {
			this.searchAdapter.notifyDataSetChanged();
		}

		this.main_progress.setVisibility(View.VISIBLE);
		// The same DefaultObject serves every call, so these setters overwrite the fields of the
		// previous search.
		this.getDefaultObject().setType("celebs");
		this.getDefaultObject().setQ(q);
		this.getDefaultObject().setAction("search");
		// Runs the search request and hands the result to the subscriber below
		subscription = createService.getSearch(this.getDefaultObject())
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new rx.Subscriber<GalleryListResponse>() {
					// On failure the spinner is hidden and a retry Snackbar is offered that reruns
					// the same query q.
					public void onError(Throwable e) {
						View progressView = SearchFragment.this.main_progress;
						if (progressView != null) {
							progressView.setVisibility(View.GONE);
						}

						SearchFragment.this.retry(q);
					}

					// All UI work happens in onNext and onError, so completion needs nothing.
					public void onCompleted() {
					}

					// The list sits one level down in getResult(). A null result, a null list or
					// an empty list shows no_result; a non-empty list hides it and adds the items.
					// The spinner is hidden in every case.
					public void onNext(GalleryListResponse galleryListResponse) {
						GalleryListResponse result = galleryListResponse.getResult();
						List<GalleryList> list;
						if (result != null) {
							list = result.getList();
						} else {
							list = null;
						}

						if (list != null && list.size() > 0) {
							View noResult = SearchFragment.this.getNo_result();
							if (noResult != null) {
								noResult.setVisibility(View.GONE);
							}

							SearchFragment.this.updateList(list);
						} else {
							View noResult = SearchFragment.this.getNo_result();
							if (noResult != null) {
								noResult.setVisibility(View.VISIBLE);
							}
						}

						View progressView = SearchFragment.this.main_progress;
						if (progressView != null) {
							progressView.setVisibility(View.GONE);
						}

					}
				});
	}

	/**
	 * The DefaultObject needs the host activity, so requireNonNull throws NullPointerException
	 * when there is none; setHasOptionsMenu makes the framework call onCreateOptionsMenu below.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = this.getActivity();
		Objects.requireNonNull(activity);
		this.setDefaultObject(new DefaultObject(activity));
		this.setHasOptionsMenu(true);
	}

	/**
	 * Hides the menu's search item while this fragment is shown, because the fragment has its own
	 * SearchView in its layout; a menu without that item is left unchanged.
	 */
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem item = menu.findItem(R.id.search);
		if (item != null) {
			item.setVisible(false);
		}

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search, container, false);
		this.no_result = view.findViewById(R.id.no_result);
		this.main_progress = view.findViewById(R.id.main_progress);
		this.searchView = view.findViewById(R.id.search_view);
		this.setRecyclerView(view.findViewById(R.id.listview));
		// Two columns; the span lookup below decides which items fill both.
		this.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));
		Activity activity = this.getActivity();
		Objects.requireNonNull(activity);
		this.searchAdapter = new SearchAdapter(activity, this.list, this.adapterListener);
		// Items whose view type is 1 take both spans and fill a whole row; every other item takes
		// one span, as does any position while the adapter is null. For example, a type-1 item
		// followed by four others lays out as one full row and then two rows of two.
		this.getLayoutManager().setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			public int getSpanSize(int position) {
				Integer viewType = null;
				SearchAdapter adapter = SearchFragment.this.getSearchAdapter();
				if (adapter != null) {
					viewType = adapter.getItemViewType(position);
				}

				int spanSize;
				if (viewType != null && viewType == 1) {
					spanSize = 2;
				} else {
					spanSize = 1;
				}

				return spanSize;
			}
		});
		this.getRecyclerView().setNestedScrollingEnabled(false);
		this.getRecyclerView().setLayoutManager(this.getLayoutManager());
		this.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
		this.getRecyclerView().setAdapter(this.searchAdapter);

		if (this.searchView != null) {
			// Opens the SearchView expanded, so the text field shows without a tap on the search
			// icon.
			this.searchView.setIconified(false);
		}

		if (this.searchView != null) {
			this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				// Focus leaves the field before the search starts.
				public boolean onQueryTextSubmit(String query) {
					if (SearchFragment.this.searchView != null) {
						SearchFragment.this.searchView.clearFocus();
					}

					SearchFragment.this.makeServerCall(SearchFragment.this.searchView.getQuery().toString());
					// Returning false leaves the SearchView free to run its own default submit
					// handling as well.
					return false;
				}

				// Typing alone starts no request, since only submit does; returning true marks the
				// change as handled.
				public boolean onQueryTextChange(String newText) {
					return true;
				}
			});
		}

		return view;
	}

	/**
	 * Runs before super.onDestroyView. The request is cancelled so no callback reaches the
	 * torn-down views, the indefinite Snackbar is dismissed because it would otherwise stay up,
	 * and the Listener is told through onFinish.
	 */
	public void onDestroyView() {
		if (this.subscription != null) {
			this.subscription.unsubscribe();
		}

		if (this.retrySnack != null) {
			this.retrySnack.dismiss();
		}

		if (this.listener != null) {
			this.listener.onFinish();
		}

		super.onDestroyView();
	}

	/**
	 * Anchors an indefinite "Connection error!" Snackbar to the activity's R.id.parent view; its
	 * RETRY action calls makeServerCall with the same q. With no activity, the Snackbar kept from
	 * an earlier retry, if any, is shown again, and its action reruns that earlier query.
	 */
	public final void retry(final String q) {
		if (this.getActivity() != null) {
			Snackbar snackbar = Snackbar.make(this.getActivity().findViewById(R.id.parent),
					"Connection error!", BaseTransientBottomBar.LENGTH_INDEFINITE);
			snackbar.setAction("RETRY", view -> makeServerCall(q));
			this.retrySnack = snackbar;
		}

		if (this.retrySnack != null) {
			this.retrySnack.show();
		}

	}

	/**
	 * Null or empty lists are ignored, as is any call made before onCreateView builds the adapter;
	 * items are added to the adapter, not swapped in.
	 */
	public final void updateList(List<GalleryList> list) {
		if (list != null && !list.isEmpty()) {
			if (this.searchAdapter != null) {
				this.searchAdapter.addItems(list);
			}
		}

	}

	public final SearchAdapter.Listener getAdapterListener() {
		return this.adapterListener;
	}

	public final CreateService getCreateService() {
		return this.createService;
	}

	/**
	 * Throws UninitializedPropertyAccessException until setDefaultObject runs, which onCreate
	 * does.
	 */
	public final DefaultObject getDefaultObject() {
		DefaultObject value = this.defaultObject;
		if (value == null) {
			throw new UninitializedPropertyAccessException("lateinit property defaultObject has not been initialized");
		}

		return value;
	}

	/**
	 * Set in onCreateView; throws UninitializedPropertyAccessException before that.
	 */
	public final GridLayoutManager getLayoutManager() {
		GridLayoutManager value = this.layoutManager;
		if (value == null) {
			throw new UninitializedPropertyAccessException("lateinit property layoutManager has not been initialized");
		}

		return value;
	}

	public final ArrayList<GalleryList> getList() {
		return this.list;
	}

	public final TextView getNo_result() {
		return this.no_result;
	}

	/**
	 * Same rule as getLayoutManager: set in onCreateView, and it throws before that.
	 */
	public final RecyclerView getRecyclerView() {
		RecyclerView value = this.recyclerView;
		if (value == null) {
			throw new UninitializedPropertyAccessException("lateinit property recyclerView has not been initialized");
		}

		return value;
	}

	public final Snackbar getRetrySnack() {
		return this.retrySnack;
	}

	public final SearchAdapter getSearchAdapter() {
		return this.searchAdapter;
	}

	public final void setCreateService(CreateService createService) {
		this.createService = createService;
	}

	public final void setDefaultObject(DefaultObject defaultObject) {
		this.defaultObject = defaultObject;
	}

	public final void setLayoutManager(GridLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public final void setList(ArrayList<GalleryList> list) {
		this.list = list;
	}

	public final void setListener(Listener listener) {
		this.listener = listener;
	}

	public final void setNo_result(TextView noResult) {
		this.no_result = noResult;
	}

	public final void setRecyclerView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	public final void setRetrySnack(Snackbar retrySnack) {
		this.retrySnack = retrySnack;
	}

	public final void setSearchAdapter(SearchAdapter searchAdapter) {
		this.searchAdapter = searchAdapter;
	}

	/**
	 * ItemClick fires for each grid item tap; onFinish fires when the fragment's view is
	 * destroyed.
	 */
	public interface Listener {
		void ItemClick(GalleryList data, Fragment fragment);

		void onFinish();
	}

	/**
	 * Static shortcut to Companion.newInstance.
	 */
	public static SearchFragment newInstance(Listener listener) {
		return Companion.newInstance(listener);
	}

	public static final class Companion {
		/**
		 * The listener is stored only in a field, not in the fragment arguments.
		 */
		public final SearchFragment newInstance(Listener listener) {
			SearchFragment fragment = new SearchFragment();
			fragment.setListener(listener);
			return fragment;
		}

		private Companion() {
		}
	}
}
