/*
 * Holds a flat table of named integer values as public static fields of one abstract class, with
 * no methods and no logic. Each field is assigned a literal when the class is initialised, and
 * callers read it directly as ResourceIds.name. The values are distinct and rise in declaration
 * order with gaps between runs, so position in the file matches numeric order. Many names come in
 * _Dark/_Light (or _dark/_light) pairs whose values sit next to each other. Nothing maps a number
 * back to its name, so a caller holding only an int must compare it against the fields.
 */
package app.resources2;

/**
 * The class is abstract but declares no abstract members, so it cannot be instantiated with new.
 * Every field is static, so no instance is needed: code reads values through the class name, or
 * through the name of any subclass, which inherits them.
 */
public abstract class ResourceIds {

    /**
     * None of these fields is final, so each is a mutable static. Any assignment anywhere changes
     * the value every later reader sees. Because they are not constant variables, javac does not
     * inline them into other classes, and they cannot be used as case labels in a switch. All
     * values are positive ints below Integer.MAX_VALUE (2147483647). The largest, 2131953199,
     * leaves 15530448 of headroom before int arithmetic on them would overflow.
     */
    public static int Backgroud_all_white_all_black_dark = 2131951629;
    public static int Backgroud_all_white_all_black_light = 2131951630;
    /**
     * The values jump from 2131951630 to 2131951907 here. Numbers in the gap have no field in this
     * class, so a lookup against this table finds no match for them.
     */
    public static int ByoSplashStyle = 2131951907;
    public static int FacebookLoginActivityStyle = 2131951911;
    public static int HelperTextAppearance = 2131951916;
    public static int Ligth_11_Text = 2131951918;
    public static int Ligth_12_author_Text = 2131951919;
    public static int Ligth_14_author_Text = 2131951920;
    public static int MyCustomTabLayout = 2131951957;

    /**
     * These continue the run above without a break in order. MyCustomTabLayout is 2131951957 and
     * MyCustomTabTextAppearance is 2131951958, one apart, like most adjacent names that share a
     * stem.
     */
    public static int MyCustomTabTextAppearance = 2131951958;
    public static int NotificationAvatarAppearance = 2131951959;
    public static int SpinnerColor = 2131952086;
    public static int SpinnerDropDownListView_Dark = 2131952087;

    /**
     * SpinnerDropDownListView_Dark is 2131952087 and this is 2131952089, so 2131952088 has no name
     * here. A value taken from this table is never 2131952088.
     */
    public static int MelvodexBaseDarkStyle = 2131952089;

    /**
     * Each Text_<n>_<colours> entry comes as a _Dark/_Light pair with Light equal to Dark plus
     * one. For example, Text_12_Black_Gray88_Dark is 2131952215 and Text_12_Black_Gray88_Light is
     * 2131952216. Code that derives one member of a pair from the other by adding or subtracting
     * one holds for these runs, but not everywhere; see the WithHint entries below.
     */
    public static int Text_12_Black_Gray88_Dark = 2131952215;
    public static int Text_12_Black_Gray88_Light = 2131952216;
    public static int Text_12_Black_White_Dark = 2131952217;
    public static int Text_12_Black_White_Light = 2131952218;
    public static int Text_12_Blue_Dark = 2131952219;
    public static int Text_12_Blue_Light = 2131952220;
    public static int Text_12_GrayA8_Gray88_Dark = 2131952221;
    public static int Text_12_GrayA8_Gray88_Light = 2131952222;

    /**
     * The Text_12 run ends at 2131952226 and Text_14 begins at 2131952227 with no gap. The
     * size-numbered groups therefore form one contiguous block, from 2131952215 through
     * 2131952268.
     */
    public static int Text_12_Gray_Dark = 2131952223;
    public static int Text_12_Gray_Light = 2131952224;
    public static int Text_12_White_Dark = 2131952225;
    public static int Text_12_White_Light = 2131952226;
    public static int Text_14_Black_Gray88_Dark = 2131952227;
    public static int Text_14_Black_Gray88_Light = 2131952228;

