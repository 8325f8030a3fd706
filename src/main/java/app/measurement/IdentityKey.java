/*
 * Key that compares its reference by identity together with an int. hashCode is 65535 times the
 * identity hash plus the int, so equal keys always hash alike; identity hash 2 and int 3 give
 * 131073.
 */
package app.measurement;

public final class IdentityKey {
    public final Object reference;
    public final int hash;

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof IdentityKey)) {
            return false;
        }
        IdentityKey identityKey = (IdentityKey) o;
        // The check uses ==, not equals, so two distinct but equal objects make distinct keys.
        return this.reference == identityKey.reference && this.hash == identityKey.hash;
    }

    public IdentityKey(Object reference, int i) {
        super();
        this.reference = reference;
        this.hash = i;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.reference) * 65535 + this.hash;
    }
}
