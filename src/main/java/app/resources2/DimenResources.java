/*
 * Holds a table of named int values, one public static field per name; the class does no work of
 * its own, and nothing in it reads or writes the fields. Other code reads a value through the
 * class name, for example DimenResources.two_dip. The fields are not final, so each read gets the
 * current value at run time instead of a copy fixed at compile time, and a field cannot serve as a
 * switch case label. Fields are listed in name order, and their values rise in that same order.
 */
package app.resources2;

/**
 * Declared abstract with no abstract methods and no constructor, so new DimenResources() does not
 * compile; every member is static and is reached through the class name.
 */
public abstract class DimenResources {
	/**
	 * The values rise from 2131165265 here to 2131166322 at the end, but not by a fixed step: the
	 * next field holds 2131165267 and skips one.
	 */
	public static int account_bageview_maginleft = 2131165265;
	public static int actionbar_subtitle_text_size = 2131165267;
	public static int actionbar_title_text_size = 2131165268;
	public static int activity_horizontal_margin = 2131165269;
	public static int ad_detail_content_textsize = 2131165271;
	public static int ad_detail_title_textsize = 2131165272;
	public static int ad_sponsored_fontsize = 2131165273;
	public static int ad_sponsored_height = 2131165274;
	/**
	 * The step from the field above is ten, from 2131165274 to 2131165284, so no field's value can
	 * be worked out from its neighbour's.
	 */
	public static int author_text_size = 2131165284;
	public static int card_shadow_size = 2131165289;
	public static int card_title_with_avatar_min_height = 2131165290;
	public static int card_title_without_avatar_min_height = 2131165291;
	public static int cardview_padding_vertical = 2131165297;
	public static int cardview_usericon_radius = 2131165298;
	public static int circle_shadow_size = 2131165299;
	/**
	 * From here down to common_spacing_between_cards the values are consecutive, 2131165318
	 * through 2131165355, with no gap.
	 */
	public static int common_award_after_like_des_margin_top = 2131165318;
	public static int common_award_after_like_dialog_height = 2131165319;
	public static int common_award_after_like_dialog_width = 2131165320;
	public static int common_award_after_like_image_height = 2131165321;
	public static int common_award_after_like_image_width = 2131165322;
	public static int common_award_after_like_text_end_margin = 2131165323;
	public static int common_award_after_like_text_start_margin = 2131165324;
	public static int common_award_after_like_title_margin_top = 2131165325;
	public static int common_award_reward_amount_text_height = 2131165326;
	public static int common_award_reward_amount_text_horizontal_margin = 2131165327;
	public static int common_award_reward_amount_text_width = 2131165328;
	public static int common_award_sub_or_add_reward_btn_height = 2131165329;
	public static int common_award_sub_or_add_reward_btn_width = 2131165330;
	public static int common_award_task_progress_shadow_dx = 2131165331;
	public static int common_award_task_progress_shadow_dy = 2131165332;
	public static int common_award_task_progress_shadow_radius = 2131165333;
	public static int common_dialog_award_button_height = 2131165334;
	public static int common_dialog_award_button_margin_top = 2131165335;
	public static int common_dialog_award_close_margin_end = 2131165336;
	public static int common_dialog_award_close_margin_top = 2131165337;
	public static int common_dialog_award_payer_count_text_margin_top = 2131165338;
	public static int common_dialog_award_reward_area_height = 2131165339;
	public static int common_dialog_award_reward_area_margin_top = 2131165340;
	public static int common_dialog_award_reward_offset_from_close = 2131165341;
	/**
	 * The number in each name is part of the name only: common_font_size_24 holds 2131165342, and
	 * each following font field is one higher, whatever the gap between the numbers in their
	 * names.
	 */
	public static int common_font_size_24 = 2131165342;
	public static int common_font_size_26 = 2131165343;
	public static int common_font_size_28 = 2131165344;
	public static int common_font_size_32 = 2131165345;
	public static int common_font_size_34 = 2131165346;
	public static int common_font_size_36 = 2131165347;
	public static int common_font_size_44 = 2131165348;
	public static int common_font_size_72 = 2131165349;
	public static int common_profile_badge_margin = 2131165350;
	public static int common_recycler_item_user_avatar_height = 2131165351;
	public static int common_recycler_item_user_avatar_margin_start = 2131165352;
	public static int common_recycler_item_user_avatar_width = 2131165353;
	public static int common_recycler_item_user_name_margin_start = 2131165354;
	public static int common_spacing_between_cards = 2131165355;
	/**
	 * A gap of sixty, from 2131165355 to 2131165415, sets this group apart from the run above.
	 */
	public static int dialog_award_button_margin_end = 2131165415;
	public static int dialog_award_button_margin_start = 2131165416;
	public static int dialog_award_height = 2131165417;
	public static int dialog_award_reward_avatar_height = 2131165418;
	public static int dialog_award_reward_avatar_width = 2131165419;
	public static int dialog_award_reward_success_or_no_balance_layout_margin_top = 2131165420;
	public static int dialog_award_task_layout_margin_top = 2131165421;
	/**
	 * Names sort as text, not as numbers, so dimen_19 comes before dimen_2 and dimen_550 before
	 * dimen_8; the values follow the same order, with 2131165427 for dimen_19 and 2131165428 for
	 * dimen_2.
	 */
	public static int dimen_10 = 2131165423;
	public static int dimen_19 = 2131165427;
	public static int dimen_2 = 2131165428;
	public static int dimen_3 = 2131165429;
	public static int dimen_36 = 2131165430;
	public static int dimen_4 = 2131165431;
	public static int dimen_550 = 2131165433;
	public static int dimen_8 = 2131165434;
	public static int divider_height = 2131165437;
	public static int fab_scroll_threshold = 2131165438;
	public static int fab_size_mini = 2131165439;
	public static int fab_size_normal = 2131165440;
	public static int feed_swipe_height = 2131165444;
	public static int feed_trend_border_padding = 2131165445;
	public static int feed_trend_border_width = 2131165446;
	public static int forum_logo_corner_radius = 2131165447;
	public static int gallery_card_column_spacing = 2131165449;
	public static int gallery_card_item_border_width = 2131165450;
	public static int gallery_card_padding_end = 2131165451;
	public static int gallery_card_padding_start = 2131165452;
	public static int gallery_card_padding_top = 2131165453;
	public static int gallery_card_row_spacing = 2131165454;
	public static int group_post_reward_history_item_height = 2131165457;
	public static int guidance_login_size = 2131165458;
	public static int guidance_view_pager_height = 2131165459;
	public static int keyboard_height = 2131165471;
	public static int labels_text_size = 2131165472;
	/**
	 * The largest gap in the class falls here: 454, from 2131165472 to 2131165926.
	 */
	public static int member_search_tab_text_size = 2131165926;
	public static int menu_badge_textsize = 2131165927;
	public static int minimum_scroll_distance = 2131165928;
	public static int mis_folder_cover_size = 2131165929;
	/**
	 * Another gap, of 215, from 2131165929 above to 2131166144 here.
	 */
	public static int ob_choose_nodata_top_margin = 2131166144;
	public static int ob_welcome_bottom_margin = 2131166145;
	public static int ob_welcome_oauth_side_margin = 2131166146;
	public static int ob_welcome_side_margin = 2131166147;
	public static int ob_welcome_subtitle_margin = 2131166148;
	public static int ob_welcome_title_margin = 2131166149;
	public static int pager_tab_height = 2131166150;
	public static int pm_area_margin_end = 2131166151;
	public static int pm_area_margin_start = 2131166152;
	public static int preview_image_size = 2131166239;
	public static int rounded_corner_radius_middle = 2131166244;
	public static int search_bar_height = 2131166246;
	public static int search_box_left_padding = 2131166247;
	public static int search_box_right_padding = 2131166248;
	public static int search_tab_text_size = 2131166249;
	public static int subforum_itemview = 2131166265;
	public static int swipe_refresh_progress_bar_end_margin_notificationtab = 2131166270;
	public static int swipe_refresh_progress_bar_start_margin_notificationtab = 2131166271;
	public static int tab_layout_height = 2131166272;
	public static int text_size_12 = 2131166275;
	public static int text_size_20 = 2131166282;
	public static int text_size_27 = 2131166283;
	public static int thread_input_bottom = 2131166284;
	/**
	 * Within this group the steps differ: 2131166290, 2131166293, 2131166295 and 2131166296.
	 */
	public static int tk_textsize_17 = 2131166290;
	public static int tk_textsize_20 = 2131166293;
	public static int tk_textsize_26 = 2131166295;
	public static int tk_textsize_32 = 2131166296;
	public static int tk_wallet_balance_and_tx_horizontal_padding = 2131166297;
	public static int trending_image_height_width = 2131166309;
	public static int trending_topic_image_height = 2131166310;
	public static int two_dip = 2131166312;
	public static int upload_avatar_margintop = 2131166316;
	public static int view_all_button_height = 2131166317;
	/**
	 * Mixed-case names keep the same order by plain character comparison: view_all_button_height
	 * sorts before vipPrivilegeViewDescMarginTop because 'e' comes before 'p', and the values
	 * carry on at 2131166318.
	 */
	public static int vipPrivilegeViewDescMarginTop = 2131166318;
	public static int vipPrivilegeViewTextMaxWidth = 2131166319;
	public static int vipPrivilegeViewTextSize = 2131166320;
	public static int vipPurchaseViewTextLineSpacing = 2131166321;
	/**
	 * The last entry and the largest value, 2131166322; it directly follows the four camel-case
	 * fields, whose values run from 2131166318 to 2131166321.
	 */
	public static int welcome_view_pager_height = 2131166322;
}
