/*
 * Runtime function whose behaviour the constructor picks. The no-argument form, named "silent",
 * returns itself. The form named "getVersion" ignores its runtime and string arguments and returns
 * a zzah holding 0.0.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzah;
import com.google.android.gms.internal.measurement.zzai;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzy;

import java.util.List;

public final class SilentFunction extends zzai {
 public final int kind;

 @Override
 public final zzap zza(zzg scope,
                       List list) {

  // Any kind other than 0 returns a new zzah(0.0); neither branch reads scope or list.
  switch (kind) {
   case 0:
    SilentFunction silentFunction = this;
    return silentFunction;
   default:
    return new zzah(0.0);
  }
 }


 public SilentFunction(zzy runtime, String s) {
  super("getVersion");
  kind = 1;
 }

 public SilentFunction() {
  super("silent");
  kind = 0;
 }


}
