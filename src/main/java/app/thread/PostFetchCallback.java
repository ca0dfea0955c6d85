package app.thread;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;

import app.base.BaseForumActivity;
import app.download.ActivityTransitions;
import app.network.tasks.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles one quote-post fetch. Each fetched post's content is appended to request.second,
 * a String. While request.first still holds posts, the next fetch starts; once first is null or
 * empty, the reply editor opens with the joined text.
 */
public final class PostFetchCallback extends SimpleTryTwiceCallBack {

    public final RequestTask request;

    public PostFetchCallback(RequestTask requestTask) {
        this.request = requestTask;
    }

    @Override
    public final void callBack(EngineResponse response) {
        boolean success = response.isSuccess();
        RequestTask request = this.request;
        // On failure, the editor still opens, with no title, position 0 and whatever text was
        // gathered before this fetch.
        if (!success) {
            ThreadFragment.dismissLoadingDialog((ThreadFragment) request.host);
            ThreadFragment threadFragment = (ThreadFragment) request.host;
            BaseForumActivity baseForumActivity = threadFragment.activity;
            ForumStatus forumStatus = threadFragment.forumStatus;
            Topic topic = threadFragment.topic;
            ActivityTransitions.openReplyEditor(baseForumActivity, forumStatus, topic, null, (String) request.second, 0, topic.isCanUpload());
            return;
        }
        HashMap hashMap = (HashMap) response.getResponse();
        String str = "";
        String str2 = "";
        // If either decode throws, both fields are decoded again with the platform charset, and
        // post_content skips parseByteArray. A failure there too leaves the title or content
        // empty.
        try {
            str = new String((byte[]) hashMap.get("post_title"), "UTF-8");
            str2 = new String(StringUtil.parseByteArray((byte[]) hashMap.get("post_content")), "UTF-8");
        } catch (Exception unused) {
            // Fall back to the platform charset without parsing
            try {
                if (hashMap.get("post_title") != null) {
                    str = new String((byte[]) hashMap.get("post_title"));
                }
                if (hashMap.get("post_content") != null) {
                    str2 = new String((byte[]) hashMap.get("post_content"));
                }
            } catch (Exception unused2) {
            }
        }
        ArrayList arrayList = (ArrayList) request.first;
        if (arrayList == null || arrayList.size() <= 0) {
            String str3 = (String) request.second;
            // The three CRLF separator goes only between quotes, never before the first.
            if (str3 != null && str3.length() > 0) {
                request.second = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendToString(new StringBuilder(), (String) request.second, "\r\n\r\n\r\n");
            }
            request.second = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendToString(new StringBuilder(), (String) request.second, str2);
            ArrayList arrayList2 = (ArrayList) request.first;
            if (arrayList2 != null) {
                arrayList2.clear();
            }
            ThreadFragment threadFragment2 = (ThreadFragment) request.host;
            BaseForumActivity baseForumActivity2 = threadFragment2.activity;
            ForumStatus forumStatus2 = threadFragment2.forumStatus;
            Topic topic2 = threadFragment2.topic;
            // request.number is passed here unchanged.
            ActivityTransitions.openReplyEditor(baseForumActivity2, forumStatus2, topic2, str, (String) request.second, request.number, topic2.isCanUpload());
            ThreadFragment.dismissLoadingDialog((ThreadFragment) request.host);
            return;
        }
        if (StringUtil.notEmpty((String) request.second)) {
            request.second = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendToString(new StringBuilder(), (String) request.second, "\r\n\r\n\r\n");
        } else {
            // number is set only for the first quote. A 120-char first content gives number 120.
            request.number = str2.length();
        }
        request.second = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendToString(new StringBuilder(), (String) request.second, str2);
        // This reads index 0 and does not remove it. The next callback sees first's current size.
        request.fetchQuotePost(((PostData) ((ArrayList) request.first).get(0)).getPostId());
    }
}
