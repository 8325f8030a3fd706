/* Stand-in for the auto-start helper and titled-dialog library that MainActivity calls under these
 * names (no registry serves them): a plain replacement written from those calls. */
package w8;

import android.app.Dialog;

/** Holds the built dialog in field a. */
public class c implements x8.a_2 {
    public Dialog a;

    public interface a_2 {
        void onClick(x8.a_2 dialogInterface, int which);
    }
}
