/* Stand-in for a Google measurement internal that app.measurement calls under this name: no served
 * artifact matches these calls, so this small replacement holds only the members called. */
package com.google.android.gms.internal.measurement;

/** A script value. */
public interface zzap {
    /** The undefined value. */
    zzap zzf = new zzap() {
        public String zzi() {
            return "undefined";
        }

        public Double zzh() {
            return Double.NaN;
        }
    };

    String zzi();

    Double zzh();
}
