/*
 * Holds two shared ExtensionSchema instances, each an empty anonymous implementation with no
 * members of its own.
 */
package app.measurement;

public final class ExtensionSchemas {
    public static final ExtensionSchema FULL = new ExtensionSchema() {
    };
    public static final ExtensionSchema LITE = new ExtensionSchema() {
    };

    private ExtensionSchemas() {
    }
}
