/*
 * Sends a "subscribe_topic" request for one topic id as soon as the object is built, and receives
 * the reply through the engine's callback. The constructor stores the forum status and activity
 * before creating the engine, which is given this object so callBack can hand the reply, along
 * with those two fields, to CallBackChecker with retry off and cancellation always reported false.
 */
package com.syledor.tapatalkpro.action;

import android.app.Activity;

import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.util.MelvodexEngine;

import java.util.ArrayList;

public class SubscribeTopic implements CallBackInterface
{
    MelvodexEngine engine; 
    private boolean tryTwice = false;
    int unreadSubCount;
    int unreadPMCount; 
    Activity mContext;
    ForumStatus forumStatus;
    
    @Override
    public void callBack(ArrayList result)
    {
        // The checker's boolean outcome is not acted on here, so any handling of errors or
        // follow-up work happens inside the checker itself.
        if(CallBackChecker.checkCallBack(result, mContext, forumStatus, engine, isOpCancel(),tryTwice,false)){
            
        } 
    } 
    public SubscribeTopic(ForumStatus forumStatus , Activity mActivity, String tid){
        ArrayList para = new ArrayList();
        this.forumStatus = forumStatus;
        // These fields are set before the engine is created and called, because callBack reads
        // them when the reply arrives.
        mContext = mActivity; 
        para.add(tid);
        engine = new MelvodexEngine(this, forumStatus, mContext);  
        engine.call("subscribe_topic", para); 
    }
    @Override
    public void updateSubclassDialog(int type)
    {
     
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
}
