package app.measurement;

/** Makes the extension fields of lite messages. */
public interface ExtensionFactory extends MessageFactory {
}
