/*
 * Lists the outcomes a refresh response can report, each constant keeping a fixed string in text.
 * The string is not always the lower-cased name: OPT_OUT carries "optout", without the underscore,
 * while EXPIRED_TOKEN carries "expired_token".
 */
package com.zenlaren.network;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import support.DismissCallback;

public enum RefreshResponse$Status {
    SUCCESS("success"),
    OPT_OUT("optout"),
    EXPIRED_TOKEN("expired_token"),
    CLIENT_ERROR("client_error"),
    INVALID_TOKEN("invalid_token"),
    UNAUTHORIZED("unauthorized");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final DismissCallback Companion = new DismissCallback();
    public final String text;

    RefreshResponse$Status(final String text) {
        this.text = text;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
