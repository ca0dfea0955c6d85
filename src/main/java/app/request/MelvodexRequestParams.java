package app.request;

import android.app.Activity;

import app.forum.request.ResponseCallback;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;

import java.lang.ref.WeakReference;

/**
 * One engine request: the forum and the screen it is made for, the method called and whether a
 * cached reply may serve it. The reply is handed to callback.
 */
public final class MelvodexRequestParams extends SimpleTryTwiceCallBack {
    public ForumStatus forumStatus;
    public WeakReference<Activity> activity;
    public ResponseCallback callback;
    public String methodName;
    public boolean useCache;

    @Override
    public void callBack(EngineResponse engineResponse) {
        if (callback != null) {
            callback.onResponse(engineResponse);
        }
    }
}
