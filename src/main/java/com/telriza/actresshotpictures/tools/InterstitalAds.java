/*
 * An empty platform Fragment whose only constructor just calls super.
 */
package com.telriza.actresshotpictures.tools;

import android.app.Fragment;

public final class InterstitalAds extends Fragment {
    public InterstitalAds() {
        super();
    }
}
