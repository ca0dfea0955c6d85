/*
 * Supplies drawables for image tags when Html builds post text. A source marked "ttinline=true"
 * gets an empty placeholder sized from the text size while DisplayHtmlInlineImageTask loads the
 * image for the current forum into the text view. Any other source is treated as the name of a
 * drawable resource in the app package. Unknown names and load failures both fall back to the
 * tap_smile drawable at its own size.
 */
package app.topiclist;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;

import com.melvodex.base.util.ResUtil;
import com.melvodex.postlib.R;
import com.melvodex.postlib.action.DisplayHtmlInlineImageTask;
import com.melvodex.postlib.view.TtfTypeTextView;

public final class HtmlImageGetter implements Html.ImageGetter {

    public final PostContentBuilder holder;

    public final TtfTypeTextView textView;

    public HtmlImageGetter(PostContentBuilder owner, TtfTypeTextView textView) {
        super();
        this.holder = owner;
        this.textView = textView;
    }

    @Override
    public final Drawable getDrawable(String source) {
        String url = source;
        if (url.contains("ttinline=true")) {
            Drawable drawable = new LevelListDrawable();
            // Square bounds 1.2 times the text size, truncated. For example, 20 px text gives 24
            // by 24.
            int size = (int) ((float) 1.2 * textView.getTextSize());
            drawable.setBounds(0, 0, size, (int) ((double) textView.getTextSize() * 1.2));
            new DisplayHtmlInlineImageTask(this.textView, this.holder.forumStatus.getId()).displayImage(url);
            return drawable;
        }
        // Resolves "package:drawable/name" to a resource id; getIdentifier returns 0 when there is
        // no such drawable.
        int resId = this.holder.context.getResources().getIdentifier(
                this.holder.context.getPackageName() + ":drawable/" + url, null, null);
        if (resId != 0) {
            try {
                Drawable d = this.holder.context.getResources().getDrawable(resId);
                // Bounds must be set, or the span draws the drawable with empty bounds.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            } catch (Exception e) {
                Drawable smile = ResUtil.getDrawable(this.holder.context, R.drawable.tap_smile);
                smile.setBounds(0, 0, smile.getIntrinsicWidth(), smile.getIntrinsicHeight());
                return smile;
            }
        }
        Drawable smile = ResUtil.getDrawable(this.holder.context, R.drawable.tap_smile);
        smile.setBounds(0, 0, smile.getIntrinsicWidth(), smile.getIntrinsicHeight());
        return smile;
    }
}
