/*
 * Builds the ordered list of home-page tabs for one forum and decides which menu ids may be shown.
 * init refills the shared mData list with tab ids chosen from login or guest access, the app mode
 * and lite mode. Each id becomes a CustomizationTabBean marked shown locally, with a localized
 * name. checkShowState maps a menu id to a visibility rule built on login, guest and search
 * permissions, site type and the function config. getIndexOfVisibleTab then finds a tab's position
 * among only the locally shown entries.
 */
package com.melvodex.base.forum.tab;

import android.content.Context;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.config.RebrandingTab;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import java.util.ArrayList;

public class CustomizationTabHelper {

    /**
     * Created lazily by getData. It is replaced by setData and cleared and refilled by init.
     */
    private ArrayList<CustomizationTabBean> mData;
    private MelvodexForum mMelvodexForum;
    private ForumStatus mForumStatus;
    private Context mActivity;

    /**
     * When forumStatus is null, both forum fields stay null and init leaves the list untouched.
     */
    public CustomizationTabHelper(Context activity, ForumStatus forumStatus) {
        this.mActivity = activity;
        this.mForumStatus = forumStatus;
        if (this.mForumStatus != null) {
            mMelvodexForum = mForumStatus.melvodexForum;
        }
    }

    private void getCustomizationTabList() {
        if (mMelvodexForum == null || mForumStatus == null) {
            return;
        }
        // Clearing first keeps a repeated init from appending duplicate tabs.
        getData().clear();
        ArrayList<Integer> allTabIdList = getTabMenuIdList();
        for (int menuId : allTabIdList) {
            CustomizationTabBean tab = getTab(menuId);
            if (tab == null) continue;
            getData().add(tab);
        }
    }

    /**
     * Each RebrandingTab gets, in constructor order, a type key, a label, an empty string, a
     * number counting 1 to 6, a flag that only Browse sets, and a menu id. Trending reuses the
     * home id 2002.
     */
    public static ArrayList<RebrandingTab> getDefaultByoTabList(){
        final int HOME_PAGE_TAB_BLOG = 1201;
        final int HOME_PAGE_TAB_BROWSE = 7003;
        final int HOME_PAGE_TAB_HOME = 2002;
        final int HOME_PAGE_TAB_TIMELINE = 1016;
        final int HOME_PAGE_TAB_UNREAD = 1013;
        final int HOME_PAGE_TAB_SUBSCRIBE = 1019;

        final String TAB_BLOG = "blog";
        final String TAB_BROWSE = "browse";
        final String TAB_TRENDING = "trending";
        final String TAB_TIMELINE = "timeline";
        final String TAB_UNREAD = "unread";
        final String TAB_SUBSCRIBE = "subscribed";

        ArrayList<RebrandingTab> data = new ArrayList<>();
        data.add(new RebrandingTab(TAB_BLOG, "Blog", "", 1, false, HOME_PAGE_TAB_BLOG));
        data.add(new RebrandingTab(TAB_BROWSE, "Browse", "", 2, true, HOME_PAGE_TAB_BROWSE));
        data.add(new RebrandingTab(TAB_TRENDING, "Trending", "", 3, false, HOME_PAGE_TAB_HOME));
        data.add(new RebrandingTab(TAB_TIMELINE, "Timeline", "", 4, false, HOME_PAGE_TAB_TIMELINE));
        data.add(new RebrandingTab(TAB_UNREAD, "Unread", "", 5, false, HOME_PAGE_TAB_UNREAD));
        data.add(new RebrandingTab(TAB_SUBSCRIBE, "Subscribed", "", 6, false, HOME_PAGE_TAB_SUBSCRIBE));

        return data;
    }

    private CustomizationTabBean getTab(int menuId) {
        // Every tab from this overload is marked shown locally, and checkShowState is not
        // consulted, unlike the RebrandingTab overload.
        return new CustomizationTabBean(menuId, getTabName(menuId), true);
    }

