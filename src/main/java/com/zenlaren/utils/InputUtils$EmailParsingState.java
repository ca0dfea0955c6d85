/*
 * Defines two parsing states, Starting and SubDomain, and builds their entries list once at class
 * load.
 */
package com.zenlaren.utils;

enum InputUtils$EmailParsingState {

    Starting,
    SubDomain;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
