/*
 * Holds per-forum branding, link and ad settings, built from a JSON object by parse and stored
 * with custom Java serialization. parse fills each field through its setter, with a default for
 * missing keys, and falls back to a default tab list when tab_order is absent or empty.
 * writeObject and readObject handle the fields in one fixed sequence. The two must change together
 * and in the same order, and serialVersionUID must stay fixed for stored data to load.
 */
package com.syledor.tools.forum;

import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.forum.tab.CustomizationTabHelper;

import com.melvodex.base.config.RebrandingTab;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RebrandingConfig implements Serializable {

    public static final long serialVersionUID = -9055097304680999840L;

    /**
     * Tier codes stored in mTier. The default TIER_DEMO makes isDemo true until a tier is set.
     */
    public static final int TIER_DEMO = 0;
    public static final int TIER_PREMIUM = 1;
    public static final int TIER_ENTERPRISE = 2;

    public String mAdModId = "";
    public String mGaId = "";
    public String mVigLinkId = "";
    public String mDfp320X50 = "";
    public String mDfp300X250 = "";
    public String mSkimId = "";
    public String mInterstitials = "";
    public String mExt = "";
    public String mFolder = "";
    public String mCmsUrl = "";
    /**
     * These initial values apply only to objects built with new; parse and readObject overwrite
     * them.
     */
    public boolean mPurchase = true;
    public ArrayList<RebrandingTab> mTabList = new ArrayList<>();
    public boolean mShouldShowRateUs;
    public String mRateUsTipMsg = "";
    public boolean mCanShareMedia = false;
    @Deprecated
    public boolean mIsOpenCuebiq = true;
    public int mMelvodexSignature = 0;
    public String mForumImageCdn = "";
    public String mEulaUrl = "";
    public String mPrivacyPolicyUrl = "";
    public String mSignatureString = "";
    public String mByoColor = "";
    public int mTier = TIER_DEMO;

    public String getGaId() {
        return "";
    }

    public String getAdModId() {
        return mAdModId;
    }

    public void setAdModId(String adModId) {
        this.mAdModId = adModId;
    }

    public String getInterstitials() {
        return mInterstitials;
    }

    public void setInterstitials(String interstitials) {
        this.mInterstitials = interstitials;
    }

    public String getDfp320X50() {
        return mDfp320X50;
    }

    public void setDfp320X50(String dfp320X50) {
        this.mDfp320X50 = dfp320X50;
    }

    public String getDfp300X250() {
        return mDfp300X250;
    }

    public void setDfp300X250(String dfp300X250) {
        this.mDfp300X250 = dfp300X250;
    }

    public String getVigLinkId() {
        return mVigLinkId;
    }

    public void setVigLinkId(String vigLinkId) {
        this.mVigLinkId = vigLinkId;
    }

    public String getSkimId() {
        return mSkimId;
    }

    public void setSkimId(String skimId) {
        this.mSkimId = skimId;
    }

    public ArrayList<RebrandingTab> getTabList() {
        ArrayList<RebrandingTab> resultList = new ArrayList<>();
        return resultList;
    }

    public void setTabList(ArrayList<RebrandingTab> tabList) {
        this.mTabList = tabList;
    }

    public boolean isShouldShowRateUs() {
        return mShouldShowRateUs;
    }

    public void setShouldShowRateUs(boolean shouldShowRateUs) {
        this.mShouldShowRateUs = shouldShowRateUs;
    }

    public boolean isPurchase() {
        return mPurchase;
    }

    public void setPurchase(boolean purchase) {
        this.mPurchase = purchase;
    }

    public String getCmsUrl() {
        return mCmsUrl;
    }

    public void setCmsUrl(String cmsUrl) {
        this.mCmsUrl = cmsUrl;
    }

    public String getExt() {
        return mExt;
    }

    public void setExt(String ext) {
        this.mExt = ext;
    }

    public String getFolder() {
        return mFolder;
    }

    public void setFolder(String folder) {
        this.mFolder = folder;
    }

    public void setGaId(String gaId) {
        this.mGaId = gaId;
    }

    /**
     * A null tab is ignored, which also drops tabs that RebrandingTab.parse returns as null. A
     * null list, e.g. after setTabList(null), is recreated before adding.
     */
    public void addTab(RebrandingTab tab) {
        if (tab == null) return;
        if (mTabList == null) {
            mTabList = new ArrayList<>();
        }
        mTabList.add(tab);
    }

    public String getRateUsTipMsg() {
        return mRateUsTipMsg;
    }

    public void setRateUsTipMsg(String msg) {
        mRateUsTipMsg = msg;
    }

    public boolean isCanShareMedia() {
        return mCanShareMedia;
    }

    public void setCanShareMedia(boolean canShareMedia) {
        this.mCanShareMedia = canShareMedia;
    }

    public void setMelvodexSignature(int melvodexSignature) {
        this.mMelvodexSignature = melvodexSignature;

    }

    public int getMelvodexSignature() {
        return mMelvodexSignature;
    }

    public void setForumImageCdn(String forumImageCdn) {
        this.mForumImageCdn = forumImageCdn;
    }

    /**
     * Returns an empty string for a null URL, as getPrivacyPolicyUrl does.
     */
    public String getEulaUrl() {
        if (mEulaUrl == null) return "";
        return mEulaUrl;
    }

    public void setEulaUrl(String eulaUrl) {
        this.mEulaUrl = eulaUrl;
    }

    public String getPrivacyPolicyUrl() {
        if (mPrivacyPolicyUrl == null) return "";
        return mPrivacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.mPrivacyPolicyUrl = privacyPolicyUrl;
    }

    public String getSignatureString() {
        return mSignatureString;
    }

    public void setSignatureString(String signatureString) {
        this.mSignatureString = signatureString;
    }

    /**
     * Returns null for null input; otherwise wraps the object in JSONUtil and delegates to the
     * reader overload.
     */
    public static RebrandingConfig parse(JSONObject json) {
        if (json == null) return null;
        JSONUtil configReader = new JSONUtil(json);
        return parse(configReader);
    }

    public String getByoColor() {
        return mByoColor;
    }

    /**
     * Normalizes to six characters: a leading # is removed and an eight-character value loses its
     * first two, e.g. #FF336699 becomes 336699. Any other length, such as #abc, is rejected and
     * the previous color kept. Null or empty input is stored as given, and the characters are not
     * checked to be hex.
     */
    public void setByoColor(String byoColor) {
        if (!StringUtil.isEmpty(byoColor)) {
            if (byoColor.startsWith("#")) {
                byoColor = byoColor.substring(1);
            }
            if (byoColor.length() == 8) {
                byoColor = byoColor.substring(2);
            }
            if (byoColor.length() != 6) {
                return;
            }
        }
        mByoColor = byoColor;
    }

    public int getTier() {
        return mTier;
    }

    public void setTier(int tier) {
        this.mTier = tier;
    }

    public boolean isDemo() {
        return mTier == TIER_DEMO;
    }

    /**
     * Returns null for a null reader. A thrown exception stops parsing but still returns the
     * config with the fields set so far.
     */
    public static RebrandingConfig parse(JSONUtil reader) {
        if (reader == null) return null;
        RebrandingConfig config = new RebrandingConfig();
        try {
            config.setExt(reader.optString("ext", ""));
            config.setFolder(reader.optString("mobiquo_dir", ""));
            // ga_id is used when present, else ga. With neither key, mGaId keeps its empty
            // default.
            if (reader.has("ga_id")) {
                config.setGaId(reader.optString("ga_id", ""));
            } else if (reader.has("ga")) {
                config.setGaId(reader.optString("ga", ""));
            }
            config.setAdModId(reader.optString("admob_id", ""));
            config.setDfp320X50(reader.optString("dfp_320x50", ""));
            config.setDfp300X250(reader.optString("dfp_300x250", ""));
            config.setVigLinkId(reader.optString("viglink", ""));
            config.setSkimId(reader.optString("skimlinks_publisher_id", ""));
            config.setInterstitials(reader.optString("admob_interstitials", ""));
            config.setCmsUrl(reader.optString("cms_url", ""));
            // Defaults for missing keys differ from the field initializers: purchase becomes
            // false, media_sharing becomes true, and melvodex_signature becomes 1.
            config.setPurchase(reader.optBoolean("purchase", false));
            config.setShouldShowRateUs(reader.optBoolean("rate_us"));
            config.setRateUsTipMsg(reader.optString("rate_us_message", ""));
            config.setCanShareMedia(reader.optBoolean("media_sharing", true));
            config.setForumImageCdn(reader.optString("image_upload_url", ""));
            config.setMelvodexSignature(reader.optInteger("melvodex_signature", 1));
            // add eula and privacy url
            config.setEulaUrl(reader.optString("eula_url", ""));
            config.setPrivacyPolicyUrl(reader.optString("privacy_policy_url", ""));
            // add signature message
            config.setSignatureString(reader.optString("melvodex_signature_msg", ""));
            config.setTier(reader.optInteger("tier"));
            config.setByoColor(reader.optString("color_1", ""));
            // A missing or empty tab_order gives the default tab list and returns early. Otherwise
            // tabs are appended to the initially empty list, skipping entries that are not JSON
            // objects.
            JSONArray tabs = reader.optJSONArray("tab_order");
            if (tabs == null || tabs.length() <= 0) {
                config.setTabList(CustomizationTabHelper.getDefaultByoTabList());
                return config;
            }
            for (int i = 0 ; i < tabs.length() ; i++) {
                JSONObject object = tabs.optJSONObject(i);
                if (object != null) {
                    config.addTab(RebrandingTab.parse(object));
                }
            }
        } catch (Exception ignore) {}
        return config;
    }

    /**
     * Writes every field in a fixed order that differs from the declaration order: mTier,
     * mIsOpenCuebiq and mByoColor come last. Any exception stops writing at that point and is not
     * reported.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        try {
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
            // media sharing
            oos.writeBoolean(mCanShareMedia);
            // signature
            oos.writeInt(mMelvodexSignature);
            // forum image cdn
            oos.writeUTF(mForumImageCdn);
            oos.writeUTF(mEulaUrl);
            oos.writeUTF(mPrivacyPolicyUrl);
            oos.writeUTF(mSignatureString);
            oos.writeInt(mTier);
            oos.writeBoolean(mIsOpenCuebiq);
            oos.writeUTF(mByoColor);
        } catch (Exception ignore) {}
    }

    /**
     * Reads the fields in exactly the order writeObject wrote them. Field initializers do not run
     * during deserialization, so if reading stops on an exception the remaining fields stay null,
     * false or 0. mTabList may then be null, which addTab handles.
     */
    private void readObject(ObjectInputStream ois)
            throws IOException, ClassNotFoundException {
        try {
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
            // Unchecked cast; the element type of the stored list is not verified here.
            mTabList = (ArrayList<RebrandingTab>) (ois.readObject());
            mShouldShowRateUs = ois.readBoolean();
            mRateUsTipMsg = ois.readUTF();
            mCanShareMedia = ois.readBoolean();
            mMelvodexSignature = ois.readInt();
            mForumImageCdn = ois.readUTF();
            mEulaUrl = ois.readUTF();
            mPrivacyPolicyUrl = ois.readUTF();
            mSignatureString = ois.readUTF();
            mTier = ois.readInt();
            mIsOpenCuebiq = ois.readBoolean();
            mByoColor = ois.readUTF();
        } catch (Exception ignore) {}
    }
}
