/*
 * Each operation walks the instance fields that fields() finds, reading and writing them through
 * Field, and compares them with defaultMessage to decide what counts as set. The messages are
 * passed as Object, so a message of another class makes Field access fail with
 * IllegalArgumentException.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzll;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A schema that works on a message's own fields by reflection, built around its default instance.
 * The protocol wire format is not part of this runtime, so writing, parsing and sizing refuse.
 */
public final class ReflectiveSchema implements Schema {
    public final MessageFactory factory;
    public final FieldAccessor accessor;
    public final zzll defaultMessage;

    public ReflectiveSchema(MessageFactory factory, FieldAccessor accessor, zzll defaultMessage) {
        this.factory = factory;
        this.accessor = accessor;
        this.defaultMessage = defaultMessage;
    }

    /**
     * Walks from the default instance's class up through each superclass, stopping before Object,
     * and keeps every non-static field; the list is rebuilt on each call, and setAccessible lets
     * private fields be read and written.
     */
    private List<Field> fields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = defaultMessage.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Field access errors surface as an unchecked IllegalStateException, so the Schema methods
     * need no checked handling.
     */
    private static Object read(Field field, Object message) {
        try {
            return field.get(message);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object message, Object value) {
        try {
            field.set(message, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object message, Object other) {
        for (Field field : fields()) {
            if (!Objects.equals(read(field, message), read(field, other))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode(Object message) {
        int hash = 0;
        for (Field field : fields()) {
            // Folds each field's hash into the running value; two fields hashing to 3 and 5 give
            // (0*53+3)*53+5 = 164.
            hash = hash * 53 + Objects.hashCode(read(field, message));
        }
        return hash;
    }

    /** Copies each field of other that differs from the default instance. */
    @Override
    public void mergeFrom(Object message, Object other) {
        for (Field field : fields()) {
            Object value = read(field, other);
            // A field of other that still holds the default value is skipped, so message keeps its
            // own value there.
            if (!Objects.equals(value, read(field, defaultMessage))) {
                write(field, message, value);
            }
        }
    }

    @Override
    public void clear(Object message) {
        for (Field field : fields()) {
            // Sets each field to the value the default instance holds, which returns message to
            // its empty state.
            write(field, message, read(field, defaultMessage));
        }
    }

    @Override
    public boolean isInitialized(Object message) {
        // No required fields are checked, so every message counts as initialized.
        return true;
    }

    @Override
    public Object newInstance() {
        try {
            // Builds a fresh message through the class's no-argument constructor; a missing or
            // failing constructor becomes an IllegalStateException.
            return defaultMessage.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void writeTo(Object message, CodedWriter writer) {
        throw new UnsupportedOperationException("No wire format in this runtime");
    }

    @Override
    public void parseFrom(Object message, byte[] data, int offset, int length, ExtensionRegistry extensionRegistry) {
        throw new UnsupportedOperationException("No wire format in this runtime");
    }

    @Override
    public int getSerializedSize(Object message) {
        throw new UnsupportedOperationException("No wire format in this runtime");
    }
}
