package app.measurement;

/** Makes new message instances. */
public interface MessageFactory {
}
