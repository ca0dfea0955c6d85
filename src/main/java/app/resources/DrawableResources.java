/*
 * Maps drawable names to integer identifiers, one public static int field each, read by name
 * through the abstract class with no instance needed. The 188 values rise strictly in declaration
 * order but not always by one. Runs of consecutive numbers are separated by jumps, so a value
 * cannot be computed from a field's position and must be read from its field. All values lie
 * between 2131230770 and 2131231850, above every identifier in AnimatorResources, so no number is
 * shared between the two tables.
 */
package app.resources;

/**
 * As in the animator table, no field here is final, so none is a compile-time constant. Code that
 * copies a value into a local variable keeps the old number if the field is later reassigned.
 */
public abstract class DrawableResources {
    /**
     * The abc_ block opens at 2131230770 and climbs by exactly one per line for 79 entries, ending
     * at 2131230848 on abc_vector_test.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230770;
    public static int abc_action_bar_item_background_material = 2131230771;
    public static int abc_btn_borderless_material = 2131230772;
    public static int abc_btn_check_material = 2131230773;
    public static int abc_btn_check_material_anim = 2131230774;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230775;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230776;
    public static int abc_btn_colored_material = 2131230777;
    public static int abc_btn_default_mtrl_shape = 2131230778;
    public static int abc_btn_radio_material = 2131230779;
    public static int abc_btn_radio_material_anim = 2131230780;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230781;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230782;
    /**
     * A mid-run check: this entry sits 13 places after the first, so its value is 2131230770 plus
     * 13, or 2131230783.
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230783;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230784;
    public static int abc_cab_background_internal_bg = 2131230785;
    public static int abc_cab_background_top_material = 2131230786;
    public static int abc_cab_background_top_mtrl_alpha = 2131230787;
    public static int abc_control_background_material = 2131230788;
    public static int abc_dialog_material_background = 2131230789;
    public static int abc_edit_text_material = 2131230790;
    public static int abc_ic_ab_back_material = 2131230791;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230792;
    public static int abc_ic_clear_material = 2131230793;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230794;
    public static int abc_ic_go_search_api_material = 2131230795;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230796;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230797;
    public static int abc_ic_menu_overflow_material = 2131230798;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230799;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230800;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230801;
    public static int abc_ic_search_api_material = 2131230802;
    public static int abc_ic_voice_search_api_material = 2131230803;
    public static int abc_item_background_holo_dark = 2131230804;
    public static int abc_item_background_holo_light = 2131230805;
    public static int abc_list_divider_material = 2131230806;
    public static int abc_list_divider_mtrl_alpha = 2131230807;
    public static int abc_list_focused_holo = 2131230808;
    public static int abc_list_longpressed_holo = 2131230809;
    public static int abc_list_pressed_holo_dark = 2131230810;
    public static int abc_list_pressed_holo_light = 2131230811;
    public static int abc_list_selector_background_transition_holo_dark = 2131230812;
    public static int abc_list_selector_background_transition_holo_light = 2131230813;
    public static int abc_list_selector_disabled_holo_dark = 2131230814;
    public static int abc_list_selector_disabled_holo_light = 2131230815;
    public static int abc_list_selector_holo_dark = 2131230816;
    public static int abc_list_selector_holo_light = 2131230817;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230818;
    public static int abc_popup_background_mtrl_mult = 2131230819;
    public static int abc_ratingbar_indicator_material = 2131230820;
    public static int abc_ratingbar_material = 2131230821;
    public static int abc_ratingbar_small_material = 2131230822;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230823;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230824;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230825;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230826;
    public static int abc_scrubber_track_mtrl_alpha = 2131230827;
    public static int abc_seekbar_thumb_material = 2131230828;
    public static int abc_seekbar_tick_mark_material = 2131230829;
    public static int abc_seekbar_track_material = 2131230830;
    public static int abc_spinner_mtrl_am_alpha = 2131230831;
    public static int abc_spinner_textfield_background_material = 2131230832;
    public static int abc_star_black_48dp = 2131230833;
    public static int abc_star_half_black_48dp = 2131230834;
    public static int abc_switch_thumb_material = 2131230835;
    public static int abc_switch_track_mtrl_alpha = 2131230836;
    public static int abc_tab_indicator_material = 2131230837;
    public static int abc_tab_indicator_mtrl_alpha = 2131230838;
    public static int abc_text_cursor_material = 2131230839;
    public static int abc_text_select_handle_left_mtrl = 2131230840;
    public static int abc_text_select_handle_middle_mtrl = 2131230841;
    public static int abc_text_select_handle_right_mtrl = 2131230842;
    public static int abc_textfield_activated_mtrl_alpha = 2131230843;
    public static int abc_textfield_default_mtrl_alpha = 2131230844;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230845;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230846;
    public static int abc_textfield_search_material = 2131230847;
    public static int abc_vector_test = 2131230848;
    /**
     * Here the sequence jumps from 2131230848 to 2131230935, a gap of 87, then continues with
     * 2131230936 for the paired entry.
     */
    public static int avd_hide_password = 2131230935;
    public static int avd_show_password = 2131230936;
    /**
     * Eight consecutive values, 2131230982 through 2131230989, cover the checkbox and radio
     * entries; the jump in from 2131230936 is 46.
     */
    public static int btn_checkbox_checked_mtrl = 2131230982;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230983;
    public static int btn_checkbox_unchecked_mtrl = 2131230984;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230985;
    public static int btn_radio_off_mtrl = 2131230986;
    public static int btn_radio_off_to_on_mtrl_animation = 2131230987;
    public static int btn_radio_on_mtrl = 2131230988;
    public static int btn_radio_on_to_off_mtrl_animation = 2131230989;
    /**
     * The design_ group of five runs from 2131231163 to 2131231167, after a jump of 174 from
     * 2131230989.
     */
    public static int design_fab_background = 2131231163;
    public static int design_ic_visibility = 2131231164;
    public static int design_ic_visibility_off = 2131231165;
    public static int design_password_eye = 2131231166;
    public static int design_snackbar_background = 2131231167;
    /**
     * From 2131231167 the value jumps 129 to 2131231296, and the next entry skips four more
     * numbers to reach 2131231301.
     */
    public static int ic_arrow_back_black_24 = 2131231296;
    public static int ic_call_answer = 2131231301;
    public static int ic_call_answer_low = 2131231302;
    public static int ic_call_answer_video = 2131231303;
    public static int ic_call_answer_video_low = 2131231304;
    public static int ic_call_decline = 2131231305;
    public static int ic_call_decline_low = 2131231306;
    /**
     * Single skipped numbers appear here: 2131231306 is followed by 2131231308, then 2131231309.
     */
    public static int ic_clear_black_24 = 2131231308;
    public static int ic_clock_black_24dp = 2131231309;
    /**
     * 2131231326 follows 2131231309 after a jump of 17, and the three ic_m3_chip_ entries resume
     * at 2131231329.
     */
    public static int ic_keyboard_black_24dp = 2131231326;
    public static int ic_m3_chip_check = 2131231329;
    public static int ic_m3_chip_checked_circle = 2131231330;
    public static int ic_m3_chip_close = 2131231331;
    /**
     * The four ic_mtrl_ entries run from 2131231342 to 2131231345, a jump of 11 from 2131231331.
     */
    public static int ic_mtrl_checked_circle = 2131231342;
    public static int ic_mtrl_chip_checked_black = 2131231343;
    public static int ic_mtrl_chip_checked_circle = 2131231344;
    public static int ic_mtrl_chip_close_circle = 2131231345;
    /**
     * Two isolated values follow: 2131231364, then 2131231410, which is 46 higher.
     */
    public static int ic_search_black_24 = 2131231364;
    public static int indeterminate_static = 2131231410;
    /**
     * The next unbroken run has 21 entries from 2131231441 to 2131231461; for example,
     * material_cursor_drawable is 11 places in, at 2131231452.
     */
    public static int m3_avd_hide_password = 2131231441;
    public static int m3_avd_show_password = 2131231442;
    public static int m3_bottom_sheet_drag_handle = 2131231443;
    public static int m3_password_eye = 2131231444;
    public static int m3_popupmenu_background_overlay = 2131231445;
    public static int m3_radiobutton_ripple = 2131231446;
    public static int m3_selection_control_ripple = 2131231447;
    public static int m3_tabs_background = 2131231448;
    public static int m3_tabs_line_indicator = 2131231449;
    public static int m3_tabs_rounded_line_indicator = 2131231450;
    public static int m3_tabs_transparent_background = 2131231451;
    public static int material_cursor_drawable = 2131231452;
    public static int material_ic_calendar_black_24dp = 2131231453;
    public static int material_ic_clear_black_24dp = 2131231454;
    public static int material_ic_edit_black_24dp = 2131231455;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231456;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231457;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231458;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231459;
    public static int material_ic_menu_arrow_down_black_24dp = 2131231460;
    public static int material_ic_menu_arrow_up_black_24dp = 2131231461;
    /**
     * The mtrl_ block is the longest unbroken run after the abc_ one: 37 values from 2131231558 to
     * 2131231594, reached after a jump of 97 from 2131231461.
     */
    public static int mtrl_bottomsheet_drag_handle = 2131231558;
    public static int mtrl_checkbox_button = 2131231559;
    public static int mtrl_checkbox_button_checked_unchecked = 2131231560;
    public static int mtrl_checkbox_button_icon = 2131231561;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231562;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231563;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231564;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231565;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231566;
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231567;
    public static int mtrl_checkbox_button_unchecked_checked = 2131231568;
    public static int mtrl_dialog_background = 2131231569;
    public static int mtrl_dropdown_arrow = 2131231570;
    public static int mtrl_ic_arrow_drop_down = 2131231571;
    public static int mtrl_ic_arrow_drop_up = 2131231572;
    public static int mtrl_ic_cancel = 2131231573;
    public static int mtrl_ic_check_mark = 2131231574;
    public static int mtrl_ic_checkbox_checked = 2131231575;
    public static int mtrl_ic_checkbox_unchecked = 2131231576;
    public static int mtrl_ic_error = 2131231577;
    public static int mtrl_ic_indeterminate = 2131231578;
    public static int mtrl_navigation_bar_item_background = 2131231579;
    public static int mtrl_popupmenu_background = 2131231580;
    public static int mtrl_popupmenu_background_overlay = 2131231581;
    /**
     * The switch thumb entries sit at 2131231582 through 2131231591, which is 24 to 33 places into
     * this run.
     */
    public static int mtrl_switch_thumb = 2131231582;
    public static int mtrl_switch_thumb_checked = 2131231583;
    public static int mtrl_switch_thumb_checked_pressed = 2131231584;
    public static int mtrl_switch_thumb_checked_unchecked = 2131231585;
    public static int mtrl_switch_thumb_pressed = 2131231586;
    public static int mtrl_switch_thumb_pressed_checked = 2131231587;
    public static int mtrl_switch_thumb_pressed_unchecked = 2131231588;
    public static int mtrl_switch_thumb_unchecked = 2131231589;
    public static int mtrl_switch_thumb_unchecked_checked = 2131231590;
    public static int mtrl_switch_thumb_unchecked_pressed = 2131231591;
    public static int mtrl_switch_track = 2131231592;
    public static int mtrl_switch_track_decoration = 2131231593;
    public static int mtrl_tabs_default_indicator = 2131231594;
    /**
     * This entry stands alone at 2131231605, 11 above the last mtrl_ value.
     */
    public static int navigation_empty_icon = 2131231605;
    /**
     * Eight notification entries run from 2131231624 to 2131231631. The next value is 2131231633,
     * so 2131231632 belongs to no field in this table.
     */
    public static int notification_action_background = 2131231624;
    public static int notification_bg = 2131231625;
    public static int notification_bg_low = 2131231626;
    public static int notification_bg_low_normal = 2131231627;
    public static int notification_bg_low_pressed = 2131231628;
    public static int notification_bg_normal = 2131231629;
    public static int notification_bg_normal_pressed = 2131231630;
    public static int notification_icon_background = 2131231631;
    public static int notification_oversize_large_icon_bg = 2131231633;
    public static int notification_template_icon_bg = 2131231634;
    public static int notification_template_icon_low_bg = 2131231635;
    public static int notification_tile_bg = 2131231636;
    /**
     * 2131231640 follows 2131231636 with a gap of four.
     */
    public static int notify_panel_notification_icon_bg = 2131231640;
    /**
     * The table ends with widely spaced values: 2131231821, then 2131231849 and 2131231850, the
     * largest number in either table.
     */
    public static int test_level_drawable = 2131231821;
    public static int tooltip_frame_dark = 2131231849;
    public static int tooltip_frame_light = 2131231850;
}
