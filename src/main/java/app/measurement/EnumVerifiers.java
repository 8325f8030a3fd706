/*
 * Holds one shared FullVerifier and one shared ProtoVerifier; neither anonymous class adds any
 * member of its own.
 */
package app.measurement;

public final class EnumVerifiers {
    public static final FullVerifier FULL_VERIFIER = new FullVerifier() {
    };
    public static final ProtoVerifier LITE_VERIFIER = new ProtoVerifier() {
    };

    private EnumVerifiers() {
    }
}
