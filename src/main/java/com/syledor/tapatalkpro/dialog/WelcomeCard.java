/*
 * Holds the state of a four-page welcome card: the activity, the ViewPager, one view per page and
 * the pager adapter. createPageView inflates the item layout and fills its title and image for
 * pages 0 to 3. WelcomeCardPagerAdapter hands the four stored page views to the pager by position.
 */
package com.syledor.tapatalkpro.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melvodex.localization.R;

import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public final class WelcomeCard {
    public View page0View;
    public View page1View;
    public View page2View;
    public View page3View;
    public Activity activity;
    public ViewPager viewPager;

    public WelcomeCardPagerAdapter pagerAdapter;

    /**
     * activity and viewPager must be set before this is called. The pager serves only as the
     * layout parent for inflation.
     */
    public final View createPageView(int position) {
        Context mContext = activity;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int res = LayoutResources.welcomcard_itemview;
        // With attachToRoot false the inflated item comes back unattached, so the pager adapter
        // can add it to the container later.
        View itemView = inflater.inflate(res, viewPager, false);

        TextView text = (TextView) itemView.findViewById(ViewIds.welcomecard_itemview_titletext);
        ImageView imageview = (ImageView) itemView.findViewById(ViewIds.welcomecard_itemview_iamgeview);

        // A position outside 0 to 3 keeps the empty text and resource id 0. For example, position
        // 2 gives welcome_msg_3 with the welcome_3 drawable, while position 5 gives an empty title
        // and id 0.
        String string = "";
        int drwable = 0;
        switch (position) {
            case 0:
                string = mContext.getString(R.string.welcome_msg_1);
                drwable = DrawableIds.welcome_1;
                break;
            case 1:
                string = mContext.getString(R.string.welcome_msg_2);
                drwable = DrawableIds.welcome_2;
                break;
            case 2:
                string = mContext.getString(R.string.welcome_msg_3);
                drwable = DrawableIds.welcome_3;
                break;
            case 3:
                string = mContext.getString(R.string.welcome_msg_4);
                drwable = DrawableIds.welcome_4;
                break;
        }

        text.setText(string);
        imageview.setImageResource(drwable);
        return itemView;
    }
}
