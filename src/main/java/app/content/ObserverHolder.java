package app.content;

import android.database.ContentObserver;

/** Counts the changes reported under the observed URI; type tells what it observes. */
public final class ObserverHolder extends ContentObserver {
    public final int type;
    public volatile int changes;

    public ObserverHolder(int type) {
        super(null);
        this.type = type;
    }

    @Override
    public void onChange(boolean selfChange) {
        changes++;
    }
}
