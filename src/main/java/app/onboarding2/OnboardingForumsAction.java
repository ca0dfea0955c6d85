/*
 * Fetches the onboarding forums for a set of tag ids. The ids are encoded and joined into one
 * comma-separated string, which goes with the mode into the URL built by DirectoryUrlUtil. The
 * reply is handed to OnboardingForumsCallback along with the subscriber's emitter.
 */
package app.onboarding2;

import android.content.Context;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;

import rx.Emitter;
import rx.functions.Action1;

public final class OnboardingForumsAction implements Action1 {

    public final ArrayList tagIds;
    public final int mode;
    public final ForumRepository parent;

    public OnboardingForumsAction(ForumRepository parent, ArrayList tagIds, int mode) {
        this.parent = parent;
        this.tagIds = tagIds;
        this.mode = mode;
    }

    @Override
    public void call(Object o) {
        Emitter emitter = (Emitter)o;

        Context context = parent.context;
        String tids = "";
        // An empty tag list leaves tids as the empty string.
        if (tagIds.size() != 0) {
            StringBuilder tidStr = new StringBuilder("");
            boolean isFirst = true;
            // For ids a and b the result is encoded a, a comma, then encoded b; isFirst keeps a
            // comma off the front. Each element must be a String for the cast.
            for (Object tid : tagIds) {
                if (isFirst) isFirst =false;
                else tidStr.append(",");

                tidStr.append(StringUtil.encodeUTF8((String) tid));
            }
            tids = tidStr.toString();
        }

        String url = DirectoryUrlUtil.getOnboardingForumUrl(context, tids, mode);

        new MelvodexAjaxAction(parent.context).getSyncJsonObjectAction(url, new OnboardingForumsCallback(this, emitter));
    }

}
