/*
 * Moves a view in a CoordinatorLayout up or down as a RecyclerView scrolls, by a distance equal to
 * a follow card's height plus a top shadow's height. layoutDependsOn finds and keeps the card and
 * the shadow inside the child with id bottom_view, and makes any RecyclerView a dependency. Nested
 * scrolls are accepted only for vertical touch scrolling while isShown is true. onNestedPreScroll
 * then starts one of two 300 ms translate animations, built on first use and picked by the sign of
 * the vertical delta.
 */
package com.syledor.tapatalkpro.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources2.DimenResources
import app.resources2.ViewIds
import com.melvodex.base.view.ForumCardView

class FollowGroupOrKinMultiTipBannerBehavior(context: Context, attributeSet: AttributeSet) : CoordinatorLayout.Behavior<View>() {

    private var followCard: ForumCardView? = null
    private var topShadow: View? = null
    private var showAnimation: TranslateAnimation? = null
    private var hideAnimation: TranslateAnimation? = null
    /**
     * This is a threshold in pixels. With a value of 10, a delta of 8 or -8 does nothing, while 12
     * or -12 starts an animation.
     */
    private val minScrollDistance = context.resources.getDimensionPixelOffset(DimenResources.minimum_scroll_distance)
    @JvmField
    var isShown = false

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, view: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // Axes must equal SCROLL_AXIS_VERTICAL exactly, so a scroll reporting both axes is
        // refused, and non-touch (fling) scrolls are refused too.
        return type == ViewCompat.TYPE_TOUCH && ViewCompat.SCROLL_AXIS_VERTICAL == axes && isShown
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, view: View, target: View, dxConsumed: Int, dyConsumed: Int, consumed: IntArray, type: Int) {
        // A movement no larger than minScrollDistance in either direction is ignored.
        if (type == ViewCompat.TYPE_TOUCH) {
            if (Math.abs(dyConsumed) > minScrollDistance) {
                // hide
                if (dyConsumed > 0) {
                    // A positive delta moves the view from its place down by the card plus shadow
                    // height, and only while the card is not GONE.
                    if (followCard != null && View.GONE != followCard?.visibility && topShadow != null) {
                        try {
                            if (showAnimation == null) {
                                // It is built once, so the distance is set by the card and shadow
                                // heights at the first such scroll, and later size changes do not
                                // alter it.
                                showAnimation = TranslateAnimation(0f, 0f, 0f, (followCard?.height?.plus(topShadow!!.height))!!.toFloat())
                                showAnimation?.duration = 300
                                showAnimation?.setAnimationListener(CardAnimationListener(topShadow, followCard, view))
                            }
                            view.startAnimation(showAnimation!!)
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    //to show
                    if (followCard != null && followCard?.visibility != View.VISIBLE && topShadow != null) {
                        try {
                            if (hideAnimation == null) {
                                // A negative delta runs the reverse move, from the card plus
                                // shadow height back to zero, and only while the card is not
                                // VISIBLE. This animation is also built once.
                                hideAnimation = TranslateAnimation(0f, 0f, (followCard?.height?.plus(topShadow!!.height))!!.toFloat(), 0f)
                                hideAnimation?.duration = 300
                                hideAnimation?.setAnimationListener(CardAnimationListener(view, topShadow, followCard))
                            }
                            view.startAnimation(hideAnimation!!)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // The card and the shadow are looked up only for the bottom_view child, and each is kept
        // once found. An exception during the lookup makes this check return false.
        if (ViewIds.bottom_view == child.id) {
            try {
                if (topShadow == null) topShadow = child.findViewById(ViewIds.top_shadow)
                if (followCard == null) followCard = child.findViewById(ViewIds.follow_forum_card_view)
            } catch (e: Exception) {
                return false
            }
        }
        return dependency is androidx.recyclerview.widget.RecyclerView
    }
}
