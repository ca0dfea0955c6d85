package com.melvodex.base;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int activity_not_move = 2130771980;
        public static int activity_right_in = 2130771981;
        public static int activity_right_out = 2130771982;
        public static int fab_scale_down = 2130772001;
        public static int fab_scale_up = 2130772002;

        private anim() {
        }
    }

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 2130903044;
        public static int com_google_android_gms_fonts_certs_dev = 2130903045;
        public static int com_google_android_gms_fonts_certs_prod = 2130903046;
        public static int randomColorArray = 2130903058;

        private array() {
        }
    }

    public static final class attr {
        public static int Backgroud_graye8e8e8_allblack = 2130968589;
        public static int Backgroud_graye8e8e8_black1c1d1e = 2130968590;
        public static int Backgroud_grayfa_black3e = 2130968594;
        public static int Backgroud_white_black2c2e = 2130968597;
        public static int BackgroundTopicImg = 2130968603;
        public static int BackgroundWhite = 2130968605;
        public static int BgBtnBlueRoundCornerSelectable = 2130968617;
        public static int Divider_1 = 2130968623;
        public static int GridPassword = 2130968633;
        public static int attach_inline_name = 2130968713;
        public static int attach_inline_size = 2130968714;
        public static int bgColor = 2130968775;
        public static int fgColorEnd = 2130969285;
        public static int fgColorStart = 2130969286;
        public static int follow_btn_size = 2130969326;
        public static int loadingStyle = 2130969575;
        public static int loading_page_src = 2130969576;
        public static int more_action_style = 2130969704;
        public static int percent = 2130969802;
        public static int syledorToolbarBackground = 2130969863;
        public static int syledor_Black3f_Whiteff_textStyle = 2130969893;
        public static int syledor_Black_GrayA8_textStyle = 2130969896;
        public static int syledor_Gray6e_Graycc_textStyle = 2130969905;
        public static int syledor_Gray6e_white_textStyle = 2130969906;
        public static int syledor_Gray9c_Whiteff_textStyle = 2130969907;
        public static int syledor_black22_white_textStyle = 2130969917;
        public static int syledor_black3b_white_textStyle = 2130969919;
        public static int syledor_toolbar_popupTheme = 2130969926;
        public static int quote_bg = 2130969928;
        public static int quote_divider_bg = 2130969929;
        public static int showIcon = 2130970002;
        public static int spoiler_content_bg = 2130970049;
        public static int startAngle = 2130970060;
        public static int strokeWidth = 2130970083;
        public static int text_black_white_22_textStyle = 2130970211;
        public static int thread_image_border = 2130970219;
        public static int type = 2130970318;
        public static int universal_card_bg = 2130970319;

        private attr() {
        }
    }

    public static final class bool {
        public static int isTablet = 2131034119;

        private bool() {
        }
    }

    public static final class color {
        public static int all_black = 2131099683;
        public static int all_gray = 2131099684;
        public static int all_white = 2131099685;
        public static int background_black_2c2e30 = 2131099711;
        public static int background_black_2f3132 = 2131099712;
        public static int background_black_3e = 2131099717;
        public static int background_gray_d = 2131099730;
        public static int background_gray_f8 = 2131099733;
        public static int background_gray_fa = 2131099734;
        public static int background_gray_l = 2131099735;
        public static int background_topic_img_d = 2131099739;
        public static int background_topic_img_l = 2131099740;
        public static int background_white_d = 2131099743;
        public static int background_white_l = 2131099744;
        public static int black_1c1c1f = 2131099747;
        public static int black_2c2e = 2131099748;
        public static int black_2nd_bg_dark_1c1c1f = 2131099749;
        public static int black_3nd_bg_dark_2c2c2e = 2131099750;
        public static int card_foreground = 2131099778;
        public static int color_383b3e = 2131099794;
        public static int color_wallet_payment_method_detail_text_dark = 2131099798;
        public static int color_wallet_payment_method_detail_text_light = 2131099799;
        public static int color_wallet_setup_payment_bg_dark = 2131099800;
        public static int color_wallet_setup_payment_bg_light = 2131099801;
        public static int color_wallet_setup_payment_text = 2131099802;
        public static int color_wallet_tx_time_text_dark = 2131099803;
        public static int color_wallet_tx_time_text_light = 2131099804;
        public static int create_color1 = 2131099866;
        public static int dark_bg_color = 2131099916;
        public static int dark_image_border = 2131099917;
        public static int divider1_d = 2131099963;
        public static int divider1_l = 2131099964;
        public static int divider6_l = 2131099972;
        public static int edge_effect_color_dark = 2131099976;
        public static int edge_effect_color_light = 2131099977;
        public static int forum_search_hint_text_color = 2131099990;
        public static int forum_title_color = 2131099991;
        public static int gray_424345 = 2131099997;
        public static int gray_cdcdcd = 2131100005;
        public static int gray_e8 = 2131100006;
        public static int grey_cccc = 2131100012;
        public static int grey_dcdc = 2131100014;
        public static int group_post_author_text_color_dark = 2131100015;
        public static int link_blue = 2131100026;
        public static int orange_e064 = 2131100697;
        public static int orange_f1 = 2131100700;
        public static int quote_bg_color_d = 2131100725;
        public static int quote_border_bg_color_d = 2131100726;
        public static int quote_border_bg_color_l = 2131100727;
        public static int random_color_0 = 2131100728;
        public static int random_color_1 = 2131100729;
        public static int random_color_10 = 2131100730;
        public static int random_color_11 = 2131100731;
        public static int random_color_12 = 2131100732;
        public static int random_color_13 = 2131100733;
        public static int random_color_14 = 2131100734;
        public static int random_color_15 = 2131100735;
        public static int random_color_16 = 2131100736;
        public static int random_color_17 = 2131100737;
        public static int random_color_18 = 2131100738;
        public static int random_color_19 = 2131100739;
        public static int random_color_2 = 2131100740;
        public static int random_color_20 = 2131100741;
        public static int random_color_21 = 2131100742;
        public static int random_color_22 = 2131100743;
        public static int random_color_23 = 2131100744;
        public static int random_color_24 = 2131100745;
        public static int random_color_25 = 2131100746;
        public static int random_color_26 = 2131100747;
        public static int random_color_27 = 2131100748;
        public static int random_color_28 = 2131100749;
        public static int random_color_29 = 2131100750;
        public static int random_color_3 = 2131100751;
        public static int random_color_4 = 2131100752;
        public static int random_color_5 = 2131100753;
        public static int random_color_6 = 2131100754;
        public static int random_color_7 = 2131100755;
        public static int random_color_8 = 2131100756;
        public static int random_color_9 = 2131100757;
        public static int tapa_btn_normal = 2131100785;
        public static int text_black = 2131100788;
        public static int text_black_1a = 2131100789;
        public static int text_black_22 = 2131100790;
        public static int text_black_222222 = 2131100791;
        public static int text_black_3b = 2131100792;
        public static int text_gray_6e = 2131100803;
        public static int text_gray_7b = 2131100805;
        public static int text_gray_8e = 2131100807;
        public static int text_gray_99 = 2131100809;
        public static int text_gray_9c = 2131100810;
        public static int text_gray_a0 = 2131100811;
        public static int text_gray_a8 = 2131100812;
        public static int text_gray_b4 = 2131100814;
        public static int text_gray_cc = 2131100816;
        public static int text_gray_e6_a8 = 2131100818;
        public static int text_orange = 2131100821;
        public static int text_tab_unselect_color = 2131100824;
        public static int text_white = 2131100825;
        public static int theme_dark_blue_1a75c2 = 2131100826;
        public static int theme_light_blue_2092f2 = 2131100827;
        public static int vipPurchaseOptionChosenTextColor = 2131100845;
        public static int vipPurchaseOptionUnChosenTextColor = 2131100846;
        public static int vipPurchaseScreenPrimaryColor = 2131100847;
        public static int wallet_balance_bg_dark = 2131100853;
        public static int wallet_balance_bg_light = 2131100854;
        public static int wallet_payment_method_bg_dark = 2131100855;
        public static int wallet_payment_method_bg_light = 2131100856;

        private color() {
        }
    }

    public static final class dimen {
        public static int account_tab_bage_stroke_width = 2131165266;
        public static int activity_lone_horizontal_margin = 2131165270;
        public static int avatar_size = 2131165285;
        public static int big_loading_progress = 2131165286;
        public static int cardview_forumicon_radius = 2131165295;
        public static int cardview_margin_left_and_right = 2131165296;
        public static int dimen_1 = 2131165422;
        public static int dimen_12 = 2131165424;
        public static int dimen_14 = 2131165425;
        public static int dimen_15 = 2131165426;
        public static int dimen_48 = 2131165432;
        public static int forum_logo_size = 2131165448;
        public static int gallery_image_height = 2131165455;
        public static int gallery_image_width = 2131165456;
        public static int rounded_corner_radius_large = 2131166243;
        public static int rounded_corner_radius_small = 2131166245;
        public static int small_image_size = 2131166259;
        public static int small_loading_padding_between = 2131166260;
        public static int small_loading_padding_bottom = 2131166261;
        public static int small_loading_padding_top = 2131166262;
        public static int small_loading_progress = 2131166263;
        public static int squared_image_aware_default_width = 2131166264;
        public static int text_size_11 = 2131166274;
        public static int text_size_13 = 2131166276;
        public static int text_size_14 = 2131166277;
        public static int text_size_15 = 2131166278;
        public static int text_size_16 = 2131166279;
        public static int text_size_17 = 2131166280;
        public static int text_size_18 = 2131166281;
        public static int tk_textsize_12 = 2131166285;
        public static int tk_textsize_13 = 2131166286;
        public static int tk_textsize_14 = 2131166287;
        public static int tk_textsize_15 = 2131166288;
        public static int tk_textsize_16 = 2131166289;
        public static int tk_textsize_18 = 2131166291;
        public static int tk_textsize_19 = 2131166292;
        public static int tk_textsize_23 = 2131166294;
        public static int topic_image_height = 2131166307;
        public static int topic_image_width = 2131166308;
        public static int trending_topic_image_height = 2131166310;
        public static int trending_topic_image_max_height = 2131166311;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int admin_logo = 2131230867;
        public static int bg_rectangle_blue_frame = 2131230948;
        public static int bg_rectangle_blue_frame_dark = 2131230949;
        public static int bg_rectangle_corner_btn = 2131230950;
        public static int bg_rectangle_corner_large_btn = 2131230951;
        public static int default_avatar = 2131231155;
        public static int default_avatar_dark = 2131231156;
        public static int default_square_avatar = 2131231160;
        public static int default_square_avatar_dark = 2131231161;
        public static int edittext_error_icon = 2131231184;
        public static int follow_add_icon = 2131231244;
        public static int follow_added_icon = 2131231245;
        public static int forum_card_foreground = 2131231247;
        public static int forum_logo_default = 2131231253;
        public static int guest_avatar = 2131231285;
        public static int ic_ab_back_dark = 2131231295;
        public static int ic_light_house = 2131231328;
        public static int ic_vip = 2131231373;
        public static int ic_vip_plus = 2131231374;
        public static int instant_install_app_bg = 2131231415;
        public static int instant_install_icon = 2131231416;
        public static int loading_page = 2131231425;
        public static int loading_page_dark = 2131231426;
        public static int media_play = 2131231462;
        public static int moderator_logo = 2131231548;
        public static int more = 2131231549;
        public static int more_action_icon = 2131231550;
        public static int more_action_icon_dark = 2131231551;
        public static int ob_item_card_border = 2131231646;
        public static int ob_item_card_border_dark = 2131231647;
        public static int offline_bg = 2131231656;
        public static int online = 2131231661;
        public static int op = 2131231662;
        public static int profile_logo = 2131231713;
        public static int quote_bg = 2131231716;
        public static int quote_bg_dark = 2131231717;
        public static int spoiler_content_bg = 2131231795;
        public static int spoiler_content_bg_dark = 2131231796;
        public static int melvodex_icon_gray = 2131231812;
        public static int melvodex_icon_gray_dark = 2131231813;
        public static int melvodex_logo = 2131231816;
        public static int melvodex_text_logo = 2131231817;
        public static int thread_image_border = 2131231822;
        public static int thread_image_border_dark = 2131231823;
        public static int tip_close = 2131231831;
        public static int tip_close_dark = 2131231832;
        public static int topic_locked = 2131231857;
        public static int topic_locked_dark = 2131231858;
        public static int topic_point = 2131231859;
        public static int topic_redirect = 2131231863;
        public static int topic_redirect_dark = 2131231864;
        public static int topic_reply = 2131231865;
        public static int topic_sticky = 2131231866;
        public static int topic_sticky_dark = 2131231867;
        public static int topic_subscribed_icon = 2131231868;
        public static int topic_view = 2131231869;
        public static int topic_wait = 2131231870;
        public static int topic_wait_dark = 2131231871;
        public static int two_step_verification = 2131231879;

        private drawable() {
        }
    }

    public static final class id {
        public static int BIG = 2131296261;
        public static int BIG_WITH_TEXT = 2131296262;
        public static int SMALL = 2131296276;
        public static int SMALL_WITH_TEXT = 2131296277;
        public static int bg = 2131296467;
        public static int card_header_layout_card_des = 2131296546;
        public static int card_header_layout_forumname = 2131296547;
        public static int card_header_layout_forumnamepoint = 2131296548;
        public static int card_header_layout_icon = 2131296549;
        public static int card_header_layout_moreicon = 2131296550;
        public static int card_header_layout_name = 2131296551;
        public static int card_header_layout_time = 2131296552;
        public static int card_photo_layout_photoview = 2131296558;
        public static int card_photo_layout_photoview_small = 2131296559;
        public static int card_reply_layout = 2131296560;
        public static int card_reply_layout_content = 2131296561;
        public static int card_reply_layout_divider = 2131296562;
        public static int card_reply_layout_usericon = 2131296563;
        public static int card_reply_layout_username = 2131296564;
        public static int card_title_content_layout_contentview = 2131296565;
        public static int card_title_content_layout_titleview = 2131296566;
        public static int close_icon = 2131296607;
        public static int cover = 2131296654;
        public static int description = 2131296689;
        public static int dialog_fa_checkbox = 2131296706;
        public static int dialog_fa_password_view = 2131296707;
        public static int follow_btn_icon = 2131296882;
        public static int follow_btn_text = 2131296883;
        public static int follow_icon = 2131296885;
        public static int forum_description = 2131296908;
        public static int forum_icon = 2131296916;
        public static int forum_name = 2131296926;
        public static int forum_url = 2131296943;
        public static int forum_username = 2131296944;
        public static int group = 2131296992;
        public static int home_card_header_layout_followicon = 2131297023;
        public static int home_card_header_layout_icon = 2131297024;
        public static int home_card_header_layout_lockicon = 2131297025;
        public static int home_card_header_layout_moreicon = 2131297026;
        public static int home_card_header_layout_name = 2131297027;
        public static int home_card_header_layout_prefix = 2131297028;
        public static int home_card_header_layout_prefixpoint = 2131297029;
        public static int home_card_header_layout_redirecticon = 2131297030;
        public static int home_card_header_layout_replyicon = 2131297031;
        public static int home_card_header_layout_replypoint = 2131297032;
        public static int home_card_header_layout_reyplynumber = 2131297033;
        public static int home_card_header_layout_statuspoint = 2131297034;
        public static int home_card_header_layout_stickicon = 2131297035;
        public static int home_card_header_layout_subforumname = 2131297036;
        public static int home_card_header_layout_time = 2131297037;
        public static int home_card_header_layout_viewicon = 2131297038;
        public static int home_card_header_layout_viewnumber = 2131297039;
        public static int home_card_header_layout_viewpoint = 2131297040;
        public static int home_card_header_layout_waiticon = 2131297041;
        public static int large = 2131297113;
        public static int line = 2131297145;
        public static int markread_icon = 2131297175;
        public static int positive_btn = 2131297550;
        public static int post_reply_time = 2131297566;
        public static int progress = 2131297600;
        public static int rect = 2131297628;
        public static int small = 2131297788;

        private id() {
        }
    }

    public static final class layout {
        public static int big_loading = 2131492928;
        public static int card_header_layout = 2131492939;
        public static int card_photo_layout = 2131492942;
        public static int card_reply_layout = 2131492943;
        public static int card_title_content_layout = 2131492944;
        public static int dialog_network_block = 2131492999;
        public static int dialog_two_factor_auth = 2131493001;
        public static int follow_btn_large = 2131493019;
        public static int follow_btn_small = 2131493020;
        public static int home_card_header_layout = 2131493041;
        public static int layout_item_search_forum = 2131493096;

        private layout() {
        }
    }

    public static final class string {
        public static int rotuer_profile_view_forum_profile_path = 2131887411;
        public static int router_gallery_host = 2131887412;
        public static int router_gallery_view_image_path = 2131887413;
        public static int router_profile_host = 2131887414;
        public static int router_schema = 2131887415;
        public static int router_thread_host = 2131887416;
        public static int router_thread_view_topic_path = 2131887417;

        private string() {
        }
    }

    public static final class style {
        public static int AppDarkTheme = 2131951627;
        public static int AppLightTheme = 2131951628;
        public static int Text_Black3b = 2131952273;
        public static int Text_Black_GrayA8_Dark = 2131952277;
        public static int Text_Black_GrayA8_Light = 2131952278;
        public static int Text_Gray9c = 2131952292;
        public static int Text_Whiteff = 2131952304;
        public static int attach_inline_name_dark = 2131952934;
        public static int attach_inline_name_light = 2131952935;
        public static int attach_inline_size_dark = 2131952936;
        public static int attach_inline_size_light = 2131952937;
        public static int backgroud_allblack = 2131952938;
        public static int backgroud_black3e = 2131952939;
        public static int backgroud_gray6e = 2131952946;
        public static int backgroud_graycc = 2131952949;
        public static int backgroud_graye8e8e8 = 2131952951;
        public static int backgroud_grayfa = 2131952953;
        public static int background_all_black = 2131952958;
        public static int background_black2c2e = 2131952961;
        public static int background_topicImg_Dark = 2131952980;
        public static int background_topicImg_Light = 2131952981;
        public static int background_white = 2131952986;
        public static int background_white_Dark = 2131952991;
        public static int background_white_Light = 2131952992;
        public static int bg_btn_blue_round_corner_dark = 2131952998;
        public static int bg_btn_blue_round_corner_light = 2131952999;
        public static int divider1_Dark = 2131953084;
        public static int divider1_Light = 2131953085;
        public static int gridpassword_dark = 2131953109;
        public static int gridpassword_light = 2131953110;
        public static int load_page_src_dark = 2131953113;
        public static int load_page_src_light = 2131953114;
        public static int more_action_icon_dark = 2131953115;
        public static int more_action_icon_light = 2131953116;
        public static int post_action_point = 2131953123;
        public static int quote_bg_d = 2131953146;
        public static int quote_bg_l = 2131953147;
        public static int quote_divider_bg_d = 2131953148;
        public static int quote_divider_bg_l = 2131953149;
        public static int spoiler_content_bg_d = 2131953161;
        public static int spoiler_content_bg_l = 2131953162;
        public static int text_black_dark_22 = 2131953174;
        public static int text_black_white_22 = 2131953175;
        public static int textcolor_black22 = 2131953178;
        public static int textcolor_black3b = 2131953179;
        public static int textcolor_white = 2131953182;
        public static int thread_image_border_dark = 2131953183;
        public static int thread_image_border_light = 2131953184;
        public static int universal_card_bg_dark = 2131953196;
        public static int universal_card_bg_light = 2131953197;

        private style() {
        }
    }

    public static final class styleable {
        public static int ColorfulRingProgressView_bgColor;
        public static int ColorfulRingProgressView_fgColorEnd = 1;
        public static int ColorfulRingProgressView_fgColorStart = 2;
        public static int ColorfulRingProgressView_percent = 3;
        public static int ColorfulRingProgressView_startAngle = 4;
        public static int ColorfulRingProgressView_strokeWidth = 5;
        public static int FollowButton_follow_btn_size;
        public static int FollowButton_showIcon = 1;
        public static int MelvoDexLoading_loadingStyle;
        public static int TkDividerView_type;
        public static int[] ColorfulRingProgressView = {2130968775, 2130969285, 2130969286, 2130969802, 2130970060, 2130970083};
        public static int[] FollowButton = {2130969326, 2130970002};
        public static int[] MelvoDexLoading = {2130969575};
        public static int[] TkDividerView = {2130970318};

        private styleable() {
        }
    }
}
