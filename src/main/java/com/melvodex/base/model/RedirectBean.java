/*
 * Holds what is known about one link being opened: the URL as entered, the forum it maps to if
 * any, how it should be opened and that forum's config. Setters fill it in piece by piece, and the
 * getters return the fields as set, except getUrl, which falls back when no URL was stored.
 */
package com.melvodex.base.model;

import com.melvodex.base.config.ForumConfig;
import com.melvodex.base.util.StringUtil;

public class RedirectBean {
    /**
     * 原始输入的链接
     */
    private String mUrl;
    /**
     * Melvodex forum implement by url. Could be null if url is not melvodex forum
     */
    private MelvodexForum mMelvodexForum;
    /**
     * 链接类型
     */
    private LinkOpenModeBean mLinkOpenModeBean;
    /**
     * 论坛关联的Config
     */
    private ForumConfig mForumConfig;
    public ForumConfig getForumConfig() {
        return mForumConfig;
    }
    public LinkOpenModeBean getLinkOpenModeBean() {
        return mLinkOpenModeBean;
    }
    public MelvodexForum getMelvodexForum() {
        return mMelvodexForum;
    }
    /**
     * Fallback order is the stored URL, then the open-mode bean's open-link URL, then its site
     * URL, then "". E.g. with mUrl empty and a blank open-link URL, the site URL is returned.
     */
    public String getUrl() {
        if (!StringUtil.isEmpty(mUrl)) return mUrl;
        if (mLinkOpenModeBean != null) {
            if (!StringUtil.isEmpty(mLinkOpenModeBean.getOpenLinkUrl())) {
                return mLinkOpenModeBean.getOpenLinkUrl();
            }
            if(!StringUtil.isEmpty(mLinkOpenModeBean.getSiteUrl())) {
                return mLinkOpenModeBean.getSiteUrl();
            }
        }
        return "";
    }
    public void setForumConfig(ForumConfig mForumConfig) {
        this.mForumConfig = mForumConfig;
    }
    public void setLinkOpenModeBean(LinkOpenModeBean redirectInfo) {
        this.mLinkOpenModeBean = redirectInfo;
    }
    public void setMelvodexForum(MelvodexForum mMelvodexForum) {
        this.mMelvodexForum = mMelvodexForum;
    }
    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
    @Override
    public String toString() {
        // For logging: shows the forum's id, or placeholder text when no forum is set, and leaves
        // out the forum config.
        return "RedirectBean{" +
                "mUrl='" + mUrl + '\'' +
                "mMelvodexForumId=" + (mMelvodexForum != null ? mMelvodexForum.getId() : "not forum fund")+
                ", mLinkOpenModeBean=" + mLinkOpenModeBean +
                '}';
    }
}
