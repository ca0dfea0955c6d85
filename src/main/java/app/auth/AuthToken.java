/*
 * Value object around one public, mutable token string; equals, hashCode and toString all go
 * through the Play services Objects helpers, so two instances with the same token, including two
 * null tokens, compare equal and hash alike.
 */
package app.auth;

import com.google.android.gms.common.internal.Objects;

/** Holds a token string; equality and hashing are based on the token. */
public final class AuthToken {

    public String token;

    @Override
    public boolean equals(Object object) {
        // A null argument or an object of another type fails this test, so equals returns false
        // before any cast is tried.
        if (!(object instanceof AuthToken)) {
            return false;
        }
        AuthToken tokenObj = (AuthToken) object;
        return Objects.equal(this.token, tokenObj.token);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(token);
    }

    @Override
    public String toString() {
        Objects.ToStringHelper toStringHelper = Objects.toStringHelper(this);
        toStringHelper.add("token", token);
        return toStringHelper.toString();
    }
}
