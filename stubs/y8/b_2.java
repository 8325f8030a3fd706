/* Stand-in for the auto-start helper and titled-dialog library that MainActivity calls under these
 * names (no registry serves them): a plain replacement written from those calls. */
package y8;

/** A dialog message: its text and alignment. */
public class b_2 {
    public final String text;
    public final c alignment;

    public b_2(String text, c alignment) {
        this.text = text;
        this.alignment = alignment;
    }

    /** The auto-start message the app shows on first launch. */
    public static class a_2 extends b_2 {
        public a_2() {
            super("Allow this app to start automatically so that push notifications can arrive.", c.CENTER);
        }
    }
}
