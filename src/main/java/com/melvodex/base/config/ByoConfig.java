/*
 * Holds static identifiers, branding name and URL, support email details and default colors for a
 * rebranded build. The id and text fields are final constants. The DEF_* color fields and
 * BANNER_NUM are non-final, so any code in the process can reassign them, and later readers see
 * the new value.
 */
package com.melvodex.base.config;

public class ByoConfig {


    public static final String REBRANDING_ID = "87676";
    public static final String REBRANDING_NAME = "Sample Board";
    public static final String REBRANDING_URL = "https://www.rebrand.example/board";
    public static final String REBRANDING_AID = "15979";

    public static final String RID_THUMPERTALK = "206";
    public static final String RID_AVFORUMS="75736";
    public static final String RID_MOLE_TEST_XENFORO = "87957";
    public static final String RID_YUKU = "81333";
    /**
     * A "#RRGGBB" hex string, the form android.graphics.Color.parseColor accepts.
     */
    public static String DEF_COLOR_STR = "#2e6fc2";
    public static String DEF_SUB_COLOR_STR = "";
    /**
     * These int color fields start at -1 and are plain mutable statics.
     */
    public static int DEF_COLOR = -1;
    public static int DEF_COLOR_LIGHT = -1;
    public static int DEF_COLOR_DARK = -1;
    public static int DEF_SUB_COLOR = -1;
    public static int DEF_SUB_COLOR_LIGHT = -1;
    public static int DEF_SUB_COLOR_DARK = -1;
    public static int DEF_IS_LIGHT_COLORED = -1;
    public static int BANNER_NUM = 20;

    public static final Boolean UPDATE_FORUM = false;
    private static final String SID_VB422 = "143663782101";
    private static final String AID_MELVODEX_SUPPORT = "54";
    private static final String RID_MELVODEX_SUPPORT = "62";
    private static final String RID_VB421 = "88063";
    private static final String AID_VB421 = "16755";
    private static final String RID_VB422 = "87541";
    private static final String RID_VB422_2 = "87448";
    private static final String AID_VB422 = "15724";
    private static final String URL_VB422 = "qa.example/testforum/vb/vb422";
    public static final String EMAIL_RECEIVER = "support@helpdesk.example";
    public static final String EMAIL_FEEDBACK_TTILE = "BYO Feedback";
}
