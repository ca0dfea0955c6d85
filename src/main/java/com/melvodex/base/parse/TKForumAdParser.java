/*
 * Converts a forum's ad JSON into TkForumAd lists. parse accepts two shapes: a "data" object
 * holding one custom ad, or a "campaigns" map of ad templates that the placement objects (feed,
 * topic_list, topic_detail) reference by campaign id. The placement parsers copy the matching
 * template and stamp the copy with place and location, and for "iterate" arrays also with position
 * and loop. Before rebuilding each kind of ad, parse calls the matching TkForumAdDao delete
 * method.
 */
package com.melvodex.base.parse;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.TkForumAd;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TKForumAdParser {

    /**
     * Both flags are false, so a "campaigns" payload yields an empty list after its campaigns are
     * parsed; only a "data" payload produces an ad here.
     */
    public static List<TkForumAd> parse(JSONObject jsonObject, int forumId) {
        return parse(jsonObject, forumId, false, false);
    }

    /**
     * 获得processed campaign list
     *
     * @param adJson campaigns json object
     * @return TKForumAd list
     */
    private static List<TkForumAd> parseCampaignList(long forumId, JSONObject adJson) {
        // Builds one template per object-valued entry and skips non-object values. Order follows
        // JSONObject key iteration. Place is left unset because the placement parsers assign it to
        // their copies.
        List<TkForumAd> result = new ArrayList<TkForumAd>();
        Iterator<String> keyItr = adJson.keys();
        while (keyItr.hasNext()) {
            String key = keyItr.next();
            JSONObject jsonObject = adJson.optJSONObject(key);
            if (jsonObject != null) {
                JSONUtil jsonObjectUtil = new JSONUtil(jsonObject);
                TkForumAd tkForumAd = new TkForumAd();
                tkForumAd.setForumId(forumId);
                tkForumAd.setCampaignId(jsonObjectUtil.optInteger("cid"));
                tkForumAd.setBody(jsonObjectUtil.optString("body"));
                tkForumAd.setType(jsonObjectUtil.optString("type"));
                tkForumAd.setLocation(jsonObjectUtil.optString("location"));
                tkForumAd.setSize(jsonObjectUtil.optString("size"));
                // The start position defaults to 2, and each template begins at position 0.
                tkForumAd.setStartPos(jsonObjectUtil.optInteger("start", 2));
                //Forum_ad_frequency's default value is 10.
                tkForumAd.setFrequency(jsonObjectUtil.optInteger("frequency", 10));
                tkForumAd.setPosition(0);
                result.add(tkForumAd);
            }
        }
        return result;
    }

    /**
     * Returns null when the data object is missing or lacks "cid", which makes parse return an
     * empty list. Otherwise the ad gets fixed values: location "inside", start 2, place "custom".
     */
    private static TkForumAd parseForumCustomAd(long forumId, JSONObject adJsonData) {
        TkForumAd tkForumAd = new TkForumAd();
        tkForumAd.setForumId(forumId);
        if (adJsonData == null) {
            return null;
        }
        JSONUtil jsonObjectUtil = new JSONUtil(adJsonData);
        if (!jsonObjectUtil.has("cid")) {
            return null;
        }
        tkForumAd.setCampaignId(jsonObjectUtil.optInteger("cid"));
        tkForumAd.setBody(jsonObjectUtil.optString("body"));
        tkForumAd.setType(jsonObjectUtil.optString("type"));
        tkForumAd.setLocation("inside");
        tkForumAd.setStartPos(2);
        tkForumAd.setPlace("custom");
        tkForumAd.setSize(jsonObjectUtil.optString("size"));
        tkForumAd.setPosition(0);
        tkForumAd.setFrequency(jsonObjectUtil.optInteger("frequency", 10));

        return tkForumAd;
    }

    /**
     * 获得processed ad item list (为每一个campaign获得processed item list)
     *
     * @param place       feed, topic_detail, topic_list
     * @param adItemJson  feed, topic_detail, topic_list (outside, inside, top, bottom)
     * @param tkForumAdCampaignList 不带顺序的广告列表
     * @return TKForumAd list
     */
    private static List<TkForumAd> parseAdItemList(String place, JSONObject adItemJson,
                                                   List<TkForumAd> tkForumAdCampaignList) {
        // Each key of the placement object (for example "inside") maps to an array of campaign
        // ids. Each id resolves to the first campaign with that id and is copied, and ids with no
        // campaign are dropped. For example, {"inside":[5,9]}, where only campaign 5 exists, gives
        // one copy of 5 with this place and location "inside".
        List<TkForumAd> result = new ArrayList<TkForumAd>();
        if (adItemJson == null) {
            return result;
        }
        Iterator<String> keyItr = adItemJson.keys();
        while (keyItr.hasNext()) {
            String key = keyItr.next();
            JSONArray positionIdArray = adItemJson.optJSONArray(key);

            // Keys whose value is not a non-empty array are skipped.
            if (positionIdArray == null || positionIdArray.length() <= 0) {
                continue;
            }

            for (int i = 0; i < positionIdArray.length(); i++) {
                int campaignId = positionIdArray.optInt(i);
                for (TkForumAd tkForumAd : tkForumAdCampaignList) {
                    if (tkForumAd.getCampaignId() == campaignId) {
                        // A copy is made so that the same campaign can appear under several places
                        // and locations without sharing one object.
                        TkForumAd newItemAd = new TkForumAd(tkForumAd);
                        newItemAd.setPlace(place);
                        newItemAd.setLocation(key);
                        result.add(newItemAd);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads only the "iterate" key, an array of id arrays. The outer index becomes loop and the
     * inner index becomes position, and location is set to "iterate". For example,
     * {"iterate":[[3,4],[4]]} gives 3 (position 0, loop 0), 4 (position 1, loop 0) and 4 (position
     * 0, loop 1).
     */
    private static List<TkForumAd> parseIterateAdItemList(String place, JSONObject topic_detail,
                                                          List<TkForumAd> tkForumAdList) {
        List<TkForumAd> result = new ArrayList<TkForumAd>();
        if (topic_detail == null) {
            L.d("adItemJson is null");
            return result;
        }
        Iterator<String> keyItr = topic_detail.keys();
        while (keyItr.hasNext()) {
            String key = keyItr.next();
            if (key.equals("iterate")) {
                JSONArray iterate = topic_detail.optJSONArray(key);
                if (iterate != null && iterate.length() > 0) {
                    for (int j = 0; j < iterate.length(); j++) {
                        JSONArray iterateArray = iterate.optJSONArray(j);
                        // Non-array or empty rounds are skipped, but the loop numbers of later
                        // rounds still follow their outer index.
                        if (iterateArray == null || iterateArray.length() <= 0) {
                            continue;
                        }
                        for (int i = 0; i < iterateArray.length(); i++) {
                            int campaignId = iterateArray.optInt(i);
                            for (TkForumAd tkForumAd : tkForumAdList) {
                                if (tkForumAd.getCampaignId() == campaignId) {
                                    TkForumAd newItemAd = new TkForumAd(tkForumAd);
                                    newItemAd.setPlace(place);
                                    newItemAd.setLocation(key);
                                    newItemAd.setPosition(i);
                                    newItemAd.setLoop(j);
                                    result.add(newItemAd);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * A null jsonObject returns an empty list. "data" takes precedence over "campaigns", and an
     * object with neither key also yields an empty list.
     */
    public static List<TkForumAd> parse(JSONObject jsonObject, int forumId,
                                        boolean isHomeActivity, boolean isTopicActivity) {
        List<TkForumAd> result = new ArrayList<>();
        JSONUtil json = new JSONUtil(jsonObject);
        if (jsonObject != null) {
            if (jsonObject.has("data")) {
                // The custom-ad delete runs before parsing, even when the data then has no "cid"
                // and no ad is returned.
                TkForumDaoCore.getTkForumAdDao().deleteForumCustomAds(forumId);
                JSONObject dataJson = jsonObject.optJSONObject("data");
                TkForumAd forumAd = parseForumCustomAd(forumId, dataJson);
                if (forumAd != null) {
                    result.add(forumAd);
                } else {
                    return result;
                }
            } else if (json.has("campaigns")) {
                List<TkForumAd> tkForumAdCampaignList =
                        parseCampaignList(forumId, json.optJSONObject("campaigns"));
                // With no usable campaigns, this returns before any of the topic delete calls
                // below run.
                if (CollectionUtil.isEmpty(tkForumAdCampaignList)) {
                    return result;
                }
                // Feed placements are parsed only for the home screen.
                if (isHomeActivity) {
                    result.addAll(parseAdItemList("feed",
                            json.optJSONObject("feed"), tkForumAdCampaignList));
                }
                // Topic screens collect topic_list ads, keyed topic_detail ads and iterate-based
                // topic_detail ads in that order, each after its own delete call.
                if (isTopicActivity) {
                    TkForumDaoCore.getTkForumAdDao().deleteTopicListAds();
                    result.addAll(parseAdItemList("topic_list",
                            json.optJSONObject("topic_list"), tkForumAdCampaignList));
                    TkForumDaoCore.getTkForumAdDao().deleteTopicDetailAds();
                    result.addAll(parseAdItemList("topic_detail",
                            json.optJSONObject("topic_detail"), tkForumAdCampaignList));
                    TkForumDaoCore.getTkForumAdDao().deleteNewTopicDetailAds();
                    parseIterateAdItemList("topic_detail", json.optJSONObject("topic_detail"), tkForumAdCampaignList);
                    result.addAll(parseIterateAdItemList("topic_detail", json.optJSONObject("topic_detail"), tkForumAdCampaignList));
                }
            }
        }
        return result;
    }

}
