/*
 * Runs as an Rx action: given an Emitter, it builds the forum images URL and makes a synchronous
 * JSON request whose callback, an AjaxCallbackEmitter, wraps that emitter.
 */
package app.directory.feed;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlGenerator;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.StringUtil;

import rx.Emitter;
import rx.functions.Action1;

public final class ForumImagesAction implements Action1 {
    public final FeedGalleryLayout layout;
    public final String forumId;
    /**
     * Sent only when NumberUtil.isEmpty reports it non-empty.
     */
    public final int page;

    public ForumImagesAction(FeedGalleryLayout layout, String forumId, int page) {
        this.layout = layout;
        this.forumId = forumId;
        this.page = page;
    }

    @Override
    public final void call(Object obj) {
        Emitter emitter = (Emitter) obj;
        MelvodexAjaxAction action = new MelvodexAjaxAction(this.layout.appContext);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(DirectoryUrlGenerator.appendParams(this.layout.appContext, "https://apis.forumhub.example/api/forum_images"));
        // The filters are optional: forumId "42" and page 2 append "&fid=42&page=2" after the URL
        // returned by appendParams, and an empty id or page drops its part.
        if (!StringUtil.isEmpty(this.forumId)) {
            stringBuilder.append("&fid=");
            stringBuilder.append(this.forumId);
        }
        if (!NumberUtil.isEmpty(this.page)) {
            stringBuilder.append("&page=");
            stringBuilder.append(this.page);
        }
        // Set before the request so it applies to this call.
        action.setWriteTimeout(10L);
        action.getSyncJsonObjectAction(stringBuilder.toString(), new AjaxCallbackEmitter(emitter));
    }
}
