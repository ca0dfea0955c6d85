/*
 * Enumerates notification channel kinds, ending with NONE, and maps each to a channel id string
 * through id(). getEntries returns a list of the constants in declaration order that is built
 * once. Companion refers to a shared labels object.
 */
package com.syledor.tapatalkpro.push;

import push.PushChannelLabels;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PushChannel {

  EMAIL_ACTIVATION,

  DOWNLOAD,

  QUOTE,

  TOP_TOPIC,

  AWARD,

  MENTION,

  LIKE_OR_THANK,

  PM_OR_CONV,

  FOLLOW,

  NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM,

  SUBSCRIBE_TOPIC,

  PENDING_POST_OR_TOPIC,

  NEW_USER,

  PENDING_USER,

  NONE;

  /**
   * Built once from values(), so every getEntries call returns the same list.
   */
  private static final EnumEntries<PushChannel> $ENTRIES = EnumEntriesKt.enumEntries(values());
  public static final PushChannelLabels Companion = PushChannelLabels.INSTANCE;

  /** The download channel uses a fixed id; every other channel is identified by its name. */
  public final String id() {
    return this == DOWNLOAD ? "melvodex_download_channel_id" : this.name();
  }

  public static EnumEntries<PushChannel> getEntries() {
    return $ENTRIES;
  }
}