    public static int Text_14_Black_White_Dark = 2131952229;
    public static int Text_14_Black_White_Light = 2131952230;
    public static int Text_14_Blue_Dark = 2131952231;
    public static int Text_14_Blue_Light = 2131952232;
    public static int Text_14_Gray_Dark = 2131952233;
    public static int Text_14_Gray_Light = 2131952234;

    public static int Text_14_White_Dark = 2131952235;
    public static int Text_14_White_Light = 2131952236;
    /**
     * Text_15 has only a Gray pair, 2131952237 and 2131952238, unlike the 12, 14, 16, 18 and 20
     * groups. Code that loops over sizes expecting the same colour set for each one finds no
     * Text_15 Black, Blue or White names.
     */
    public static int Text_15_Gray_Dark = 2131952237;
    public static int Text_15_Gray_Light = 2131952238;
    public static int Text_16_Black_Gray88_Dark = 2131952239;
    public static int Text_16_Black_Gray88_Light = 2131952240;

    public static int Text_16_Black_White_Dark = 2131952241;
    public static int Text_16_Black_White_Light = 2131952242;
    public static int Text_16_Blue_Dark = 2131952243;
    public static int Text_16_Blue_Light = 2131952244;
    public static int Text_16_Gray_Dark = 2131952245;
    public static int Text_16_Gray_Light = 2131952246;

    public static int Text_16_White_Dark = 2131952247;
    public static int Text_16_White_Light = 2131952248;
    public static int Text_18_Black_Gray88_Dark = 2131952249;
    public static int Text_18_Black_Gray88_Light = 2131952250;
    public static int Text_18_Black_White_Dark = 2131952251;
    public static int Text_18_Black_White_Light = 2131952252;

    public static int Text_18_Blue_Dark = 2131952253;
    public static int Text_18_Blue_Light = 2131952254;
    public static int Text_18_Gray_Dark = 2131952255;
    public static int Text_18_Gray_Light = 2131952256;
    public static int Text_18_White_Dark = 2131952257;
    public static int Text_18_White_Light = 2131952258;

    /**
     * Text_20_White_Light at 2131952268 closes the size-numbered block. The entries after it drop
     * the size segment from the name.
     */
    public static int Text_20_Black_Gray88_Dark = 2131952259;
    public static int Text_20_Black_Gray88_Light = 2131952260;
    public static int Text_20_Black_White_Dark = 2131952261;
    public static int Text_20_Black_White_Light = 2131952262;
    public static int Text_20_Blue_Dark = 2131952263;
    public static int Text_20_Blue_Light = 2131952264;

    public static int Text_20_Gray_Dark = 2131952265;
    public static int Text_20_Gray_Light = 2131952266;
    public static int Text_20_White_Dark = 2131952267;
    public static int Text_20_White_Light = 2131952268;
    /**
     * These names carry no _Dark/_Light suffix and stand alone. Text_Black3a is 2131952272 and
     * Text_Black6e is 2131952274, so 2131952273 has no field.
     */
    public static int Text_222222 = 2131952269;
    public static int Text_676767 = 2131952270;
    public static int Text_6d7469 = 2131952271;
    public static int Text_Black3a = 2131952272;
    public static int Text_Black6e = 2131952274;
    public static int Text_Black_Gray88_Dark = 2131952275;
    public static int Text_Black_Gray88_Light = 2131952276;
    public static int Text_Black_GrayCC_Dark = 2131952279;
    public static int Text_Black_GrayCC_Light = 2131952280;
    public static int Text_Black_White_Dark = 2131952281;
    /**
     * The WithHint variants sit between the plain pair. Text_Black_White_Dark is 2131952281, its
     * WithHint is 2131952282, Text_Black_White_Light is 2131952283 and its WithHint is 2131952284.
     * Here Light is Dark plus two, not plus one, so stepping by one from a _Dark value lands on
     * its WithHint entry.
     */
    public static int Text_Black_White_Dark_WithHint = 2131952282;
    public static int Text_Black_White_Light = 2131952283;
    public static int Text_Black_White_Light_WithHint = 2131952284;
    public static int Text_Blue_Dark = 2131952285;
    public static int Text_Blue_Light = 2131952286;
    public static int Text_Gray59_GrayA8_Dark = 2131952287;
    public static int Text_Gray59_GrayA8_Light = 2131952288;
    public static int Text_Gray6E_GrayD4_Dark = 2131952289;
    public static int Text_Gray6E_GrayD4_Light = 2131952290;
    /**
     * Text_Gray99_Light (2131952291) has no _Dark partner in this class. The next value,
     * 2131952293, skips 2131952292.
     */
    public static int Text_Gray99_Light = 2131952291;
    public static int Text_GrayA8_Gray88_Dark = 2131952293;
    public static int Text_GrayA8_Gray88_Light = 2131952294;
    public static int Text_GrayA8_GrayCC_Dark = 2131952295;
    public static int Text_GrayA8_GrayCC_Light = 2131952296;
    public static int Text_GrayA8_White_Dark = 2131952297;
    public static int Text_GrayA8_White_Light = 2131952298;
    public static int Text_Gray_Dark = 2131952299;
    public static int Text_Gray_Light = 2131952300;
    /**
     * Text_Graye8 (2131952301) is a single entry between the Text_Gray pair ending at 2131952300
     * and Text_White_Dark at 2131952302.
     */
    public static int Text_Graye8 = 2131952301;
    public static int Text_White_Dark = 2131952302;

