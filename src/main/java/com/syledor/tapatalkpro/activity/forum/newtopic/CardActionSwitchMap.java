/*
 * Builds a lookup table that maps CardActionName ordinals to case numbers 1 to 4 for the four
 * SimpleModeEdit actions. The table is filled once, when the class initializes.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public abstract class CardActionSwitchMap {
  /**
   * Sized to hold every CardActionName constant. Constants not listed below keep the slot value 0.
   */
  public static final int[] $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName = new int[CardActionName.values().length];

  static {
    // A NoSuchFieldError for a constant that is absent at runtime is swallowed, so the remaining
    // slots still get filled.
    try {
      $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.SimpleModeEdit_PictureClick.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.SimpleModeEdit_FileClick.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.SimpleModeEdit_AddClick.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.SimpleModeEdit_UploadCancelClick.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
  }
}
