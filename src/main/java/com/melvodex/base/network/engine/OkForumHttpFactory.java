package com.melvodex.base.network.engine;

import android.content.Context;

import com.melvodex.base.model.MelvodexForum;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One OkForumHttpUtils per forum (and one for calls without a forum). They are built on one base
 * client, so they share its connection pool and threads.
 */
public class OkForumHttpFactory {
    private static OkForumHttpFactory instance;
    private final OkHttpClient baseClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .writeTimeout(90, TimeUnit.SECONDS)
            .build();
    private final HashMap<String, OkForumHttpUtils> forumHttpUtils = new HashMap<>();

    public static synchronized OkForumHttpFactory getInstance() {
        if (instance == null) {
            instance = new OkForumHttpFactory();
        }
        return instance;
    }

    public synchronized OkForumHttpUtils getOkForumHttpUtils(Context context, MelvodexForum forum) {
        String key = forum == null ? "" : String.valueOf(forum.getId());
        OkForumHttpUtils utils = forumHttpUtils.get(key);
        if (utils == null) {
            utils = new OkForumHttpUtils(baseClient.newBuilder().build());
            forumHttpUtils.put(key, utils);
        }
        return utils;
    }
}
