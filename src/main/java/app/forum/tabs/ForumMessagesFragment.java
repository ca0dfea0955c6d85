/*
 * Shows a forum's private messages as pages of a ViewPager: one conversation list when the forum
 * supports conversations, otherwise an inbox page at index 0 and an outbox page at index 1.
 * onCreateView looks up the views, and onActivityCreated takes the ForumStatus from the hosting
 * SlidingMenuActivity, wires the pager and tab listeners, then calls tryLoad. Tab clicks, page
 * swipes and pushed events all act on the pager's current index, so that position decides which
 * list is refreshed, marked or handed a menu item. selectTab restyles the tab labels and logs a
 * tab view, and analytics are also tracked on page selection and when the tab becomes visible.
 */
package app.forum.tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import pm.MessageListFragment;

import com.syledor.tapatalkpro.forum.conversation.ConversationListFragment;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.base.util.ResUtil;

import app.download.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import app.account.entry.BaseTabFragment;

import app.base.LazyLoadSupportFragment;


import app.pager.FragmentListPagerAdapter;

import app.analytics.ForumAnalytics;

public class ForumMessagesFragment extends LazyLoadSupportFragment implements ViewPager.OnPageChangeListener {
    /**
     * Host activity, cast in onActivityCreated; it is also the context used to theme the tab
     * labels.
     */
    public SlidingMenuActivity slidingActivity;

    public View markAllRead;
    public TextView inboxTab;
    public TextView outboxTab;
    public View bottomSheet, msgBottomSheet;
    public ForumStatus forumStatus;
    public ViewPager viewPager;
    /**
     * Pager pages in display order, filled by loadData and handed to the pager adapter, so an
     * index here equals a pager position.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Both stay null when the forum uses conversations, which is why every use checks them first.
     */
    public MessageListFragment inboxFragment;
    public MessageListFragment outboxFragment;

    @Override
    public void onVisible() {
        // Forwards visibility to whichever page is on screen; the page is cast to BaseTabFragment,
        // so each page type added in loadData must extend it.
        if (fragments != null && viewPager != null && fragments.get(viewPager.getCurrentItem()) != null) {
            BaseTabFragment baseTabFragment = (BaseTabFragment) fragments.get(viewPager.getCurrentItem());
            baseTabFragment.onVisible();
        }
    }

    @Override
    public void loadData() {
        // The order of adding fixes the indexes: inbox first at 0, outbox second at 1. forumStatus
        // and viewPager must already be set, which onActivityCreated does before tryLoad.
        // A forum of conversations has their one list instead of the two boxes.
        if (forumStatus.isSupportConversation()) {
            fragments.add(new ConversationListFragment());
            msgBottomSheet.setVisibility(View.GONE);
        } else {
            inboxFragment = MessageListFragment.newInstance(true, false, forumStatus);
            outboxFragment = MessageListFragment.newInstance(false, false, forumStatus);
            fragments.add(inboxFragment);
            fragments.add(outboxFragment);
        }
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        selectTab(0);
    }

    /**
     * Refreshes only the list on screen: position 0 is the inbox and 1 the outbox. In conversation
     * mode both fields are null, so nothing is refreshed.
     */
    public void reloadCurrentPage() {
        if (viewPager.getCurrentItem() == 0) {
            if (inboxFragment != null) {
                inboxFragment.refresh(false);
            }
        }

        if (viewPager.getCurrentItem() == 1) {
            if (outboxFragment != null) {
                outboxFragment.refresh(false);
            }
        }
    }

