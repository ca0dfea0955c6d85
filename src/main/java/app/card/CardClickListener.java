/*
 * Routes taps on a link card's views by a mode fixed at construction. Modes 0 and 1 open the
 * card's link. Any other mode acts on the preview image: it opens the link for a video preview, or
 * else launches a gallery activity showing the preview's original image. LinkCardView creates one
 * instance per clickable view and passes itself and the mode.
 */
package app.card;

import android.content.Intent;
import android.view.View;

import com.syledor.tools.SyledorGalleryActivity;

import java.util.ArrayList;

public final class CardClickListener implements View.OnClickListener {
    /**
     * LinkCardView passes 0 for the plain link text, 1 for the detail link text and 2 for the
     * preview image.
     */
    public final int mode;
    public final LinkCardView card;

    public CardClickListener(LinkCardView card, int mode) {
        this.mode = mode;
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                LinkCardView card1 = card;
                card1.openLink();
                break;
            case 1:
                LinkCardView card2 = card;
                card2.openLink();
                break;
            default:
                LinkCardView card3 = card;
                // Without preview info, a tap in the default mode does nothing.
                if (card3.card.getTopicPreviewInfoBean() != null) {
                    if ("video".equalsIgnoreCase(card3.card.getTopicPreviewInfoBean().getType())) {
                        card3.openLink();
                    } else {
                        Intent intent = new Intent(card3.getContext(), SyledorGalleryActivity.class);
                        ArrayList<String> url = new ArrayList<>();
                        url.add(card3.card.getTopicPreviewInfoBean().getOriginUrl());
                        // The gallery gets a one-element list holding the original image URL, and
                        // starts at position 0 of that list.
                        intent.putExtra("data", url);
                        intent.putExtra("melvodex_forum_id", card3.forumId);
                        intent.putExtra("position", 0);
                        card3.getContext().startActivity(intent);
                    }

                }
                break;
        }
    }
}
