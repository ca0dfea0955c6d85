/*
 * Collects the links that posts want turned into cards, posts them in one request to the
 * analyse-links address and turns the answer into cards keyed by link address. analyseLinks
 * gathers and dedupes the links and sends them through MelvodexAjaxAction; the response callback
 * then runs parseCards and hands the resulting map, or null, to the caller's callback.
 */
package com.melvodex.postlib.action;

import android.app.Activity;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.postlib.model.ParseableData;
import com.melvodex.postlib.model.TopicPreviewInfoBean;
import com.melvodex.postlib.model.UniversalCard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks the vendor's service about the links of posts and hands back a card per link (title,
 * site, author, preview) to show under the post.
 */
public class AnalyseLinksAction {

    /**
     * Called once for each request that is sent; not called at all when there is no link to send.
     */
    public interface AnalyseLinkCallback {
        /** The cards by link address; null when the request failed. */
        void OnAnalyseLinkCallback(HashMap<String, UniversalCard> cards);
    }

    private final Activity activity;

    public AnalyseLinksAction(Activity activity) {
        this.activity = activity;
    }

    public void analyseLinks(ParseableData data, AnalyseLinkCallback callback) {
        // A single post goes through the list path, wrapped in a one-item list.
        analyseLinks(new ArrayList<ParseableData>(Collections.singletonList(data)), callback);
    }

    /** The links of every ParseableData in the list; other items are skipped. */
    public void analyseLinks(List<?> dataList, final AnalyseLinkCallback callback) {
        // A LinkedHashSet drops a link that several posts list and keeps first-seen order, so
        // links a, b, a become the array ["a","b"].
        Set<String> links = new LinkedHashSet<String>();
        for (Object item : dataList) {
            if (item instanceof ParseableData && ((ParseableData) item).getNeedParsingLinkList() != null) {
                for (Object link : ((ParseableData) item).getNeedParsingLinkList()) {
                    links.add(String.valueOf(link));
                }
            }
        }
        // When no post has links, nothing is sent and the callback is never called.
        if (links.isEmpty()) {
            return;
        }
        HashMap<String, Object> params = PostParam.init(activity).putAllParams().build();
        // The links travel as one JSON array string in the urls parameter, beside the common
        // parameters that PostParam adds.
        params.put("urls", new JSONArray(links).toString());
        new MelvodexAjaxAction(activity).postJsonObjectAction(DirectoryUrlUtil.getAnalyseLinksApiUrl(activity), params,
                new MelvodexAjaxAction.ActionCallBack<JSONObject>() {
                    @Override
                    public void actionCallBack(JSONObject result) {
                        callback.OnAnalyseLinkCallback(parseCards(result));
                    }
                });
    }

    private static HashMap<String, UniversalCard> parseCards(JSONObject result) {
        MelvodexResponse response = MelvodexResponse.responseParser(result);
        // A missing, failed or array-less response yields null, which callers take as failure
        // rather than as an empty map.
        if (response == null || !response.isStatus() || response.getJsonarrayData() == null) {
            return null;
        }
        HashMap<String, UniversalCard> cards = new HashMap<String, UniversalCard>();
        JSONArray items = response.getJsonarrayData();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            JSONUtil util = new JSONUtil(item);
            String url = util.optString("url");
            UniversalCard card = new UniversalCard(url, util.optString("type"));
            card.setTitle(util.optString("title"));
            card.setContent(util.optString("description"));
            card.setDomain(util.optString("domain"));
            // target_url falls back to the card's own url when the item has none.
            card.setTargetUrl(util.optString("target_url", url));
            card.setAuthorName(util.optString("author_name"));
            card.setAuthorAvatar(util.optString("author_avatar"));
            card.setAuthorUid(util.optString("author_uid"));
            JSONObject preview = util.optJSONObject("preview");
            if (preview != null) {
                card.setTopicPreviewInfoBean(TopicPreviewInfoBean.parse(preview, util.optString("topic_id")));
            }
            // Cards are keyed by the url the service returns; a url that appears twice in the
            // answer keeps its last card.
            cards.put(url, card);
        }
        return cards;
    }
}
