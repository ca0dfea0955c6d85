/*
 * Lists the two request kinds, GET and POST, and caches them once as an EnumEntries list.
 */
package com.zenlaren.network;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NetworkRequestType {
    GET,
    POST;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
