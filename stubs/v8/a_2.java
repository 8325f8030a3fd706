/* Stand-in for the auto-start helper that MainActivity calls under these names (no registry serves
 * it): a plain replacement written from those calls. Which device brand maps to which settings
 * screen is not known here, so every brand, package and component field below holds a neutral
 * value that matches no device of this machine; on such a device Ok only saves the flag. */
package v8;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

public final class a_2 {
    /** Lazy holder of the one helper: T.a() returns it. */
    public static final Holder T = new Holder();

    public final String a_4 = "brand-a", b = "brand-b", c = "brand-c", d = "package.d", e = "component.e";
    public final String f = "brand-f", g = "package.g", h = "component.h";
    public final String i = "brand-i", j = "package.j", k = "component.k", l = "component.l";
    public final String m = "brand-m", n = "package.n", o = "component.o";
    public final String p = "brand-p", q = "package.q", r = "component.r", s = "component.s";
    public final String t = "brand-t", u_3 = "package.u", v = "package.v", w = "component.w", x = "component.x", y = "component.y";
    public final String z = "brand-z", A = "package.A", B = "package.B", C = "component.C", D = "component.D", E = "component.E";
    public final String F = "brand-F", G = "package.G", H = "component.H";
    public final String I = "brand-I", J = "package.J", K = "component.K", L = "component.L", M = "component.M";
    public final String N = "brand-N", O = "package.O", P = "component.P", Q = "action.Q";

    public static final class Holder {
        private a_2 helper;

        public synchronized Object a() {
            if (helper == null) {
                helper = new a_2();
            }
            return helper;
        }
    }

    /** An intent for the given component of a package. */
    public Intent c(String packageName, String className, boolean newTask) {
        Intent intent = new Intent().setComponent(new ComponentName(packageName, className));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * When one of the packages is installed, starts the first intent that resolves and reports
     * whether one did.
     */
    public boolean b(Context context, List<String> packages, List<Intent> intents, boolean newTask) {
        for (String packageName : packages) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException notInstalled) {
                continue;
            }
            for (Intent intent : intents) {
                if (newTask) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            return e(context, intents);
        }
        return false;
    }

    /** Starts the first intent that resolves on the device and reports whether one did. */
    public boolean e(Context context, List<Intent> intents) {
        for (Intent intent : intents) {
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }
}
