/*
 * Routes an incoming link into MainActivity and then closes itself. A "detail" link with at least
 * three path segments sends a TabItem, built from the second and third segments, as a JSON extra.
 * Every other case, including a missing URI, opens MainActivity with only the deeplink flag set.
 * Both paths finish this activity with no transition animation.
 */
package com.telriza.actresshotpictures.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.telriza.actresshotpictures.models.TabItem;
import com.telriza.actresshotpictures.ui.MainActivity;

import androidx.core.app.TaskStackBuilder;

public final class DeeplinkActivity extends Activity {
    private String section = "default";
    private Uri uri;
    private Intent i;
    private TaskStackBuilder stackBuilder;

    public DeeplinkActivity() {
        super();
    }

    /**
     * Used by all three fallback branches. It keeps the launched intent in i, so getI returns it
     * afterwards.
     */
    public final void mainActivity() {
        i = new Intent(this, MainActivity.class);
        i.putExtra("deeplink", true);
        this.startActivity(i);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing URI or an empty path throws here. The catch then leaves section at
            // "default", which sends control to mainActivity.
            this.uri = this.getIntent().getData();
            this.section = this.uri.getPathSegments().get(0);
        } catch (Exception ignored) {
        }
        if ("detail".equals(section)) {
            if (uri != null) {
                // For example, /detail/55/Some%20Name gives aid "55" and name "Some Name"
                // (getPathSegments decodes). With only /detail/55, the size is 2, so the plain
                // route is taken.
                if (uri.getPathSegments().size() > 2) {
                    String title = uri.getPathSegments().get(2);
                    String aid = uri.getPathSegments().get(1);
                    i = new Intent(this, MainActivity.class);
                    TabItem item = new TabItem();
                    item.setAid(aid);
                    item.setName(title);
                    if (i != null) {
                        i.putExtra("deeplink", true);
                    }
                    if (i != null) {
                        // MainActivity reads the item as JSON.
                        i.putExtra("item", new Gson().toJson(item));
                    }
                    this.startActivity(i);
                } else {
                    mainActivity();
                }
            } else {
                mainActivity();
            }
        } else {
            mainActivity();
        }

        // Removing the transition and finishing right away keeps this activity from showing or
        // staying on the back stack.
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    public final Intent getI() {
        return this.i;
    }

    public final void setI(Intent i) {
        this.i = i;
    }

    public final String getSection() {
        return this.section;
    }

    public final void setSection(String section) {
        this.section = section;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final void setUri(Uri uri) {
        this.uri = uri;
    }

    public final TaskStackBuilder getStackBuilder() {
        return this.stackBuilder;
    }

    public final void setStackBuilder(TaskStackBuilder stackBuilder) {
        this.stackBuilder = stackBuilder;
    }
}
