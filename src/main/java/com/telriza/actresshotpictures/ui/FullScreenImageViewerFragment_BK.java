/*
 * An empty platform Fragment whose onTouch consumes nothing, so touch events pass on unhandled.
 */
package com.telriza.actresshotpictures.ui;

import android.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

public class FullScreenImageViewerFragment_BK extends Fragment implements View.OnTouchListener{


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
