/*
 * Holds a builder, a dirty flag and a cache, plus one static InterstitialFactory built with 24
 * that every instance shares.
 */
package emoji;

import androidx.appcompat.widget.w3_2;
import media.selection.InterstitialFactory;

public final class ConversationMarkUnreadSubscriber {

    public static final InterstitialFactory POOL = new InterstitialFactory(24);
    public final w3_2 builder;

    public ConversationMarkUnreadSubscriber(w3_2 builder) {
        this.builder = builder;
    }

    public boolean dirty;
    public androidx.collection.g_2 cache;
}
