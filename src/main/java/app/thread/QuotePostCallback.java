/*
 * Handles the reply to a multi-quote request. In either case it opens the reply editor for the
 * fragment's topic and dismisses the loading dialog shown before the request. A successful
 * response holding a HashMap supplies the title and the quoted content, each empty when its key is
 * missing. Any other response opens the editor with a null title and empty content, so the user
 * can still reply.
 */
package app.thread;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.util.HashUtil;

import java.util.HashMap;

import app.download.ActivityTransitions;

public final class QuotePostCallback extends SimpleTryTwiceCallBack {

    public final ThreadFragment threadController;

    public QuotePostCallback(ThreadFragment threadController) {
        super();
        this.threadController = threadController;
    }

    @Override
    public final void callBack(EngineResponse engineResponse) {
        if (engineResponse.isSuccess()
                && (engineResponse.getResponse() instanceof HashMap)) {
            HashMap response = (HashMap) engineResponse.getResponse();
            HashUtil hashUtil = new HashUtil(response);
            String title = hashUtil.has("post_title")
                    ? hashUtil.optString("post_title") : "";
            // post_content goes through StringBuildHelpers.joinTwo with an empty first part; a
            // missing key gives the empty string.
            String quoteContent =
                    androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.joinTwo("",
                            hashUtil.has("post_content")
                                    ? hashUtil.optString("post_content") : "");
            ActivityTransitions.openReplyEditor(threadController.activity, threadController.forumStatus,
                    threadController.topic,
                    title,
                    quoteContent,
                    0, threadController.topic.isCanUpload());
            ThreadFragment.dismissLoadingDialog(threadController);
        } else {
            // On this path the loading dialog is dismissed before the editor opens, the reverse of
            // the success path.
            ThreadFragment.dismissLoadingDialog(threadController);
            ActivityTransitions.openReplyEditor(threadController.activity, threadController.forumStatus,
                    threadController.topic, null, "",
                    0, threadController.topic.isCanUpload());
        }
    }
}
