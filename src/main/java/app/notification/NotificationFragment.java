/*
 * Hosts a two-page pager of notification lists: page 0 holds the user's own notifications and page
 * 1 holds subscriptions, with matching tab labels and a mark-all-read button. Views are bound in
 * onCreateView and listeners in onActivityCreated. The child fragments and pager adapter are
 * created in loadData, so the child fields stay null until then. Clicks, swipes and the initial
 * load all switch tabs through showYou or showSubscriptions, which set currentTab and start a
 * background task for the chosen child. The tab is saved as the last visit on pause and restored
 * when loading.
 */
package app.notification;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ExecutorSingleton;
import com.melvodex.base.util.PriorityPoolExecutor;
import com.melvodex.base.util.StringUtil;

import app.analytics.ForumAnalytics;
import app.base.LazyLoadSupportFragment;
import app.download.ThemeUtils;
import app.pager.FragmentListPagerAdapter;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.RunnableFuture;

public class NotificationFragment extends LazyLoadSupportFragment implements ViewPager.OnPageChangeListener {

    /**
     * Filled from getActivity in onActivityCreated only when still null, so a caller may assign it
     * earlier.
     */
    public AccountEntryActivity activity;
    public YouNotificationFragment youFragment;
    public SubscriptionFragment subFragment;
    /**
     * Overrides the starting tab: "you" selects 0, "sub" selects 1, and any other value keeps the
     * saved tab.
     */
    public String initialTab;
    /**
     * 0 for the You page and 1 for Subscriptions; this is also the value stored as the last visit.
     */
    public int currentTab;
    public ViewPager pager;
    public RelativeLayout tabBar;
    public TextView youTab;
    public TextView subTab;
    public ImageView markAllReadButton;
    /**
     * Backing list for the pager adapter; loadData appends the children in page order.
     */
    public final ArrayList fragments = new ArrayList();

