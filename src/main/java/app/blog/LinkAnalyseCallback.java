/*
 * Receives analysed link cards for one PostBody and merges them into the fragment's shared extras
 * map. It then applies them to the post: existing card views are updated from extras; if there are
 * none, cards for links still waiting to be parsed are stored in universalCardsMap.
 */
package app.blog;

import ads2.PostBody;

import com.melvodex.base.util.CollectionUtil;
import com.melvodex.postlib.action.AnalyseLinksAction;
import com.melvodex.postlib.model.IUniversalCardView;
import com.melvodex.postlib.model.UniversalCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class LinkAnalyseCallback
        implements AnalyseLinksAction.AnalyseLinkCallback {

    public final PostBody blog;
    public final BlogLoadCallback owner;

    public LinkAnalyseCallback(BlogLoadCallback callback, PostBody blog) {
        owner = callback;
        this.blog = blog;
    }

    @Override
    public final void OnAnalyseLinkCallback(HashMap cards) {
        // A null result leaves both extras and the post unchanged.
        if (cards == null) return;
        owner.fragment.extras.putAll(cards);
        // Card views read from extras rather than from this result, so a link analysed by an
        // earlier call still resolves here.
        if (!CollectionUtil.isEmpty(blog.universalCards)) {
            for (IUniversalCardView ui : (ArrayList<IUniversalCardView>) blog.universalCards) {
                ui.updateView((UniversalCard) owner.fragment.extras.get(ui.getLink()));
            }
        } else if (!CollectionUtil.isEmpty(blog.needParsingLinks)) {
            for (String link : (HashSet<String>) blog.needParsingLinks) {
                // Only links present in this result are stored; the others stay out of the map.
                if (cards.containsKey(link)) {
                    blog.universalCardsMap.put(link, (UniversalCard) cards.get(link));
                }
            }
        }
    }
}
