package app.measurement;

public final class MessageFactories {
    /** The full runtime's message base, or null when the full runtime is not on the class path. */
    public static final Class GENERATED_BASE = load("com.google.protobuf.GeneratedMessageV3");
    public static final ExtensionFactory EXTENSION_FACTORY = new ExtensionFactory() {
    };
    public static final MessageFactory MESSAGE_FACTORY = new MessageFactory() {
    };
    public static final MessageFactory LITE_FACTORY = new MessageFactory() {
    };

    private MessageFactories() {
    }

    private static Class load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
