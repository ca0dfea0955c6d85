/*
 * Applies a forum colour scheme from a reply map. callBack reads the "color" sub-map of result
 * element 1, stores its five colour strings in the shared ForumStatus, paints the window
 * background and caches the scheme under the long-term colour cache path. The constructor stores
 * its arguments and then runs getColor, which builds a list holding the rebranding id and "1". The
 * dialog and cancel hooks do nothing, and isOpCancel always returns false.
 */
package com.syledor.tapatalkpro.action;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.util.Util;

import java.util.ArrayList;
import java.util.Map;

public class ColorAction implements CallBackInterface {
    ForumStatus forumStatus;
    String id;
    Activity mContext;

    public ColorAction(Activity context, String id, ForumStatus forumStatus) {
        this.forumStatus = forumStatus;
        this.id = id;
        this.mContext = context;
        getColor();
    }

    public void getColor() {
        ArrayList para = new ArrayList<String>();
        para.add(MelvodexApp.rebranding_id);
        para.add("1");
    }

    @Override
    public void callBack(ArrayList result) {
        result.get(0).toString();

        // Any missing map or wrong type throws part-way through, leaving the colours already set
        // in place and skipping the window update and cache.
        try {

            Map map = (Map) ((Map) result.get(1)).get("color");
            forumStatus.forumColor.setBackgroundColor((String) map
                    .get("background"));
            forumStatus.forumColor.setSectionTitleColor((String) map
                    .get("sectiontitle"));
            forumStatus.forumColor.setHighLightColor((String) map
                    .get("highlight"));
            forumStatus.forumColor.setDateColor((String) map
                    .get("datetext"));
            forumStatus.forumColor.setSubBackgroundColor((String) map
                    .get("subbackground"));
            // Color.parseColor throws on a string it cannot parse; the catch below then also skips
            // writing the cache.
            mContext.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor(forumStatus.forumColor
                            .getBackgroundColor())));
            Util.cacheData("/longterm/color.cache",
                    forumStatus.forumColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void updateSubclassDialog(int total) {

    }

    @Override
    public boolean isOpCancel() {
        return false;
    }

    @Override
    public void setOpCancel(boolean opCancel) {

    }

}
