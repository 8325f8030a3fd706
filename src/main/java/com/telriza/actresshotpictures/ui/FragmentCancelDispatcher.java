/*
 * Forwards a dialog cancel and its DataSource to DetailFragment's share-dialog handler when type
 * is 0, and to FullscreenPager's share handler for any other type.
 */
package com.telriza.actresshotpictures.ui;

import android.content.DialogInterface;

import com.facebook.datasource.DataSource;

// Routes a dialog cancel to the handler selected by the type
public final class FragmentCancelDispatcher implements DialogInterface.OnCancelListener {
	public final int type;
	public final DataSource target;

	public FragmentCancelDispatcher(DataSource target, int type) {
		this.type = type;
		this.target = target;
	}

	public final void onCancel(DialogInterface dialogInterface) {
		switch (type) {
			case 0:
				DetailFragment.onShareDialogCancel(target, dialogInterface);
				break;
			default:
				FullscreenPager.onShareCancel(target, dialogInterface);
				break;
		}
	}
}
