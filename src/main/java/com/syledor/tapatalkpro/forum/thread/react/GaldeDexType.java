/*
 * Declares four constants and exposes them as Kotlin EnumEntries, built once from values() and
 * cached in a static field.
 */
package com.syledor.tapatalkpro.forum.thread.react;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GaldeDexType {
    LIKE,
    THANK,
    DISLIKE,
    AWARD;

    private static final EnumEntries<GaldeDexType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<GaldeDexType> getEntries() {
        return entries;
    }
}
