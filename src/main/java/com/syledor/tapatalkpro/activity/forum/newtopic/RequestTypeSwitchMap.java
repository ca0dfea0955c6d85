/*
 * Builds a lookup table that maps CreateTopicActivity.ActionCallback.RequestType ordinals to case
 * numbers: create gives 1, reply gives 2 and edit gives 3. The table is filled once, when the
 * class initializes.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

public abstract class RequestTypeSwitchMap {
  /**
   * Sized to hold every RequestType constant. Constants not listed below keep the slot value 0.
   */
  public static final int[] $SwitchMap$com$syledor$tapatalkpro$activity$forum$newtopic$CreateTopicActivity$ActionCallback$RequestType = new int[CreateTopicActivity.ActionCallback.RequestType.values().length];

  static {
    // A NoSuchFieldError for a constant that is absent at runtime is swallowed, so the other slots
    // are still set.
    try {
      $SwitchMap$com$syledor$tapatalkpro$activity$forum$newtopic$CreateTopicActivity$ActionCallback$RequestType[CreateTopicActivity.ActionCallback.RequestType.CREATE_TOPIC.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$syledor$tapatalkpro$activity$forum$newtopic$CreateTopicActivity$ActionCallback$RequestType[CreateTopicActivity.ActionCallback.RequestType.REPLY_TOPIC.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$syledor$tapatalkpro$activity$forum$newtopic$CreateTopicActivity$ActionCallback$RequestType[CreateTopicActivity.ActionCallback.RequestType.EDIT_TOPIC.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
  }
}
