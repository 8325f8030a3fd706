package services;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ThreadFactories {
    /** Daemon threads, so that the loader's executors never keep the process alive. */
    public static final ThreadFactory FACTORY = runnable -> {
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        thread.setDaemon(true);
        return thread;
    };

    private ThreadFactories() {
    }
}
