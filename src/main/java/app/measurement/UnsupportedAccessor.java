package app.measurement;

import com.google.android.gms.internal.measurement.zzkb;
import com.google.android.gms.internal.measurement.zzll;

/**
 * Field accessor for {@code zzkb} messages; reading or writing their field set always fails.
 */
public final class UnsupportedAccessor extends FieldAccessor {

  public UnsupportedAccessor() {}

  @Override
  public final FieldSet getField(Object message) {
    zzkb extendable = (zzkb) message;
    FieldSet fields = extendable.zza;
    throw null;
  }

  @Override
  public final void setField(Object message) {
    zzkb extendable = (zzkb) message;
    FieldSet fields = extendable.zza;
    throw null;
  }

  @Override
  public final boolean accepts(zzll message) {
    // This accessor claims every zzkb message.
    return message instanceof zzkb;
  }
}
