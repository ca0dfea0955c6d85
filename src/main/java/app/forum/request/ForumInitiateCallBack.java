/*
 * Receives the raw result of a forum-initiation request, parses its data into a ForumInitiateData
 * and passes that to the loader's callback.
 */
package app.forum.request;

import com.syledor.tapatalkpro.bean.ForumInitiateData;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;

public final class ForumInitiateCallBack extends MelvodexAjaxAction.ActionCallBack {

    public final ForumInitiateLoader holder;
    public ForumInitiateCallBack(ForumInitiateLoader holder, String cancelTag) {
        this.holder = holder;
    }

    @Override
    public void actionCallBack(Object result) {
        // Nothing is delivered when the result is null or the response parser returns null.
        if (result != null) {
            MelvodexResponse response = MelvodexResponse.responseParser(result);
            if (response != null) {
                ForumInitiateData forumInitiateData = null;
                try {
                    forumInitiateData = ForumInitiateLoader.parseForumInitiateData(holder, response.getData());
                } finally {
                    holder.callback.applyForumInitData(forumInitiateData);
                }
            }
        }
    }
}
