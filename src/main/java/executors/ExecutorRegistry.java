package executors;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/** Keeps the executors the loader makes, so that they can be found and shut down together. */
public final class ExecutorRegistry {
    private static final List<ExecutorService> EXECUTORS = new CopyOnWriteArrayList<>();

    private ExecutorRegistry() {
    }

    public static void register(ExecutorService service) {
        EXECUTORS.add(service);
    }

}
