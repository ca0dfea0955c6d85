/*
 * Sends tag changes to the server as POST requests carrying the common parameters built by
 * PostParam. unsubscribeTags ignores empty input and URL-encodes the tags. updateTags sends the
 * tags as given, together with the feed number, and uses TagsUpdateCallback for the response.
 */
package adapter;

import android.content.Context;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.util.StringUtil;

import java.util.HashMap;

public final class TagManager {

    public final Context context;

    public TagManager(Context context) {
        this.context = context;
    }

    public final void unsubscribeTags(String tags) {
        // Empty tag text sends no request at all.
        if (StringUtil.isEmpty(tags)) {
            return;
        }
        String url = DirectoryUrlUtil.getUnSubscribeTagsUrl();
        HashMap<String, Object> params = PostParam.init(context).putAllParams().build();
        // Only this request encodes the tags as UTF-8; updateTags passes them through unchanged.
        params.put("tags", StringUtil.encodeUTF8(tags));
        new MelvodexAjaxAction(context).postJsonObjectAction(
                url, params, new NoopCallback(this));
    }

    public final void updateTags(int feed, String tags) {
        String url = DirectoryUrlUtil.getTagsUpdateUrl();
        HashMap<String, Object> params = PostParam.init(context).putAllParams().build();
        params.put("tags", tags);
        params.put("feed", feed);
        new MelvodexAjaxAction(context).postJsonObjectAction(
                url, params, new TagsUpdateCallback(this));
    }
}
