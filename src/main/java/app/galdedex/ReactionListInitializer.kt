/*
 * Works as a function object with two behaviours chosen by kind. Kind 0 turns a forum into a
 * ForumStatus stream with retry. Any other kind takes that status and builds the reaction tabs and
 * ViewPager2 pages on the activity. Tab views and their reaction types are appended in step to
 * tabViews and items, so a tab's index always equals its page index. The build branch returns
 * Unit.
 */
package app.galdedex

import android.view.View
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.syledor.tapatalkpro.forum.thread.react.GaldeDexListContainerActivity
import com.syledor.tapatalkpro.forum.thread.react.GaldeDexType
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.model.MelvodexForum
import com.melvodex.base.util.CollectionUtil

class ReactionListInitializer(
    @JvmField val activity: GaldeDexListContainerActivity,
    @JvmField val kind: Int,
) : (Any) -> Any {

    /**
     * kind 0 expects a MelvodexForum and starts fetching its status. Any other kind expects the
     * resulting ForumStatus and builds the tabs. The wrong argument type throws
     * ClassCastException.
     */
    override fun invoke(p1: Any): Any = when (kind) {
        0 -> activity.rxForumStatusWithRetry(p1 as MelvodexForum)
        else -> {
            val fs = p1 as ForumStatus
            val a = activity
            a.forumStatus = fs
            val b = a.binding
            val tabs = a.tabViews
            val list = a.items
            // The like tab appears if the user can like, has liked, the forum offers the "like"
            // emotion, or the post already has likers.
            if (a.postData.isCanLike || a.postData.isLike || fs.emotionTypes.contains("like") ||
                CollectionUtil.notEmpty(a.postData.likeUsers)
            ) {
                tabs.add(b.likeTab as TextView)
                list.add(GaldeDexType.LIKE)
            }
            if (fs.emotionTypes.contains("dislike")) {
                tabs.add(b.dislikeTab as TextView)
                list.add(GaldeDexType.DISLIKE)
            }
            if (a.postData.isCanThank || a.postData.isThank || CollectionUtil.notEmpty(a.postData.thanksUsers)) {
                tabs.add(b.thankTab as TextView)
                list.add(GaldeDexType.THANK)
            }
            // The award tab is always appended last, so items holds at least one entry.
            tabs.add(b.tkAwardTab as TextView)
            list.add(GaldeDexType.AWARD)
            var i = 0
            for (tabView in tabs) {
                (tabView as TextView).visibility = View.VISIBLE
                // Each tab listener keeps its index i, which matches its type's position in items.
                tabView.setOnClickListener(ReactionTabClickListener(a, i))
                i++
            }
            (b.viewPager as ViewPager2).adapter = ReactionPagerAdapter(a)
            (b.viewPager as ViewPager2).offscreenPageLimit = list.size
            // For example, with items [LIKE, THANK, AWARD] and reactType THANK, this gives 1, so
            // page 1 is shown and tab 1 is highlighted.
            val targetIndex = list.indexOf(a.reactType)
            (b.viewPager as ViewPager2).setCurrentItem(targetIndex)
            // The starting tab is highlighted directly here, and the callback registered next
            // handles later page changes.
            a.highlightTab(targetIndex)
            (b.viewPager as ViewPager2).registerOnPageChangeCallback(a.pageChangeCallback)
            Unit
        }
    }
}