    public static int Text_White_Light = 2131952303;
    public static int Text_all_white = 2131952305;
    public static int Text_cccccc = 2131952306;
    public static int Text_dark_20 = 2131952307;
    public static int Text_ffffff = 2131952308;
    /**
     * The values jump from 2131952308 to 2131952532 at this point. The Tk names and
     * VipPurchaseScreen that follow run contiguously through 2131952536.
     */
    public static int TkBlackStyle = 2131952532;
    public static int TkLightStyle = 2131952533;
    public static int TkOnboardingGreyStyle = 2131952534;
    public static int TkTransparentStyle = 2131952535;
    public static int VipPurchaseScreen = 2131952536;
    /**
     * Lower-case names start here, after a jump from 2131952536 to 2131952923. Pairs below mostly
     * use lower-case _dark/_light suffixes. Some use capitalised _Dark/_Light, so a search that
     * matches the suffix by case finds only part of them.
     */
    public static int account_bottom_bar_bg_dark = 2131952923;
    public static int account_bottom_bar_bg_light = 2131952924;
    public static int actionbar_transparent_dark_dismiss = 2131952925;
    public static int actionbar_transparent_dismiss = 2131952926;
    public static int activity_custom_cardview = 2131952927;
    public static int activity_custom_cardview_dark = 2131952928;
    public static int activity_custom_cardview_light = 2131952929;
    public static int allcategory_darkbg = 2131952930;
    public static int allcategory_lightbg = 2131952931;
    public static int attach_inline_bg_dark = 2131952932;
    public static int attach_inline_bg_light = 2131952933;
    /**
     * Names under the backgroud_ prefix and those under background_ further down are separate
     * runs. Searching for either prefix alone misses the other group.
     */
    public static int backgroud_blue14 = 2131952940;
    public static int backgroud_blue25 = 2131952941;
    public static int backgroud_chat_sysmsg_dark = 2131952942;
    public static int backgroud_chat_sysmsg_light = 2131952943;
    public static int backgroud_dark_discussion = 2131952944;

    public static int backgroud_dark_discussion_replyicon = 2131952945;
    public static int backgroud_grayab = 2131952947;
    public static int backgroud_grayb4 = 2131952948;
    public static int backgroud_graydc = 2131952950;
    public static int backgroud_grayf3 = 2131952952;
    public static int backgroud_header_warning_Dark = 2131952954;
    public static int backgroud_header_warning_Light = 2131952955;
    public static int backgroud_light_discussion = 2131952956;
    public static int backgroud_light_discussion_replyicon = 2131952957;
    public static int background_author_view_dark = 2131952959;
    public static int background_author_view_light = 2131952960;
    /**
     * Colour segments such as black383231 or blue11A2C8_blue246278 are kept exactly as written in
     * the name. Nothing in this class reads or splits them.
     */
    public static int background_black383231_Dark = 2131952962;
    public static int background_black383231_Light = 2131952963;
    public static int background_blue11A2C8_blue246278_Dark = 2131952964;
    public static int background_blue11A2C8_blue246278_Light = 2131952965;
    public static int background_blue_Dark = 2131952966;
    public static int background_blue_Light = 2131952967;
    public static int background_dark_tra20 = 2131952968;
    public static int background_forum_view_dark = 2131952969;
    public static int background_forum_view_light = 2131952970;
    public static int background_grayE0_gray2C_Dark = 2131952971;
    public static int background_grayE0_gray2C_Light = 2131952972;

