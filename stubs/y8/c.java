/* Stand-in for the auto-start helper and titled-dialog library that MainActivity calls under these
 * names (no registry serves them): a plain replacement written from those calls. */
package y8;

import android.view.Gravity;

/** Text alignment of a dialog title or message. */
public enum c {
    START(Gravity.START), CENTER(Gravity.CENTER_HORIZONTAL), END(Gravity.END);

    public final int gravity;

    c(int gravity) {
        this.gravity = gravity;
    }
}
