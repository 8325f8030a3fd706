/*
 * Reads the launching intent's URI into fields when the activity is created. The first path
 * segment becomes aid, the second type, and the third title with '+' turned into spaces. If there
 * is no URI, the exception is swallowed and the fields stay null.
 */
package com.telriza.actresshotpictures.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

import androidx.core.app.TaskStackBuilder;

public class DeepLinkIndex extends Activity {
    public String aid;
    public String type;
    public String section;
    public String title;
    public Uri uri = null;
    public Intent i;
    public TaskStackBuilder stackBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            uri =  getIntent().getData();
            List<String> params = uri.getPathSegments();
            // For example, /123/photos/Some+Name gives aid "123", type "photos" and title "Some
            // Name". With a single segment, no field is set.
            if (params.size() >= 2) {
                aid = params.get(0);
                type = params.get(1).replace("/", "");
            }
            if (params.size() >= 3) {
                title = params.get(2).replace("/", "").replace("+", " ");
            }
        } catch (Exception ignored) {

        }
    }
}
