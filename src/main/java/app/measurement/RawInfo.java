/*
 * Holds a default message, an info string and an objects array, and decodes flags from the leading
 * chars of the info string. zzb reports whether bit 2 is set in flags; zzc returns 1 when bit 1 is
 * set and 2 otherwise.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzll;

public final class RawInfo
    implements MessageInfo {
  public final zzll message;
  public final String info;
  public final Object[] objects;
  public final int flags;

  public RawInfo(zzll message, String info, Object[] objects) {
    this.message = message;
    this.info = info;
    this.objects = objects;

    int position = 0;

    // first character is flags
    int value = info.charAt(position++);
    // A char below 0xD800 is the value itself. Otherwise each char at or above 0xD800 gives its
    // low 13 bits, and the first char below 0xD800 gives the top bits. For example, 0xE001 then
    // 0x0002 gives 1 | (2 << 13) = 16385.
    if (value < 0xD800) {
      flags = value;
    } else {
      int result = value & 0x1FFF;
      int shift = 13;
      while ((value = info.charAt(position++)) >= 0xD800) {
        result |= (value & 0x1FFF) << shift;
        shift += 13;
      }

      flags = result | (value << shift);
    }
  }

  @Override
  public final zzll zza() {
    return message;
  }

  @Override
  public final boolean zzb() {
    return (flags & 2) == 2;
  }

  @Override
  public final int zzc() {
    return (flags & 1) == 1 ? 1 : 2;
  }
}
