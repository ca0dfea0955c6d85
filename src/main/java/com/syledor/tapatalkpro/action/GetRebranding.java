/*
 * Fetches branding settings for a rebranding id from a remote directory and applies them. The
 * constructor sends the request through MelvodexJsonEngine at once, and callBack reads a
 * JSONObject from result element 1. Extension, signature, analytics and ad ids, link id, licence
 * flag and colour scheme are stored in the shared ForumStatus. A purchase value of "0" shows a
 * dialog that finishes the activity. Unless the colour-mode preference is on, the window
 * background is repainted, and the colours are always cached.
 */
package com.syledor.tapatalkpro.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.util.MelvodexJsonEngine;
import com.syledor.tapatalkpro.util.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetRebranding implements CallBackInterface {
    private ForumStatus forumStatus;

    /**
     * The engine is built during field initialisation, before the constructor body assigns
     * forumStatus and mContext, so those assignments must stay ahead of engine.call.
     */
    private MelvodexJsonEngine engine = new MelvodexJsonEngine(this);
    private Activity mContext;

    public GetRebranding(ForumStatus forumStatus, String rid,
                         Activity activity) {
        this.forumStatus = forumStatus;
        mContext = activity;

        String url = "https://directory.example/get_branded.php?app_type=android&bid="
                + rid;
        engine
                .call(url);
    }

    @Override
    public void callBack(ArrayList result) {
        try {
            // getString and getInt throw when a key is missing; the catch then skips every later
            // field, e.g. a missing "viglink" also skips the licence check and colours.
            JSONObject map = (JSONObject) result.get(1);
            forumStatus.melvodexForum.setExt(map.getString("ext"));
            forumStatus.melvodexForum.setSignatureType(map
                    .getInt("signature_type"));
            forumStatus.setSignatureString(map.getString("signature_string"));

            forumStatus.setGAId(map.getString("ga_id"));

            forumStatus.setAdmobId(map.getString("admob_id"));
            forumStatus.setDfp_320x50(map.getString("dfp_320x50"));
            forumStatus.setDfp_300x250(map.getString("dfp_300x250"));
            forumStatus.setVigLinkId(map.getString("viglink"));
            if (map.has("purchase")){
                // Only the string "0" matches; a JSON number 0 comes back as an Integer and does
                // not equal it. Other values leave the purchased flag unchanged.
                if(map.get("purchase").equals("0")){
                    forumStatus.setPurcased(false);
                    AlertDialog d = new AlertDialog.Builder(mContext)
                            .setTitle("Invalid License")
                            .setMessage("This forum is currently not available on this app. Please contact the forum administrator.")

                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                            // Finishing the activity is the only exit the dialog
                                            // offers.
                                            mContext.finish();

                                        }
                                    }).create();

                    d.show();
                }
            }


            JSONObject color = (JSONObject) map.get("color");
            forumStatus.forumColor.setBackgroundColor(color.getString("background"));
            forumStatus.forumColor.setSectionTitleColor(color.getString("sectiontitle"));
            forumStatus.forumColor.setHighLightColor(color.getString("highlight"));
            forumStatus.forumColor.setDateColor(color
                    .getString("datetext"));
            forumStatus.forumColor.setSubBackgroundColor(color.getString("subbackground"));
            // When colour mode is on, the stored colours are still updated and cached, but the
            // window keeps its current background.
            if (!TapPreferenceActivity.getColorMode(mContext)){
                mContext.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(forumStatus.forumColor.getBackgroundColor())));
            }
            Util.cacheData("/longterm/color.cache", forumStatus.forumColor);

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