    /**
     * background_gray_f3 (2131952975) and background_grayf8_Light (2131952976) are single entries
     * without a matching _Dark field. They sit between full pairs.
     */
    public static int background_gray_Dark = 2131952973;
    public static int background_gray_Light = 2131952974;
    public static int background_gray_f3 = 2131952975;
    public static int background_grayf8_Light = 2131952976;
    public static int background_light_gray5 = 2131952977;
    public static int background_no_image_gray_Dark = 2131952978;

    public static int background_no_image_gray_Light = 2131952979;
    public static int background_translucent_Dark = 2131952982;
    public static int background_translucent_Light = 2131952983;
    public static int background_while_gray2c_Dark = 2131952984;
    public static int background_while_gray2c_Light = 2131952985;
    public static int background_whiteF0_Black42_Dark = 2131952987;
    public static int background_whiteF0_Black42_Light = 2131952988;
    public static int background_whiteF0_Dark = 2131952989;
    public static int background_whiteF0_Light = 2131952990;
    public static int background_white_black21_Dark = 2131952993;
    public static int background_white_black21_Light = 2131952994;
    public static int background_white_black38_Dark = 2131952995;

    public static int background_white_black38_Light = 2131952996;
    /**
     * bg_ads_new_design_remove_ads_btn (2131952997) stands alone. The bg_btn pair that follows
     * starts at 2131953000, leaving 2131952998 and 2131952999 unnamed.
     */
    public static int bg_ads_new_design_remove_ads_btn = 2131952997;
    public static int bg_btn_blue_round_corner_set_size_dark = 2131953000;
    public static int bg_btn_blue_round_corner_set_size_light = 2131953001;
    public static int bg_gray3E = 2131953002;
    public static int bg_grayED = 2131953003;
    public static int black_bold_section_title_dark = 2131953004;
    public static int black_bold_section_title_light = 2131953005;
    public static int blog_bg_dark = 2131953006;
    public static int blog_bg_light = 2131953007;
    public static int cardview_actionbg_dark = 2131953009;
    public static int cardview_actionbg_light = 2131953010;
    public static int category_first_item_text_dark = 2131953011;
    public static int category_first_item_text_light = 2131953012;
    public static int chatSendTextColor_Dark = 2131953013;
    public static int chatSendTextColor_Light = 2131953014;
    /**
     * For chat_bg and chat_gallery_no_image, the unsuffixed name is the partner of the _dark one,
     * one below it. For example, chat_bg is 2131953015 and chat_bg_dark is 2131953016. Here the
     * dark value is the higher one, the reverse of the _dark/_light pairs around it.
     */
    public static int chat_bg = 2131953015;
    public static int chat_bg_dark = 2131953016;
    public static int chat_camera_action_icon_dark = 2131953017;
    public static int chat_camera_action_icon_light = 2131953018;
    public static int chat_gallery_no_image = 2131953019;
    public static int chat_gallery_no_image_dark = 2131953020;
    public static int chat_list_bg_dark = 2131953021;
    public static int chat_list_bg_light = 2131953022;
    public static int chat_msg_username_text_color_dark = 2131953023;
    public static int chat_msg_username_text_color_light = 2131953024;
    public static int chat_send_bg_dark = 2131953025;
    public static int chat_send_bg_light = 2131953026;
    public static int chat_setting_tip_text_color_dark = 2131953027;
    public static int chat_setting_tip_text_color_light = 2131953028;
    public static int chatcatReceiveMsgItem_dark = 2131953029;
    public static int chatcatReceiveMsgItem_light = 2131953030;
    public static int chatcatSendMsgItem_dark = 2131953031;
    public static int chatcatSendMsgItem_light = 2131953032;
    public static int clear_history_text_dark = 2131953033;
    public static int clear_history_text_light = 2131953034;
    /**
     * The values jump from 2131953034 to 2131953070. create_group_title_hint_text has no
     * _dark/_light partner.
     */
    public static int create_group_title_hint_text = 2131953070;
    public static int custom_cardview = 2131953071;
    public static int custom_cardview_dark = 2131953072;
    public static int custom_cardview_light = 2131953073;
    public static int custom_edittext_dark = 2131953074;
    public static int custom_edittext_light = 2131953075;
    public static int custom_fake_cardview_dark = 2131953076;
    public static int custom_fake_cardview_light = 2131953077;
    public static int discussion_prefix_drakstyle = 2131953078;
    public static int discussion_prefix_lightstyle = 2131953079;
    /**
     * discussion_subscribeaction (2131953080) pairs with discussion_subscribeaction_dark
     * (2131953081) in the same unsuffixed-plus-dark pattern as chat_bg.
     */
    public static int discussion_subscribeaction = 2131953080;
    public static int discussion_subscribeaction_dark = 2131953081;
    public static int discussionview_likebg_dark = 2131953082;

