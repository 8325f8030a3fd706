/* Stand-in for the auto-start helper and titled-dialog library that MainActivity calls under these
 * names (no registry serves them): a plain replacement written from those calls. */
package x8;

/** The dialog handed to button listeners. */
public interface a_2 {
}
