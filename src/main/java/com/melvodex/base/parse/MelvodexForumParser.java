/*
 * Turns server JSON into MelvodexForum objects. getForum creates a forum, copies any non-null user
 * arguments onto it, then passes it to setMelvodexForumFromJson, which fills most forum fields
 * from one JSON object. getByoForum is a separate, smaller mapping over a different key set, and
 * it also builds the forum's ad list through TKForumAdParser. getForumFromAccount looks up a
 * stored account by forum id through TkAccountManager and falls back to the forum it was given.
 * Each parse method catches any exception and prints it, so a failing field leaves a partly filled
 * forum instead of throwing.
 */
package com.melvodex.base.parse;

import android.content.Context;

import com.melvodex.base.cache.dao.entity.TkForumAd;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.ForumFollowStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds MelvodexForum objects from server JSON.
 */
public class MelvodexForumParser {

    /**
     * Maps a forum JSON object that uses forum_* keys, falling back to id 0 and site type 1 when
     * keys are missing. The "ads" object is parsed with isTopicActivity true and isHomeActivity
     * false, so topic_list and topic_detail ads are collected while feed ads are not. "type" is
     * copied into both type and version, and only when the key is present, so an absent key leaves
     * the forum's own values.
     */
    public static MelvodexForum getByoForum(JSONObject resultJsonObject) {
        MelvodexForum forum = new MelvodexForum();

        try {
            JSONUtil resultUtil = new JSONUtil(resultJsonObject);
            forum.setId(resultUtil.optInteger("forum_id", 0));
            forum.setName(resultUtil.optString("forum_name", ""));
            forum.setDescription(resultUtil.optString("forum_description"));
            forum.setIconUrl(resultUtil.optString("forum_logo", ""));
            forum.setFeed(resultUtil.optBoolean("feed"));
            forum.setCms_url(resultUtil.optString("cms_url"));
            forum.setExt(resultUtil.optString("ext"));
            forum.setFolder(resultUtil.optString("mobiquo_dir"));
            forum.setUrl(resultUtil.optString("url"));
            forum.setMelvodexUserCount(resultUtil.optInteger("melvodex_user_count", 0));
            forum.setSiteType(resultUtil.optInteger("site_type", 1));
            forum.setForumAdList(TKForumAdParser.parse(resultUtil.optJSONObject("ads"), forum.getId(), false, true));
            forum.setPiwikId(resultUtil.optString("piwik_id"));
            forum.setChatOption(resultUtil.optInteger("chat_option"));
            forum.setIgnoreStr(resultUtil.optString("ignore_path"));
            if(resultUtil.has("type")){
                forum.setType(resultUtil.optString("type"));
                forum.setVersion(resultUtil.optString("type"));
            }
            forum.setColor(resultUtil.optString("color"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return forum;
    }

    /**
     * Parses with no user data; the last argument is an empty string rather than null, so the
     * display name is set to "".
     */
    public static MelvodexForum getForum(JSONObject resultJsonObject) {
        return getForum(resultJsonObject, null, null, null, "");
    }

    /**
     * Prefers the account that TkAccountManager returns by id. If there is none, it scans
     * getAllAccount for the same id, and the last match wins because the loop does not break. If
     * there is still none, t itself is returned. Ids are compared with intValue, so a null id on t
     * or on a listed forum throws a NullPointerException.
     */
    public static MelvodexForum getForumFromAccount(Context activity, MelvodexForum t) {
        MelvodexForum newF = TkAccountManager.getInstance().getAccountById(t.getId());
        List<MelvodexForum> list = null;
        if(newF == null){
            list = TkAccountManager.getInstance().getAllAccount(activity);
            for (MelvodexForum melvodexForum : list) {
                if(melvodexForum.getId().intValue() == t.getId().intValue()){
                    newF = melvodexForum;
                }
            }
        }

        if(newF == null){
            newF = t;
        }
        return newF;
    }

    /**
     * Fills an existing forum in place, and fields not named here keep their values. An exception
     * stops at the failing field, so the setters that ran before it stay applied.
     */
    public static void setMelvodexForumFromJson(MelvodexForum melvodexForum, JSONObject object) {
        try {
            JSONUtil jsonUtil = new JSONUtil(object);
            // The default is null, not 0, so JSON without "id" leaves the forum with a null id.
            melvodexForum.setId(jsonUtil.optInteger("id", null));

            melvodexForum.setHasImage(jsonUtil.optBoolean("topic_image", false));

            // "forum_name" wins over "name" when both are present.
            if (object.has("forum_name"))
                melvodexForum.setName(jsonUtil.optString("forum_name"));
            else
                melvodexForum.setName(jsonUtil.optString("name"));

            melvodexForum.setDescription(jsonUtil.optString("description"));
            melvodexForum.setIgnoreStr(jsonUtil.optString("ignore_path"));
            melvodexForum.setFolder(jsonUtil.optString("mobiquo_dir"));
            melvodexForum.setExt(jsonUtil.optString("ext"));
            melvodexForum.setUrl(jsonUtil.optString("url"));

            melvodexForum.setSignatureType(jsonUtil.optInteger("melvodex_signature"));
            melvodexForum.setSupportTkUpload(jsonUtil.optBoolean("hosted_image_support", false));
            melvodexForum.setMedia_sharing(jsonUtil.optBoolean("media_sharing", false));

            String logoUrl = jsonUtil.optString("logo", "");
            // An empty or missing logo leaves the current icon URL untouched, so an icon set
            // earlier is kept.
            if (!logoUrl.equals(""))
                melvodexForum.setIconUrl(logoUrl);

            melvodexForum.setProductUrl(jsonUtil.optString("android_product_url"));

            melvodexForum.setCms_url(jsonUtil.optString("cms_url"));
            melvodexForum.setGa(jsonUtil.optString("ga"));
            melvodexForum.setType(jsonUtil.optString("type"));
            melvodexForum.setVersion(jsonUtil.optString("type"));
            melvodexForum.setFeed(jsonUtil.optBoolean("feed"));
            melvodexForum.setTotalThreads(jsonUtil.optInteger("total_threads", 0));
            melvodexForum.setMelvodexUserCount(jsonUtil.optInteger("melvodex_user_count", 0));
            // CometChat support is inferred only from a non-empty "cometchat_url".
            melvodexForum.setmIsSupportCometChat(!StringUtil.isEmpty(jsonUtil.optString("cometchat_url")));
            // site_type is set only when the key is present, so an absent key keeps the forum's
            // current value instead of the default 1.
            if (object.has("site_type"))
                melvodexForum.setSiteType(jsonUtil.optInteger("site_type", 1));

            melvodexForum.setForum_tag(jsonUtil.optString("forum_tag"));

            // Three-way status: a missing "autosso" gives UNDEFINED, true gives AUTO_SSO, and
            // false gives DELAY.
            if (jsonUtil.has("autosso")) {
                if (jsonUtil.optBoolean("autosso", false)) {
                    melvodexForum.setForumFollowStatus(ForumFollowStatus.AUTO_SSO);
                } else {
                    melvodexForum.setForumFollowStatus(ForumFollowStatus.DELAY);
                }
            } else {
                melvodexForum.setForumFollowStatus(ForumFollowStatus.UNDEFINED);
            }

            melvodexForum.setIsUnpublished(jsonUtil.optBoolean("abnormal"));

            JSONObject headerImgJson = jsonUtil.optJSONObject("header_img");
            // An empty header_img object is skipped, so the header URL keeps its previous value.
            if (headerImgJson != null && headerImgJson.length() > 0) {
                JSONUtil headerImgJsonUtil = new JSONUtil(headerImgJson);
                melvodexForum.setHeaderImgUrl(headerImgJsonUtil.optString("header_img_url"));
            }
            melvodexForum.setGlobalPush(jsonUtil.optBoolean("global_push", false));
            melvodexForum.setUserAgent(jsonUtil.optString("useragent"));

            // One number drives three fields. For example, 0 gives no group chat; 1 gives group
            // chat for members only; 2 gives group chat that is not limited to members. A missing
            // key leaves all three unchanged.
            if (jsonUtil.has("chat_option")) {
                int option = jsonUtil.optInteger("chat_option");
                melvodexForum.setChatOption(option);
                melvodexForum.setHasGroupChat(option >= 1);
                melvodexForum.setMemberOlnyChat(option == 1);
            }
            melvodexForum.setHomeChat(jsonUtil.optBoolean("home_chat"));

            // Only the exact value 1 marks the forum deleted, and a missing key counts as 0.
            melvodexForum.setIsDeleted(jsonUtil.optInteger("deleted", 0) == 1);

            // published 0 marks the forum unpublished, and a missing key defaults to 1
            // (published). This runs after the "abnormal" line, so this value is the one the forum
            // keeps.
            melvodexForum.setIsUnpublished(jsonUtil.optInteger("published", 1) == 0);

            melvodexForum.setByoStoreUrl(jsonUtil.optString("byo_store_url"));

            melvodexForum.setAppAndroidId(jsonUtil.optString("app_android_id"));
            // Sorts the forum's existing ad list by place into the topic list and topic detail
            // lists, matching the place case-insensitively. The ad list is not read from this
            // JSON, so it must be set beforehand. Matches are appended to what those lists already
            // hold, and ads with other places stay only in the full list.
            for (TkForumAd tkForumAd : melvodexForum.getForumAdList()) {
                if ("topic_list".equalsIgnoreCase(tkForumAd.getPlace())) {
                    melvodexForum.mForumTopicAdList.add(tkForumAd);

                } else if ("topic_detail".equalsIgnoreCase(tkForumAd.getPlace())) {
                    melvodexForum.mTkForumTopicDetailAdList.add(tkForumAd);

                }
            }
            melvodexForum.setCipher(jsonUtil.optString("cipher"));

            JSONArray urlArray = jsonUtil.optJSONArray("images");
            // A missing or empty "images" array leaves the previous image list in place.
            if (urlArray != null && urlArray.length() > 0) {
                List<String> url = new ArrayList<String>();
                for (int i = 0; i < urlArray.length(); i++) {
                    if(urlArray.optString(i) != null)
                        url.add(urlArray.optString(i));
                }

                melvodexForum.setForumImageUrlList(url);
            }

            // Reverse links default to enabled when "r_link" is absent, as do welcome messages
            // further down.
            melvodexForum.setEnableRLink(jsonUtil.optBoolean("r_link", true));

            melvodexForum.setPiwikId(jsonUtil.optString("piwik_id"));
            melvodexForum.setColor(jsonUtil.optString("color"));

            melvodexForum.setForumSsoType(jsonUtil.optInteger("ttg_type"));
            melvodexForum.setLiteForumId(jsonUtil.optInteger("lite_forum_id"));
            melvodexForum.setWelcomeMessage(jsonUtil.optString("welcome_message"));
            melvodexForum.setEnableWelcomeMessage(jsonUtil.optBoolean("welcome_message_enable", true));
            melvodexForum.setOwner(jsonUtil.optBoolean("is_owner", false));
            melvodexForum.setAdultForum(jsonUtil.optBoolean("adult", false));
            melvodexForum.setDonationEnable(jsonUtil.optBoolean("donation_enable", false));
            melvodexForum.setDonationMessage(jsonUtil.optString("donation_message"));
            melvodexForum.setNewTtgType(jsonUtil.optInteger("ttg_user_create"));
            // "can_remove_ad" is stored on the nested object returned by getTkForum, not on the
            // forum itself.
            melvodexForum.getTkForum().setCanRemoveAd(jsonUtil.optBoolean("can_remove_ad"));
            melvodexForum.setMax_avatar_width(jsonUtil.optInteger("max_avatar_width", 0));
            melvodexForum.setMax_avatar_height(jsonUtil.optInteger("max_avatar_height", 0));
            melvodexForum.setMax_avatar_size(jsonUtil.optInteger("max_avatar_size", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh forum and copies each non-null user argument onto the setter shown for it;
     * mailAddress is also skipped when it is "0". The user fields are set before the JSON step,
     * and setMelvodexForumFromJson sets none of them, so they survive parsing.
     */
    public static MelvodexForum getForum(JSONObject object, String userId, String userAvartar, String mailAddress, String userName) {
        MelvodexForum melvodexForum = new MelvodexForum();

        try {

            if (userId != null)
                melvodexForum.setUserName(userId);

            if (userAvartar != null)
                melvodexForum.setmUseEmail(userAvartar);

            if (mailAddress != null && !mailAddress.equals("0"))
                melvodexForum.setUserId(mailAddress);

            if (userName != null)
                melvodexForum.setDisplayName(userName);

            setMelvodexForumFromJson(melvodexForum, object);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return melvodexForum;
    }

}
