/*
 * Page fragment that only inflates swipe_pager_loader_layout, with no fields, listeners or data.
 */
package com.telriza.actresshotpictures.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telriza.actresshotpictures.R;

public final class SwipePageLoader extends Fragment {
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater
				.inflate(R.layout.swipe_pager_loader_layout, container, false);
	}
}
