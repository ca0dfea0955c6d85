/*
 * Collects the parsed parts of a post (title, quote, content, media URLs, signature) and
 * implements ParseableData, so parsing code can hand back finished images, card views and links
 * that still need parsing. It always answers as a post that is not deleted, on floor 0, with no
 * post id, and it does not keep the attach view. The image and card collections are created
 * eagerly and are final, while the link set starts null and is filled through
 * setNeedParsingLinkList.
 */
package ads2;

public final class PostBody implements com.melvodex.postlib.model.ParseableData {
    public String title;
    public String quoteText = null;
    public String quoteAuthor = null;
    public String content;
    public java.util.ArrayList relatedPosts;
    public String signature = null;
    public String avatarUrl = null;
    public String thumbUrl = null;
    public String videoUrl = null;
    public java.util.ArrayList emotions = new java.util.ArrayList();
    public final java.util.ArrayList finishedImageBeans = new java.util.ArrayList();
    public java.util.List pendingImages = null;
    public final java.util.ArrayList universalCards = new java.util.ArrayList();
    public final java.util.HashMap universalCardsMap = new java.util.HashMap();
    public java.util.HashSet needParsingLinks;
    public android.widget.LinearLayout postContentLayout;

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
    public final void setAttachLay(android.view.View attachLay) {
    }

    @Override
    public final void addImageBeanToFinished(com.melvodex.postlib.model.ImageInThread imageBean) {
        // contains uses equals, so an image bean equal to one already stored is dropped and each
        // appears once.
        java.util.ArrayList finishedImageBeans = this.finishedImageBeans;
        if (!finishedImageBeans.contains(imageBean))
            finishedImageBeans.add(imageBean);
    }

    @Override
    public final void addUniversalCardViews(com.melvodex.postlib.model.IUniversalCardView universalCard) {
        universalCards.add(universalCard);
    }

    @Override
    public final android.widget.LinearLayout getPostContentLayout() {
        return postContentLayout;
    }

    @Override
    public final java.util.Set getNeedParsingLinkList() {
        return needParsingLinks;
    }

    @Override
    public final java.util.Map getUniversalCardsMap() {
        return universalCardsMap;
    }

    @Override
    public final void setNeedParsingLinkList(java.util.HashSet needParsingLinks) {
        // The first non-null set is adopted by reference, not copied, so later merges also change
        // the caller's set. A null argument leaves a null field null, and is ignored once a set
        // exists.
        java.util.Set set = this.needParsingLinks;
        if (set == null) {
            this.needParsingLinks = needParsingLinks;
            return;
        }
        if (needParsingLinks != null) set.addAll(needParsingLinks);
    }

    @Override
    public final java.util.ArrayList getImageBeansFinished() {
        return finishedImageBeans;
    }
}
