package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.file.BaseCacheObject;
import com.melvodex.base.cache.file.RebrandingConfigCache;
import com.melvodex.base.forum.RebrandingConfig;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.CollectionUtil;

import java.lang.ref.WeakReference;

/**
 * Get the rebranding configuration through the BYO interface and perform a series of operations
 */

public class RebrandingConfigHelper {

    private Context mContext;
    private TkAccountManager mAccountManager;

    public RebrandingConfigHelper() {
        mAccountManager = TkAccountManager.getInstance();
        mContext = TKBaseApplication.getInstance();
    }

    /**
     * Callback for the rebranding information API interface.
     */
    public static interface IGetConfigCallback {
        void callback(MelvodexForum associatedForum, RebrandingConfig rebrandingConfig);
    }


    /**
     * Get the BYO forum on the client.
     * If a valid cached rebranding configuration exists, return it together with the forum
     * and refresh it in the background; otherwise retrieve it from the rebranding configuration interface.
     */
    public void getByoInfo(IGetConfigCallback callback) {

        MelvodexForum associatedForum = TkAccountManager.getInstance().getByoForum(mContext);

        RebrandingConfig cache = getCache(associatedForum);
        // Without a usable cache, the callback runs once, after the remote fetch. With one, it
        // runs immediately with the cached config. The background refresh passes null, so the
        // callback is not called a second time.
        if (cache == null) {
            getRemoteByoInfo(callback);
            return;
        } else {
            callback.callback(associatedForum, cache);
            // Continue to request to synchronize the local data in the background
            getRemoteByoInfo(null);
        }
    }

    /**
     * Get remote rebranding configuration information
     */
    public void getRemoteByoInfo(final IGetConfigCallback callback) {
        // The no-argument variant fetches this app's rebranding id.
        final String byoID = TKBaseApplication.getInstance().getRebrandingId();
        getRemoteByoInfo(byoID, callback);
    }

    /**
     * Get remote rebranding configuration information
     */
    public void getRemoteByoInfo(String byoID, final IGetConfigCallback callback) {
        new GetByoInfoAction(mContext).getByoInfo(byoID, new GetByoInfoAction.IGetByoInfoCallback() {
            @Override
            public void callback(MelvodexForum forum, RebrandingConfig rebrandingConfig) {
                MelvodexForum byoForum = mAccountManager.getByoForum(mContext);
                // Properties are copied only when both forums exist and their ids match.
                if (null != forum && null != byoForum && byoForum.getId().equals(forum.getId())) {
                    forum.copyProperties(byoForum);
                }
                // The config is cached and copied onto the forum before the save thread starts and
                // before the callback, so both see the ext, cms url and folder values.
                cacheRebrandingConfig(rebrandingConfig);
                copyPropertiesFromConfigToForum(forum, rebrandingConfig);

                // Save the updated forum account in the background.
                try {
                    // The account is saved on a separate thread. A failure to start that thread is
                    // ignored, and the callback still runs.
                    new Thread(new InternalRunnable(mContext, forum)).start();
                } catch (Exception e) {
                }

                if (null != callback) {
                    callback.callback(forum, rebrandingConfig);
                }
            }
        });

    }

    /**
     * Update the forum information
     */
    public static class InternalRunnable implements Runnable {

        /**
         * Weak references: if the context or forum has been collected by the time run executes,
         * nothing is saved.
         */
        WeakReference<Context> contextReference;
        WeakReference<MelvodexForum> forumReference;

        public InternalRunnable(Context context, MelvodexForum forum) {
            super();
            this.contextReference = new WeakReference<>(context);
            this.forumReference = new WeakReference<>(forum);
        }

        @Override
        public void run() {

            Context context = contextReference != null ? contextReference.get() : null;
            MelvodexForum melvodexForum = forumReference != null ? forumReference.get() : null;

            if (null == context || null == melvodexForum) {
                return;
            }

            TkAccountManager.getInstance().saveAccount(melvodexForum);
        }
    }

    /**
     * Cache rebranding configuration rebranding configuration information
     */
    public void cacheRebrandingConfig(RebrandingConfig rebrandingConfig) {
        String key = AppCacheManager.getRebrandingUrl(mContext);
        BaseCacheObject configCache = new RebrandingConfigCache(rebrandingConfig);
        configCache.writeTime = System.currentTimeMillis();
        //Store on disk.
        AppCacheManager.cacheData(key, configCache);
    }

    /**
     * Get the rebranding configuration information of the cache.
     * Returns null if there is no forum or the cache is not a purchased configuration with tabs.
     */
    public RebrandingConfig getCache(MelvodexForum associatedForum) {
        // A null forum counts as a miss even when a cache file exists, so getByoInfo falls back to
        // the remote fetch.
        if (associatedForum == null) {
            return null;
        }
        RebrandingConfig config = getRebrandingConfigCache();
        // A cached config that is not purchased or has no tabs is treated as no cache.
        if (config == null
                || !config.isPurchase()
                || CollectionUtil.isEmpty(config.getTabList())) {
            return null;
        }
        return config;
    }

    /**
     * Retrieve the cache of rebranding configuration information from disk.
     */
    public RebrandingConfig getRebrandingConfigCache(){
        String key = AppCacheManager.getRebrandingUrl(mContext);
        // A missing file, a read exception or data of another type all yield null.
        if (!AppCacheManager.checkFile(key)){
            return null;
        }
        RebrandingConfig config = null;
        try {
            Object cacheData = AppCacheManager.getCacheData(key);
            if (cacheData != null
                    && cacheData instanceof RebrandingConfigCache) {
                config = ((RebrandingConfigCache) cacheData).rebrandingConfig;
            }
        }catch (Exception e){
        }
        return config;
    }

    /**
     * Copy some properties from rebranding configuration information to a forum model
     */
    public void copyPropertiesFromConfigToForum(MelvodexForum forum, RebrandingConfig rebrandingConfig) {
        // If either argument is null, the forum is left unchanged.
        if (null == forum || null == rebrandingConfig) {
            return;
        }
        forum.setExt(rebrandingConfig.getExt());
        forum.setCms_url(rebrandingConfig.getCmsUrl());
        forum.setFolder(rebrandingConfig.getFolder());
    }

    /**
     * Remove the rebranding configuration cache.
     */
    public void removeRebrandingConfigCache(){
        AppCacheManager.del(AppCacheManager.getRebrandingUrl(mContext));
    }
}
