/*
 * Lists importance levels, declared from IMPORTANCE_NONE to IMPORTANCE_MAX; getEntries returns a
 * list built once in that order.
 */
package com.syledor.tapatalkpro.push;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PushImportance {

  IMPORTANCE_NONE,

  IMPORTANCE_MIN,

  IMPORTANCE_LOW,

  IMPORTANCE_DEFAULT,

  IMPORTANCE_HIGH,

  IMPORTANCE_MAX;

  private static final EnumEntries<PushImportance> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<PushImportance> getEntries() {
    return $ENTRIES;
  }
}
