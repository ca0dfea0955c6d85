/*
 * Holds a forum's branding settings: ad unit ids, tracking ids, links, colour, tier, tab list and
 * feature flags. The parse methods fill it from JSON, and getters read it back. Serialization is
 * custom: writeObject and readObject stream the fields in one fixed order, so the two must change
 * together and existing positions must stay put. Errors in parsing and in both stream methods are
 * swallowed. parse still returns a partly filled object, and a failed read leaves the remaining
 * fields unset.
 */
package com.melvodex.base.forum;

import com.melvodex.base.config.RebrandingTab;
import com.melvodex.base.forum.tab.CustomizationTabHelper;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.StringUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RebrandingConfig implements Serializable {
    /**
     * Tier values; this class compares only against TIER_DEMO, in isDemo.
     */
    public static final int TIER_DEMO = 0;
    public static final int TIER_PREMIUM = 1;
    public static final int TIER_ENTERPRISE = 2;
    /**
     * Kept fixed so serialized instances stay readable, provided the stream order in readObject
     * and writeObject still matches.
     */
    private static final long serialVersionUID = -9055097304680999840L;
    private String mAdModId = "";
    private String mGaId = "";
    private String mVigLinkId = "";
    private String mDfp320X50 = "";
    private String mDfp300X250 = "";
    private String mSkimId = "";
    private String mInterstitials = "";
    private String mExt = "";
    private String mFolder = "";
    private String mCmsUrl = "";
    /**
     * Starts true for a plainly constructed object, but parse sets it to false when "purchase" is
     * missing.
     */
    private boolean mPurchase = true;
    private boolean mShouldShowRateUs;
    private ArrayList<RebrandingTab> mTabList = new ArrayList<>();
    private String mRateUsTipMsg = "";
    private boolean mCanShareMedia = false;
    @Deprecated
    private String mForumImageCdn = "";
    private String mEulaUrl = "";
    private String mPrivacyPolicyUrl = "";
    private int mMelvodexSignature = 0;
    private String mSignatureString = "";
    private int mTier = 0;
    private String mByoColor = "";

    /**
     * Returns null for a null object; otherwise it wraps the object in JSONUtil and delegates to
     * the other overload.
     */
    public static RebrandingConfig parse(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        return parse(new JSONUtil(jsonObject));
    }

    public static RebrandingConfig parse(JSONUtil jsonUtil) {
        if (jsonUtil == null) return null;
        RebrandingConfig config = new RebrandingConfig();
        try {
            config.setExt(jsonUtil.optString("ext"));
            config.setFolder(jsonUtil.optString("mobiquo_dir"));
            // "ga_id" takes precedence, and "ga" is read only when "ga_id" is absent. With neither
            // key, the field keeps its "" default.
            if (jsonUtil.has("ga_id")) {
                config.setGaId(jsonUtil.optString("ga_id"));
            } else if (jsonUtil.has("ga")) {
                config.setGaId(jsonUtil.optString("ga"));
            }
            config.setAdModId(jsonUtil.optString("admob_id"));
            config.setDfp320X50(jsonUtil.optString("dfp_320x50"));
            config.setDfp300X250(jsonUtil.optString("dfp_300x250"));
            config.setVigLinkId(jsonUtil.optString("viglink"));
            config.setSkimId(jsonUtil.optString("skimlinks_publisher_id"));
            config.setInterstitials(jsonUtil.optString("admob_interstitials"));
            config.setCmsUrl(jsonUtil.optString("cms_url"));
            // Missing-key defaults differ per key: purchase false, media_sharing true,
            // melvodex_signature 1.
            config.setPurchase(jsonUtil.optBoolean("purchase", false));
            config.setShouldShowRateUs(jsonUtil.optBoolean("rate_us"));
            config.setRateUsTipMsg(jsonUtil.optString("rate_us_message"));
            config.setCanShareMedia(jsonUtil.optBoolean("media_sharing", true));
            config.setForumImageCdn(jsonUtil.optString("image_upload_url"));
            config.setMelvodexSignature(jsonUtil.optInteger("melvodex_signature", 1));
            config.setEulaUrl(jsonUtil.optString("eula_url"));
            config.setPrivacyPolicyUrl(jsonUtil.optString("privacy_policy_url"));
            config.setSignatureString(jsonUtil.optString("melvodex_signature_msg"));
            config.setTier(jsonUtil.optInteger("tier"));
            config.setByoColor(jsonUtil.optString("color_1"));
            JSONArray tabArray = jsonUtil.optJSONArray("tab_order");
            // A missing or empty "tab_order" array falls back to the default tab list. Otherwise
            // non-object entries are skipped and null parse results are dropped by addTab, so the
            // list can end up empty.
            if (tabArray != null && tabArray.length() > 0) {
                for (int i = 0; i < tabArray.length(); i ++) {
                    JSONObject tabObject = tabArray.optJSONObject(i);
                    if (tabObject != null) {
                        config.addTab(RebrandingTab.parse(tabObject));
                    }
                }
            } else {
                config.setTabList(CustomizationTabHelper.getDefaultByoTabList());
            }
        } catch (Exception ignore) { }
        return config;
    }

    /**
     * Fields are read in exactly the order writeObject writes them. Field initializers do not run
     * during deserialization, so a read that fails midway leaves every later field at its Java
     * default (null, false or 0) rather than "". The EULA and privacy-policy getters map such a
     * null to "".
     */
    private void readObject(ObjectInputStream ois)throws IOException, ClassNotFoundException {
        try{
            mAdModId = ois.readUTF();
            mGaId = ois.readUTF();
            mVigLinkId = ois.readUTF();
            mDfp320X50 = ois.readUTF();
            mDfp300X250 = ois.readUTF();
            mSkimId = ois.readUTF();
            mInterstitials = ois.readUTF();
            mExt = ois.readUTF();
            mFolder = ois.readUTF();
            mCmsUrl = ois.readUTF();
            mPurchase = ois.readBoolean();
            // The tab list is a nested object between two primitives, and its position must match
            // writeObject.
            mTabList = (ArrayList<RebrandingTab>) ois.readObject();
            mShouldShowRateUs = ois.readBoolean();
            mRateUsTipMsg = ois.readUTF();
            mCanShareMedia = ois.readBoolean();
            mMelvodexSignature = ois.readInt();
            mForumImageCdn = ois.readUTF();
            mEulaUrl = ois.readUTF();
            mPrivacyPolicyUrl = ois.readUTF();
            mSignatureString = ois.readUTF();
            mTier = ois.readInt();
            // The deprecated flag is still read and written so the fields after it keep their
            // stream positions.
            mIsOpenCuebiq = ois.readBoolean();
            mByoColor = ois.readUTF();
        } catch(Exception ignore){ }
    }

    /**
     * writeUTF throws on a null string, and the catch then silently ends writing. A null field
     * therefore cuts the stream short at that point, and the matching read stops at the same
     * place.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        try{
            oos.writeUTF(mAdModId);
            oos.writeUTF(mGaId);
            oos.writeUTF(mVigLinkId);
            oos.writeUTF(mDfp320X50);
            oos.writeUTF(mDfp300X250);
            oos.writeUTF(mSkimId);
            oos.writeUTF(mInterstitials);
            oos.writeUTF(mExt);
            oos.writeUTF(mFolder);
            oos.writeUTF(mCmsUrl);
            oos.writeBoolean(mPurchase);
            oos.writeObject(mTabList);
            oos.writeBoolean(mShouldShowRateUs);
            oos.writeUTF(mRateUsTipMsg);
            oos.writeBoolean(mCanShareMedia);
            oos.writeInt(mMelvodexSignature);
            oos.writeUTF(mForumImageCdn);
            oos.writeUTF(mEulaUrl);
            oos.writeUTF(mPrivacyPolicyUrl);
            oos.writeUTF(mSignatureString);
            oos.writeInt(mTier);
            oos.writeBoolean(mIsOpenCuebiq);
            oos.writeUTF(mByoColor);
        } catch(Exception ignore){ }
    }

    public boolean isDemo() {
        return mTier == TIER_DEMO;
    }

    /**
     * Accepts six characters with an optional "#" and an optional leading pair, which is dropped
     * when eight characters are given. For example, "#FF336699" becomes "FF336699" and then
     * "336699". Any other length, such as "#abc", leaves the current value unchanged, while an
     * empty or null value is stored as is.
     */
    public void setByoColor(String mByoColor) {
        if (StringUtil.isEmpty(mByoColor)) {
            this.mByoColor = mByoColor;
        } else {
            if (mByoColor.startsWith("#")) {
                mByoColor = mByoColor.substring(1);
            }
            if (mByoColor.length() == 8) {
                mByoColor = mByoColor.substring(2);
            }
            if (mByoColor.length() == 6) {
                this.mByoColor = mByoColor;
            }
        }
    }

    public String getByoColor() {
        return mByoColor;
    }

    @Deprecated
    private boolean mIsOpenCuebiq = true;

    public String getSignatureString() {
        return mSignatureString;
    }

    public void setSignatureString(String mSignatureString) {
        this.mSignatureString = mSignatureString;
    }

    public int getTier() {
        return mTier;
    }

    public void setTier(int mTier) {
        this.mTier = mTier;
    }

    public void setMelvodexSignature(int mMelvodexSignature) {
        this.mMelvodexSignature = mMelvodexSignature;
    }

    public int getMelvodexSignature() {
        return mMelvodexSignature;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        mPrivacyPolicyUrl = privacyPolicyUrl;
    }

    public String getPrivacyPolicyUrl() {
        // Returns "" in place of null, which a failed read can leave behind.
        return mPrivacyPolicyUrl == null ? "" : mPrivacyPolicyUrl;
    }

    public void setEulaUrl(String eulaUrl) {
        mEulaUrl = eulaUrl;
    }

    public String getEulaUrl() {
        return mEulaUrl == null ? "" : mEulaUrl;
    }

    public void setForumImageCdn(String forumImageCdn) {
        mForumImageCdn = forumImageCdn;
    }

    public void setRateUsTipMsg(String rateUsTipMsg) {
        mRateUsTipMsg = rateUsTipMsg;
    }

    public String getRateUsTipMsg() {
        return mRateUsTipMsg;
    }

    public void setCanShareMedia(boolean canShareMedia) {
        mCanShareMedia = canShareMedia;
    }

    public boolean isCanShareMedia() {
        return mCanShareMedia;
    }

    public ArrayList<RebrandingTab> getTabList() {
        return new ArrayList<>();
    }

    public void setTabList(ArrayList<RebrandingTab> tabList) {
        mTabList = tabList;
    }

    /**
     * Ignores null tabs and creates the list on demand, so tabs can still be added after
     * setTabList(null).
     */
    public void addTab(RebrandingTab tab) {
        if (tab == null) return;
        if (mTabList == null) {
            mTabList = new ArrayList<>();
        }
        mTabList.add(tab);
    }

    public boolean isShouldShowRateUs() {
        return mShouldShowRateUs;
    }

    public void setShouldShowRateUs(boolean shouldShowRateUs) {
        mShouldShowRateUs = shouldShowRateUs;
    }

    public String getAdModId() {
        return mAdModId;
    }

    public void setAdModId(String adModId) {
        mAdModId = adModId;
    }

    public String getGaId() {
        return "";
    }

    public void setGaId(String gaId) {
        mGaId = gaId;
    }

    public String getVigLinkId() {
        return mVigLinkId;
    }

    public void setVigLinkId(String vigLinkId) {
        mVigLinkId = vigLinkId;
    }

    public String getDfp320X50() {
        return mDfp320X50;
    }

    public void setDfp320X50(String dfp320X50) {
        mDfp320X50 = dfp320X50;
    }

    public String getDfp300X250() {
        return mDfp300X250;
    }

    public void setDfp300X250(String dfp300X250) {
        mDfp300X250 = dfp300X250;
    }

    public String getSkimId() {
        return mSkimId;
    }

    public void setSkimId(String skimId) {
        mSkimId = skimId;
    }

    public String getInterstitials() {
        return mInterstitials;
    }

    public void setInterstitials(String interstitials) {
        mInterstitials = interstitials;
    }

    public String getExt() {
        return mExt;
    }

    public void setExt(String ext) {
        mExt = ext;
    }

    public String getFolder() {
        return mFolder;
    }

    public void setFolder(String folder) {
        mFolder = folder;
    }

    public String getCmsUrl() {
        return mCmsUrl;
    }

    public void setCmsUrl(String cmsUrl) {
        mCmsUrl = cmsUrl;
    }

    public boolean isPurchase() {
        return mPurchase;
    }

    public void setPurchase(boolean purchase) {
        mPurchase = purchase;
    }
}
