/*
 * Sends a like to the API. The posted map starts with the account id and token, and only the
 * parameter's non-empty fields are added to it. The reply is discarded.
 */
package adapter;

import android.app.Activity;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.MelvodexLikeParameter;

import java.util.HashMap;

public abstract class LikeRequest {
    public static void sendLike(Activity activity, MelvodexLikeParameter p) {
        HashMap<String, Object> params = PostParam.init(activity).putAuId().putToken().build();
        // type is always sent, even when empty, unlike every later field.
        params.put("type", p.getLikeType());
        if (!StringUtil.isEmpty(p.getForumId())) {
            params.put("fid", p.getForumId());
        }
        if (!StringUtil.isEmpty(p.getUid())) {
            params.put("uid", p.getUid());
        }
        // The id goes under one key chosen by card type: tag gives tagid, blog gives blogid, and
        // anything else, including null, gives tid.
        if (!StringUtil.isEmpty(p.getId())) {
            if ("tag".equals(p.getCardType())) {
                params.put("tagid", p.getId());
            } else if ("blog".equals(p.getCardType())) {
                params.put("blogid", p.getId());
            } else {
                params.put("tid", p.getId());
            }
        }
        if (!StringUtil.isEmpty(p.getPostid())) {
            params.put("pid", p.getPostid());
        }
        if (!StringUtil.isEmpty(p.getTitle())) {
            params.put("topic_title", p.getTitle());
        }
        if (!StringUtil.isEmpty(p.getContent())) {
            params.put("post_content", p.getContent());
        }
        if (!StringUtil.isEmpty(p.getFeedId())) {
            params.put("feed_id", p.getFeedId());
        }
        if (!StringUtil.isEmpty(p.getDiaplayName())) {
            params.put("display_name", p.getDiaplayName());
        }
        if (!StringUtil.isEmpty(p.getMyUid())) {
            params.put("my_uid", p.getMyUid());
        }
        // VoidActionCallback ignores the reply, so failures are not reported to the caller.
        MelvodexAjaxAction action = new MelvodexAjaxAction(activity);
        action.postJsonObjectAction("https://apis.service.example/api/like", params, new VoidActionCallback());
    }
}
