package app.forum.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.StringAndMapHelpers;
import androidx.viewpager.widget.ViewPager;

import app.account.entry.BaseTabFragment;
import app.analytics.ForumAnalytics;
import app.base.BaseActivity;
import app.base.LazyLoadSupportFragment;
import app.download.ThemeUtils;
import app.forum.tabs.SubscribeTopicListFragment;
import app.pager.FragmentListPagerAdapter;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.ui.click.ActionClickListener;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.view.ForumOrderTip;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.localization.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumHomeFragment extends LazyLoadSupportFragment implements ViewPager.OnPageChangeListener {
    public View bottomSheet;

    public View hView;

    public ForumStatus forumStatus;

    /** All tab text views from the layout. */
    public ArrayList tabViews;

    /** Tab text views that have a matching page. */
    public ArrayList visibleTabViews;

    /** Set when the adapter is attached, so that the first page selection is not tracked. */
    public boolean initialSelection = false;
    public ViewPager viewPager;

    public final ArrayList fragments = new ArrayList();

    public int currentPosition = 0;

    public final ArrayList tabKeys = new ArrayList();

    public static String getLastVisitTabKey(MelvodexForum melvodexForum) {
        return (melvodexForum.getId() + melvodexForum.getUserNameOrDisplayName()).hashCode() + "|last_visit_topic_tab_new";
    }

    public final void selectTab(int i) {
        this.viewPager.setCurrentItem(i);
        if (i == 0 && this.initialSelection) {
            this.initialSelection = false;
        }
        this.currentPosition = i;
        updateTabTextColors(i);
        String str = i != 0 ? i != 1 ? i != 2 ? i != 3 ? "" : "Participated" : "Subscribe" : "Unread" : "Timeline";
        HashMap params = StringAndMapHelpers.mapOf("Tab", "Discussion", "Subtab", str);
        MelvodexTracker.getInstance().trackEvent("Forum Home: Tab View", params);
    }

    public final void updateTabTitle(int i, String str) {
        TextView textView = (TextView) this.visibleTabViews.get(this.tabKeys.indexOf(str));
        if ("latest".equals(str)) {
            if (i > 0) {
                textView.setText((getString(R.string.home_page_timeline) + " (" + FormatUtil.getFormatNumber(i) + ")")
                        .toUpperCase());
                return;
            }
            textView.setText(getString(R.string.home_page_timeline));
            return;
        }
        if ("unread".equals(str)) {
            if (i > 0) {
                textView.setText((getString(R.string.home_page_unread) + " (" + FormatUtil.getFormatNumber(i) + ")")
                        .toUpperCase());
                return;
            }
            textView.setText(getString(R.string.home_page_unread));
            return;
        }
        if ("subscribe".equals(str)) {
            if (i > 0) {
                textView.setText((getString(R.string.home_page_subscribed) + " (" + FormatUtil.getFormatNumber(i) + ")")
                        .toUpperCase());
                return;
            }
            textView.setText(getString(R.string.home_page_subscribed));
            return;
        }
        if ("participated".equals(str)) {
            if (i > 0) {
                textView.setText((getString(R.string.home_page_participated) + " (" + FormatUtil.getFormatNumber(i) + ")")
                        .toUpperCase());
                return;
            }
            textView.setText(getString(R.string.home_page_participated));
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ThemeUtils.setBackgroundByTheme(this.bottomSheet, this.host);
        this.created = true;
        SlidingMenuActivity slidingMenuActivity = (SlidingMenuActivity) this.host;
        this.forumStatus = slidingMenuActivity.forumStatus;
        boolean liteMode = this.forumStatus.isLiteMode();
        ArrayList names = this.tabKeys;
        ArrayList pages = this.fragments;
        if (!liteMode) {
            pages.add(HomeTopicListFragment.newInstance(1016, "latest"));
            names.add("latest");
        }
        HomeTopicListFragment unreadFragment = HomeTopicListFragment.newInstance(1013, "unread");
        SubscribeTopicListFragment subscribeTopicListFragment = new SubscribeTopicListFragment();
        HomeTopicListFragment participatedFragment = HomeTopicListFragment.newInstance(1014, "participated");
        pages.add(unreadFragment);
        names.add("unread");
        pages.add(subscribeTopicListFragment);
        names.add("subscribe");
        pages.add(participatedFragment);
        names.add("participated");
        if (CollectionUtil.isEmpty(this.visibleTabViews)) {
            ActionClickListener actionClickListener = new ActionClickListener(this, 10);
            this.visibleTabViews = new ArrayList();
            for (int i = 0; i < this.tabViews.size(); i++) {
                TextView textView = (TextView) this.tabViews.get(i);
                if (i < pages.size()) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setTag(names.get(i));
                    textView.setOnClickListener(actionClickListener);
                    this.visibleTabViews.add(textView);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
        for (Object tabView : this.visibleTabViews) {
            updateTabTitle(0, (String) ((TextView) tabView).getTag());
        }
        updateTabTextColors(this.currentPosition);
        this.bottomSheet.setVisibility(View.VISIBLE);
        this.viewPager.addOnPageChangeListener(this);
        SharedPreferences sharedPreferences = Prefs.get(this.host);
        try {
            this.currentPosition = sharedPreferences.getInt(getLastVisitTabKey(this.forumStatus.melvodexForum), 0);
        } catch (Exception e) {
            this.currentPosition = 0;
        }
        this.viewPager.setCurrentItem(this.currentPosition);
        tryLoad();
        if (this.visible) {
            trackTabView(this.currentPosition);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutResources.forum_container_fg, viewGroup, false);
        this.viewPager = (ViewPager) view.findViewById(ViewIds.container);
        this.bottomSheet = view.findViewById(ViewIds.bottom_sheet);
        this.hView = view.findViewById(ViewIds.h_view);
        this.bottomSheet.setVisibility(View.INVISIBLE);
        ArrayList arrayList = new ArrayList();
        this.tabViews = arrayList;
        arrayList.add((TextView) view.findViewById(ViewIds.all));
        this.tabViews.add((TextView) view.findViewById(ViewIds.unread));
        this.tabViews.add((TextView) view.findViewById(ViewIds.following));
        this.tabViews.add((TextView) view.findViewById(ViewIds.participate));
        if (AppUtils.isLightTheme(getActivity())) {
            this.viewPager.setBackgroundResource(com.melvodex.base.R.color.background_gray_l);
        } else {
            this.viewPager.setBackgroundResource(com.melvodex.base.R.color.all_black);
        }
        return view;
    }

    @Override
    public void onEvent(EventBusItem eventBusItem) {
        String eventName = eventBusItem.getEventName();
        if (eventName.equals("topic_updata_unread_count")) {
            int forumId = ((Integer) eventBusItem.getParameters().get("forumid")).intValue();
            String str = (String) eventBusItem.getParameters().get("topic_tab");
            int unreadNum = ((Integer) eventBusItem.getParameters().get("topic_unread_num")).intValue();
            if (forumId == this.forumStatus.getId().intValue()) {
                updateTabTitle(unreadNum, str);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        ArrayList arrayList = this.fragments;
        if (CollectionUtil.notEmpty(arrayList)) {
            Fragment fragment = (Fragment) arrayList.get(this.viewPager.getCurrentItem());
            if (fragment != null) {
                fragment.onOptionsItemSelected(menuItem);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int i) {
        selectTab(i);
        if (this.visible && this.created && !this.initialSelection) {
            trackTabView(i);
        }
        if (this.initialSelection) {
            this.initialSelection = false;
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.created) {
            trackTabView(this.currentPosition);
        }
    }

    @Override
    public final void loadData() {
        ArrayList arrayList = this.fragments;
        FragmentListPagerAdapter fragmentListPagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), arrayList);
        this.viewPager.setAdapter(fragmentListPagerAdapter);
        this.viewPager.setOffscreenPageLimit(arrayList.size());
        this.initialSelection = true;
        selectTab(this.currentPosition);
        if (this.visible) {
            BaseActivity baseActivity = this.host;
            if (baseActivity != null) {
                ForumOrderTip forumOrderTip = new ForumOrderTip(baseActivity);
                forumOrderTip.prefKey = "tip_forum_discussion_top_tab";
                forumOrderTip.iconRes = DrawableIds.forum_topic_list_tip;
                forumOrderTip.messageRes = R.string.forum_discussion_top_tip;
                forumOrderTip.show();
            }
        }
    }

    @Override
    public final void onVisible() {
        ArrayList arrayList = this.fragments;
        if (arrayList != null) {
            if (this.viewPager != null) {
                if (arrayList.get(this.viewPager.getCurrentItem()) != null) {
                    ((BaseTabFragment) arrayList.get(this.viewPager.getCurrentItem())).onVisible();
                }
            }
        }
    }

    public final void updateTabTextColors(int i) {
        int colorByTheme = ResUtil.getColorByTheme(this.host, com.melvodex.base.R.color.text_black_3b,
                com.melvodex.base.R.color.all_white);
        int color = ResUtil.getColor(this.host, com.melvodex.base.R.color.text_gray_99);
        for (int index = 0; index < this.visibleTabViews.size(); index++) {
            ((TextView) this.visibleTabViews.get(index)).setTextColor(i == index ? colorByTheme : color);
        }
    }

    public final void trackTabView(int position) {
        switch (position) {
            case 0:
                ForumAnalytics.track("forum_topic_list_timeline", this.forumStatus, false);
                return;
            case 1:
                ForumAnalytics.track("forum_topic_list_unread", this.forumStatus, false);
                return;
            case 2:
                ForumAnalytics.track("forum_topic_list_subscribed", this.forumStatus, false);
                return;
            case 3:
                ForumAnalytics.track("forum_topic_list_participated", this.forumStatus, false);
                return;
            default:
                return;
        }
    }
}
