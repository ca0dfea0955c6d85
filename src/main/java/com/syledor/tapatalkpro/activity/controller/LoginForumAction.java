/*
 * Logs a user into one forum by sending "login_forum" with the forum id and password bytes as soon
 * as the object is built. When the reply arrives, callBack either marks the forum logged in and
 * opens it through ForumFragmentUtil, or shows a failure toast and passes the same forum, status,
 * fragment and type to ForumFragmentUtil.checkLogin. The constructor stores the activity,
 * fragment, type, status and forum that callBack needs later.
 */
package com.syledor.tapatalkpro.activity.controller;

import android.widget.Toast;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.fragment.util.ForumFragmentUtil;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.syledor.tapatalkpro.bean.Forum;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.util.MelvodexEngine;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginForumAction implements CallBackInterface
{
    private Entrance mActivity;
    private ForumStatus forumStatus;
    private BaseFragment baseFragment;
    private Forum forum;
    private String mType;
    
    @Override
    public void callBack(ArrayList result)
    {
        // The reply's second element must be a map whose "result" key holds a Boolean; if that key
        // is missing, unboxing the null value throws a NullPointerException.
        boolean check = (Boolean)((HashMap) result.get(1)).get("result");
        if(check){
            // The login flag is set before the fragment switch so forumClickFragment sees the
            // forum as logged in.
            forum.setLogin(true);
            ForumFragmentUtil.forumClickFragment(forum, mActivity, mType, baseFragment);
        }else {
            Toast.makeText(mActivity, mActivity.getString(R.string.login_forum_fail), Toast.LENGTH_LONG).show();
            ForumFragmentUtil.checkLogin(forum, mActivity, forumStatus, baseFragment,mType);
        }
    }

    @Override
    public boolean isOpCancel()
    {
        return false;
    }

    @Override
    public void setOpCancel(boolean isOpCancel)
    {

    }

    @Override
    public void updateSubclassDialog(int type)
    {
        
    }
    
    public LoginForumAction(Entrance activity , ForumStatus forumStatus, Forum forum, String password,BaseFragment baseFragment,String type){
        this.baseFragment = baseFragment;
        mActivity = activity;
        mType = type;
        this.forumStatus = forumStatus;
        String url = "";
        if(forumStatus.getUrl().endsWith("/")){
             url = forumStatus.getUrl() +
            forumStatus.melvodexForum.getFolder() + "/mobiquo." +
            forumStatus.melvodexForum.getExt();
        }else {
            url = forumStatus.getUrl() + "/" +
            forumStatus.melvodexForum.getFolder() + "/mobiquo." +
            forumStatus.melvodexForum.getExt();
        }
        MelvodexEngine engine = new MelvodexEngine(this,forumStatus, activity);
        // The forum must be stored before engine.call, because callBack reads it when the reply
        // comes back.
        this.forum = forum;
        ArrayList<Object> objects = new ArrayList<Object>();
        objects.add(forum.getId());
        // The password is sent as raw bytes from String.getBytes(), which uses the platform
        // default charset.
        objects.add(password.getBytes());
        engine.call("login_forum", objects);
    }
}
