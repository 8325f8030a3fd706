package app.measurement;

/**
 * Holds the field accessors for lite and full protobuf messages.
 */
public final class SchemaLoader {

  /**
   * The lite accessor is always present.
   */
  public static final UnsupportedAccessor LITE_SCHEMA = new UnsupportedAccessor();
  /** Null when the full runtime class cannot be loaded. */
  public static final FieldAccessor FULL_SCHEMA;

  static {
    FieldAccessor fullSchemaInfo = null;
      try {
        // Loaded by name so the full runtime stays optional.
        Class<?> clazz = Class.forName("com.google.protobuf.ExtensionSchemaFull");
          // Any failure, including a class that is not a FieldAccessor, leaves FULL_SCHEMA null.
          fullSchemaInfo = (FieldAccessor) clazz.getDeclaredConstructor().newInstance();
      } catch (Exception e) {
          // The full runtime is not available; FULL_SCHEMA stays null.
      }
    FULL_SCHEMA = fullSchemaInfo;
  }
}
