/*
 * Sets a topic title on a TextView and, for poll topics, puts a poll icon in front of it. The icon
 * is made by passing HTML to Html.fromHtml with the drawable's resource id as the img source, and
 * the image getter turns that id back into a drawable. The resulting ImageSpans are then replaced
 * by StickerSpans, which place the icon relative to the bottom of the line.
 */
package com.melvodex.postlib.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.melvodex.postlib.R;
import com.melvodex.postlib.model.Topic;

public class TopicTitleHelper {

    public static void setTopicTitle(TextView titleView, Topic topic) {
        if (topic.isHasPoll()) {
            String url;
            try {
                // The title is HTML-escaped, so characters such as < appear as text rather than
                // markup; the two &#160; leave a non-breaking gap after the icon.
                url = "<img src='" + R.drawable.poll + "'/>&#160;&#160;" + Html.escapeHtml(topic.getTitle());
            } catch (Exception e) {
                url = "\\u200F<img src='" + R.drawable.poll + "'/>&#160;&#160;" + Html.escapeHtml(topic.getTitle());
            }
            float cFontSize = titleView.getTextSize();

            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.valueOf(source);
                    Drawable d = titleView.getContext().getDrawable(id);
                    // The icon is a square slightly smaller than the text: a 44 px text size gives
                    // 44/1.1 = 40 px per side.
                    d.setBounds(0, 0, (int)((cFontSize/1.1)),
                            (int)((cFontSize/1.1)));
                    return d;
                }
            };
            Spanned s = Html.fromHtml(url, imageGetter, null);
            // Spans are replaced only when fromHtml returns a mutable SpannableStringBuilder;
            // otherwise the plain ImageSpans stay.
            if (s instanceof SpannableStringBuilder) {
                for (ImageSpan span : s.getSpans(0, s.length(), ImageSpan.class)) {
                    int sStart = s.getSpanStart(span);
                    int sEnd = s.getSpanEnd(span);
                    Drawable d = span.getDrawable();
                    StickerSpan ss = new StickerSpan(d, ImageSpan.ALIGN_BASELINE);
                    ((SpannableStringBuilder) s).setSpan(ss, sStart, sEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ((SpannableStringBuilder) s).removeSpan(span);
                }
            }
            titleView.setText(s);
        } else {
            titleView.setText(topic.getTitle());
        }
    }

    public static class StickerSpan extends ImageSpan {
        public StickerSpan(Drawable b, int verticalAlignment) {
            super(b, verticalAlignment);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            // save and restore stop the translation from affecting anything drawn on the canvas
            // afterwards.
            canvas.save();
            int drawableHeight = b.getBounds().bottom;
            // Starts with the icon's bottom on the line's bottom: for example, bottom 60 and icon
            // height 40 give transY 20.
            int transY = bottom - drawableHeight;
            if (mVerticalAlignment == ImageSpan.ALIGN_BASELINE) {
                int length = text.length();
                for (int i = 0; i < length; ++i) {
                    // Only the first letter or digit anywhere in the whole text counts, and it
                    // raises the icon once by descent minus 2: with descent 10, transY goes from
                    // 20 to 12.
                    if (Character.isLetterOrDigit(text.charAt(i))) {
                        transY -= paint.getFontMetricsInt().descent-2;
                        break;
                    }
                }
            }
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
