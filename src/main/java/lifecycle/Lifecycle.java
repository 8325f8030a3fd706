package lifecycle;

import transform.ViewTransform;

/** Hears a view's scale change around a point. */
public interface Lifecycle {
    void onScaleChanged(ViewTransform transform, float x, float y);
}
