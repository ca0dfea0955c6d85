package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.melvodex.base.config.ForumConfig;
import com.syledor.tapatalkpro.action.CallBackChecker;
import com.syledor.tapatalkpro.action.Login;
import com.syledor.tapatalkpro.util.MelvodexEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches a forum's config for the older forum screens and takes the login reply sent through
 * its engine. It shows no rows.
 */
public class ConfigAdapter extends ForumRootAdapter {

    private boolean loginAfterConfig;

    public ConfigAdapter(Activity context, String url) {
        super(context, url);
        tryTwice = false;
    }

    public MelvodexEngine getEngine() {
        return engine;
    }

    /** Fetches the config, then logs in with the forum's stored account. */
    public void get_config() {
        loginAfterConfig = true;
        engine.call("get_config", new ArrayList());
    }

    /** Fetches the config only; the screen's progress closes when it arrives. */
    public void get_config(Activity activity) {
        loginAfterConfig = false;
        engine.call("get_config", new ArrayList());
    }

    @Override
    public void parseCallBack(List result) {
        boolean proceed = CallBackChecker.checkCallBack((ArrayList) result, baseContext, forumStatus, engine, isOpCancel, tryTwice, false);
        if (proceed && "get_config".equals(result.get(0))) {
            ForumConfig config = ForumConfig.parse(baseContext, forumStatus.getId(), (HashMap) result.get(1));
            if (config != null) {
                forumStatus.setConfig(config);
            }
            if (loginAfterConfig) {
                Login.login(forumStatus, engine);
                return;
            }
        }
        mStatus.closeProgress();
    }

    @Override
    public void refresh() {
        get_config(baseContext);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
