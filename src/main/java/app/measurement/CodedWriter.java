package app.measurement;

/** Writes the protocol wire format. */
public interface CodedWriter {
}
