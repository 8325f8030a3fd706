/*
 * Looks up flag values by key through the context's content resolver. The Context constructor
 * registers an ObserverHolder on zzgz.zza, with descendants included, so it needs a non-null
 * context. The no-argument constructor leaves both fields null, and zzb then always returns null.
 * Otherwise zzb runs a zzhk built for this reader and key through zzhh.zza.
 */
package app.measurement;

import android.content.Context;

import app.content.ObserverHolder;

import com.google.android.gms.internal.measurement.zzgz;
import com.google.android.gms.internal.measurement.zzhh;
import com.google.android.gms.internal.measurement.zzhk;

public final class GservicesReader implements FlagReader{

    public final Context context;

    public GservicesReader() {
        context = null;
        observer = null;
    }

    public final ObserverHolder observer;

    public GservicesReader(Context context) {
        super();
        this.context = context;
        observer = new ObserverHolder(2);
        context.getContentResolver().registerContentObserver(zzgz.zza, true, observer);

    }

    public static GservicesReader instance;

    @Override
    public final String zzb(String s) {
        if (context == null) {
            return null;
        }
        try {
            return (String) zzhh.zza(new zzhk(this, s));
        } catch (IllegalStateException | SecurityException | NullPointerException e) {
            return null;
        }
    }


}
