/* Stand-in for Firebase App Indexing (com.google.firebase.appindexing), which no registry serves:
 * an on-device index of this app's indexables and its view actions, kept in memory. */
package com.google.firebase.appindexing;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/** Keeps the actions in progress; end takes an action out again. */
public final class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();
    private final List<Action> started = new ArrayList<>();

    public static FirebaseUserActions getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized Task<Void> start(Action action) {
        started.add(action);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> end(Action action) {
        started.remove(action);
        return Tasks.forResult(null);
    }

    public synchronized List<Action> getStarted() {
        return new ArrayList<>(started);
    }
}
