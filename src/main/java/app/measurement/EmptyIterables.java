package app.measurement;

import java.util.Collections;
import java.util.Map;

public final class EmptyIterables {
    /** The shared empty iterable of map entries. */
    public static final Iterable<Map.Entry<Object, Object>> ENTRIES = Collections.emptyList();

    private EmptyIterables() {
    }
}
