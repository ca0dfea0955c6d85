/*
 * Receives the result of link analysis for a message shown in MyPmFragment and turns it into card
 * data. Parsed cards are merged into the fragment's shared universalCardMap. If the message has no
 * card views yet, the cards are stored on the message against its pending links; otherwise every
 * existing view is refreshed from the merged map.
 */
package pm;

import com.melvodex.base.util.CollectionUtil;
import com.melvodex.postlib.action.AnalyseLinksAction;
import com.melvodex.postlib.model.IUniversalCardView;
import com.melvodex.postlib.model.UniversalCard;
import com.melvodex.postlib.util.ForumMemoryUtil;

import java.util.HashMap;

public final class AnalyseLinksCallback implements AnalyseLinksAction.AnalyseLinkCallback {
    public final MyPmFragment host;

    public AnalyseLinksCallback(MyPmFragment myPmFragment) {
        this.host = myPmFragment;
    }

    @Override
    public final void OnAnalyseLinkCallback(HashMap hashMap) {
        MyPmFragment myPmFragment = this.host;
        if (hashMap != null) {
            if (myPmFragment.universalCardMap == null) {
                myPmFragment.universalCardMap = new HashMap();
            }
            myPmFragment.universalCardMap.putAll(hashMap);
            // Before views exist, only links the message is waiting on are copied onto it; other
            // parsed links stay in the fragment map only.
            if (CollectionUtil.isEmpty(myPmFragment.privateMessage.getUniversalCardViews())) {
                if (!CollectionUtil.isEmpty(myPmFragment.privateMessage.getNeedParsingLinkList())) {
                    for (String str : myPmFragment.privateMessage.getNeedParsingLinkList()) {
                        if (hashMap.containsKey(str)) {
                            myPmFragment.privateMessage.getUniversalCardsMap().put(str, (UniversalCard) hashMap.get(str));
                        }
                    }
                }
            } else {
                for (IUniversalCardView iUniversalCardView : myPmFragment.privateMessage.getUniversalCardViews()) {
                    // Looks up the merged map rather than the new batch, so views also get cards
                    // from earlier callbacks; a link with no card passes null.
                    iUniversalCardView.updateView((UniversalCard) myPmFragment.universalCardMap.get(iUniversalCardView.getLink()));
                }
            }
        }
        // Runs even when the callback delivered a null map.
        ForumMemoryUtil.showAllImage(myPmFragment.privateMessage);
    }
}
