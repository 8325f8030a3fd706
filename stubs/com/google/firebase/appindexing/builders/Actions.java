/* Stand-in for Firebase App Indexing (com.google.firebase.appindexing), which no registry serves:
 * an on-device index of this app's indexables and its view actions, kept in memory. */
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

public final class Actions {
    private Actions() {
    }

    public static Action newView(String name, String url) {
        return new Action("ViewAction", name, url);
    }
}
