package com.telriza.actresshotpictures;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.InputStream;

/**
 * Robolectric's bitmap decoder ignores inBitmap, which a device honours and Fresco's decoder relies
 * on; this one decodes into the bitmap handed in, as a device does.
 */
@Implements(BitmapFactory.class)
public class ReusingBitmapFactory extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeStream(InputStream stream, Rect padding, BitmapFactory.Options options) {
        Bitmap decoded = ShadowBitmapFactory.decodeStream(stream, padding, options);
        if (options == null || options.inBitmap == null || decoded == null) {
            return decoded;
        }
        options.inBitmap.reconfigure(decoded.getWidth(), decoded.getHeight(), decoded.getConfig());
        return options.inBitmap;
    }
}