    private void updateGuestHomeTabStatus(CustomizationTabBean tab) {
        // Applies only to guests and only to the home id 2002. Logged-in users and other tabs are
        // left as they are.
        if (!mForumStatus.isLogin() && tab.getTabId() == 2002) {
            tab.setIsShowByLocal(true);
        }
    }

    private ArrayList<Integer> getTabMenuIdList() {
        final int HOME_PAGE_TAB_BROWSE = 7003;
        final int HOME_PAGE_TAB_HOME = 2002;

        ArrayList<Integer> tabList = new ArrayList<>();
        // Traced results: a byo app with access gives 7003, 1092, 1093, 1094. Lite mode gives
        // 2002, 1092, 1093, 1094. Otherwise it gives 2002, 7003, 1092, 1093, 1094. With neither
        // guest access nor login, only 2002 is returned.
        if (mForumStatus.isGuestOkay() || mForumStatus.isLogin()) {
            if (TKBaseApplication.getInstance().isByo()) {
                tabList.add(HOME_PAGE_TAB_BROWSE);
            } else if (mForumStatus.isLiteMode()) {
                tabList.add(HOME_PAGE_TAB_HOME);
            } else {
                tabList.add(HOME_PAGE_TAB_HOME);
                tabList.add(HOME_PAGE_TAB_BROWSE);
            }
            tabList.add(1092);
            tabList.add(1093);
            tabList.add(1094);
        } else {
            tabList.add(HOME_PAGE_TAB_HOME);
        }

        return tabList;
    }

    private String getTabName(int menuId) {
        String tabName = "";
        if (!StringUtil.isEmpty(tabName)) {
            return tabName;
        }
        return getTabNameByMenuId(mActivity, menuId);
    }

    /**
     * Ids without a case, such as 1093 or 1094, get "". 1092 returns a fixed English label instead
     * of a string resource. activity must be non-null for any matched id.
     */
    public static String getTabNameByMenuId(Context activity, int menuId) {
        String tabName = "";
        switch (menuId){
            case 1013:
                tabName = activity.getString(R.string.home_page_unread);
                break;
            case 1014:
                tabName = activity.getString(R.string.home_page_participated);
                break;
            case 2002:
                tabName = activity.getString(R.string.tag_home);
                break;
            case 1019:
                tabName = activity.getString(R.string.home_page_subscribed);
                break;
            case 1016:
                tabName = activity.getString(R.string.home_page_timeline);
                break;
            case 1092:
                tabName = "Topics";
                break;
            case 1028:
                tabName = activity.getString(R.string.whosonline);
                break;
            case 1201:
                tabName = activity.getString(R.string.home_page_blogs);
                break;
            case 7003:
                tabName = activity.getString(R.string.home_page_browse);
                break;
        }
        return tabName;
    }

    /**
     * Id 0 and the six listed ids are always hidden. Any id not listed, such as 1092, is shown.
     */
    public boolean checkShowState(int menuId) {
        switch (menuId) {
            case 0:
                return false;
            case 1019:
                return isShowSubscribe();
            case 2002:
                return isShowFeed();
            case 1016:
                return isShowTimeLine();
            case 1013:
                return isShowUnread();
            case 1014:
                return isShowParticipant();
            case 1028:
                return isShowPeople();
            case 1020:
            case 1021:
            case 1026:
            case 1027:
            case 1029:
            case 1035:
                return false;
            case 1201:
                return isShowBlog();
            case 7003:
                return isShowForumBrowse();
            default:
                return true;
        }
    }

    private boolean isShowBlog() {
        // Site type 1 hides the blog. Otherwise a non-empty CMS URL is required.
        return mMelvodexForum.getSiteType() != 1 && !StringUtil.isEmpty(mForumStatus.getCmsUrl(mActivity));
    }

