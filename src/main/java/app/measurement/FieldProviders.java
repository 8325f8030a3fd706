/*
 * Holds two shared FieldProvider instances, each an empty anonymous implementation that adds no
 * members.
 */
package app.measurement;

public final class FieldProviders {
    public static final FieldProvider FULL_PROVIDER = new FieldProvider() {
    };
    public static final FieldProvider LITE_PROVIDER = new FieldProvider() {
    };

    private FieldProviders() {
    }
}
