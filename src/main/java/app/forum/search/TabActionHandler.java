/*
 * Reacts to tab selection changes for several screens, with the type passed in deciding which
 * class the target is cast to. Selecting a tab either moves a view pager to the tab's position, or
 * records the index and updates icons. Unselecting restores the normal text color or icon. On the
 * forum search screen, selecting a tab also re-emits the stored keyword once one has been entered,
 * so the newly shown fragment runs the same search.
 */
package app.forum.search;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.resources2.DrawableIds;
import com.google.android.material.tabs.TabLayout;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.directory.email_invate.EmailContactActivity;
import com.syledor.tapatalkpro.forum.home.people.MembersContainerActivity;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.share.TkShareActivity;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.ResUtil;

public final class TabActionHandler implements TabLayout.OnTabSelectedListener {
    /**
     * Each value pairs with one target class: 0 forum search, 1 sliding menu, 2 a bare ViewPager,
     * 3 members, 4 account entry, 5 email contacts, and any other value the share activity. A
     * wrong pairing fails with ClassCastException on the first callback.
     */
    public final int type;
    /**
     * Typed as KeyEvent.Callback, which both activities and views implement, so one field can hold
     * either kind of target.
     */
    public final KeyEvent.Callback target;

    public TabActionHandler(KeyEvent.Callback target, int i) {
        this.type = i;
        this.target = target;
    }

    private void onTabTextSelectedStart(TabLayout.Tab e) {}
    private void onTabTextUnselectedStart(TabLayout.Tab e) {}
    private void onTabTextReset(TabLayout.Tab e) {}

    @Override
    public void onTabSelected(TabLayout.Tab tabEvent) {
        switch (type) {
            case 0:
                    // Only tabs whose custom view is a TextView get recolored; other tabs still
                    // switch pages.
                    if (tabEvent.getCustomView() instanceof TextView) {
                      ((TextView) tabEvent.getCustomView()).setTextColor(ForumColorManager.getInstance().getTabTextSelectColor(((ForumSearchActivity) target)));
                  }
                  ((ForumSearchActivity) target).viewPager.setCurrentItem(tabEvent.getPosition());
                  // With the flag set, as the keyboard listener does on submit, the current
                  // keyword is queried again for the new tab. Before any search is submitted,
                  // switching tabs emits nothing.
                  if (ForumSearchActivity.hasPresetKeyword) {
                      ((ForumSearchActivity) target).querySubject.onNext(((ForumSearchActivity) target).keyword);
                  }
                return;
            case 1:
                // The index is kept on the activity before its icon and new-topic button are
                // refreshed for that position.
                int position = tabEvent.getPosition();
                ((SlidingMenuActivity) target).currentTabIndex = position;
                ((SlidingMenuActivity) target).updateSelectedTabIcon(position);
                ((SlidingMenuActivity) target).updateNewTopicButton();
                return;
            case 2:
                int pagerPosition = tabEvent.getPosition();
                ((ViewPager) target).setCurrentItem(pagerPosition);
                return;
            case 3:
                if (tabEvent.getCustomView() instanceof TextView) {
                    ((TextView) tabEvent.getCustomView()).setTextColor(ForumColorManager.getInstance().getTabTextSelectColor(((MembersContainerActivity) target)));
                }
                ((MembersContainerActivity) target).viewPager.setCurrentItem(tabEvent.getPosition());
                return;
            case 4:
                int tabIndex = tabEvent.getPosition();
                ((AccountEntryActivity) target).currentTabIndex = tabIndex;
                ((AccountEntryActivity) target).updateSelectedTab(tabIndex);
                return;
            case 5:
                ((EmailContactActivity) target).viewPager.setCurrentItem(tabEvent.getPosition());
                return;
            default:
                ((TkShareActivity) target).viewPager.setCurrentItem(tabEvent.getPosition());
                return;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tabEvent) {
        switch (type) {
            case 0:
                if (tabEvent.getCustomView() instanceof TextView)
                {
                      ((TextView) tabEvent.getCustomView()).setTextColor(ForumColorManager.getInstance().getTabTextNormalColor(((ForumSearchActivity) target)));
                }
                return;
            case 1:
                // Only the icon at the tab being left is reset; the stored index waits for the
                // next selection.
                int position = tabEvent.getPosition();
                ((SlidingMenuActivity) target).updateUnselectedTabIcon(position);
                return;
            case 2:
                // A bare ViewPager needs no undo when a tab is left.
                return;
            case 3:
                if (tabEvent.getCustomView() instanceof TextView) {
                    ((TextView) tabEvent.getCustomView()).setTextColor(ForumColorManager.getInstance().getTabTextNormalColor(((MembersContainerActivity) target)));
                }
                return;
            case 4:
                    // The tab's string key, looked up by position in tabKeys, picks which icon
                    // goes back to its dark theme variant. A key that is not listed changes
                    // nothing, and tabKeys needs an entry at every tab position.
                    int tabIndex = tabEvent.getPosition();
                    String tabId = ((AccountEntryActivity) target).tabKeys.get(tabIndex);
                    switch (tabId) {
                        // Feed, me, notification and inbox also call selectTab with their tab
                        // view, while the home tab only swaps its icon.
                        case "tab_feed": {
                            Drawable iconByTheme = ResUtil.getIconByTheme(((AccountEntryActivity) target), DrawableIds.account_icon_feed_dark);
                            ((AccountEntryActivity) target).feedIcon.setImageDrawable(iconByTheme);
                            ((AccountEntryActivity) target).selectTab(((AccountEntryActivity) target).feedTab);
                            break;
                        }
                        case "tab_home": {
                            Drawable iconByTheme = ResUtil.getIconByTheme(((AccountEntryActivity) target), DrawableIds.account_icon_following_dark);
                            ((AccountEntryActivity) target).followingIcon.setImageDrawable(iconByTheme);
                            break;
                        }
                        case "tab_me": {
                            Drawable iconByTheme = ResUtil.getIconByTheme(((AccountEntryActivity) target), DrawableIds.account_icon_me_dark);
                            ((AccountEntryActivity) target).meIcon.setImageDrawable(iconByTheme);
                            ((AccountEntryActivity) target).selectTab(((AccountEntryActivity) target).meTab);
                            break;
                        }
                        case "tab_notification": {
                            Drawable iconByTheme = ResUtil.getIconByTheme(((AccountEntryActivity) target), DrawableIds.account_icon_notifications_dark);
                            ((AccountEntryActivity) target).notificationIcon.setImageDrawable(iconByTheme);
                            ((AccountEntryActivity) target).selectTab(((AccountEntryActivity) target).notificationTab);
                            break;
                        }
                        case "tab_inbox": {
                            Drawable iconByTheme = ResUtil.getIconByTheme(((AccountEntryActivity) target), DrawableIds.account_icon_inbox_dark);
                            ((AccountEntryActivity) target).selectTab(((AccountEntryActivity) target).inboxTab);
                            ((AccountEntryActivity) target).inboxIcon.setImageDrawable(iconByTheme);
                            break;
                        }
                        default:
                            break;
                    }
                return;
            case 5:
                // The email contacts and share screens keep no per-tab state, so leaving a tab
                // needs no work.
                return;
            default:
                return;
        }
    }

    /**
     * Tapping the current tab again does nothing for any type.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
