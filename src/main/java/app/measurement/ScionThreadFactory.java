/*
 * ThreadFactory that creates threads with the default factory and gives each one the name
 * ScionFrontendApi, so all its threads share that name.
 */
package app.measurement;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ScionThreadFactory implements ThreadFactory {

        public final ThreadFactory delegate;

        @Override
        public final Thread newThread(Runnable r) {
            Thread thread = delegate.newThread(r);
            thread.setName("ScionFrontendApi");

            return thread;
        }

        public ScionThreadFactory() {
            delegate = Executors.defaultThreadFactory();
        }

}
