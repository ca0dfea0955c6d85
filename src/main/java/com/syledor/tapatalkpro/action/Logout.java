package com.syledor.tapatalkpro.action;

import android.app.Activity;

import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.syledor.tapatalkpro.util.MelvodexEngine;

import java.util.ArrayList;

/**
 * Logs the account out of the forum (older screens): sends logout_user, and the forum status
 * forgets the login and session at once.
 */
public class Logout implements CallBackInterface {

    private boolean opCancel;

    public Logout(ForumStatus forumStatus, Activity activity) {
        new MelvodexEngine(this, forumStatus, activity).call("logout_user", new ArrayList());
        forumStatus.setDataLeaved();
    }

    @Override
    public void callBack(ArrayList result) {
    }

    @Override
    public void updateSubclassDialog(int type) {
    }

    @Override
    public boolean isOpCancel() {
        return opCancel;
    }

    @Override
    public void setOpCancel(boolean isOpCancel) {
        opCancel = isOpCancel;
    }
}
