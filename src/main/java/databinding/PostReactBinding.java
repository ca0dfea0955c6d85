/*
 * None of the fields is final and none is set here, so each stays null until the screen assigns
 * it.
 */
package databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

/** Views of activity_layout_post_react_list_container, filled in by the reactions screen. */
public final class PostReactBinding {
    public TextView dislikeTab;
    public View divider;
    public TextView likeTab;
    public HorizontalScrollView tabContainer;
    public TextView thankTab;
    public TextView tkAwardTab;
    public ViewPager2 viewPager;
}
