/*
 * Stateless identity state: every OptOut equals every other, and the hash and string are fixed, so
 * any instance matches INSTANCE.
 */
package com.zenlaren;

public final class OptOut implements IdentityState {

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OptOut)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return 487601124;
    }

    public String toString() {
        return "OptOut";
    }

    public static final OptOut INSTANCE = new OptOut();
}
