package transform;

/** A view's scale and translation, handed to Lifecycle.onScaleChanged. */
public final class ViewTransform {
}
