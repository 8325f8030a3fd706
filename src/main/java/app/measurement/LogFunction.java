/*
 * Runtime function named "log". zza checks the argument list through zzh.zzi with a count of 1,
 * evaluates each argument it uses in the given scope and forwards the result to the logger from
 * zzt.zzb, with the debug and verbose flags. With one argument, that argument is the message and
 * is logged at code 3. With more, the first argument picks the level code, the second is the
 * message, and the third to fifth become parameters. Every path returns zzap.zzf.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzai;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.measurement.zzt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogFunction extends zzai {
    public final zzt logger;
    public final boolean debug;
    public final boolean verbose;

    public LogFunction(zzt logger, boolean debug, boolean verbose) {
        super("log");
        this.logger = logger;
        this.debug = debug;
        this.verbose = verbose;
    }

    @Override
    public final zzap zza(zzg scope, List list) {

        int i;
        zzh.zzi("log", 1, list);
        // A single argument is the message, logged at code 3 with an empty parameter list.
        if (list.size() == 1) {
            zzt.zzb(this.logger).zza(3, scope.zzb((zzap) list.get(0)).zzi(), Collections.emptyList(), this.debug,
                    this.verbose);
        } else {
            String message;
            // Map the requested level to the logger's level code.
            int level = zzh.zzb(scope.zzb((zzap) list.get(0)).zzh());
            // zzh.zzb's result is mapped as follows: 2 becomes 4, 3 becomes 1, 5 stays 5, 6
            // becomes 2, and any other value becomes 3. For example, a requested 6 is logged with
            // code 2.
            if (level != 2) {
                if (level != 3) {
                    if (level != 5) {
                        if (level != 6) {
                            i = 3;
                        } else {
                            i = 2;
                        }
                    } else {
                        i = 5;
                    }
                } else {
                    i = 1;
                }
            } else {
                i = 4;
            }
            message = scope.zzb((zzap) list.get(1)).zzi();
            if (list.size() == 2) {
                zzt.zzb(this.logger).zza(i, message, Collections.emptyList(), this.debug, this.verbose);
            } else {
                ArrayList arrayList = new ArrayList();
                // At most three parameters are kept; with seven arguments only indexes 2, 3 and 4
                // are evaluated, and the rest are never evaluated.
                for (int i2 = 2; i2 < Math.min(list.size(), 5); i2++) {
                    arrayList.add(scope.zzb((zzap) list.get(i2)).zzi());
                }
                zzt.zzb(this.logger).zza(i, message, arrayList, this.debug, this.verbose);
            }
        }
        return zzap.zzf;
    }
}
