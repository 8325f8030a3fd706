package app.measurement;

import com.google.android.gms.internal.measurement.zzll;

/**
 * Abstracted operations related to protobuf schemas for both protobuf lite and the full runtime.
 */
public abstract class FieldAccessor {

  public abstract FieldSet getField(Object message);

  /**
   * Writes the message's field set.
   */
  public abstract void setField(Object message);

  /**
   * Tells whether this accessor handles the given message.
   */
  public abstract boolean accepts(zzll message);
}
