/*
 * Defines eight integer card type codes, 101 to 108. They cover each combination of forum or user
 * header, with or without a photo, and with or without a reply, and are grouped under the CardType
 * annotation.
 */
package com.melvodex.base.config;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardTypeIntDef {
    public static final int CARDTYPE_FORUMHEADER_PHOTO_REPLY = 101;
    public static final int CARDTYPE_FORUMHEADER_PHOTO_NOREPLY = 102;
    public static final int CARDTYPE_FORUMHEADER_NOPHOTO_REPLY = 103;
    public static final int CARDTYPE_FORUMHEADER_NOPHOTO_NOREPLY = 104;
    public static final int CARDTYPE_USERHEADER_PHOTO_REPLY = 105;
    public static final int CARDTYPE_USERHEADER_PHOTO_NOREPLY = 106;
    public static final int CARDTYPE_USERHEADER_NOPHOTO_REPLY = 107;
    public static final int CARDTYPE_USERHEADER_NOPHOTO_NOREPLY = 108;

    /**
     * With SOURCE retention, lint flags values outside these eight on annotated fields and
     * parameters. Nothing is kept in class files, so there is no runtime check.
     */
    @IntDef({CARDTYPE_FORUMHEADER_PHOTO_REPLY,CARDTYPE_FORUMHEADER_PHOTO_NOREPLY,CARDTYPE_FORUMHEADER_NOPHOTO_REPLY,
            CARDTYPE_FORUMHEADER_NOPHOTO_NOREPLY,CARDTYPE_USERHEADER_PHOTO_REPLY,CARDTYPE_USERHEADER_PHOTO_NOREPLY,
            CARDTYPE_USERHEADER_NOPHOTO_REPLY,CARDTYPE_USERHEADER_NOPHOTO_NOREPLY })
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardType {}
}
