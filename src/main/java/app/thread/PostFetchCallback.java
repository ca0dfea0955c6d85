/*
 * Receives the result of a single quote-post request made by a RequestTask, decodes the post's
 * title and content, and then either starts the next fetch or opens the reply editor through
 * ActivityTransitions. The RequestTask carries state across callbacks: host is the ThreadFragment,
 * first the pending PostData list, second the accumulated text, and number an integer passed to
 * the editor. On failure, the loading dialog is dismissed and the editor opens with the text
 * gathered so far.
 */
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

    /**
     * The task is changed in place, and its fields are the only state kept between callbacks.
     */
    public final RequestTask request;

    public PostFetchCallback(RequestTask requestTask) {
        this.request = requestTask;
    }

    @Override
    public final void callBack(EngineResponse response) {
        boolean success = response.isSuccess();
        RequestTask request = this.request;
        if (!success) {
            ThreadFragment.dismissLoadingDialog((ThreadFragment) request.host);
            ThreadFragment threadFragment = (ThreadFragment) request.host;
            BaseForumActivity baseForumActivity = threadFragment.activity;
            ForumStatus forumStatus = threadFragment.forumStatus;
            Topic topic = threadFragment.topic;
            // The failure path passes a null title and number 0, so any number set by earlier
            // callbacks is not used.
            ActivityTransitions.openReplyEditor(baseForumActivity, forumStatus, topic, null, (String) request.second, 0, topic.isCanUpload());
            return;
        }
        HashMap hashMap = (HashMap) response.getResponse();
        String str = "";
        String content = "";
        try {
            // The title is decoded directly, while the content first goes through
            // StringUtil.parseByteArray. A missing key makes new String throw on null, which sends
            // both fields to the fallback.
            str = new String((byte[]) hashMap.get("post_title"), "UTF-8");
            content = new String(StringUtil.parseByteArray((byte[]) hashMap.get("post_content")), "UTF-8");
        } catch (Exception unused) {
            // Fall back to the platform charset without parsing
            try {
                // Each key is checked for null so that one missing field does not block the other,
                // and the bytes are decoded with the platform default charset.
                if (hashMap.get("post_title") != null) {
                    str = new String((byte[]) hashMap.get("post_title"));
                }
                if (hashMap.get("post_content") != null) {
                    content = new String((byte[]) hashMap.get("post_content"));
                }
            } catch (Exception ignored) {
            }
        }
        ArrayList arrayList = (ArrayList) request.first;
        // An empty or null queue means this is the final post, so the text is finished and handed
        // to the editor.
        if (arrayList == null || arrayList.size() <= 0) {
            String quoted = (String) request.second;
            // Three CRLF pairs separate quotes. An empty second gets no separator, so a single
            // quote is stored as bare content.
            if (quoted != null && quoted.length() > 0) {
                request.second = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendToString(new StringBuilder(), (String) request.second, "\r\n\r\n\r\n");
            }
            request.second = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendToString(new StringBuilder(), (String) request.second, content);
            ArrayList queued = (ArrayList) request.first;
            if (queued != null) {
                // Clearing the queue leaves the task with no pending posts once the editor opens.
                queued.clear();
            }
            ThreadFragment fragment = (ThreadFragment) request.host;
            BaseForumActivity activity = fragment.activity;
            ForumStatus forumStatus = fragment.forumStatus;
            Topic topic = fragment.topic;
            // request.number is passed here unchanged.
            ActivityTransitions.openReplyEditor(activity, forumStatus, topic, str, (String) request.second, request.number, topic.isCanUpload());
            // The loading dialog is dismissed only after the editor launch call has been made.
            ThreadFragment.dismissLoadingDialog((ThreadFragment) request.host);
            return;
        }
        // A non-empty second means earlier quotes exist, so a separator goes in before the new
        // content.
        if (StringUtil.notEmpty((String) request.second)) {
            request.second = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendToString(new StringBuilder(), (String) request.second, "\r\n\r\n\r\n");
        } else {
            // number is set only for the first quote. A 120-char first content gives number 120.
            request.number = content.length();
        }
        request.second = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendToString(new StringBuilder(), (String) request.second, content);
        // This reads index 0 and does not remove it. The next callback sees first's current size.
        request.fetchQuotePost(((PostData) ((ArrayList) request.first).get(0)).getPostId());
    }
}
