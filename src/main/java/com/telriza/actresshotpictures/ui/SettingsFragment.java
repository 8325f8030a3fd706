/*
 * Settings screen whose preview toggle switches the stored preview quality between "m" (checked)
 * and "n" (unchecked). onCreate reads the saved quality and the push-notification flag from
 * MySharedPreferences, and onCreateView sets the toggle from that quality. Each tap writes the new
 * value back, updates MainActivity's copy and passes the value to the Listener given to
 * newInstance.
 */
package com.telriza.actresshotpictures.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.tools.MySharedPreferences;

public final class SettingsFragment extends Fragment implements View.OnClickListener {
	private boolean allowNotifications;
	private MySharedPreferences mySharedPreferences;
	private ToggleButton preview;
	public static final Companion Companion = new Companion();
	private String quality;
	private Listener defaultListener;

	private final void updatePreference(String key, String value) {
		if (this.mySharedPreferences != null) {
			this.mySharedPreferences.add(key, value, "boolean");
		}

	}

	/**
	 * A ToggleButton flips its checked state before click listeners run, so isChecked is already
	 * the new choice. Each branch stores it as a "string" under the preview_quality key, mirrors
	 * it in MainActivity.Companion and reports it.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.togglePreview) {
			if (this.preview.isChecked()) {
				this.mySharedPreferences.add(this.getString(R.string.preview_quality), "m", "string");
				MainActivity.Companion.setPreview_quality("m");
				if (this.defaultListener != null) {
					this.defaultListener.onFinish("m");
				}
			} else {
				this.mySharedPreferences.add(this.getString(R.string.preview_quality), "n", "string");
				MainActivity.Companion.setPreview_quality("n");
				if (this.defaultListener != null) {
					this.defaultListener.onFinish("n");
				}
			}
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mySharedPreferences =
				MySharedPreferences.getInstance(this.getActivity());
		this.quality = this.mySharedPreferences
				.getString(this.getString(R.string.preview_quality));
		// push_notifications is read with TRUE as the fallback value.
		this.allowNotifications =
				this.mySharedPreferences.getBoolean(this.getString(R.string.push_notifications),
						Boolean.TRUE);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.settings_fragment, container,
				false);
		this.preview = view.findViewById(R.id.togglePreview);
		// A quality that was never saved (null) leaves the toggle off and "m" turns it on; any
		// other value, such as "n", keeps the state from the layout.
		if (this.quality == null) {
			this.preview.setChecked(false);
		} else if (this.quality.equals("m")) {
			this.preview.setChecked(true);
		}

		this.preview.setOnClickListener(this);
		return view;
	}

	public final SettingsFragment.Listener getDefaultListener() {
		return this.defaultListener;
	}

	public final void setDefaultListener(SettingsFragment.Listener defaultListener) {
		this.defaultListener = defaultListener;
	}

	/**
	 * Sets the same field as setDefaultListener; newInstance uses this one.
	 */
	public final void setListener(SettingsFragment.Listener listener) {
		this.defaultListener = listener;
	}

	public interface Listener {
		void onFinish(String name);
	}

	public static SettingsFragment newInstance(Listener listener) {
		return Companion.newInstance(listener);
	}

	public static final class Companion {
		public final SettingsFragment newInstance(Listener listener) {
			SettingsFragment fragment = new SettingsFragment();
			fragment.setListener(listener);
			return fragment;
		}

		private Companion() {
		}
	}
}
