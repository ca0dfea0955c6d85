/*
 * Builds the POST parameters for one forum search page from the values captured at construction,
 * using the repository's context. A parameter is sent only when it holds a meaningful value:
 * tag_search needs a value other than -1, key and type must be non-empty, and page must be
 * non-zero. The subscriber's emitter and the raw reply meet in MelvodexForumsCallback.
 */
package app.onboarding2;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.util.StringUtil;

import java.util.HashMap;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Emitter action for the paged forum search. It posts the parameters synchronously and emits an
 * OnboardingResult through MelvodexForumsCallback.
 */
public final class ForumSearchAction implements Action1 {

    public final int onboarding;
    public final int tagSearch;
    public final String keyword;
    public final int page;
    public final String type;
    public final ForumRepository owner;

    public ForumSearchAction(ForumRepository owner, int onboarding, int tagSearch, String keyword, int page, String type) {
        this.onboarding = onboarding;
        this.owner = owner;
        this.tagSearch = tagSearch;
        this.keyword = keyword;
        this.page = page;
        this.type =type;
    }

    @Override
    public void call(Object o) {
        Emitter emitter = (Emitter)o;

        String url = DirectoryUrlUtil.getSearchForumV2Url();
        HashMap<String, Object> map = PostParam.init(owner.context).putAllParams().build();
        // Compact replies and a fixed page size of 10 are requested on every call.
        map.put("compact", 1);
        map.put("per_page", 10);
        map.put("onboarding", onboarding);
        // -1 means no tag filter, so tag_search is sent only for other values.
        if (tagSearch != -1) {
            map.put("tag_search", tagSearch);
        }
        if (!StringUtil.isEmpty(keyword)) {
            // The keyword is sent UTF-8 encoded; a null or empty keyword sends no key parameter.
            map.put("key", StringUtil.encodeUTF8(keyword));
        }
        if (!StringUtil.isEmpty((String)null)) {
            map.put("cid", null);
        }
        // Page 0 sends no page parameter.
        if (page != 0) {
            map.put("page", page);
        }
        if (!StringUtil.isEmpty(type)) {
            map.put("type", type);
        }

        new MelvodexAjaxAction(owner.context).postSyncJsonObjectAction(url, map, new MelvodexForumsCallback(this, emitter));
    }

}