    public static int discussionview_likebg_light = 2131953083;
    /**
     * divider2 through divider8 give seven contiguous Dark/Light pairs, 2131953086 through
     * 2131953099, which is fourteen values with no gaps. There is no divider1 name here.
     */
    public static int divider2_Dark = 2131953086;
    public static int divider2_Light = 2131953087;
    public static int divider3_Dark = 2131953088;
    public static int divider3_Light = 2131953089;
    public static int divider4_Dark = 2131953090;
    public static int divider4_Light = 2131953091;
    public static int divider5_Dark = 2131953092;
    public static int divider5_Light = 2131953093;
    public static int divider6_Dark = 2131953094;
    public static int divider6_Light = 2131953095;
    public static int divider7_Dark = 2131953096;
    public static int divider7_Light = 2131953097;
    public static int divider8_Dark = 2131953098;
    public static int divider8_Light = 2131953099;
    public static int edittext_underline_dark = 2131953100;
    public static int edittext_underline_light = 2131953101;
    public static int empty_inbox_icon_dark = 2131953102;
    public static int empty_inbox_icon_light = 2131953103;
    /**
     * facebook_progress_dialog_style (2131953104) is a single entry. The forum_tab pairs follow it
     * directly from 2131953105.
     */
    public static int facebook_progress_dialog_style = 2131953104;
    public static int forum_tab_text_color_dark = 2131953105;
    public static int forum_tab_text_color_light = 2131953106;