    @Override
    public final void onVisible() {
        if (getActivity() == null) return;

        // Picks the child for the current tab so its list scrolls back to the top whenever this
        // fragment becomes visible.
        NotificationTabFragment target = (currentTab == 0) ? youFragment : subFragment;
        // Both child fragments stay null until loadData runs.
        if (target != null) {
            RecyclerView recyclerView = target.recyclerView;
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public final void loadData() {
        youFragment = new YouNotificationFragment();
        youFragment.accountActivity = activity;
        subFragment = new SubscriptionFragment();
        subFragment.accountActivity = activity;
        // The add order fixes page indexes: youFragment is page 0 and subFragment is page 1,
        // matching the values of currentTab.
        fragments.add(youFragment);
        fragments.add(subFragment);
        FragmentListPagerAdapter fragmentListPagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(fragmentListPagerAdapter);
        pager.addOnPageChangeListener(this);
        
        // restoreLastVisit has already set currentTab. For example, if preferences hold 1 and
        // initialTab is "you", it returns 0 and the You page is shown.
        if (restoreLastVisit() == 0) {
            updateTabStyle(0);
            showYou();
        } else {
            updateTabStyle(1);
            showSubscriptions();
        }
    }

    public final void showYou() {
        currentTab = 0;
        pager.setCurrentItem(0);
        NotificationTabFragment youFragment = this.youFragment;
        // Before loadData runs, only the pager page changes.
        if (youFragment != null) {
            PriorityPoolExecutor threadPool = ExecutorSingleton.getInstance().getThreadPool();
            ClearPushNotificationsTask task = new ClearPushNotificationsTask(2);
            // The task holds the activity only weakly, so a queued task does not keep a finished
            // activity in memory.
            task.activityRef = new WeakReference<>(youFragment.accountActivity);
            // newTaskFor wraps the runnable in a future with a null result, and the shared
            // executor then runs that future.
            RunnableFuture future = threadPool.newTaskFor(task, null);
            ExecutorSingleton.getInstance().execute(future);
        }
    }

    public final void showSubscriptions() {
        currentTab = 1;
        pager.setCurrentItem(1);
        SubscriptionFragment subFragment = this.subFragment;
        if (subFragment != null) {
            PriorityPoolExecutor threadPool = ExecutorSingleton.getInstance().getThreadPool();
            CancelStaleNotificationsTask task = new CancelStaleNotificationsTask(2);
            // Through this weak reference, CancelStaleNotificationsTask returns early once the
            // fragment or its activity is gone.
            task.fragmentRef = new WeakReference<>(subFragment);
            RunnableFuture future = threadPool.newTaskFor(task, null);
            ExecutorSingleton.getInstance().execute(future);
        }
    }

    public final void updateTabStyle(int index) {
        // Stays empty for any index other than 0 or 1, in which case no tab is restyled and no
        // event is tracked.
        String tabName = "";
        switch (index) {
            case 0: {
                tabName = "You";
                // The selected tab gets the theme's title style, and the other tab is set to gray.
                ThemeUtils.styleTitleText(activity, youTab, AppUtils.isLightTheme(activity));
                subTab.setTextColor(getResources().getColor(R.color.text_gray_99));
                break;
            }
            case 1: {
                tabName = "Subscriptions";
                youTab.setTextColor(getResources().getColor(R.color.text_gray_99));
                ThemeUtils.styleTitleText(activity, subTab, AppUtils.isLightTheme(activity));
                break;
            }
        }
        
        if (!StringUtil.isEmpty(tabName)) {
            MelvodexTracker.getInstance().trackEvent("Notification View Viewed", "Tab", tabName);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AccountEntryActivity activity = this.activity;
        int tab = currentTab;
        SharedPreferences.Editor editor = Prefs.get(activity).edit();
        // Saves the current tab so the next restoreLastVisit starts on the same tab.
        editor.putInt(Prefs.NOTIFICATION_LASTVISIT, tab);
        editor.apply();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null) {
            activity = (AccountEntryActivity) getActivity();
        }
        Prefs.get(activity);
        // Sets currentTab from preferences and initialTab and writes the resolved tab back to
        // preferences.
        restoreLastVisit();
        
        youTab.setOnClickListener(new TabClickListener(this, 0));
        subTab.setOnClickListener(new TabClickListener(this, 1));
        markAllReadButton.setOnClickListener(new MarkAllReadClickListener(this));
        
        tryLoad();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.notification_tab_layout, container, false);
        pager = view.findViewById(ViewIds.container);
        tabBar = view.findViewById(ViewIds.notification_tabbar_layout);
        youTab = view.findViewById(ViewIds.notification_you_tabbar_text);
        subTab = view.findViewById(ViewIds.notification_sub_tabbar_text);
        markAllReadButton = view.findViewById(ViewIds.mark_notifications_all_read);
        return view;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public final void onPageSelected(int position) {
        // Restyles the tabs. A swipe to another page also switches currentTab through showYou or
        // showSubscriptions.
        updateTabStyle(position);
        // Avoids starting a second task when the page already matches currentTab. After a tab
        // click, for example, showYou has already set currentTab to 0 before its setCurrentItem(0)
        // triggers this callback.
        if (position != currentTab) {
            if (position == 0) {
                showYou();
            } else {
                showSubscriptions();
            }
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Tracks the view only when the fragment becomes visible, not when it is hidden.
            ForumAnalytics.track("notifications", true);
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {}

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // Re-reads the horizontal margin from resources, which can differ per configuration, and
        // sets the params again so the layout updates.
        if (tabBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int margin = activity.getResources().getDimensionPixelSize(R.dimen.activity_lone_horizontal_margin);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabBar.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            tabBar.setLayoutParams(params);
        }
        
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Resolves the starting tab: the saved last visit (default 0), replaced by initialTab when it
     * is "you" or "sub", then saved back. For example, saved 1 with initialTab null returns 1,
     * while saved 1 with "you" returns 0 and stores 0.
     */
    public final int restoreLastVisit() {
        currentTab = Prefs.get(activity).getInt(Prefs.NOTIFICATION_LASTVISIT, 0);
        if ("you".equals(initialTab)) {
            currentTab = 0;
        } else if ("sub".equals(initialTab)) {
            currentTab = 1;
        }
        
        AccountEntryActivity activity = this.activity;
        int tab = currentTab;
        SharedPreferences.Editor editor = Prefs.get(activity).edit();
        editor.putInt(Prefs.NOTIFICATION_LASTVISIT, tab);
        editor.apply();
        
        return currentTab;
    }
}
