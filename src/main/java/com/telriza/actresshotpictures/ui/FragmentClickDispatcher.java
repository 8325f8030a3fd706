/*
 * Sends a view click to a static handler chosen by type, with the held fragment cast to that
 * handler's class: 0 goes to ChooseCategory, 1 to FullscreenPager and any other value to
 * SwipePagerAd.
 */
package com.telriza.actresshotpictures.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

// Routes a click to the handler of the fragment selected by the type
public final class FragmentClickDispatcher implements View.OnClickListener {
	public final int type;
	public final Fragment fragment;

	public FragmentClickDispatcher(Fragment fragment, int type) {
		this.type = type;
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		// If type and fragment class don't match, the cast throws ClassCastException, and only
		// when the click happens.
		switch (type) {
			case 0:
				ChooseCategory.onContinueClick(
						(ChooseCategory) fragment,
						view);
				break;
			case 1:
				FullscreenPager.onPreviewClick(
						(FullscreenPager) fragment,
						view);
				break;
			default:
				SwipePagerAd.onSkipClick((SwipePagerAd) fragment,
						view);
				break;
		}
	}
}
