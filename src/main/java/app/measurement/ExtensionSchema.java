package app.measurement;

/** Reads and writes a message's extensions. */
public interface ExtensionSchema {
}
