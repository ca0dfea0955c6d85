/*
 * Shows who reacted to a post, with like, dislike, thank and award tabs above a ViewPager2.
 * onCreate inflates the layout, looks up each required view by id, fills a PostReactBinding and
 * throws if any view is absent. It then reads the reaction type, topic id and post data from the
 * extras, fetches the forum, and passes it through ReactionListInitializer before the results
 * reach MultiCallback on the main thread. Page changes go to highlightTab, which colors tabViews
 * with the two colors chosen in onCreate. On a configuration change the current page is set again,
 * and onDestroy clears the lists and unregisters the page callback.
 */
package com.syledor.tapatalkpro.forum.thread.react

import android.content.res.Configuration
import android.os.Bundle
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseForumActivity
import app.instanceid.MultiCallback
import databinding.PostReactBinding
import app.galdedex.ReactionListInitializer
import app.resources2.LayoutResources
import app.resources2.ViewIds
import app.download.ThemeUtils
import analytics.AnalyticsUtils
import com.melvodex.base.util.ResUtil
import com.melvodex.localization.R
import com.melvodex.postlib.model.PostData
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GaldeDexListContainerActivity : BaseForumActivity() {
    /**
     * Both colors stay 0 until onCreate sets them from the theme, and highlightTab reads them.
     */
    var selectedColor = 0
    var unselectedColor = 0
    /**
     * Entry i is treated as the tab for page i by highlightTab.
     */
    val tabViews = ArrayList<TextView>()
    @JvmField
    val items = ArrayList<Any>()

    lateinit var reactType: GaldeDexType
    lateinit var topicId: String
    lateinit var postData: PostData

    lateinit var binding: PostReactBinding

    /** Highlights the tab of the page the pager settles on. */
    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            highlightTab(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(LayoutResources.activity_layout_post_react_list_container, null, false)
        // id is updated before each lookup, so when one fails it still names the missing view for
        // the exception message. For example, a layout without likeTab throws with the resource
        // name of ViewIds.likeTab.
        var id = ViewIds.dislikeTab
        val dislikeTab = AnalyticsUtils.findChildViewById(id, view) as TextView?
        if (dislikeTab != null) {
            id = ViewIds.divider
            val divider = AnalyticsUtils.findChildViewById(id, view)
            if (divider != null) {
                id = ViewIds.likeTab
                val likeTab = AnalyticsUtils.findChildViewById(id, view) as TextView?
                if (likeTab != null) {
                    id = ViewIds.tabContainer
                    val tabContainer = AnalyticsUtils.findChildViewById(id, view) as HorizontalScrollView?
                    if (tabContainer != null) {
                        id = ViewIds.thankTab
                        val thankTab = AnalyticsUtils.findChildViewById(id, view) as TextView?
                        if (thankTab != null) {
                            id = ViewIds.tkAwardTab
                            val tkAwardTab = AnalyticsUtils.findChildViewById(id, view) as TextView?
                            if (tkAwardTab != null) {
                                id = ViewIds.toolbar
                                val toolbarView = AnalyticsUtils.findChildViewById(id, view)
                                if (toolbarView != null) {
                                    val toolbar = toolbarView as Toolbar
                                    id = ViewIds.viewPager
                                    val viewPager = AnalyticsUtils.findChildViewById(id, view) as ViewPager2?
                                    if (viewPager != null) {
                                        // The root is cast to LinearLayout and becomes the content
                                        // view once every child view is found.
                                        val layout = view as LinearLayout
                                        val postReactBinding = PostReactBinding()
                                        postReactBinding.dislikeTab = dislikeTab
                                        postReactBinding.divider = divider
                                        postReactBinding.likeTab = likeTab
                                        postReactBinding.tabContainer = tabContainer
                                        postReactBinding.thankTab = thankTab
                                        postReactBinding.tkAwardTab = tkAwardTab
                                        postReactBinding.viewPager = viewPager
                                        // binding is assigned before setContentView and before any
                                        // use of binding below.
                                        binding = postReactBinding
                                        setContentView(layout)
                                        // The tab strip's background is set from the current
                                        // theme.
                                        ThemeUtils.setBackgroundByTheme(binding.tabContainer as HorizontalScrollView, this)
                                        setToolbar(findViewById<Toolbar>(ViewIds.toolbar))
                                        setTitle(R.string.peopleWhoReactThisPost)
                                        selectedColor = ResUtil.getColorByTheme(this, com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.all_white)
                                        unselectedColor = ResUtil.getColor(this, com.melvodex.base.R.color.text_gray_99)

                                        // Without extras nothing is fetched, and reactType,
                                        // topicId and postData stay uninitialized.
                                        intent.extras?.let {
                                            reactType = it.getSerializable("react_type") as GaldeDexType
                                            // A missing topic id becomes an empty string.
                                            topicId = it.getString("melvodex_topic_id", "")
                                            postData = it.getSerializable("post_data") as PostData

                                            // rxFetchForum loads the forum for forumId. flatMap
                                            // swaps it for the Observable that
                                            // ReactionListInitializer(this, 0) returns. Work runs
                                            // on io, results on the main thread, and success and
                                            // failure each go to a MultiCallback.
                                            rxFetchForum(forumId)
                                                .flatMap { ReactionListInitializer(this, 0).invoke(it) as Observable<*> }
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .compose(bindToLifecycle<Any?>())
                                                .subscribe(
                                                    MultiCallback<Any?>(ReactionListInitializer(this, 1), 5),
                                                    MultiCallback<Throwable>(this, 6)
                                                )
                                        }
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Every tab gets unselectedColor except the one at index. With four tabs and index 1, only the
     * second tab gets selectedColor; an index outside the list leaves all tabs unselected.
     */
    fun highlightTab(index: Int) {
        tabViews.forEachIndexed { i, textView ->
            if (i == index) {
                textView.setTextColor(selectedColor)
            } else {
                textView.setTextColor(unselectedColor)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The page is read now and set again without animation 100 ms later through the pager's
        // message queue, so the same page shows after the configuration change.
        val currentItem = (binding.viewPager as ViewPager2).currentItem
        (binding.viewPager as ViewPager2).postDelayed({ (binding.viewPager as ViewPager2).setCurrentItem(currentItem, false) }, 100L)
    }

    override fun onDestroy() {
        // Both lists are cleared and the page callback removed before the base class finishes
        // destruction.
        tabViews.clear()
        items.clear()
        (binding.viewPager as ViewPager2).unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }
}
