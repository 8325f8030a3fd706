/*
 * Shows the ad view returned by the NativeAds instance inside a page fragment that has a skip
 * button. onCreate fetches NativeAds, and onCreateView inflates the layout and wires skip through
 * FragmentClickDispatcher type 2. onViewCreated then moves the ad view into this page's frame, so
 * the frame must exist before populateAd runs. A skip tap calls onNext on the Listener set through
 * Companion.newInstance.
 */
package com.telriza.actresshotpictures.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.tools.NativeAds;

public final class SwipePagerAd extends Fragment {
	private NativeAds nativeAds;
	private boolean adShown;
	private FrameLayout layout;
	private Listener listener;
	public static final Companion Companion = new Companion();

	/**
	 * Empties this page's frame, detaches the ad view from whatever parent holds it and adds it
	 * here; with no NativeAds or no ad view, the frame is simply left empty.
	 */
	private final void populateAd() {
		View adView;
		if (this.nativeAds != null) {
			adView = this.nativeAds.getAdView();
		} else {
			adView = null;
		}


		if (this.layout != null) {
			this.layout.removeAllViews();
		}

		// A View can have only one parent, and addView throws IllegalStateException for a view
		// that is still attached, so the current parent is looked up before adding.
		ViewParent parent;
		if (adView != null) {
			parent = adView.getParent();
		} else {
			parent = null;
		}

		// Detach the ad view from any previous parent before adding it here
		if (parent != null) {
			((ViewGroup) parent).removeAllViews();
		}

		if (adView != null) {
			if (this.layout != null) {
				this.layout.addView(adView);
			}

			if (this.layout != null) {
				this.layout.requestFocus();
			}
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requireActivity throws IllegalStateException when no activity is attached.
		this.nativeAds = NativeAds.Companion.getInstance(this.requireActivity());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater
				.inflate(R.layout.swipe_pager_ad_layout, container, false);
		this.layout = view.findViewById(R.id.layout);
		// Type 2 falls into FragmentClickDispatcher's default branch, which casts back to
		// SwipePagerAd and calls onSkipClick.
		view.findViewById(R.id.skip_ad)
				.setOnClickListener(new FragmentClickDispatcher(this, 2));
		return view;
	}

	/**
	 * Runs after onCreateView has set layout, which populateAd needs to place the ad.
	 */
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.populateAd();
	}

	/**
	 * Static so that FragmentClickDispatcher can call it; without a listener, the tap does
	 * nothing.
	 */
	public static void onSkipClick(SwipePagerAd fragment, View view) {
		if (fragment.listener != null) {
			fragment.listener.onNext();
		}
	}

	public final boolean getAdShown() {
		return this.adShown;
	}

	public final SwipePagerAd.Listener getListener() {
		return this.listener;
	}

	public final NativeAds getNativeAds() {
		return this.nativeAds;
	}

	public final void setAdShown(boolean adShown) {
		this.adShown = adShown;
	}

	public final void setListener(SwipePagerAd.Listener listener) {
		this.listener = listener;
	}

	public final void setNativeAds(NativeAds nativeAds) {
		this.nativeAds = nativeAds;
	}

	public interface Listener {
		void onNext();
	}

	public static final class Companion {
		public final SwipePagerAd newInstance(SwipePagerAd.Listener listener) {
			SwipePagerAd ad = new SwipePagerAd();
			ad.setListener(listener);
			return ad;
		}

		private Companion() {
		}
	}
}
