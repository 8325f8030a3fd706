package app.measurement;

/** The known extensions, for parsing. */
public interface ExtensionRegistry {
}
