package app.measurement;

/** Gives a message's fields to a schema. */
public interface FieldProvider {
}
