package app.measurement;

/** Checks enum values while parsing. */
public interface ProtoVerifier {
}
