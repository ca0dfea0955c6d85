/*
 * Holds the integer ids that the menu controllers in this package pass to Menu.add and then match
 * in the switch of their onItemClick handlers. A controller adds an item under one of these ids,
 * Android hands the clicked MenuItem back, and getItemId() selects the case to run. The values are
 * grouped into numeric ranges. The values from 1234 up are general list and post actions. The 2000
 * and 3000 ranges hold login, reply-all and "more" actions. The 4000 range holds moderation
 * actions. Because the fields are static final int literals, they are compile-time constants and
 * can be used directly as case labels.
 */
package com.syledor.melvodexHD.menu.menucontroller;

/**
 * A value only has to be distinct among the items that one controller adds and handles in one
 * switch, since two equal case constants in one switch fail to compile.
 */
public class MenuItemId {
    /**
     * General actions, numbered from 1234. Refresh, subscribe, mark-read, reply, new and the PM
     * actions used by the controllers below all come from this block.
     */
    public static final int Menu_itemid_search                  = 1234;
    public static final int Menu_itemid_refresh                 = 1235;
    public static final int Menu_itemid_markread                = 1236;
    public static final int Menu_itemid_logout                  = 1237;
    public static final int Menu_itemid_reply                   = 1238;
    public static final int Menu_itemid_subscribe               = 1239;
    public static final int Menu_itemid_moderate                = 1240;
    public static final int Menu_itemid_share                   = 1241;
    public static final int Menu_itemid_web_view                = 1242;
    public static final int Menu_itemid_Copy_URL                = 1243;
    public static final int Menu_itemid_mark_forum_read         = 1244;
    public static final int Menu_itemid_new                     = 1245;
    public static final int Menu_itemid_submit                  = 1246;
    public static final int Menu_itemid_img                     = 1247;
    public static final int Menu_itemid_url                     = 1248;
    public static final int Menu_itemid_smile                   = 1249;
    public static final int Menu_itemid_New_Pm                  = 1250;
    public static final int Menu_itemid_Forward                 = 1251;
    public static final int Menu_itemid_reply_w_o_quote         = 1252;
    public static final int Menu_itemid_reply_all_w_o_quote     = 1253;
    public static final int Menu_itemid_report                  = 1254;
    public static final int Menu_itemid_discard                 = 1255;
    public static final int Menu_itemid_New_convers             = 1256;
    /**
     * Topic navigation and reaction actions continue at 1260, leaving 1257 to 1259 unassigned.
     */
    public static final int Menu_itemid_firstTopic              = 1260;
    public static final int Menu_itemid_previousTopic           = 1261;
    public static final int Menu_itemid_nextTopic               = 1262;
    public static final int Menu_itemid_lastTopic               = 1263;
    public static final int Menu_itemid_pageTopic               = 1264;
    public static final int Menu_itemid_lineTopic               = 1265;
    public static final int Menu_itemid_thanks                  = 1266;
    public static final int Menu_itemid_like                    = 1267;
    public static final int Menu_itemid_unlike                  = 1268;
    public static final int Menu_itemid_modify                  = 1269;
    public static final int Menu_itemid_more                    = 1270;
    public static final int Menu_itemid_invite                  = 1271;
    public static final int Menu_itemid_leave                   = 1272;
    public static final int Menu_itemid_profile                 = 1281;  
    public static final int Menu_itemid_save					= 1280;
    
    public static final int Menu_itemid_login                   = 2000;       
    public static final int Menu_itemid_reply_all               = 2000;
    /**
     * Entries named "more" sit in the 3000 range, apart from the general actions, so a handler can
     * tell them apart from the plain reply or report ids.
     */
    public static final int Menu_itemid_more_startconvo         = 3000;
    public static final int Menu_itemid_more_report             = 3001;
    public static final int Menu_itemid_more_copypostcontent    = 3002;
    public static final int Menu_itemid_more_copypostURL        = 3003;
    public static final int Menu_itemid_more_viewauther         = 3004;
    public static final int Menu_itemid_more_open               = 3005;
    public static final int Menu_itemid_more_sendmessage        = 3006;
    public static final int Menu_itemid_changeforum             = 3007;
    public static final int Menu_itemid_setting                 = 3008;
    public static final int menu_itemid_advance                 = 3009;
    /**
     * Uppercase Delete (3100) is a different constant from lowercase delete (4002) in the
     * moderation block. PMContentMenuController adds and matches the 3100 one.
     */
    public static final int Menu_itemid_Delete                  = 3100;
    
    /**
     * Moderation actions run from 4001 to 4011, mostly in do/undo pairs such as stick and unstick
     * or lock and unlock.
     */
    public static final int Menu_itemid_stick                   = 4001;
    public static final int Menu_itemid_delete                  = 4002;
    public static final int Menu_itemid_unapprove               = 4003;
    public static final int Menu_itemid_lock                    = 4004;
    public static final int Menu_itemid_move                    = 4005;
    public static final int Menu_itemid_edit                    = 4006;
    public static final int Menu_itemid_unstick                 = 4007;
    public static final int Menu_itemid_undelete                = 4008;
    public static final int Menu_itemid_approve                 = 4009;
    public static final int Menu_itemid_unlock                  = 4010;
    public static final int Menu_itemid_ban                     = 4011;
    
    public static final int moderation                          = 4012;;
}
