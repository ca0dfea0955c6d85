package adapter;

import com.melvodex.base.model.GroupItem;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import app.onboarding2.ForumRepository;
import rx.Emitter;
import rx.functions.Action1;

/**
 * Suggestions while the user types a forum name: one page of search_forum_v2 for the keyword,
 * emitted as a GroupItem whose children are the names of the forums found and whose search
 * keyword is the text asked for, so a late reply for older text can be told apart.
 */
public final class SearchFunction implements Action1<Emitter<Object>> {
    public final ContextHolder contextHolder;
    public final String keyword;

    public SearchFunction(ContextHolder contextHolder, String keyword) {
        this.contextHolder = contextHolder;
        this.keyword = keyword;
    }

    @Override
    public void call(final Emitter<Object> emitter) {
        HashMap<String, Object> map = PostParam.init(contextHolder.appContext).putAllParams().build();
        map.put("compact", 1);
        map.put("per_page", 10);
        map.put("onboarding", 1);
        map.put("key", StringUtil.encodeUTF8(keyword));
        new MelvodexAjaxAction(contextHolder.appContext).postSyncJsonObjectAction(DirectoryUrlUtil.getSearchForumV2Url(), map,
                new MelvodexAjaxAction.ActionCallBack() {
                    @Override
                    public void actionCallBack(Object result) {
                        GroupItem groupItem = new GroupItem();
                        groupItem.setSearchKeyword(keyword);
                        MelvodexResponse response = MelvodexResponse.responseParser(result);
                        if (response != null && response.getData() != null) {
                            ArrayList forums = ForumRepository.parseForums(new JSONUtil(response.getData()).optJSONArray("melvodex_forums"));
                            // The names are the suggestions: the list shows them as text rows, and a
                            // tapped one is searched for (ObForumSearchActivity's interestListener).
                            if (forums != null) {
                                for (Object forum : forums) {
                                    groupItem.getChildList().add(((MelvodexForum) forum).getName());
                                }
                            }
                        }
                        emitter.onNext(groupItem);
                        emitter.onCompleted();
                    }
                });
    }
}
