/*
 * Turns the ignored-topics reply into LinkInfo objects and hands them to the holder's presenter
 * through onIgnoredTopicsLoaded. For each list entry, fid, pid, tid and topic_title go into name,
 * description, iconUrl and link, in that order. A null reply, a failed status, missing data or a
 * non-array list are each reported as null.
 */
package adapter;

import ads2.LinkInfo;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TopicListCallback extends MelvodexAjaxAction.ActionCallBack {
    public final IgnoreDiscussionHolder owner;

    public TopicListCallback(IgnoreDiscussionHolder owner) {
        this.owner = owner;
    }

    @Override
    public void actionCallBack(Object response) {
        // A response that is not a JSONObject throws here rather than reporting null.
        JSONObject json = (JSONObject) response;
        if (json == null) {
            owner.presenter.onIgnoredTopicsLoaded(null);
            return;
        }

        owner.getClass();
        MelvodexResponse melvodexResponse = MelvodexResponse.responseParser(json);
        // A failed status or missing data falls through to the final null report.
        if (melvodexResponse != null && melvodexResponse.isStatus() && melvodexResponse.getData() != null) {
            JSONObject resultData = melvodexResponse.getData();
            if (resultData == null) {
                owner.presenter.onIgnoredTopicsLoaded(null);
                return;
            }

            ArrayList<LinkInfo> userInfos = new ArrayList<>();
            // Without a "list" key the presenter gets an empty list, not null; a "list" that is
            // not an array gives null.
            if (resultData.has("list")) {
                JSONArray jsonArray = resultData.optJSONArray("list");
                if (jsonArray == null) {
                    owner.presenter.onIgnoredTopicsLoaded(null);
                    return;
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    JSONUtil jsonUtil = new JSONUtil(jsonObject);
                    LinkInfo userInfo = new LinkInfo();
                    userInfo.name = "";
                    userInfo.description = "";
                    userInfo.iconUrl = "";
                    userInfo.link = "";
                    userInfo.name = jsonUtil.optString("fid");
                    userInfo.description = jsonUtil.optString("pid");
                    userInfo.iconUrl = jsonUtil.optString("tid");
                    userInfo.link = jsonUtil.optString("topic_title");
                    userInfos.add(userInfo);
                }
            }
            owner.presenter.onIgnoredTopicsLoaded(userInfos);
            return;
        }
        owner.presenter.onIgnoredTopicsLoaded(null);
    }
}
