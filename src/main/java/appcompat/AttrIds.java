/*
 * Holds the integer ID of each style attribute as a public static int, one field per attribute,
 * with no methods or logic. Other code reads these fields to name attributes when it looks up or
 * applies theme values. The values rise in the same alphabetical order as the names, but with gaps
 * between them. An ID therefore cannot be worked out from a neighbour's ID by adding an offset, so
 * code must read the named field.
 */
package appcompat;

/**
 * The class is abstract and declares no constructor, so it cannot be created with new directly;
 * its fields are reached through the class name.
 */
public abstract class AttrIds {

    /**
     * None of these fields is final, so Java does not treat them as compile-time constants. Each
     * reader loads the current field value at run time instead of having the number copied into
     * its own code, and an assignment anywhere would change what every reader sees. From here
     * through actionProviderClass the 34 values run without a gap, 2130968643 to 2130968676.
     */
    public static int actionBarDivider = 2130968643;
    public static int actionBarItemBackground = 2130968644;
    public static int actionBarPopupTheme = 2130968645;
    public static int actionBarSize = 2130968646;
    public static int actionBarSplitStyle = 2130968647;
    public static int actionBarStyle = 2130968648;
    public static int actionBarTabBarStyle = 2130968649;
    public static int actionBarTabStyle = 2130968650;
    public static int actionBarTabTextStyle = 2130968651;
    public static int actionBarTheme = 2130968652;
    public static int actionBarWidgetTheme = 2130968653;
    public static int actionButtonStyle = 2130968654;
    public static int actionDropDownStyle = 2130968655;
    public static int actionLayout = 2130968656;
    public static int actionMenuTextAppearance = 2130968657;
    public static int actionMenuTextColor = 2130968658;
    public static int actionModeBackground = 2130968659;
    public static int actionModeCloseButtonStyle = 2130968660;
    public static int actionModeCloseContentDescription = 2130968661;
    public static int actionModeCloseDrawable = 2130968662;
    public static int actionModeCopyDrawable = 2130968663;
    public static int actionModeCutDrawable = 2130968664;
    public static int actionModeFindDrawable = 2130968665;
    public static int actionModePasteDrawable = 2130968666;
    public static int actionModePopupWindowStyle = 2130968667;
    public static int actionModeSelectAllDrawable = 2130968668;
    public static int actionModeShareDrawable = 2130968669;
    public static int actionModeSplitBackground = 2130968670;
    public static int actionModeStyle = 2130968671;
    public static int actionModeTheme = 2130968672;
    public static int actionModeWebSearchDrawable = 2130968673;
    public static int actionOverflowButtonStyle = 2130968674;
    public static int actionOverflowMenuStyle = 2130968675;
    public static int actionProviderClass = 2130968676;
    /**
     * The run breaks here: actionViewClass is 2130968679, three above actionProviderClass at
     * 2130968676, so no field in this class holds 2130968677 or 2130968678.
     */
    public static int actionViewClass = 2130968679;
    /**
     * The value 2130968681 skips 2130968680, and the next field jumps further to 2130968688. Gaps
     * like these are why no ID may be computed from another.
     */
    public static int activityChooserViewStyle = 2130968681;
    /**
     * The four alertDialog fields form a short gapless run, 2130968688 to 2130968691.
     */
    public static int alertDialogButtonGroupStyle = 2130968688;
    public static int alertDialogCenterButtons = 2130968689;
    public static int alertDialogStyle = 2130968690;
    public static int alertDialogTheme = 2130968691;
    public static int allowStacking = 2130968697;
    public static int alphabeticModifiers = 2130968699;
    public static int arrowHeadLength = 2130968709;
    public static int arrowShaftLength = 2130968710;
    public static int autoCompleteTextViewStyle = 2130968718;
    /**
     * The five autoSize fields run without a gap from 2130968720 to 2130968724, which follows
     * autoCompleteTextViewStyle at 2130968718 and skips 2130968719.
     */
    public static int autoSizeMaxTextSize = 2130968720;
    public static int autoSizeMinTextSize = 2130968721;
    public static int autoSizePresetSizes = 2130968722;
    public static int autoSizeStepGranularity = 2130968723;
    public static int autoSizeTextType = 2130968724;
    /**
     * Fields that share a prefix are not always adjacent in value: background is 2130968727, but
     * backgroundSplit is 2130968734, a gap of seven.
     */
    public static int background = 2130968727;
    public static int backgroundSplit = 2130968734;
    public static int backgroundStacked = 2130968735;
    public static int backgroundTint = 2130968736;
    public static int backgroundTintMode = 2130968737;
    public static int barLength = 2130968755;
    public static int borderlessButtonStyle = 2130968782;
    /**
     * buttonBarButtonStyle through buttonGravity run from 2130968803 to 2130968809 without a gap.
     * buttonIconDimen then skips to 2130968811.
     */
    public static int buttonBarButtonStyle = 2130968803;
    public static int buttonBarNegativeButtonStyle = 2130968804;
    public static int buttonBarNeutralButtonStyle = 2130968805;
    public static int buttonBarPositiveButtonStyle = 2130968806;
    public static int buttonBarStyle = 2130968807;
    public static int buttonCompat = 2130968808;
    public static int buttonGravity = 2130968809;
    public static int buttonIconDimen = 2130968811;
    public static int buttonPanelSideLayout = 2130968814;
    public static int buttonStyle = 2130968816;
    public static int buttonStyleSmall = 2130968817;
    public static int buttonTint = 2130968818;
    public static int buttonTintMode = 2130968819;
    /**
     * checkMarkCompat, checkMarkTint, checkMarkTintMode and checkboxStyle take 2130968853 to
     * 2130968856. The differently cased checkboxStyle falls inside the same run because ordering
     * follows the names as written.
     */
    public static int checkMarkCompat = 2130968853;
    public static int checkMarkTint = 2130968854;
    public static int checkMarkTintMode = 2130968855;
    public static int checkboxStyle = 2130968856;
    public static int checkedTextViewStyle = 2130968867;
    public static int closeIcon = 2130968915;
    public static int closeItemLayout = 2130968922;
    public static int collapseContentDescription = 2130968923;
    public static int collapseIcon = 2130968924;
    /**
     * The color fields are not one block: 2130968934 to 2130968937 run without a gap,
     * colorControlActivated starts a new run at 2130968939, and colorPrimary and colorPrimaryDark
     * sit two apart at 2130968967 and 2130968969.
     */
    public static int color = 2130968934;
    public static int colorAccent = 2130968935;
    public static int colorBackgroundFloating = 2130968936;
    public static int colorButtonNormal = 2130968937;
    public static int colorControlActivated = 2130968939;
    public static int colorControlHighlight = 2130968940;
    public static int colorControlNormal = 2130968941;
    public static int colorError = 2130968942;
    public static int colorPrimary = 2130968967;
    public static int colorPrimaryDark = 2130968969;
    public static int colorSwitchThumbNormal = 2130968991;
    public static int commitIcon = 2130969016;
    public static int contentDescription = 2130969026;
    /**
     * The six contentInset fields run from 2130969027 to 2130969032, directly after
     * contentDescription at 2130969026.
     */
    public static int contentInsetEnd = 2130969027;
    public static int contentInsetEndWithActions = 2130969028;
    public static int contentInsetLeft = 2130969029;
    public static int contentInsetRight = 2130969030;
    public static int contentInsetStart = 2130969031;
    public static int contentInsetStartWithNavigation = 2130969032;
    public static int controlBackground = 2130969042;
    public static int customNavigationLayout = 2130969113;
    public static int defaultQueryHint = 2130969134;
    public static int dialogCornerRadius = 2130969144;
    public static int dialogPreferredPadding = 2130969149;
    public static int dialogTheme = 2130969150;
    public static int displayOptions = 2130969154;
    public static int divider = 2130969155;
    public static int dividerHorizontal = 2130969160;
    public static int dividerPadding = 2130969163;
    public static int dividerVertical = 2130969165;
    /**
     * drawableBottomCompat through drawableTopCompat fill 2130969170 to 2130969178 without a gap.
     * drawableSize and drawableTint sit inside that run, so the Compat fields do not form a
     * separate block: drawableRightCompat is 2130969173, drawableSize 2130969174,
     * drawableStartCompat 2130969175.
     */
    public static int drawableBottomCompat = 2130969170;
    public static int drawableEndCompat = 2130969171;
    public static int drawableLeftCompat = 2130969172;
    public static int drawableRightCompat = 2130969173;
    public static int drawableSize = 2130969174;
    public static int drawableStartCompat = 2130969175;
    public static int drawableTint = 2130969176;
    public static int drawableTintMode = 2130969177;
    public static int drawableTopCompat = 2130969178;
    public static int drawerArrowStyle = 2130969180;
    public static int dropDownListViewStyle = 2130969184;
    public static int dropdownListPreferredItemHeight = 2130969185;
    public static int editTextBackground = 2130969192;
    public static int editTextColor = 2130969193;
    public static int editTextStyle = 2130969195;
    public static int elevation = 2130969196;
    public static int emojiCompatEnabled = 2130969200;
    public static int expandActivityOverflowButtonDrawable = 2130969229;
    public static int firstBaselineToTopHeight = 2130969287;
    public static int fontFamily = 2130969328;
    public static int fontVariationSettings = 2130969338;
    public static int gapBetweenBars = 2130969347;
    public static int goIcon = 2130969349;
    public static int height = 2130969367;
    public static int hideOnContentScroll = 2130969376;
    public static int homeAsUpIndicator = 2130969382;
    public static int homeLayout = 2130969383;
    public static int icon = 2130969387;
    public static int iconTint = 2130969394;
    public static int iconTintMode = 2130969395;
    public static int iconifiedByDefault = 2130969396;
    public static int imageButtonStyle = 2130969401;
    public static int indeterminateProgressStyle = 2130969408;
    public static int initialActivityCount = 2130969415;
    public static int isLightTheme = 2130969419;
    public static int itemPadding = 2130969434;
    public static int lastBaselineToBottomHeight = 2130969464;
    public static int layout = 2130969466;
    public static int lineHeight = 2130969556;
    /**
     * The fifteen list fields from listChoiceBackgroundIndicator to listPreferredItemPaddingStart
     * run from 2130969560 to 2130969574 without a gap.
     */
    public static int listChoiceBackgroundIndicator = 2130969560;
    public static int listChoiceIndicatorMultipleAnimated = 2130969561;
    public static int listChoiceIndicatorSingleAnimated = 2130969562;
    public static int listDividerAlertDialog = 2130969563;
    public static int listItemLayout = 2130969564;
    public static int listLayout = 2130969565;
    public static int listMenuViewStyle = 2130969566;
    public static int listPopupWindowStyle = 2130969567;
    public static int listPreferredItemHeight = 2130969568;
    public static int listPreferredItemHeightLarge = 2130969569;
    public static int listPreferredItemHeightSmall = 2130969570;
    public static int listPreferredItemPaddingEnd = 2130969571;
    /**
     * Alphabetical order places Left at 2130969572 between End at 2130969571 and Right at
     * 2130969573, so the values do not group by side.
     */
    public static int listPreferredItemPaddingLeft = 2130969572;
    public static int listPreferredItemPaddingRight = 2130969573;
    public static int listPreferredItemPaddingStart = 2130969574;
    public static int logo = 2130969577;
    public static int logoDescription = 2130969579;
    public static int maxButtonHeight = 2130969635;
    public static int measureWithLargestChild = 2130969645;
    public static int menu = 2130969646;
    public static int multiChoiceItemLayout = 2130969751;
    public static int navigationContentDescription = 2130969752;
    public static int navigationIcon = 2130969753;
    public static int navigationMode = 2130969755;
    public static int numericModifiers = 2130969764;
    public static int overlapAnchor = 2130969775;
    public static int paddingBottomNoButtons = 2130969777;
    public static int paddingEnd = 2130969779;
    public static int paddingStart = 2130969782;
    public static int paddingTopNoTitle = 2130969784;
    public static int panelBackground = 2130969787;
    public static int panelMenuListTheme = 2130969788;
    public static int panelMenuListWidth = 2130969789;
    public static int popupMenuStyle = 2130969816;
    public static int popupTheme = 2130969817;
    public static int popupWindowStyle = 2130969818;
    public static int preserveIconSpacing = 2130969832;
    public static int progressBarPadding = 2130969840;
    public static int progressBarStyle = 2130969841;
    public static int queryBackground = 2130969856;
    public static int queryHint = 2130969857;
    public static int radioButtonStyle = 2130969931;
    public static int ratingBarStyle = 2130969934;
    public static int ratingBarStyleIndicator = 2130969935;
    public static int ratingBarStyleSmall = 2130969936;
    public static int searchHintIcon = 2130969960;
    public static int searchIcon = 2130969961;
    public static int searchViewStyle = 2130969963;
    public static int seekBarStyle = 2130969967;
    public static int selectableItemBackground = 2130969969;
    public static int selectableItemBackgroundBorderless = 2130969970;
    /**
     * showAsAction is 2130969996 and showDividers is 2130970001, five apart. Values are compared
     * as plain int, not by their digits.
     */
    public static int showAsAction = 2130969996;
    public static int showDividers = 2130970001;
    public static int showText = 2130970007;
    public static int showTitle = 2130970008;
    public static int singleChoiceItemLayout = 2130970030;
    public static int spinBars = 2130970045;
    public static int spinnerDropDownItemStyle = 2130970046;
    public static int spinnerStyle = 2130970047;
    public static int splitTrack = 2130970048;
    public static int srcCompat = 2130970056;
    public static int state_above_anchor = 2130970069;
    public static int subMenuArrow = 2130970085;
    public static int submitBackground = 2130970090;
    public static int subtitle = 2130970091;
    public static int subtitleTextAppearance = 2130970093;
    public static int subtitleTextColor = 2130970094;
    public static int subtitleTextStyle = 2130970095;
    public static int suggestionRowLayout = 2130970099;
    public static int switchMinWidth = 2130970103;
    public static int switchPadding = 2130970104;
    public static int switchStyle = 2130970107;
    public static int switchTextAppearance = 2130970108;
    /**
     * textAllCaps at 2130970146 and textAppearanceLargePopupMenu at 2130970169 are 23 apart, one
     * of the widest gaps between neighbours here.
     */
    public static int textAllCaps = 2130970146;
    public static int textAppearanceLargePopupMenu = 2130970169;
    public static int textAppearanceListItem = 2130970171;
    public static int textAppearanceListItemSecondary = 2130970172;
    public static int textAppearanceListItemSmall = 2130970173;
    public static int textAppearancePopupMenuHeader = 2130970175;
    public static int textAppearanceSearchResultSubtitle = 2130970176;
    public static int textAppearanceSearchResultTitle = 2130970177;
    public static int textAppearanceSmallPopupMenu = 2130970178;
    public static int textColorAlertDialogListItem = 2130970190;
    public static int textColorSearchUrl = 2130970191;
    public static int textLocale = 2130970202;
    public static int theme = 2130970217;
    public static int thickness = 2130970218;
    public static int thumbTextPadding = 2130970230;
    public static int thumbTint = 2130970231;
    public static int thumbTintMode = 2130970232;
    public static int tickMark = 2130970238;
    public static int tickMarkTint = 2130970239;
    public static int tickMarkTintMode = 2130970240;
    public static int tint = 2130970245;
    public static int tintMode = 2130970246;
    public static int title = 2130970251;
    /**
     * titleMargin, its four side fields and titleMargins take 2130970255 to 2130970260 in that
     * order without a gap. titleTextAppearance then skips to 2130970262.
     */
    public static int titleMargin = 2130970255;
    public static int titleMarginBottom = 2130970256;
    public static int titleMarginEnd = 2130970257;
    public static int titleMarginStart = 2130970258;
    public static int titleMarginTop = 2130970259;
    public static int titleMargins = 2130970260;
    public static int titleTextAppearance = 2130970262;
    public static int titleTextColor = 2130970263;
    public static int titleTextStyle = 2130970265;
    public static int toolbarNavigationButtonStyle = 2130970269;
    public static int toolbarStyle = 2130970270;
    public static int tooltipForegroundColor = 2130970272;
    public static int tooltipFrameBackground = 2130970273;
    public static int tooltipText = 2130970275;
    /**
     * track is 2130970293 while trackTint is 2130970305, twelve apart, even though the two names
     * sit next to each other.
     */
    public static int track = 2130970293;
    public static int trackTint = 2130970305;
    public static int trackTintMode = 2130970306;
    public static int viewInflaterClass = 2130970331;
    public static int voiceIcon = 2130970337;
    /**
     * The last ten fields, windowActionBar through windowNoTitle, run without a gap from
     * 2130970346 to 2130970355. windowNoTitle holds the largest value in the class. That value is
     * 16513292 below Integer.MAX_VALUE (2147483647), so every ID fits a Java int. The 273 fields
     * spread over the 1713 values from 2130968643 to 2130970355.
     */
    public static int windowActionBar = 2130970346;
    public static int windowActionBarOverlay = 2130970347;
    public static int windowActionModeOverlay = 2130970348;
    public static int windowFixedHeightMajor = 2130970349;
    public static int windowFixedHeightMinor = 2130970350;
    public static int windowFixedWidthMajor = 2130970351;
    public static int windowFixedWidthMinor = 2130970352;
    public static int windowMinWidthMajor = 2130970353;
    public static int windowMinWidthMinor = 2130970354;
    public static int windowNoTitle = 2130970355;
}
