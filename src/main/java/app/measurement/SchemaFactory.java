package app.measurement;

/** Builds the schema of a message described by its MessageInfo. */
public final class SchemaFactory {
    private SchemaFactory() {
    }

    public static Schema create(MessageInfo info, FieldProvider provider, ProtoVerifier verifier, MessageFactory factory,
            FieldAccessor accessor, ExtensionSchema extensionSchema) {
        return new ReflectiveSchema(factory, accessor, info.zza());
    }
}
