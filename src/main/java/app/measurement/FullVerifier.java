package app.measurement;

/** The enum check of the full runtime. */
public interface FullVerifier extends ProtoVerifier {
}
