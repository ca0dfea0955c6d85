/*
 * Carries a post's title, content layout, card views, finished images and pending link set behind
 * ParseableData, with fixed answers for deletion, floor and post id. The finished-image list
 * appears only when getImageBeansFinished is first called, directly or through
 * addImageBeanToFinished. The card list appears on the first addUniversalCardViews. cardsMap is
 * never created here and stays null unless a caller assigns it.
 */
package ads2;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// ParseableData holder whose image and card lists are created on first use.
public final class PostBodyLazy implements com.melvodex.postlib.model.ParseableData {

    public String title;
    public java.util.ArrayList cards;
    public java.util.List images;
    public java.util.HashMap cardsMap;
    public java.util.ArrayList imageBeansFinished;
    public java.util.HashSet needParsingLinks;
    public android.widget.LinearLayout contentLayout;

    @Override
    public final boolean isDeleted() {
        return false;
    }

    @Override
    public final int getFloor() {
        return 0;
    }

    @Override
    public final String getPostId() {
        return null;
    }

    @Override
    public final void setAttachLay(View attachLay) {}

    @Override
    public final void addImageBeanToFinished(com.melvodex.postlib.model.ImageInThread image) {
        // Both calls go through the getter, so the list exists before contains runs; an entry
        // equal to one already stored is skipped.
        if (!getImageBeansFinished().contains(image))
            getImageBeansFinished().add(image);
    }

    @Override
    public final void addUniversalCardViews(com.melvodex.postlib.model.IUniversalCardView iUniversalCardView) {
        if (cards == null)
            cards = new java.util.ArrayList();
        cards.add(iUniversalCardView);
    }

    @Override
    public final LinearLayout getPostContentLayout() {
        return contentLayout;
    }

    @Override
    public final Set getNeedParsingLinkList() {
        return needParsingLinks;
    }

    @Override
    public final Map getUniversalCardsMap() {
        return cardsMap;
    }

    @Override
    public final void setNeedParsingLinkList(HashSet needParsingLinks) {
        // A null field adopts the given set itself, not a copy. Once a set exists, a null argument
        // is ignored and any other set is merged in.
        Set set = this.needParsingLinks;
        if (set == null) {
            this.needParsingLinks = needParsingLinks;
            return;
        }
        if (needParsingLinks == null)
            return;
        set.addAll(needParsingLinks);
    }

    @Override
    public final ArrayList getImageBeansFinished() {
        if (imageBeansFinished == null) {
            ArrayList iBF = new ArrayList();
            imageBeansFinished = iBF;
            return iBF;
        }
        return imageBeansFinished;
    }
}
