/* Stand-in for the auto-start helper and titled-dialog library that MainActivity calls under these
 * names (no registry serves them): a plain replacement written from those calls. */
package b1;

import y8.c;

/** A dialog title: its text, alignment and padding in dp. */
public final class e_2 {
    public final String text;
    public final c alignment;
    public final int padding;

    public e_2(String text, c alignment, int padding) {
        this.text = text;
        this.alignment = alignment;
        this.padding = padding;
    }
}
