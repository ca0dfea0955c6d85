/*
 * Table filled once with FeedGalleryCard_ItemClickAction's ordinal mapped to 1; every other
 * CardActionName reads 0, as does that one if absent at run time.
 */
package app.directory.feed;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public abstract class GalleryCardActionOrdinals {
    public static final int[] $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName = new int[CardActionName.values().length];

    static {
        try {
            $SwitchMap$com$syledor$tapatalkpro$directory$feed$CardActionName[CardActionName.FeedGalleryCard_ItemClickAction.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
