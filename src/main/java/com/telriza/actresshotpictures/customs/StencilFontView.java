/*
 * A TextView that draws its text in a stencil font loaded from the app's assets. The typeface sits
 * in a static field shared by every instance, so whichever constructor runs first loads it and
 * later views reuse it.
 */
package com.telriza.actresshotpictures.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class StencilFontView extends TextView {
    private static Typeface mTypeface;

    public StencilFontView(Context context){
        super(context);

        // Caching the typeface avoids reopening the font asset for each new view.
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/StencilStd.otf");
        }

        // Apply the custom typeface to the view.
        setTypeface(mTypeface);
    }

    /**
     * Used when the view is inflated from XML; setting the typeface after the superclass applies
     * the attributes overrides any font those attributes chose.
     */
    public StencilFontView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/StencilStd.otf");
        }

        // Apply the custom typeface to the view.
        setTypeface(mTypeface);
    }
}
