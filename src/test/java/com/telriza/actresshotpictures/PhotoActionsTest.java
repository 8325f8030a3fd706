/*
 * Exercises the download and share icons on a photo inside an opened album. The download test
 * checks the DownloadManager queue through its Robolectric shadow before and after storage
 * permission is granted, then the rating sheet that the companion's download counter brings up.
 * The share test runs with ReusingBitmapFactory as the bitmap shadow, then checks the shared
 * content URI and the file written to the cache directory.
 */
package com.telriza.actresshotpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;


import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telriza.actresshotpictures.models.GalleryList;
import com.telriza.actresshotpictures.tools.MySharedPreferences;
import com.telriza.actresshotpictures.ui.DetailPageFragment;
import com.telriza.actresshotpictures.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Download and share, from the icons on a photo. */
public class PhotoActionsTest extends AppTest {


    @Test
    public void downloadAsksForStorageThenQueuesThePhotoAndRatesAfterTwenty() {
        MainActivity main = startMain("[\"kollywood\"]");
        DetailPageFragment photos = openAlbum(main);
        // positionOf gives the index of an item of type "photo" in the album.
        int position = positionOf(photos.getList(), "photo");
        GalleryList photo = photos.getList().get(position);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without the storage permission the download waits for it.
        tapIcon(photos, position, R.id.download);
        // Without the permission nothing is queued.
        assertEquals(0, shadowOf(downloads).getRequestCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A count of 19 makes the next download the twentieth; with show_rate_dialog on, that
        // brings the rating sheet.
        MainActivity.Companion.setDownload_count(19);
        MainActivity.Companion.setShow_rate_dialog(true);
        tapIcon(photos, position, R.id.download);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Uri queued = shadowOf(shadowOf(downloads).getRequest(0)).getUri();
        // The queued URL is the photo's image URL with http changed to https and a fixed suffix
        // added with "&", so the image URL already carries a query.
        assertEquals(photo.getImage().replace("http://", "https://") + "&t=d&av=35", queued.toString());
        // The twentieth download brings the rating sheet instead of an ad; "No thanks" ends it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.no_thanks).performClick();
        // The stored key joins the name with the app version, so declining applies to this version
        // only; the default of true means the check fails if nothing was written.
        assertFalse(MySharedPreferences.getInstance(main).getBoolean("show_rate_dialog" + main.getAppVersion(), true));
        // Closing the sheet resets the download counter to 0.
        assertEquals(0, MainActivity.Companion.getDownload_count());
    }

    @Test
    @Config(shadows = ReusingBitmapFactory.class)
    public void shareWritesTheImageToTheCacheAndSharesItThroughTheProvider() {
        MainActivity main = startMain("[\"kollywood\"]");
        DetailPageFragment photos = openAlbum(main);
        int position = positionOf(photos.getList(), "photo");
        GalleryList photo = photos.getList().get(position);
        tapIcon(photos, position, R.id.share);
        // Writing the image happens in the background, so this waits with peek, which leaves the
        // intent on the queue for the next line.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is built from the provider authority, the shared_images path and a file named by
        // the photo's pid.
        assertEquals("content://com.telriza.actresshotpictures.provider/shared_images/" + photo.getPid() + ".jpg", stream.toString());
        // The written file must be in the cache directory and not be empty.
        assertTrue(new File(main.getCacheDir(), photo.getPid() + ".jpg").length() > 0);
    }
}