    /**
     * Greys the other label, applies the theme's title style to the chosen one, then logs a
     * tab-view event. For example selectTab(1) greys the inbox label, styles the outbox label and
     * sends Subtab "Outbox"; any other index restyles nothing and sends an empty Subtab.
     */
    public void selectTab(int index) {
        String tab = "";
        int unselected = getResources().getColor(R.color.text_gray_99);
        switch (index) {
            case 0:
                tab = "Inbox";
                ThemeUtils.styleTitleText(slidingActivity, inboxTab, AppUtils.isLightTheme(slidingActivity));
                outboxTab.setTextColor(unselected);
                break;
            case 1:
                tab = "Outbox";
                inboxTab.setTextColor(unselected);
                ThemeUtils.styleTitleText(slidingActivity, outboxTab, AppUtils.isLightTheme(slidingActivity));
                break;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Tab", "Message");
        map.put("Subtab", tab);
        MelvodexTracker.getInstance().trackEvent("Forum Home: Tab View", map);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the host to be a SlidingMenuActivity; the cast fails otherwise.
        slidingActivity = (SlidingMenuActivity) getActivity();
        ThemeUtils.setBackgroundByTheme(msgBottomSheet, slidingActivity);

        forumStatus = slidingActivity.getForumStatus();
        // Marks setup as done; setUserVisibleHint checks this before it uses forumStatus.
        created = true;
        viewPager.addOnPageChangeListener(this);

        inboxTab.setOnClickListener(new TabActionClickListener(this, 0));
        outboxTab.setOnClickListener(new TabActionClickListener(this, 1));
        // Index 2 tells the shared click listener that this is the mark-all-read action rather
        // than a tab.
        markAllRead.setOnClickListener(new TabActionClickListener(this, 2));

        // Tracks a view only if the tab is already visible when created; both pages log the same
        // event.
        if (visible) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    ForumAnalytics.track("forum_messages", forumStatus, true);
                    break;
                case 1:
                    ForumAnalytics.track("forum_messages", forumStatus, true);
                    break;
            }
        }
        // Runs last so that forumStatus, the pager and the listeners all exist before loading.
        tryLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled screen, leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            reloadCurrentPage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(LayoutResources.forum_container_fg, container, false);
        viewPager = (ViewPager) v.findViewById(ViewIds.container);
        msgBottomSheet = v.findViewById(ViewIds.msg_bottom_sheet);
        bottomSheet = v.findViewById(ViewIds.bottom_sheet);
        // The shared layout holds two bottom sheets: the message tab bar is shown and the other
        // sheet hidden.
        msgBottomSheet.setVisibility(View.VISIBLE);
        bottomSheet.setVisibility(View.GONE);
        inboxTab = (TextView) v.findViewById(ViewIds.inbox);
        outboxTab = (TextView) v.findViewById(ViewIds.sendbox);
        markAllRead = v.findViewById(ViewIds.mark_all_read);

        viewPager.setBackgroundColor(ResUtil.getColorByTheme(getActivity(), R.color.background_gray_l, R.color.all_black));
        return v;
    }

    @Override
    public void onEvent(EventBusItem eventBusItem) {
        switch (eventBusItem.getEventName()) {
            case "com.syledor.tapatalkpro.activity|update_pm": {
                // An update_pm event whose forumid equals this forum's id switches to the outbox
                // page, syncs the labels and refreshes it; events for other forums are ignored.
                if (forumStatus.getId().equals(eventBusItem.optInt("forumid"))) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1);
                        selectTab(1);
                        reloadCurrentPage();
                    }
                }
                break;
            }
            case "com.syledor.tapatalkpro.activity|delete_pm": {
                // A deletion refreshes the current page whatever forum the event names.
                if (viewPager != null) {
                    reloadCurrentPage();
                }
                break;
            }
            case "eventNameMarkPmUnread": {
                // -1 is the fallback value, and it ends the handling with no change.
                int index = ParserUtil.optInteger(eventBusItem.getParameters().get("pm_index"), -1);
                if (index == -1) {
                    return;
                }
                // The index goes only to the list on the current page.
                if (viewPager.getCurrentItem() == 0) {
                    if (inboxFragment != null) {
                        inboxFragment.markMessageRead(index);
                    }
                }
                if (viewPager.getCurrentItem() == 1) {
                    if (outboxFragment != null) {
                        outboxFragment.markMessageRead(index);
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes the item to the page on screen, yet always returns the base result, so the page's
        // own return value is not used.
        if (CollectionUtil.notEmpty(fragments)) {
            Fragment f = fragments.get(viewPager.getCurrentItem());
            if (f != null) {
                f.onOptionsItemSelected(item);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty; OnPageChangeListener requires it.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Keeps the label styling in step with swipes as well as tab clicks.
        selectTab(index);
        switch (index) {
            case 0:
                ForumAnalytics.track("forum_messages", forumStatus, true);
                break;
            case 1:
                ForumAnalytics.track("forum_messages", forumStatus, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The created check makes sure forumStatus has been read before tracking; hints arriving
        // earlier are skipped.
        if (isVisibleToUser && viewPager != null && created) {
            ForumAnalytics.track("forum_messages", forumStatus, true);
        }
    }

}
