package adapter;

import android.content.Context;

import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.network.action.InitGcmTool;

/**
 * Start-up (and "sync" push) work that may run off the main thread: loads the followed forums into
 * the account manager and registers the push token again when it is due.
 */
public final class AppInitHelper {
    public final Context appContext;

    public AppInitHelper(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void init() {
        TkAccountManager.getInstance().getAllAccount(appContext);
        InitGcmTool.initGcm(appContext, false);
    }
}