    public static int forum_tab_text_color_select_dark = 2131953107;
    public static int forum_tab_text_color_select_light = 2131953108;
    public static int list_divider_Dark = 2131953111;
    public static int list_divider_Light = 2131953112;
    /**
     * notificationMsgBG pairs with lower-case suffixes, so name matching that expects a capital
     * before _dark still finds these by the suffix.
     */
    public static int notificationMsgBG_dark = 2131953117;
    public static int notificationMsgBG_light = 2131953118;
    public static int onboarding_actionbar_bg = 2131953119;
    public static int onboarding_actionbar_text = 2131953120;
    /**
     * The profiles_ names place the dark/light marker inside the name, before _color, rather than
     * at the end. Building a partner name by swapping a trailing suffix does not work for them.
     */
    public static int profiles_driver_dark_color = 2131953124;
    public static int profiles_driver_light_color = 2131953125;
    public static int profiles_item_dark_color = 2131953126;
    public static int profiles_item_light_color = 2131953127;
    public static int profiles_liner_dark_color = 2131953128;
    public static int profiles_liner_light_color = 2131953129;
    public static int profiles_userinfo_driver_dark_color = 2131953130;
    public static int profiles_userinfo_driver_light_color = 2131953131;
    /**
     * The syledor names mix styles: some end in _dark/_light, and some have no suffix at all.
     * syledor_text_blue_1a75_dark (2131953141) and syledor_text_blue_2092_light (2131953142) are
     * adjacent values but differ before the suffix. Code pairing them by name cannot just swap
     * dark for light.
     */
    public static int syledorDarkTextAppearanceMedium = 2131953132;
    public static int syledorDarkTextAppearanceSmal = 2131953133;
    public static int syledorTextAppearanceLarge = 2131953134;
    public static int syledorTextAppearanceMedium = 2131953135;
    public static int syledorTextAppearanceSmall = 2131953136;
    public static int syledor__text_color_gray6e = 2131953137;
    public static int syledor_button_style = 2131953138;
    public static int syledor_text_black_3b_dark = 2131953139;
    public static int syledor_text_black_3b_light = 2131953140;
    public static int syledor_text_blue_1a75_dark = 2131953141;
    public static int syledor_text_blue_2092_light = 2131953142;
    public static int syledor_text_color_graycc = 2131953143;
    public static int syledor_text_grey_99_dark = 2131953144;
    public static int syledor_text_grey_99_light = 2131953145;
    /**
     * Numbering resumes at 2131953150 after syledor_text_grey_99_light at 2131953145, leaving
     * 2131953146 through 2131953149 unnamed.
     */
    public static int recommend_cardview_dark = 2131953150;
    public static int recommend_cardview_light = 2131953151;
    public static int search_view_bg_dark = 2131953152;
    public static int search_view_bg_light = 2131953153;
    public static int sectiontitle_dark = 2131953154;
    public static int sectiontitle_light = 2131953155;
    public static int slidingmenu_bottom_textview_dark_cc = 2131953156;

    public static int slidingmenu_bottom_textview_light_99 = 2131953157;
    public static int style_common_bg_color_dark = 2131953163;
    public static int style_common_bg_color_light = 2131953164;
    /**
     * This group has three members, not two: _base at 2131953165, _dark at 2131953166 and _light
     * at 2131953167.
     */
    public static int style_group_post_award_list_count_text_base = 2131953165;
    public static int style_group_post_award_list_count_text_dark = 2131953166;
    public static int style_group_post_award_list_count_text_light = 2131953167;
    public static int tab_mark_read_dark = 2131953168;
    public static int tab_mark_read_light = 2131953169;
    public static int text_GrayA8_GrayB4_textStyle_dark = 2131953170;
    public static int text_GrayA8_GrayB4_textStyle_light = 2131953171;
    public static int text_all_black_white_dark = 2131953172;
    public static int text_all_black_white_light = 2131953173;

    /**
     * The textcolor_ names are singles without a dark/light partner. 2131953178 and 2131953179
     * between these two runs have no field.
     */
    public static int textcolor_3b3b3b = 2131953176;
    public static int textcolor_black1a = 2131953177;

    public static int textcolor_gray88 = 2131953180;
    public static int textcolor_graycc = 2131953181;
    public static int tip_error_dark = 2131953185;
    public static int tip_error_light = 2131953186;
    /**
     * This pair uses the short suffixes _d (2131953187) and _l (2131953188). Searches for
     * _dark/_light skip it.
     */
    public static int tk_inbox_forum_chat_unread_dot_bg_d = 2131953187;
    public static int tk_inbox_forum_chat_unread_dot_bg_l = 2131953188;
    public static int topic_bell_bg_dark = 2131953190;
    public static int topic_bell_bg_light = 2131953191;
    public static int topic_img_placeholder_dark = 2131953192;
    public static int topic_img_placeholder_light = 2131953193;
    public static int trending_icon_dark = 2131953194;
    public static int trending_icon_light = 2131953195;
    /**
     * vip_expand_title_appearance (2131953199) is the highest value in the class. A new field
     * placed at the end with a larger value keeps the ascending order that the rest of the table
     * follows.
     */
    public static int vip_collapse_title_appearance = 2131953198;
    public static int vip_expand_title_appearance = 2131953199;

}
