/*
 * Pairs ascending sets of attribute ids with index constants. Each int[] lists the ids for one
 * styled component, and each int field named Component_attribute gives a position in the array
 * with the same prefix. A caller takes an id set from an array and then reads one value from a
 * result laid out in that same order, using the matching index field. The two halves must
 * therefore agree slot for slot. Every member is static and nothing runs beyond field
 * initialization.
 */
package app.resources2;

/**
 * Declared abstract with only static members, so it is never instantiated directly. Every member
 * is reached through the class name.
 */
public abstract class StyleableIds {

    /**
     * Fields with no initializer take Java's default of 0, which is the first slot.
     * BlurView_radius is 0 and selects the only id in the one-element BlurView array, 2130969932.
     */
    public static int BlurView_radius;
    /**
     * The next four single-attribute groups each index 0 into a one-element array of the same
     * name. For example, BottomTabBarBG_mainBottomBarBG picks 2130969581.
     */
    public static int BottomTabBarBG_mainBottomBarBG;
    public static int ChatCatReceiveMsgItemBg_chatcatReceiveMsgItemBg;
    public static int ChatCatSendMsgItemBg_chatcatSendMsgItemBg;
    public static int ChatSendTextColor_chatSendTextColor;
    /**
     * None of these fields is final, so none is a compile-time constant. Callers read their
     * current values at run time instead of having them copied in when compiled. The
     * CustomProgressBar run is 0 to 10, which matches the 11 ids in the CustomProgressBar array.
     * For example, custom_pb_textColor = 6 picks the seventh id, 2130969123.
     */
    public static int CustomProgressBar_custom_pb_isCapRounded;
    public static int CustomProgressBar_custom_pb_isHiddenText = 1;
    public static int CustomProgressBar_custom_pb_mode = 2;
    public static int CustomProgressBar_custom_pb_radius = 3;
    public static int CustomProgressBar_custom_pb_reachedColor = 4;
    public static int CustomProgressBar_custom_pb_reachedHeight = 5;
    public static int CustomProgressBar_custom_pb_textColor = 6;
    public static int CustomProgressBar_custom_pb_textMargin = 7;
    public static int CustomProgressBar_custom_pb_textSize = 8;
    public static int CustomProgressBar_custom_pb_unReachedColor = 9;
    public static int CustomProgressBar_custom_pb_unReachedHeight = 10;
    /**
     * Two slots, 0 and 1, matching the two ids in CustomTextInputLayout. helperTextColor = 1 gives
     * 2130969369.
     */
    public static int CustomTextInputLayout_helperText;
    public static int CustomTextInputLayout_helperTextColor = 1;
    /**
     * FloatingActionButton has 37 ids, so valid indices are 0 to 36. android_enabled sits at 0
     * because its id, 16842766, is the smallest in an array kept in ascending order.
     */
    public static int FloatingActionButton_android_enabled;
    public static int FloatingActionButton_backgroundTint = 1;
    public static int FloatingActionButton_backgroundTintMode = 2;
    public static int FloatingActionButton_borderWidth = 3;
    public static int FloatingActionButton_elevation = 4;
    public static int FloatingActionButton_ensureMinTouchTargetSize = 5;
    public static int FloatingActionButton_fabCustomSize = 6;
    public static int FloatingActionButton_fabSize = 7;
    public static int FloatingActionButton_fab_colorDisabled = 8;
    public static int FloatingActionButton_fab_colorNormal = 9;
    public static int FloatingActionButton_fab_colorPressed = 10;
    public static int FloatingActionButton_fab_colorRipple = 11;
    public static int FloatingActionButton_fab_elevationCompat = 12;
    public static int FloatingActionButton_fab_hideAnimation = 13;
    /**
     * Trace for fab_label = 14. Slots 0 to 5 hold 16842766, 2130968736, 2130968737, 2130968781,
     * 2130969196 and 2130969216. Slot 6 starts a contiguous run at 2130969255, so slot 14 is
     * 2130969255 + 8 = 2130969263.
     */
    public static int FloatingActionButton_fab_label = 14;
    public static int FloatingActionButton_fab_progress = 15;
    public static int FloatingActionButton_fab_progress_backgroundColor = 16;
    public static int FloatingActionButton_fab_progress_color = 17;
    public static int FloatingActionButton_fab_progress_indeterminate = 18;
    public static int FloatingActionButton_fab_progress_max = 19;
    public static int FloatingActionButton_fab_progress_showBackground = 20;
    public static int FloatingActionButton_fab_shadowColor = 21;
    public static int FloatingActionButton_fab_shadowRadius = 22;
    public static int FloatingActionButton_fab_shadowXOffset = 23;
    public static int FloatingActionButton_fab_shadowYOffset = 24;
    public static int FloatingActionButton_fab_showAnimation = 25;
    public static int FloatingActionButton_fab_showShadow = 26;
    public static int FloatingActionButton_fab_size = 27;
    /**
     * Indices 28 to 36 leave the contiguous run, so an id cannot be found by adding an offset
     * here. hideMotionSpec = 28 maps to 2130969374, and useCompatPadding = 36 maps to the last
     * entry, 2130970322.
     */
    public static int FloatingActionButton_hideMotionSpec = 28;
    public static int FloatingActionButton_hoveredFocusedTranslationZ = 29;
    public static int FloatingActionButton_maxImageSize = 30;
    public static int FloatingActionButton_pressedTranslationZ = 31;
    public static int FloatingActionButton_rippleColor = 32;
    public static int FloatingActionButton_shapeAppearance = 33;
    public static int FloatingActionButton_shapeAppearanceOverlay = 34;
    public static int FloatingActionButton_showMotionSpec = 35;
    public static int FloatingActionButton_useCompatPadding = 36;
    /**
     * FloatingActionMenu's 38 ids run without gaps from 2130969649 to 2130969686, so id =
     * 2130969649 + index. For example, menu_icon = 11 gives 2130969660, and menu_showShadow = 37
     * gives 2130969686.
     */
    public static int FloatingActionMenu_menu_animationDelayPerItem;
    public static int FloatingActionMenu_menu_backgroundColor = 1;
    public static int FloatingActionMenu_menu_buttonSpacing = 2;
    public static int FloatingActionMenu_menu_buttonToggleAnimation = 3;
    public static int FloatingActionMenu_menu_colorNormal = 4;
    public static int FloatingActionMenu_menu_colorPressed = 5;
    public static int FloatingActionMenu_menu_colorRipple = 6;
    public static int FloatingActionMenu_menu_fab_hide_animation = 7;
    public static int FloatingActionMenu_menu_fab_label = 8;
    public static int FloatingActionMenu_menu_fab_show_animation = 9;
    public static int FloatingActionMenu_menu_fab_size = 10;
    public static int FloatingActionMenu_menu_icon = 11;
    public static int FloatingActionMenu_menu_labels_colorNormal = 12;
    public static int FloatingActionMenu_menu_labels_colorPressed = 13;
    public static int FloatingActionMenu_menu_labels_colorRipple = 14;
    public static int FloatingActionMenu_menu_labels_cornerRadius = 15;
    public static int FloatingActionMenu_menu_labels_ellipsize = 16;
    public static int FloatingActionMenu_menu_labels_hideAnimation = 17;
    public static int FloatingActionMenu_menu_labels_margin = 18;
    public static int FloatingActionMenu_menu_labels_maxLines = 19;
    public static int FloatingActionMenu_menu_labels_padding = 20;
    public static int FloatingActionMenu_menu_labels_paddingBottom = 21;
    public static int FloatingActionMenu_menu_labels_paddingLeft = 22;
    public static int FloatingActionMenu_menu_labels_paddingRight = 23;
    public static int FloatingActionMenu_menu_labels_paddingTop = 24;
    public static int FloatingActionMenu_menu_labels_position = 25;
    public static int FloatingActionMenu_menu_labels_showAnimation = 26;
    public static int FloatingActionMenu_menu_labels_showShadow = 27;
    public static int FloatingActionMenu_menu_labels_singleLine = 28;
    public static int FloatingActionMenu_menu_labels_style = 29;
    public static int FloatingActionMenu_menu_labels_textColor = 30;
    public static int FloatingActionMenu_menu_labels_textSize = 31;
    public static int FloatingActionMenu_menu_openDirection = 32;
    public static int FloatingActionMenu_menu_shadowColor = 33;
    public static int FloatingActionMenu_menu_shadowRadius = 34;
    public static int FloatingActionMenu_menu_shadowXOffset = 35;
    public static int FloatingActionMenu_menu_shadowYOffset = 36;
    public static int FloatingActionMenu_menu_showShadow = 37;
    /**
     * FlowLayout_LayoutParams is its own array, separate from FlowLayout, even though one name is
     * a prefix of the other. Both index runs start at 0, so each field must be used with the array
     * whose full name it starts with. Index 0 gives 16842931 in FlowLayout_LayoutParams but
     * 2130968868 in FlowLayout.
     */
    public static int FlowLayout_LayoutParams_android_layout_gravity;
    public static int FlowLayout_LayoutParams_layout_newLine = 1;
    public static int FlowLayout_LayoutParams_layout_weight = 2;
    /**
     * The FlowLayout run is 0 to 6 over seven ids. rowSpacing = 5 gives 2130969952, and rtl = 6
     * gives 2130969953.
     */
    public static int FlowLayout_childSpacing;
    public static int FlowLayout_childSpacingForLastRow = 1;
    public static int FlowLayout_flow = 2;
    public static int FlowLayout_itemSpacing = 3;
    public static int FlowLayout_lineSpacing = 4;
    public static int FlowLayout_rowSpacing = 5;
    public static int FlowLayout_rtl = 6;
    /**
     * ForumUpdateOption has two slots and ForumUpdateView has three, each counted from 0 against
     * its own array. ForumUpdateOption_title = 1 gives 2130970251. ForumUpdateView_word = 2 gives
     * 2130970356.
     */
    public static int ForumUpdateOption_description;
    public static int ForumUpdateOption_title = 1;
    public static int ForumUpdateView_choose;
    public static int ForumUpdateView_icon = 1;
    public static int ForumUpdateView_word = 2;
    /**
     * Gallery1 holds a single id, 16842828, so its only index is 0.
     */
    public static int Gallery1_android_galleryItemBackground;
    /**
     * The LabelView run is 0 to 2 over three ids. textSize = 2 gives 2130970207.
     */
    public static int LabelView_text;
    public static int LabelView_textColor = 1;
    public static int LabelView_textSize = 2;
    public static int NotificationMsgRoomsBg_notificationMsgBG;
    /**
     * ObHeaderView has one slot and ObNextBtnView has two. ObNextBtnView_btn_text = 1 picks
     * 2130968802.
     */
    public static int ObHeaderView_head_text;
    public static int ObNextBtnView_btn_disable;
    public static int ObNextBtnView_btn_text = 1;
    /**
     * The 11 PagerSlidingTabStrip ids run without gaps from 2130969842, so id = 2130969842 +
     * index. For example, pstsUnderlineHeight = 10 gives 2130969852.
     */
    public static int PagerSlidingTabStrip_pstsDividerColor;
    public static int PagerSlidingTabStrip_pstsDividerPadding = 1;
    public static int PagerSlidingTabStrip_pstsIndicatorColor = 2;
    public static int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
    public static int PagerSlidingTabStrip_pstsScrollOffset = 4;
    public static int PagerSlidingTabStrip_pstsShouldExpand = 5;
    public static int PagerSlidingTabStrip_pstsTabBackground = 6;
    public static int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
    public static int PagerSlidingTabStrip_pstsTextAllCaps = 8;
    public static int PagerSlidingTabStrip_pstsUnderlineColor = 9;
    public static int PagerSlidingTabStrip_pstsUnderlineHeight = 10;
    /**
     * SVGImageView_Color is 0 and selects the single id 2130968619.
     */
    public static int SVGImageView_Color;
    /**
     * The SectorProgressView run is 0 to 3. startAngle = 3 picks 2130970060, the last of four ids.
     */
    public static int SectorProgressView_bgColor;
    public static int SectorProgressView_fgColor = 1;
    public static int SectorProgressView_percent = 2;
    public static int SectorProgressView_startAngle = 3;
    /**
     * SlidingMenu has 14 ids with gaps, so indices run 0 to 13 and must be looked up by position.
     * shadowDrawable2 = 8 picks 2130969976. viewBehind = 13 picks 2130970330.
     */
    public static int SlidingMenu_behindOffset;
    public static int SlidingMenu_behindScrollScale = 1;
    public static int SlidingMenu_behindWidth = 2;
    public static int SlidingMenu_fadeDegree = 3;
    public static int SlidingMenu_fadeEnabled = 4;
    public static int SlidingMenu_mode = 5;
    public static int SlidingMenu_selectorDrawable = 6;
    public static int SlidingMenu_selectorEnabled = 7;
    public static int SlidingMenu_shadowDrawable2 = 8;
    public static int SlidingMenu_shadowWidth = 9;
    public static int SlidingMenu_touchModeAbove = 10;
    public static int SlidingMenu_touchModeBehind = 11;
    public static int SlidingMenu_viewAbove = 12;
    public static int SlidingMenu_viewBehind = 13;
    /**
     * MelvodexSnackView has two slots and MelvodexTipView has four, each starting from 0.
     * MelvodexTipView_tipicon_src = 3 gives 2130970250.
     */
    public static int MelvodexSnackView_actionText;
    public static int MelvodexSnackView_tipText = 1;
    public static int MelvodexTipView_message_text;
    public static int MelvodexTipView_show_stringaction = 1;
    public static int MelvodexTipView_stringaction_text = 2;
    public static int MelvodexTipView_tipicon_src = 3;
    /**
     * TaskProgressBar's nine ids run without gaps from 2130970284. For example, thicknessRatio = 8
     * gives 2130970292.
     */
    public static int TaskProgressBar_tpb_progressEndColor;
    public static int TaskProgressBar_tpb_progressStartColor = 1;
    public static int TaskProgressBar_tpb_ringBgColor = 2;
    public static int TaskProgressBar_tpb_shadowColor = 3;
    public static int TaskProgressBar_tpb_shadowDelta = 4;
    public static int TaskProgressBar_tpb_shadowRadius = 5;
    public static int TaskProgressBar_tpb_textColor = 6;
    public static int TaskProgressBar_tpb_textSize = 7;
    public static int TaskProgressBar_tpb_thicknessRatio = 8;
    /**
     * TogglePrefAttrs holds one id, 16842900, at index 0.
     */
    public static int TogglePrefAttrs_android_preferenceLayoutChild;
    /**
     * ViewAttributes has 53 ids with several gaps, so indices 0 to 52 must be looked up by
     * position, not by offset. Divider_2 = 38 picks 2130968624. Textcolor_676767_ffffff = 52 picks
     * the last id, 2130968642.
     */
    public static int ViewAttributes_ActivityCustomCardView;
    public static int ViewAttributes_AuthorViewBackground = 1;
    public static int ViewAttributes_Backgroud_Blackf5_Grayf5 = 2;
    public static int ViewAttributes_Backgroud_allcategoryiconbg = 3;
    public static int ViewAttributes_Backgroud_blue14_blue25 = 4;
    public static int ViewAttributes_Backgroud_blue1ba6d0_gray37393b = 5;
    public static int ViewAttributes_Backgroud_cardview_actionbg = 6;
    public static int ViewAttributes_Backgroud_discussion_subscribeaction = 7;
    public static int ViewAttributes_Backgroud_discussionview_likebg = 8;
    public static int ViewAttributes_Backgroud_grayb4_black3e4042 = 9;
    public static int ViewAttributes_Backgroud_grayb5_blacktra20 = 10;
    public static int ViewAttributes_Backgroud_graydc_black3e4042 = 11;
    public static int ViewAttributes_Backgroud_grayefa_black44 = 12;
    public static int ViewAttributes_Backgroud_grayf3_black3e = 13;
    public static int ViewAttributes_Backgroud_grayf8_black1c = 14;
    public static int ViewAttributes_Backgroud_trending_discussion = 15;
    public static int ViewAttributes_Backgroud_trending_discussion_replyicon = 16;
    public static int ViewAttributes_BackgroundBlack383231 = 17;
    public static int ViewAttributes_BackgroundBlue = 18;
    public static int ViewAttributes_BackgroundBlue11A2C8 = 19;
    public static int ViewAttributes_BackgroundGray = 20;
    public static int ViewAttributes_BackgroundNoImageGray = 21;
    public static int ViewAttributes_BackgroundTranslucent = 22;
    public static int ViewAttributes_BackgroundWhiteF0 = 23;
    public static int ViewAttributes_BackgroundWhiteF0_Black42 = 24;
    public static int ViewAttributes_Background_6d7469_222222 = 25;
    public static int ViewAttributes_Background_GrayCC_Gray3E = 26;
    public static int ViewAttributes_Background_GrayE0_Gray2C = 27;
    public static int ViewAttributes_Background_GrayED_Gray3E = 28;
    public static int ViewAttributes_Background_White_Black21 = 29;
    public static int ViewAttributes_Background_White_Black38 = 30;
    public static int ViewAttributes_Background_header_warning = 31;
    public static int ViewAttributes_Background_system_msg = 32;
    public static int ViewAttributes_Background_while_gray2c = 33;
    public static int ViewAttributes_BgBtnBlueRoundCornerSetSizeSelectable = 34;
    public static int ViewAttributes_CustomCardView = 35;
    public static int ViewAttributes_CustomEditText = 36;
    public static int ViewAttributes_CustomFakeCardView = 37;
    public static int ViewAttributes_Divider_2 = 38;
    public static int ViewAttributes_Divider_3 = 39;
    public static int ViewAttributes_Divider_4 = 40;
    public static int ViewAttributes_Divider_5 = 41;
    public static int ViewAttributes_Divider_6 = 42;
    public static int ViewAttributes_Divider_7 = 43;
    public static int ViewAttributes_Divider_8 = 44;
    public static int ViewAttributes_EditTextUnderLine = 45;
    public static int ViewAttributes_ForumViewBackground = 46;
    public static int ViewAttributes_IndicatorSelected = 47;
    public static int ViewAttributes_IndicatorUnSelected = 48;
    public static int ViewAttributes_ListDivider = 49;
    public static int ViewAttributes_RecommendCardView = 50;
    public static int ViewAttributes_SectionTitleStyle = 51;
    public static int ViewAttributes_Textcolor_676767_ffffff = 52;
    /**
     * VipPrivilegeView has two slots. privilegeImage = 1 gives 2130969835.
     */
    public static int VipPrivilegeView_privilegeDescription;
    public static int VipPrivilegeView_privilegeImage = 1;
    /**
     * The syledorAttributes run holds 68 fields numbered 0 to 67, one per id in the
     * syledorAttributes array. Slots 15, 45 and 67 use other name prefixes, but their values still
     * fall within this same numbering.
     */
    public static int syledorAttributes_advancesearch_post_by;
    public static int syledorAttributes_category_first_item_textStyle = 1;
    public static int syledorAttributes_clear_history_textstyle = 2;
    public static int syledorAttributes_dialogmessage_textStyle = 3;
    public static int syledorAttributes_profile_driver_bgcolor = 4;
    public static int syledorAttributes_profile_liner_bgcolor = 5;
    public static int syledorAttributes_profile_userinfo_driver_bgcolor = 6;
    public static int syledorAttributes_profile_userinfo_item_bgcolor = 7;
    public static int syledorAttributes_syledorTextAppearanceLarge = 8;
    public static int syledorAttributes_syledorTextAppearanceMedium = 9;
    public static int syledorAttributes_syledorTextAppearanceSmall = 10;
    public static int syledorAttributes_syledor_11_textStyle = 11;
    public static int syledorAttributes_syledor_12_Black_Gray88_textStyle = 12;
    public static int syledorAttributes_syledor_12_Black_White_textStyle = 13;
    public static int syledorAttributes_syledor_12_Blue_textStyle = 14;
    /**
     * No array named quoordAttributes is declared in this class. This value, 15, fills the gap
     * between syledor indices 14 and 16, and in syledorAttributes it picks 2130969868.
     */
    public static int quoordAttributes_quoord_12_GrayA8_Gray88_textStyle = 15;
    public static int syledorAttributes_syledor_12_Gray_textStyle = 16;
    public static int syledorAttributes_syledor_12_White_textStyle = 17;
    public static int syledorAttributes_syledor_14_Black_Gray88_textStyle = 18;
    public static int syledorAttributes_syledor_14_Black_White_textStyle = 19;
    public static int syledorAttributes_syledor_14_Blue_textStyle = 20;
    public static int syledorAttributes_syledor_14_Gray_textStyle = 21;
    public static int syledorAttributes_syledor_14_White_textStyle = 22;
    public static int syledorAttributes_syledor_15_Gray_textStyle = 23;
    public static int syledorAttributes_syledor_16_Black_Gray88_textStyle = 24;
    public static int syledorAttributes_syledor_16_Black_White_textStyle = 25;
    public static int syledorAttributes_syledor_16_Blue_textStyle = 26;
    public static int syledorAttributes_syledor_16_Gray_textStyle = 27;
    public static int syledorAttributes_syledor_16_White_textStyle = 28;
    public static int syledorAttributes_syledor_18_Black_Gray88_textStyle = 29;
    public static int syledorAttributes_syledor_18_Black_White_textStyle = 30;
    public static int syledorAttributes_syledor_18_Blue_textStyle = 31;
    public static int syledorAttributes_syledor_18_Gray_textStyle = 32;
    public static int syledorAttributes_syledor_18_White_textStyle = 33;
    public static int syledorAttributes_syledor_20_Black_Gray88_textStyle = 34;
    public static int syledorAttributes_syledor_20_Black_White_textStyle = 35;
    public static int syledorAttributes_syledor_20_Blue_textStyle = 36;
    public static int syledorAttributes_syledor_20_Gray_textStyle = 37;
    public static int syledorAttributes_syledor_20_White_textStyle = 38;
    public static int syledorAttributes_syledor_Black3a_White3a_textStyle = 39;
    public static int syledorAttributes_syledor_Black6e_White3a_textStyle = 40;
    public static int syledorAttributes_syledor_Black_Gray88_textStyle = 41;
    public static int syledorAttributes_syledor_Black_GrayCC_textStyle = 42;
    public static int syledorAttributes_syledor_Black_White_textStyle = 43;
    public static int syledorAttributes_syledor_Black_White_textStyle_withHint = 44;
    /**
     * Value 45 likewise fills the gap between syledor indices 44 and 46. In syledorAttributes it
     * picks 2130969900.
     */
    public static int quoordAttributes_quoord_Blue_White2092_Dark1a75_textStyle = 45;
    public static int syledorAttributes_syledor_Blue_textStyle = 46;
    public static int syledorAttributes_syledor_Gray59_GrayA8_textStyle = 47;
    public static int syledorAttributes_syledor_Gray6E_GrayD4_textStyle = 48;
    public static int syledorAttributes_syledor_Gray6e_Grayab_textStyle = 49;
    public static int syledorAttributes_syledor_GrayA8_Gray88_textStyle = 50;
    public static int syledorAttributes_syledor_GrayA8_GrayCC_textStyle = 51;
    public static int syledorAttributes_syledor_GrayA8_White_textStyle = 52;
    public static int syledorAttributes_syledor_Gray_textStyle = 53;
    public static int syledorAttributes_syledor_White_textStyle = 54;
    public static int syledorAttributes_syledor__text_color_gray6e_graycc = 55;
    public static int syledorAttributes_syledor_author_12_textStyle = 56;
    public static int syledorAttributes_syledor_author_large_textStyle = 57;
    public static int syledorAttributes_syledor_black1a_white_textStyle = 58;
    public static int syledorAttributes_syledor_black3b_graycc_textStyle = 59;
    public static int syledorAttributes_syledor_black_20 = 60;
    public static int syledorAttributes_syledor_discussion_prefixstyle = 61;
    public static int syledorAttributes_syledor_gray88_graycc_textStyle = 62;
    public static int syledorAttributes_syledor_gray88_white_textStyle = 63;
    public static int syledorAttributes_syledor_gray99_gray_textStyle = 64;
    public static int syledorAttributes_syledor_text_3b_textStyle = 65;
    public static int syledorAttributes_syledor_useritem_textstyle = 66;
    /**
     * 67 is the highest index in the syledorAttributes run and picks the final id, 2130969930. Any
     * new field here must use 68 and needs a 69th id appended to that array.
     */
    public static int syledorAttributes_quuorrd_cc_99_textStyle = 67;
    /**
     * Each array's length is one more than the highest index carrying its prefix. Every array is
     * in ascending order. A new id placed mid-array shifts the ids after it, so each index field
     * at or past that slot must move up by one.
     */
    public static int[] BlurView = {2130969932};
    public static int[] BottomTabBarBG = {2130969581};
    public static int[] ChatCatReceiveMsgItemBg = {2130968850};
    public static int[] ChatCatSendMsgItemBg = {2130968851};
    public static int[] ChatSendTextColor = {2130968842};
    public static int[] CustomProgressBar = {2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127};
    public static int[] CustomTextInputLayout = {2130969368, 2130969369};
    /**
     * The first id here is 16842766 and the rest ascend from 2130968736 to 2130970322, giving 37
     * entries for indices 0 to 36.
     */
    public static int[] FloatingActionButton = {16842766, 2130968736, 2130968737, 2130968781, 2130969196, 2130969216, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969374, 2130969386, 2130969639, 2130969833, 2130969948, 2130969981, 2130969989, 2130970004, 2130970322};
    public static int[] FloatingActionMenu = {2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685, 2130969686};
    public static int[] FlowLayout = {2130968868, 2130968869, 2130969306, 2130969445, 2130969557, 2130969952, 2130969953};
    /**
     * Like Gallery1 and TogglePrefAttrs, this array begins with an id below 2130968576. Ascending
     * order puts that id in slot 0, which is where the android_ index field points.
     */
    public static int[] FlowLayout_LayoutParams = {16842931, 2130969542, 2130969548};
    public static int[] ForumUpdateOption = {2130969143, 2130970251};
    public static int[] ForumUpdateView = {2130968890, 2130969387, 2130970356};
    public static int[] Gallery1 = {16842828};
    public static int[] LabelView = {2130970145, 2130970189, 2130970207};
    public static int[] NotificationMsgRoomsBg = {2130969762};
    public static int[] ObHeaderView = {2130969365};
    public static int[] ObNextBtnView = {2130968801, 2130968802};
    public static int[] PagerSlidingTabStrip = {2130969842, 2130969843, 2130969844, 2130969845, 2130969846, 2130969847, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852};
    public static int[] SVGImageView = {2130968619};
    public static int[] SectorProgressView = {2130968775, 2130969284, 2130969802, 2130970060};
    public static int[] SlidingMenu = {2130968772, 2130968773, 2130968774, 2130969277, 2130969278, 2130969703, 2130969972, 2130969973, 2130969976, 2130969977, 2130970281, 2130970282, 2130970329, 2130970330};
    public static int[] MelvodexSnackView = {2130968677, 2130970248};
    public static int[] MelvodexTipView = {2130969687, 2130970009, 2130970081, 2130970250};
    public static int[] TaskProgressBar = {2130970284, 2130970285, 2130970286, 2130970287, 2130970288, 2130970289, 2130970290, 2130970291, 2130970292};
    public static int[] TogglePrefAttrs = {16842900};
    /**
     * Positions in this array skip values such as 2130968579 and 2130968589. Counting slots, not
     * subtracting from the first id, is the only way to match ViewAttributes indices to ids.
     */
    public static int[] ViewAttributes = {2130968576, 2130968577, 2130968578, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968591, 2130968592, 2130968593, 2130968595, 2130968596, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968604, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968618, 2130968620, 2130968621, 2130968622, 2130968624, 2130968625, 2130968626, 2130968627, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968642};
    public static int[] VipPrivilegeView = {2130969834, 2130969835};
    /**
     * The 68 entries match syledorAttributes_* indices 0..67. As elsewhere, any id inserted into
     * this array must go in ascending position, and every index at or after that position moves up
     * by one.
     */
    public static int[] syledorAttributes = {2130968687, 2130968839, 2130968908, 2130969152, 2130969836, 2130969837, 2130969838, 2130969839, 2130969860, 2130969861, 2130969862, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890, 2130969891, 2130969892, 2130969894, 2130969895, 2130969897, 2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969915, 2130969916, 2130969918, 2130969920, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925, 2130969927, 2130969930};
}
