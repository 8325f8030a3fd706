/* Stand-in for the auto-start helper and titled-dialog library that MainActivity calls under these
 * names (no registry serves them): a plain replacement written from those calls. */
package y8;

import w8.c;

/** A dialog button: its label, icon and listener. */
public final class a_2 {
    public final String text;
    public final int icon;
    public final c.a_2 listener;

    public a_2(String text, int icon, c.a_2 listener) {
        this.text = text;
        this.icon = icon;
        this.listener = listener;
    }
}
