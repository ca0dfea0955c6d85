/*
 * Maps drawable names to int identifiers, one public static int per name, so other code can refer
 * to a drawable by field name instead of repeating the raw number. The class has no methods and no
 * logic. Its only shared state is these 633 fields, and any code can read or reassign them because
 * none is final. Reading down the list, the values climb from 2131230849 to 2131231910. That span
 * holds 1062 numbers, of which 633 are used here, leaving 429 gaps. Many names come in a plain and
 * _dark pair whose values sit next to each other.
 */
package app.resources2;

/**
 * Being abstract, the class cannot be created with new, yet it declares no abstract methods, so
 * its fields are reached statically, as in DrawableIds.heart. A subclass would share these same
 * static fields rather than get copies. The first read or write of any field triggers class
 * initialization, which runs every assignment below in order before that access completes.
 */
public abstract class DrawableIds
{
        /**
         * None of these fields is final, so none is a compile-time constant. Callers fetch the
         * current value at run time instead of having the number copied into their own compiled
         * code, and an assignment anywhere changes what all later readers see. For the same reason
         * these names cannot be used as case labels in a switch, which requires constant
         * expressions; compare with == in if-else chains instead. At 2131230849 this is the lowest
         * value in the class.
         */
        public static int account_icon_discussion_select = 2131230849;
        /**
         * The account_icon_ names run without gaps from 2131230849 to 2131230860, twelve fields on
         * twelve consecutive numbers. The _dark and _select forms of one icon are neighbours, for
         * example feed_dark at 2131230850 and feed_select at 2131230851. The discussion and
         * subforum entries have only a _select form.
         */
        public static int account_icon_feed_dark = 2131230850;
        public static int account_icon_feed_select = 2131230851;
        public static int account_icon_following_dark = 2131230852;
        public static int account_icon_following_select = 2131230853;
        public static int account_icon_inbox_dark = 2131230854;
        public static int account_icon_inbox_select = 2131230855;
        public static int account_icon_me_dark = 2131230856;
        public static int account_icon_me_select = 2131230857;
        public static int account_icon_notifications_dark = 2131230858;
        public static int account_icon_notifications_select = 2131230859;
        public static int account_icon_subforum_select = 2131230860;
        /**
         * add_people is 2131230861 and add_people_dark is 2131230862. As in many pairs here, the
         * _dark member is one above its partner, but the class gives that offset no meaning, and
         * it breaks elsewhere. The name is the only link between the two ids.
         */
        public static int add_people = 2131230861;
        public static int add_people_dark = 2131230862;
        public static int add_to_favoriate_color = 2131230863;
        public static int add_to_forums = 2131230864;
        public static int addmore = 2131230865;
        public static int addmore_dark = 2131230866;
        /**
         * Four numbers, 2131230867 to 2131230870, go unused between addmore_dark at 2131230866 and
         * allcategory_iconbg at 2131230871. Gaps in this class carry no meaning, and nothing here
         * reserves or reuses them.
         */
        public static int allcategory_iconbg = 2131230871;
        public static int allcategory_iconbg_dark = 2131230872;
        public static int announcement_tip_w = 2131230873;
        public static int appicon = 2131230874;
        public static int appicon2 = 2131230875;
        /**
         * From appicon2 at 2131230875 the list jumps to april_fools at 2131230928. No field takes
         * the 52 numbers from 2131230876 through 2131230927.
         */
        public static int april_fools = 2131230928;
        public static int asfileicon = 2131230929;
        public static int asfileicon_dark = 2131230930;
        public static int asimageicon = 2131230931;
        public static int asimageicon_dark = 2131230932;
        public static int attachment_privilege = 2131230933;
        public static int attachment_small = 2131230934;
        /**
         * Two values, 2131230935 and 2131230936, are skipped between attachment_small and
         * award_kin_cover.
         */
        public static int award_kin_cover = 2131230937;
        public static int award_vip_cover = 2131230938;
        public static int ban_logo = 2131230939;
        public static int bc_arrow = 2131230940;
        public static int bc_arrow_dark = 2131230941;
        public static int bc_home = 2131230942;
        public static int bc_home_dark = 2131230943;
        /**
         * These four reward-amount fields take 2131230944 to 2131230947. Because the _dark and
         * _light words end the names and sort dark first, each _dark entry here is one below its
         * partner (2131230944 against 2131230945), the reverse of the add_people pair.
         */
        public static int bg_kin_add_or_sub_reward_amount_disable_dark = 2131230944;
        public static int bg_kin_add_or_sub_reward_amount_disable_light = 2131230945;
        public static int bg_kin_add_or_sub_reward_amount_enable_dark = 2131230946;
        public static int bg_kin_add_or_sub_reward_amount_enable_light = 2131230947;
        /**
         * After a gap of four (2131230948 to 2131230951), the eight bg_rectangle_ fields fill
         * 2131230952 through 2131230959 consecutively.
         */
        public static int bg_rectangle_corner_middle = 2131230952;
        public static int bg_rectangle_corner_vip_color = 2131230953;
        public static int bg_rectangle_corner_vip_new = 2131230954;
        public static int bg_rectangle_frame = 2131230955;
        public static int bg_rectangle_frame_gray = 2131230956;
        public static int bg_rectangle_frame_gray_thin = 2131230957;
        public static int bg_rectangle_frame_thin = 2131230958;
        public static int bg_rectangle_gray_frame = 2131230959;
        public static int bg_remove_ads_new_design_btn = 2131230960;
        public static int bg_toast_kin_reach_goal = 2131230961;
        public static int black_friday = 2131230962;
        public static int blog_category_select = 2131230963;
        public static int bottom_trans_bg = 2131230964;
        /**
         * The bubble_ fields form one unbroken run of 48 names on 48 consecutive values,
         * 2131230990 to 2131231037. Before the run, 25 values after bottom_trans_bg at 2131230964
         * go unused. Not every bubble action has both forms. bubble_forward_dark,
         * bubble_mark_unread_dark, bubble_modif_dark, bubble_reply_dark, bubble_share_dark and
         * bubble_unban_dark have no plain partner. bubble_change_notification and bubble_viewuser
         * have no _dark one. A lookup that builds a name by adding or stripping _dark finds no
         * field for these.
         */
        public static int bubble_approve = 2131230990;
        public static int bubble_approve_dark = 2131230991;
        public static int bubble_ban = 2131230992;
        public static int bubble_ban_dark = 2131230993;
        public static int bubble_change_notification = 2131230994;
        public static int bubble_delete = 2131230995;
        public static int bubble_delete_dark = 2131230996;
        public static int bubble_edit = 2131230997;
        public static int bubble_edit_dark = 2131230998;
        public static int bubble_first_unread = 2131230999;
        public static int bubble_first_unread_dark = 2131231000;
        public static int bubble_forward_dark = 2131231001;
        public static int bubble_lock = 2131231002;
        public static int bubble_lock_dark = 2131231003;
        public static int bubble_mark_unread_dark = 2131231004;
        public static int bubble_markread = 2131231005;
        public static int bubble_markread_dark = 2131231006;
        public static int bubble_merge = 2131231007;
        public static int bubble_merge_dark = 2131231008;
        public static int bubble_modif_dark = 2131231009;
        public static int bubble_move = 2131231010;
        public static int bubble_move_dark = 2131231011;
        public static int bubble_mute = 2131231012;
        public static int bubble_mute_dark = 2131231013;
        public static int bubble_open = 2131231014;
        public static int bubble_open_dark = 2131231015;
        public static int bubble_original_post = 2131231016;
        public static int bubble_original_post_dark = 2131231017;
        public static int bubble_rename = 2131231018;
        public static int bubble_rename_dark = 2131231019;
        public static int bubble_reply_dark = 2131231020;
        public static int bubble_resent_post = 2131231021;
        public static int bubble_resent_post_dark = 2131231022;
        public static int bubble_share_dark = 2131231023;
        public static int bubble_shortcut = 2131231024;
        public static int bubble_shortcut_dark = 2131231025;
        public static int bubble_stick = 2131231026;
        public static int bubble_stick_dark = 2131231027;
        public static int bubble_unapprove = 2131231028;
        public static int bubble_unapprove_dark = 2131231029;
        public static int bubble_unban_dark = 2131231030;
        public static int bubble_unfollow = 2131231031;
        public static int bubble_unfollow_dark = 2131231032;
        public static int bubble_unmute = 2131231033;
        public static int bubble_unmute_dark = 2131231034;
        public static int bubble_unstick = 2131231035;
        public static int bubble_unstick_dark = 2131231036;
        public static int bubble_viewuser = 2131231037;
        public static int bule_button_select = 2131231038;
        public static int button_orange_ripple = 2131231039;
        public static int byo_drawer_menu = 2131231040;
        public static int byo_push_icon = 2131231041;
        public static int byo_splash = 2131231042;
        public static int c_edit_avatar = 2131231043;
        public static int camera_bl = 2131231044;
        public static int camera_photo = 2131231045;
        public static int camera_photo_dark = 2131231046;
        public static int camera_video = 2131231047;
        public static int camera_video_dark = 2131231048;
        public static int camera_wh = 2131231049;
        public static int card_group = 2131231050;
        public static int card_kin = 2131231051;
        /**
         * card_vip is 2131231053, so 2131231052 between it and card_kin is not used.
         */
        public static int card_vip = 2131231053;
        public static int carddialog_hide = 2131231054;
        public static int carddialog_hide_dark = 2131231055;
        public static int carddialog_markread = 2131231056;
        public static int carddialog_markread_dark = 2131231057;
        public static int carddialog_share = 2131231058;
        public static int carddialog_share_dark = 2131231059;
        /**
         * In these six cardview_actionbg fields, the word dark sits after click or selector in two
         * of the names. As a result, the plain and _dark bases are not neighbours:
         * cardview_actionbg is 2131231060 and cardview_actionbg_dark is 2131231063, three apart.
         * Look the variant up by name rather than by offset.
         */
        public static int cardview_actionbg = 2131231060;
        public static int cardview_actionbg_click = 2131231061;
        public static int cardview_actionbg_click_dark = 2131231062;
        public static int cardview_actionbg_dark = 2131231063;
        public static int cardview_actionbg_selector = 2131231064;
        public static int cardview_actionbg_selector_dark = 2131231065;
        public static int cardview_blogicon = 2131231066;
        public static int cardview_blogicon_dark = 2131231067;
        public static int cardview_followicon = 2131231068;
        public static int cardview_followingicon = 2131231069;
        public static int cardview_followingicon_dark = 2131231070;
        public static int cardview_interesticon = 2131231071;
        public static int cardview_interesticon_dark = 2131231072;
        public static int cardview_markicon = 2131231073;
        public static int cardview_markicon_dark = 2131231074;
        public static int cardview_moreicon_s = 2131231075;
        public static int cardview_moreicon_s_dark = 2131231076;
        public static int cardview_moveicon = 2131231077;
        public static int cardview_moveicon_dark = 2131231078;
        public static int cardview_trendingicon = 2131231079;
        public static int cardview_trendingicon_dark = 2131231080;
        /**
         * Here dark sits in the middle of the name, so chat_message_dark_receive_selector at
         * 2131231081 comes before chat_message_receive_selector at 2131231083. The pair is two
         * apart, with the dark form lower, the opposite of most pairs above.
         */
        public static int chat_message_dark_receive_selector = 2131231081;
        public static int chat_message_dark_send_selector = 2131231082;
        public static int chat_message_receive_selector = 2131231083;
        public static int chat_message_send_selector = 2131231084;
        public static int chat_send_bg = 2131231085;
        public static int chat_send_bg_dark = 2131231086;
        public static int chat_tip_bg = 2131231087;
        public static int chat_tip_bg_dark = 2131231088;
        public static int chatroom_icon_gray = 2131231089;
        public static int checkmark = 2131231090;
        public static int checkmark_black = 2131231091;
        public static int circle_choosed = 2131231092;
        /**
         * Single values are skipped around these entries: 2131231093 before circle_trans_border
         * and 2131231095 before close_eye.
         */
        public static int circle_trans_border = 2131231094;
        public static int close_eye = 2131231096;
        public static int color_select_black = 2131231097;
        public static int color_select_white = 2131231098;
        /**
         * A 23-value gap (2131231099 to 2131231121) precedes this field. A 19-value gap
         * (2131231124 to 2131231142) follows its neighbour common_award_dialog_button_disable_bg,
         * so common_reward_amount_text_bg lands on 2131231143.
         */
        public static int common_award_dialog_button_bg = 2131231122;
        public static int common_award_dialog_button_disable_bg = 2131231123;
        public static int common_reward_amount_text_bg = 2131231143;
        public static int compose_delete = 2131231144;
        public static int compose_delete_dark = 2131231145;
        public static int contact_us_dark_icon = 2131231146;
        public static int contact_us_icon = 2131231147;
        public static int convchatgroupicon = 2131231148;
        public static int convchatgroupicon_dark = 2131231149;
        public static int conversation_icon_dark = 2131231150;
        public static int create_group = 2131231151;
        public static int create_group_dark = 2131231152;
        public static int create_more = 2131231153;
        public static int dark_drawable = 2131231154;
        /**
         * default_avatar_trans is 2131231157, three above dark_drawable at 2131231154, with
         * 2131231155 and 2131231156 unused.
         */
        public static int default_avatar_trans = 2131231157;
        public static int default_profile_avatar = 2131231158;
        public static int default_profile_avatar_dark = 2131231159;
        public static int delete_item_corner = 2131231162;
        /**
         * The five values from 2131231163 to 2131231167 are unused between delete_item_corner at
         * 2131231162 and this field at 2131231168.
         */
        public static int dialog_award_reward_dark_bg = 2131231168;
        public static int dialog_award_reward_light_bg = 2131231169;
        public static int dialog_text_bg = 2131231170;
        public static int dialog_text_bg_dark = 2131231171;
        public static int discount_bg = 2131231172;
        public static int discussion_subscribeicon = 2131231173;
        public static int discussion_subscribeicon_dark = 2131231174;
        public static int discussionview_liketextbg = 2131231175;
        public static int discussionview_liketextbg_dark = 2131231176;
        public static int donation_icon = 2131231177;
        public static int down_arrow = 2131231178;
        public static int dragsort_shadow = 2131231179;
        public static int drawable_button_orange = 2131231180;
        public static int drawerlayout_breakline = 2131231181;
        public static int drawerlayout_breakline_dark = 2131231182;
        public static int edittext_error_icon = 2131231184;
        public static int edittext_right_icon = 2131231185;
        /**
         * The four show_password fields occupy 2131231186 to 2131231189 in select, select_dark,
         * unselect, unselect_dark order. Each _dark is one above its own state, and the two states
         * are two apart.
         */
        public static int edittext_show_password_select = 2131231186;
        public static int edittext_show_password_select_dark = 2131231187;
        public static int edittext_show_password_unselect = 2131231188;
        public static int edittext_show_password_unselect_dark = 2131231189;
        public static int edittext_underline = 2131231190;
        public static int edittext_underline_dark = 2131231191;
        public static int emailactivation_icon = 2131231192;
        /**
         * The empty_ names take twelve consecutive values, 2131231193 through 2131231204. Only
         * empty_icon_people has a _dark partner among them.
         */
        public static int empty_blog = 2131231193;
        public static int empty_feed = 2131231194;
        public static int empty_forum = 2131231195;
        public static int empty_group = 2131231196;
        public static int empty_icon_people = 2131231197;
        public static int empty_icon_people_dark = 2131231198;
        public static int empty_image = 2131231199;
        public static int empty_inbox = 2131231200;
        public static int empty_lock = 2131231201;
        public static int empty_notification = 2131231202;
        public static int empty_search = 2131231203;
        public static int empty_topic = 2131231204;
        public static int explore_search_deleteicon = 2131231205;
        public static int fab_add = 2131231206;
        public static int favforum_edit_icon = 2131231208;
        public static int favforum_edit_icon_dark = 2131231209;
        public static int favforum_enter_icon = 2131231210;
        public static int feed_action_create_group = 2131231211;
        public static int feed_action_create_message = 2131231212;
        public static int feed_action_create_photo = 2131231213;
        public static int feed_action_create_topic = 2131231214;
        /**
         * The five feed_card_icon_ fields are consecutive, 2131231215 to 2131231219.
         */
        public static int feed_card_icon_banned = 2131231215;
        public static int feed_card_icon_pending = 2131231216;
        public static int feed_card_icon_register_tid = 2131231217;
        public static int feed_card_icon_tid_personalize = 2131231218;
        public static int feed_card_icon_tid_unconfirm = 2131231219;
        public static int feed_emptysceen_photo = 2131231220;
        public static int feed_event_no_image_bg = 2131231221;
        public static int feed_event_no_image_bg_dark = 2131231222;
        public static int feed_group_more = 2131231223;
        public static int feed_group_search = 2131231224;
        public static int feed_newuser_guidance_quick_shap = 2131231225;
        public static int feed_topic_hide = 2131231226;
        public static int feed_topic_hide_dark = 2131231227;
        public static int feed_trend_border = 2131231228;
        public static int feed_trend_border_dark = 2131231229;
        public static int feed_trend_default_icon = 2131231230;
        public static int feed_trend_default_icon_dark = 2131231231;
        public static int feed_updated_msg = 2131231232;
        public static int feedcard_followtag = 2131231233;
        public static int feedcard_like = 2131231234;
        public static int feedcard_post = 2131231235;
        public static int feedcard_thank = 2131231236;
        /**
         * Seven values, 2131231237 through 2131231243, go unused between feedcard_thank and
         * follow_add_icon.
         */
        public static int follow_add_icon = 2131231244;
        public static int follow_added_icon = 2131231245;
        public static int following_subforum = 2131231246;
        public static int forum_icon_stroke = 2131231248;
        public static int forum_item_diver = 2131231249;
        public static int forum_item_diver_dark = 2131231250;
        public static int forum_lock = 2131231251;
        public static int forum_lock_dark = 2131231252;
        public static int forum_order_tip = 2131231254;
        public static int forum_subforum_top_tab_tip = 2131231255;
        public static int forum_topic_list_tip = 2131231256;
        public static int gallery = 2131231258;
        public static int gallery_dark = 2131231259;
        public static int gallery_stroke = 2131231260;
        public static int gif = 2131231261;
        public static int gif_dark = 2131231262;
        public static int gif_privilege = 2131231263;
        public static int gift_tip = 2131231264;
        public static int global_add = 2131231265;
        public static int gray_drawable = 2131231271;
        public static int gray_square_bg = 2131231273;
        public static int group_add_description = 2131231274;
        public static int group_add_logo = 2131231275;
        public static int group_add_message = 2131231276;
        public static int group_add_share = 2131231277;
        public static int group_add_topic = 2131231278;
        public static int group_card_empty = 2131231279;
        public static int group_detail_avatar = 2131231280;
        /**
         * The four group_post_award_list_ fields run consecutively from 2131231281 to 2131231284.
         */
        public static int group_post_award_list_diamond_icon = 2131231281;
        public static int group_post_award_list_gold_point = 2131231282;
        public static int group_post_award_list_golden_icon = 2131231283;
        public static int group_post_award_list_silver_icon = 2131231284;
        public static int guidance_next_selector = 2131231286;
        public static int heart = 2131231287;
        public static int history_delete = 2131231288;
        public static int home_emptysceen_photo = 2131231289;
        public static int home_tab_bg = 2131231290;
        public static int home_tab_bg_select = 2131231291;
        public static int home_tab_dark_bg = 2131231292;
        public static int home_tab_dark_bg_select = 2131231293;
        public static int home_vip = 2131231294;
        /**
         * The ic_ names are spaced irregularly. For example, ic_business_and_industrial_svg is
         * 2131231300 but ic_careers_svg is 2131231307, six numbers later. Values between two ic_
         * fields cannot be inferred from their names.
         */
        public static int ic_art_and_entertainment_svg = 2131231298;
        public static int ic_automotive_and__vehicles_svg = 2131231299;
        public static int ic_business_and_industrial_svg = 2131231300;
        public static int ic_careers_svg = 2131231307;
        public static int ic_done = 2131231310;
        public static int ic_education_svg = 2131231311;
        public static int ic_family_and_parenting_svg = 2131231312;
        public static int ic_feedsetting = 2131231313;
        public static int ic_feedsetting_dark = 2131231314;
        public static int ic_finance_svg = 2131231315;
        public static int ic_food_and_drink_svg = 2131231317;
        public static int ic_health_and_fitness_svg = 2131231318;
        public static int ic_hobbies_and_interests_svg = 2131231319;
        public static int ic_home_and_garden_svg = 2131231320;
        /**
         * In the ic_instant_pm quartet at 2131231322 to 2131231325, the _select form is two above
         * the plain one (2131231324 against 2131231322), and _select_dark is two above _dark.
         */
        public static int ic_instant_pm = 2131231322;
        public static int ic_instant_pm_dark = 2131231323;
        public static int ic_instant_pm_select = 2131231324;
        public static int ic_instant_pm_select_dark = 2131231325;
        public static int ic_law_govt_politics_svg = 2131231327;
        public static int ic_menu_collapse = 2131231332;
        public static int ic_menu_collapse_dark = 2131231333;
        public static int ic_menu_delete_dark = 2131231334;
        public static int ic_menu_expand = 2131231335;
        public static int ic_menu_expand_dark = 2131231336;
        public static int ic_menu_feed_settings = 2131231337;
        public static int ic_menu_feed_settings_dark = 2131231338;
        public static int ic_menu_move = 2131231339;
        public static int ic_menu_save = 2131231340;
        public static int ic_menu_search_dark = 2131231341;
        public static int ic_news_svg = 2131231346;
        public static int ic_pets_svg = 2131231350;
        public static int ic_profile_notification = 2131231355;
        public static int ic_profile_notification_dark = 2131231356;
        public static int ic_profile_setting = 2131231357;
        public static int ic_profile_setting_dark = 2131231358;
        public static int ic_real_estate_svg = 2131231359;
        public static int ic_religion_and_spirituality_svg = 2131231360;
        public static int ic_science_svg = 2131231363;
        public static int ic_search_outicon = 2131231365;
        public static int ic_shopping_svg = 2131231366;
        public static int ic_society = 2131231367;
        public static int ic_sports = 2131231368;
        public static int ic_style_and_fashion_svg = 2131231369;
        public static int ic_technology_svg = 2131231371;
        public static int ic_travel_svg = 2131231372;
        public static int icon_arrow = 2131231375;
        public static int icon_arrow_dark = 2131231376;
        public static int icon_forward = 2131231379;
        public static int icon_new_message = 2131231382;
        public static int icon_new_topic = 2131231383;
        public static int icon_reply = 2131231385;
        public static int icon_reply_all = 2131231386;
        public static int icon_ssearch = 2131231387;
        public static int icon_ssearch_dark = 2131231388;
        /**
         * No field takes the 16 values from 2131231389 to 2131231404, so image_privilege lands on
         * 2131231405 after icon_ssearch_dark at 2131231388.
         */
        public static int image_privilege = 2131231405;
        public static int image_trans_border = 2131231406;
        public static int inbox_forum_chat_unread_dot = 2131231407;
        public static int inbox_forum_chat_unread_dot_dark = 2131231408;
        public static int independence_android = 2131231409;
        public static int information = 2131231411;
        public static int inline_attach_bg = 2131231412;
        public static int inline_attach_bg_dark = 2131231413;
        public static int join_vip = 2131231417;
        public static int kin_dialog_cancel = 2131231418;
        public static int left_quote = 2131231420;
        public static int list_item_floating_bottom = 2131231421;
        public static int list_item_floating_bottom_dark = 2131231422;
        public static int list_item_floating_top = 2131231423;
        public static int list_item_floating_top_dark = 2131231424;
        public static int login_by_facebook_icon = 2131231428;
        public static int login_by_google_icon = 2131231429;
        public static int login_by_melvodex_icon = 2131231430;
        public static int login_email_icon = 2131231431;
        public static int login_facebook_icon = 2131231432;
        public static int login_next = 2131231433;
        public static int login_signin_bg = 2131231434;
        /**
         * The six longpress_ fields fill 2131231435 to 2131231440, each icon followed directly by
         * its _dark form.
         */
        public static int longpress_dislikeicon = 2131231435;
        public static int longpress_dislikeicon_dark = 2131231436;
        public static int longpress_likeicon = 2131231437;
        public static int longpress_likeicon_dark = 2131231438;
        public static int longpress_replyicon = 2131231439;
        public static int longpress_replyicon_dark = 2131231440;
        /**
         * After a 22-value gap (2131231441 to 2131231462), the menu_ names and the two message
         * fields form one unbroken run of 68 values, 2131231463 to 2131231530.
         */
        public static int menu_add_more = 2131231463;
        public static int menu_add_more_dark = 2131231464;
        public static int menu_expand = 2131231465;
        public static int menu_expand_dark = 2131231466;
        public static int menu_follow = 2131231467;
        public static int menu_followed = 2131231468;
        public static int menu_forum_all_new = 2131231469;
        public static int menu_forum_all_new_select = 2131231470;
        /**
         * menu_home, menu_home_dark, menu_home_select and menu_home_select_dark sit at 2131231471
         * to 2131231474. This is the same two-step layout as the ic_instant_pm quartet: the select
         * forms are two above the unselected ones.
         */
        public static int menu_home = 2131231471;
        public static int menu_home_dark = 2131231472;
        public static int menu_home_select = 2131231473;
        public static int menu_home_select_dark = 2131231474;
        public static int menu_ic_blog_new = 2131231475;
        public static int menu_ic_blog_new_select = 2131231476;
        public static int menu_ic_sub_new = 2131231477;
        public static int menu_ic_sub_new_select = 2131231478;
        public static int menu_ics_search = 2131231479;
        public static int menu_message = 2131231480;
        public static int menu_message_dark = 2131231481;
        public static int menu_message_select = 2131231482;
        public static int menu_message_select_dark = 2131231483;
        public static int menu_moderation = 2131231484;
        public static int menu_moderation_dark = 2131231485;
        public static int menu_moderation_select = 2131231486;
        public static int menu_moderation_select_dark = 2131231487;
        public static int menu_notnow = 2131231488;
        public static int menu_notnow_dark = 2131231489;
        public static int menu_partici_topics_new = 2131231490;
        public static int menu_partici_topics_new_select = 2131231491;
        public static int menu_people = 2131231492;
        public static int menu_people_dark = 2131231493;
        public static int menu_people_selet = 2131231494;
        public static int menu_people_selet_dark = 2131231495;
        public static int menu_refresh_new_dark = 2131231496;
        public static int menu_register = 2131231497;
        public static int menu_register_dark = 2131231498;
        public static int menu_register_select = 2131231499;
        public static int menu_register_select_dark = 2131231500;
        public static int menu_search_dark = 2131231501;
        public static int menu_search_select = 2131231502;
        public static int menu_search_select_dark = 2131231503;
        public static int menu_send = 2131231504;
        public static int menu_send_dark = 2131231505;
        public static int menu_send_title_dark = 2131231506;
        public static int menu_setting = 2131231507;
        public static int menu_setting_dark = 2131231508;
        public static int menu_setting_select = 2131231509;
        public static int menu_setting_select_dark = 2131231510;
        public static int menu_share = 2131231511;
        public static int menu_share_dark = 2131231512;
        public static int menu_subforum = 2131231513;
        public static int menu_subforum_dark = 2131231514;
        public static int menu_subforum_select = 2131231515;
        public static int menu_subforum_select_dark = 2131231516;
        public static int menu_subscribed = 2131231517;
        public static int menu_timeline_topics_new = 2131231518;
        public static int menu_timeline_topics_new_select = 2131231519;
        public static int menu_unfollow = 2131231520;
        public static int menu_unfollow_dark = 2131231521;
        public static int menu_unread_topics_new = 2131231522;
        public static int menu_unread_topics_new_select = 2131231523;
        public static int menu_unsubscribed = 2131231524;
        public static int menu_web = 2131231525;
        public static int menu_web_dark = 2131231526;
        public static int menu_web_select = 2131231527;
        public static int menu_web_select_dark = 2131231528;
        public static int message = 2131231529;
        public static int message_no_topic = 2131231530;
        /**
         * The mis_ fields, 2131231540 to 2131231544, follow a nine-value gap after
         * message_no_topic at 2131231530.
         */
        public static int mis_btn_back = 2131231540;
        public static int mis_btn_selected = 2131231541;
        public static int mis_btn_unselected = 2131231542;
        public static int mis_default_check = 2131231543;
        public static int mis_text_indicator = 2131231544;
        public static int move_icon = 2131231552;
        public static int move_icon_dark = 2131231553;
        public static int move_to_end = 2131231554;
        public static int move_to_end_dark = 2131231555;
        public static int move_to_top = 2131231556;
        public static int move_to_top_dark = 2131231557;
        /**
         * The largest gap in the class lies before this field: 37 values, 2131231558 through
         * 2131231594, after move_to_top_dark at 2131231557. From mute_icon at 2131231595, ten
         * fields run consecutively to navigation_back at 2131231604.
         */
        public static int mute_icon = 2131231595;
        public static int my_account = 2131231596;
        public static int my_account_dark = 2131231597;
        public static int my_history_dark_icon = 2131231598;
        public static int my_history_icon = 2131231599;
        public static int my_post_dark_icon = 2131231600;
        public static int my_post_icon = 2131231601;
        public static int my_resources_dark_icon = 2131231602;
        public static int my_resources_icon = 2131231603;
        public static int navigation_back = 2131231604;
        public static int new_message = 2131231606;
        public static int new_photo = 2131231607;
        public static int new_photo_dark = 2131231608;
        public static int new_pm = 2131231609;
        public static int new_pm_dark = 2131231610;
        public static int new_topic = 2131231611;
        public static int new_topic_dark = 2131231612;
        public static int newtopic_footbar_attachment = 2131231613;
        public static int newtopic_footbar_attachment_dark = 2131231614;
        public static int newtopic_footbar_camera = 2131231615;
        public static int newtopic_footbar_camera_dark = 2131231616;
        public static int newtopic_icon = 2131231617;
        public static int newyear_android = 2131231620;
        public static int no_ads_privilege = 2131231621;
        public static int no_image_gray_bg_repeat = 2131231622;
        public static int no_image_gray_bg_repeat_dark = 2131231623;
        /**
         * Eight values, 2131231624 to 2131231631, go unused after no_image_gray_bg_repeat_dark at
         * 2131231623.
         */
        public static int notification_mute = 2131231632;
        public static int notification_view = 2131231637;
        public static int notificationtab_unreadpoint = 2131231638;
        public static int notificationtab_unreadpoint_dark = 2131231639;
        /**
         * The suffixes 1 to 5 match the consecutive values 2131231641 to 2131231645. However, the
         * class offers no array or index lookup, so computing ob_image_1 plus an offset would
         * depend on this layout staying contiguous.
         */
        public static int ob_image_1 = 2131231641;
        public static int ob_image_2 = 2131231642;
        public static int ob_image_3 = 2131231643;
        public static int ob_image_4 = 2131231644;
        public static int ob_image_5 = 2131231645;
        public static int ob_item_image_bodrer = 2131231648;
        public static int ob_logo = 2131231649;
        public static int ob_rectangle_2dp = 2131231650;
        public static int ob_search_icon = 2131231651;
        public static int ob_section_title = 2131231652;
        public static int ob_section_title_dark = 2131231653;
        public static int ob_text_view_border = 2131231654;
        public static int ob_top_white_bg = 2131231655;
        public static int onboarding_login_email_icon = 2131231659;
        public static int onboarding_tag_placeholder = 2131231660;
        public static int open_eye = 2131231663;
        public static int option_icon = 2131231665;
        public static int option_icon_dark = 2131231666;
        /**
         * A 23-value gap (2131231667 to 2131231689) separates option_icon_dark at 2131231666 from
         * poll_time at 2131231690.
         */
        public static int poll_time = 2131231690;
        public static int preview_image = 2131231697;
        public static int preview_image_dark = 2131231698;
        public static int preview_play = 2131231699;
        public static int proboard = 2131231704;
        public static int profile_ac_follow = 2131231705;
        public static int profile_ac_followed = 2131231706;
        public static int profile_camera = 2131231707;
        public static int profile_camera_dark = 2131231708;
        public static int profile_chat_selector = 2131231709;
        public static int profile_chat_shap = 2131231710;
        public static int profile_icon_groups = 2131231711;
        public static int profile_icon_groups_dark = 2131231712;
        public static int profile_no_addition = 2131231714;
        public static int purchase_avatar_vip_badge = 2131231715;
        public static int receive_msg = 2131231719;
        public static int receive_msg_dark = 2131231720;
        public static int receive_msg_pressed = 2131231721;
        public static int receive_msg_pressed_dark = 2131231722;
        public static int recipient_token = 2131231723;
        public static int recipient_token_dark = 2131231724;
        public static int recipient_token_forum = 2131231725;
        public static int recipient_token_forum_dark = 2131231726;
        public static int recommend_add = 2131231727;
        public static int remove_inline = 2131231728;
        public static int remove_inline_dark = 2131231729;
        public static int right_quote = 2131231730;
        public static int round_progress_bar = 2131231731;
        public static int round_progress_bar_shape = 2131231732;
        public static int s_trend_reply = 2131231733;
        public static int s_trend_reply_dark = 2131231734;
        /**
         * The three save_profile_ button pairs take 2131231735 to 2131231740, each ripple field
         * directly below its shape field.
         */
        public static int save_profile_facebook_btn_ripple = 2131231735;
        public static int save_profile_facebook_btn_shape = 2131231736;
        public static int save_profile_google_btn_ripple = 2131231737;
        public static int save_profile_google_btn_shape = 2131231738;
        public static int save_profile_register_btn_ripple = 2131231739;
        public static int save_profile_register_btn_shape = 2131231740;
        public static int search_close = 2131231741;
        public static int search_follow = 2131231742;
        public static int search_following = 2131231743;
        public static int search_ic_blog = 2131231744;
        public static int search_ic_chatroom = 2131231745;
        public static int search_ic_forum = 2131231746;
        public static int send_msg = 2131231748;
        public static int send_msg_dark = 2131231749;
        public static int send_msg_pressed = 2131231750;
        public static int send_msg_pressed_dark = 2131231751;
        public static int setting_icon = 2131231752;
        public static int setting_icon_dark = 2131231753;
        public static int share_dark = 2131231757;
        public static int sign_in_logo = 2131231758;
        public static int sign_in_logo_mini = 2131231759;
        public static int sign_out_dark_icon = 2131231760;
        public static int sign_out_icon = 2131231761;
        public static int slidingmenu_logout = 2131231762;
        public static int slidingmenu_logout_dark = 2131231763;
        public static int slidingmenu_sgin_dark = 2131231764;
        public static int slidingmenu_sgin_light = 2131231765;
        /**
         * No field uses the 25 values from 2131231766 to 2131231790 between slidingmenu_sgin_light
         * and spinner_dropdown_arrows.
         */
        public static int spinner_dropdown_arrows = 2131231791;
        public static int splash = 2131231792;
        public static int splash_background = 2131231793;
        public static int splash_logo = 2131231794;
        public static int stat_sms = 2131231801;
        public static int stickies_tip_w = 2131231802;
        public static int subforum_subscribed = 2131231804;
        public static int subforums = 2131231805;
        public static int subforums_w = 2131231806;
        public static int subscribe_action = 2131231807;
        public static int subscribe_action_dark = 2131231808;
        public static int tab_bar = 2131231809;
        public static int tab_bar_dark = 2131231810;
        /**
         * These four fields break alphabetical order, placed after tab_bar_dark and before
         * tell_a_friend. The list follows value order, 2131231814 to 2131231818, not name order.
         * Within them, 2131231816 is unused.
         */
        public static int melvodex_icon_gray_grid = 2131231814;
        public static int melvodex_kin = 2131231815;
        public static int melvodex_text_logo = 2131231817;
        public static int melvodex_trending = 2131231818;
        public static int tell_a_friend = 2131231819;
        public static int tell_a_friend_dark = 2131231820;
        public static int thread_page_tip = 2131231826;
        public static int tip_icon = 2131231833;
        public static int tip_icon_dark = 2131231834;
        public static int tip_switch_grid_icon = 2131231835;
        public static int tips_error = 2131231836;
        public static int tips_error_dark = 2131231837;
        public static int tips_follow = 2131231838;
        /**
         * The five tk_notification_ icons fill 2131231839 through 2131231843 without gaps.
         */
        public static int tk_notification_diamond_award_icon = 2131231839;
        public static int tk_notification_gold_award_icon = 2131231840;
        public static int tk_notification_gold_point_icon = 2131231841;
        public static int tk_notification_silver_award_icon = 2131231842;
        public static int tk_notification_vip_award_icon = 2131231843;
        public static int toast_style = 2131231844;
        public static int toast_style_dark = 2131231845;
        public static int token_background = 2131231846;
        public static int token_default = 2131231847;
        public static int token_selected = 2131231848;
        public static int topic_ann = 2131231851;
        public static int topic_ann_dark = 2131231852;
        public static int topic_bottom_bell = 2131231853;
        public static int topic_bottom_bell_dark = 2131231854;
        public static int topic_img_placeholder_dark = 2131231855;
        public static int topic_img_placeholder_light = 2131231856;
        public static int topic_point_dark = 2131231860;
        public static int topic_prefix_icon = 2131231861;
        public static int topic_prefix_icon_dark = 2131231862;
        /**
         * Nine values, 2131231863 through 2131231871, go unused after topic_prefix_icon_dark at
         * 2131231862.
         */
        public static int transparent_button = 2131231872;
        public static int trending_def_image = 2131231873;
        public static int trending_def_image_dark = 2131231874;
        public static int trending_topic_corners_bg = 2131231875;
        public static int trending_topic_corners_bg_dark = 2131231876;
        /**
         * From here to the end, thirty fields run on thirty consecutive values, 2131231881 through
         * 2131231910.
         */
        public static int unsubscribe_action = 2131231881;
        public static int unsubscribe_action_dark = 2131231882;
        public static int upload_avatar_camera = 2131231883;
        public static int upload_privilege = 2131231884;
        public static int usericonbg = 2131231885;
        public static int usericonbg_dark = 2131231886;
        public static int vip_badge_privilege = 2131231887;
        public static int vip_banner = 2131231888;
        public static int vip_bg = 2131231889;
        public static int vip_blue_icon = 2131231890;
        public static int vip_buy_bg = 2131231891;
        public static int vip_close = 2131231892;
        public static int vip_dark_icon = 2131231893;
        public static int vip_icon = 2131231894;
        public static int vip_option_chosen_bg = 2131231895;
        public static int vip_purchase_cacel = 2131231896;
        public static int vip_purchase_join_now_button_bg = 2131231897;
        public static int vip_top_img = 2131231898;
        public static int web_subforum_w = 2131231899;
        /**
         * welcome_1 to welcome_4 map to the consecutive values 2131231900 to 2131231903. As with
         * the ob_image_ fields, any index-based use relies on that contiguity, which the class
         * does not enforce.
         */
        public static int welcome_1 = 2131231900;
        public static int welcome_2 = 2131231901;
        public static int welcome_3 = 2131231902;
        public static int welcome_4 = 2131231903;
        public static int welcome_close = 2131231904;
        public static int welcome_fuzzy_bg1 = 2131231905;
        public static int welcome_page_focused = 2131231906;
        public static int welcome_page_focused_dark = 2131231907;
        public static int welcome_page_normal = 2131231908;
        public static int welcome_page_normal_dark = 2131231909;
        /**
         * At 2131231910, this is the highest value in the class. It is 16251737 below
         * Integer.MAX_VALUE of 2147483647, so every value here fits in a positive int.
         */
        public static int welcome_page_selector = 2131231910;
}