    private boolean isShowTimeLine() {
        // Guests need both guest access and guest search to see the timeline.
        if (!mForumStatus.isLogin()) {
            if (!mForumStatus.isGuestOkay()) {
                return false;
            } else {
                //the forum is open, and the search button is disabled, hide the timeline tab.
                if (!mForumStatus.isGuestSearch()) {
                    return false;
                }
            }
        } else {
            // Subscribe is always true for a logged-in user, so this hides the timeline only when
            // search is disallowed and unread is unavailable. With isCanSearch false and
            // isCanUnread true, the timeline stays shown.
            if (!mForumStatus.isCanSearch() && !(isShowUnread() && isShowSubscribe())) {
                return false;
            }
        }
        return true;
    }

    private boolean isShowUnread() {
        if (!mForumStatus.isLogin()) {
            return false;
        }
        return mForumStatus.isCanUnread();
    }

    private boolean isShowSubscribe() {
        if (!mForumStatus.isLogin()) {
            return false;
        }
        return true;
    }

    private boolean isShowParticipant() {
        if (!mForumStatus.isLogin()) {
            return false;
        }
        return true;
    }

    private boolean isShowForumBrowse() {
        // A null config falls through to the stricter branch that also requires the forum to be
        // open.
        FunctionConfig functionConfig = FunctionConfig.getFunctionConfig(mActivity);
        if (mMelvodexForum.getSiteType() == 3) {
            return false;
        }
        if (functionConfig != null && functionConfig.isIgnoreForumIsOpen()) {
            return mForumStatus.isGuestOkay() || mForumStatus.isLogin();
        } else {
            return mForumStatus.isOpen() && (mForumStatus.isGuestOkay() || mForumStatus.isLogin());
        }
    }

    private boolean isShowFeed() {
        return mMelvodexForum.getSiteType() != 3;
    }

    private boolean isShowPeople() {
        if (mMelvodexForum.getSiteType() == 3) {
            return false;
        }
        // Site type 3 hides people. Otherwise it is shown when logged in, or in any non-byo app.
        return mForumStatus.isLogin() || !TKBaseApplication.getInstance().isByo();
    }

    /**
     * Must run before getData or getCount reflect any tabs.
     */
    public void init() {
        getCustomizationTabList();
    }

    /**
     * mData is created on demand by getData when it has not been set yet.
     */
    public int getCount() {
        return getData().size();
    }

    public ArrayList<CustomizationTabBean> getData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return mData;
    }

    public int getIndexOfVisibleTab(int menuId) {
        // Counts only locally shown tabs before the match. For shown A, hidden B and shown C, a
        // lookup of C gives 1. A target that is present but hidden returns -1.
        int index = -1;
        for (int i = 0; i < getData().size(); i++) {
            if (mData.get(i).getTabId() == menuId && mData.get(i).isShowByLocal()) {
                index++;
                return index;
            }
            if (mData.get(i).isShowByLocal()) {
                index++;
            }
        }
        return -1;
    }

    public void setData(ArrayList<CustomizationTabBean> mData) {
        this.mData = mData;
    }

    /**
     * Label comes from the display name when set, type from the RebrandingTab name. Returns null
     * when checkShowState rejects the id, so callers must skip null.
     */
    private CustomizationTabBean getTab(RebrandingTab rebrandingTab) {
        CustomizationTabBean tab = new CustomizationTabBean(rebrandingTab.getMenuId(), getTabName(rebrandingTab), true);
        tab.setTabType(rebrandingTab.getName());
        return checkShowState(rebrandingTab.getMenuId()) ? tab : null;
    }

    private String getTabName(RebrandingTab rebrandingTab) {
        // A non-empty display name overrides the menu-id lookup.
        if (!StringUtil.isEmpty(rebrandingTab.getDisplayName())) {
            return rebrandingTab.getDisplayName();
        }
        return getTabName(rebrandingTab.getMenuId());
    }
}
