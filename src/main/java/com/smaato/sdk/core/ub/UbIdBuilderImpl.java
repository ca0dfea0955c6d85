/*
 * Collects the two ids through setters that reject null straight away, then build() checks that
 * both were set and returns an anonymous UbId that holds them. The setters may be called in any
 * order and more than once; the last value given wins.
 */
package com.smaato.sdk.core.ub;

import androidx.annotation.NonNull;

/**
 * Builder behind UbId.builder(): both ids are required, and build() throws while either is
 * missing.
 */
final class UbIdBuilderImpl extends UbId.Builder {
    private String adSpaceId;
    private String sessionId;

    @Override
    public UbId.Builder adSpaceId(@NonNull String adSpaceId) {
        if (adSpaceId == null) {
            throw new NullPointerException("Null adSpaceId");
        }
        this.adSpaceId = adSpaceId;
        return this;
    }

    @Override
    public UbId.Builder sessionId(@NonNull String sessionId) {
        if (sessionId == null) {
            throw new NullPointerException("Null sessionId");
        }
        this.sessionId = sessionId;
        return this;
    }

    @Override
    public UbId build() {
        // The message names every id that is still missing. For example, a builder given only a
        // session id fails with "Missing required properties: adSpaceId".
        if (adSpaceId == null || sessionId == null) {
            throw new IllegalStateException("Missing required properties:"
                    + (adSpaceId == null ? " adSpaceId" : "") + (sessionId == null ? " sessionId" : ""));
        }
        // The values are copied into final locals, so the anonymous UbId captures them at build
        // time. Later setter calls on this builder do not change an id that was already built.
        final String builtAdSpaceId = adSpaceId;
        final String builtSessionId = sessionId;
        return new UbId() {
            @Override
            public String adSpaceId() {
                return builtAdSpaceId;
            }

            @Override
            public String sessionId() {
                return builtSessionId;
            }
        };
    }
}
