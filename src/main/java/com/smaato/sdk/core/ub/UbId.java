/*
 * Parses and rebuilds an identifier that joins an ad space id and a session id with a colon.
 * create checks a raw "adSpace:session" string against the expected ad space id and builds the
 * result through builder(), whose concrete builder supplies the abstract accessors. toString
 * writes the same colon form back out.
 */
package com.smaato.sdk.core.ub;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class UbId {

    @Nullable
    public static UbId create(@NonNull String adSpaceId, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // Splitting on ':' must give exactly two parts: "123:abc" passes, while "123:abc:x" (three
        // parts) and "123" (one part) return null.
        String[] sessionSplit = value.split(":");
        if (sessionSplit.length != 2) {
            return null;
        }

        String castedAdSpaceId = sessionSplit[0];
        String castedSessionId = sessionSplit[1];

        if(TextUtils.isEmpty(castedSessionId)) {
            return null;
        }
        // The prefix is compared ignoring case, but the built id keeps the caller's adSpaceId
        // spelling rather than the parsed one, so "AB:s1" checked against "ab" yields toString
        // "ab:s1".
        if(!adSpaceId.equalsIgnoreCase(castedAdSpaceId)) {
            return null;
        }
        return UbId.builder()
                .adSpaceId(adSpaceId)
                .sessionId(castedSessionId)
                .build();

    }

    public abstract String adSpaceId();

    public abstract String sessionId();

    public static UbId.Builder builder() {
        return new UbIdBuilderImpl();
    }

    @Override
    public String toString() {
        return this.adSpaceId() + ":" + sessionId();
    }

    public abstract static class Builder {

        public abstract UbId.Builder adSpaceId(@NonNull String adSpaceId);

        public abstract UbId.Builder sessionId(@NonNull String sessionId);

        public abstract UbId build();
    }
}
