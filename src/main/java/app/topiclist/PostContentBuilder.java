/*
 * Builds Android views from a list of parsed BBcode blocks: buildViews walks the blocks from
 * startIndex, and buildView picks a view for each block's type, recursing through addChildren into
 * the children of quotes and spoilers. Image blocks, and image links that carry a YouTube
 * thumbnail, become PostImageView. Other image links and plain text become HTML text views, and
 * code becomes selectable monospace text. When linksClickable is set, text views get
 * ContentLinkMovementMethod, and handleLink resolves a tapped address through LinkOpenPipeline on
 * an io thread.
 */
package app.topiclist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodex.base.R;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.BBcodeUtil;
import com.melvodex.postlib.model.ParseableData;
import com.melvodex.postlib.view.PostImageView;
import com.melvodex.postlib.view.TtfTypeTextView;
import com.syledor.tapatalkpro.link.LinkOpenPipeline;

import java.util.ArrayList;
import java.util.List;

import app.feed.ActionSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Turns the BBcode blocks of a post, message or card into views laid out one under the other:
 * text as HTML, images, quotes and spoilers with their own blocks, and code.
 */
public class PostContentBuilder {

    public final Context context;

    public final Activity activity;

    public final ForumStatus forumStatus;

    /** Links in the text open on tap and single taps reach the post (threads and messages). */
    public final boolean linksClickable;

    /** First block of the list that is built. */
    public int startIndex;

    /** Row of the post in its list. */
    public int postRowNum;

    /**
     * context and activity hold the same object, and startIndex and postRowNum start at 0, so by
     * default buildViews covers every block.
     */
    public PostContentBuilder(Activity activity, ForumStatus forumStatus, boolean linksClickable) {
        this.context = activity;
        this.activity = activity;
        this.forumStatus = forumStatus;
        this.linksClickable = linksClickable;
    }

    /** One view per block from startIndex on; nested blocks are built inside their quote or spoiler. */
    public View[] buildViews(List elements, ParseableData data, boolean inQuote) {
        List<View> views = new ArrayList<View>();
        // A null element list gives an empty array; for example, startIndex 2 over five blocks
        // gives three views.
        if (elements != null) {
            for (int i = startIndex; i < elements.size(); i++) {
                views.add(buildView((BBcodeUtil.BBElement) elements.get(i), data));
            }
        }
        return views.toArray(new View[0]);
    }

    private View buildView(BBcodeUtil.BBElement element, ParseableData data) {
        String type = element.getType();
        // An image link counts as an image only when it has a YouTube thumbnail; without one it
        // falls through to the plain link branch below.
        if (BBcodeUtil.TYPE_IMAGE.equalsIgnoreCase(type)
                || (BBcodeUtil.TYPE_IMAGELINK.equalsIgnoreCase(type) && !StringUtil.isEmpty(element.getYoutubeThumbnail()))) {
            // A null description is replaced with an empty string before PostImageView reads the
            // element.
            if (element.getDescription() == null) {
                element.setDescription("");
            }
            final PostImageView imageView = new PostImageView(context, forumStatus.getId(), element, null, data);
            // showImage is deferred through post rather than run while the view tree is still
            // being built.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.showImage();
                }
            });
            return imageView;
        }
        if (BBcodeUtil.TYPE_IMAGELINK.equalsIgnoreCase(type)) {
            // The address serves both as the link target and as its shown text, and a null value
            // makes an empty link.
            String value = element.getValue() == null ? "" : element.getValue();
            return buildText("<a href=\"" + value + "\">" + value + "</a>", data);
        }
        if (BBcodeUtil.TYPE_QUOTE.equalsIgnoreCase(type)) {
            LinearLayout quote = verticalLayout();
            quote.setBackgroundResource(R.drawable.quote_bg);
            int pad = DensityUtil.dip2px(context, 8);
            quote.setPadding(pad, pad, pad, pad);
            // The quote's description, when present, becomes a bold header above its nested
            // blocks.
            if (!StringUtil.isEmpty(element.getDescription())) {
                TextView header = new TextView(context);
                header.setText(element.getDescription());
                header.setTypeface(Typeface.DEFAULT_BOLD);
                quote.addView(header);
            }
            addChildren(quote, element, data);
            return withMargin(quote);
        }
        if (BBcodeUtil.TYPE_SPOILER.equalsIgnoreCase(type)) {
            LinearLayout spoiler = verticalLayout();
            TextView header = new TextView(context);
            // A spoiler without a name gets the header text Spoiler.
            header.setText(StringUtil.isEmpty(element.getName()) ? "Spoiler" : element.getName());
            header.setTypeface(Typeface.DEFAULT_BOLD);
            spoiler.addView(header);
            final LinearLayout content = verticalLayout();
            content.setBackgroundResource(R.drawable.spoiler_content_bg);
            int pad = DensityUtil.dip2px(context, 8);
            content.setPadding(pad, pad, pad, pad);
            content.setVisibility(View.GONE);
            addChildren(content, element, data);
            spoiler.addView(content);
            // The content stays hidden until the header is tapped, and each tap toggles it.
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    content.setVisibility(content.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
            });
            return withMargin(spoiler);
        }
        if (BBcodeUtil.TYPE_CODE.equalsIgnoreCase(type)) {
            TextView code = new TextView(context);
            // Code keeps its raw value as plain text, so no HTML is interpreted, and the text can
            // be selected for copying.
            code.setText(element.getValue());
            code.setTypeface(Typeface.MONOSPACE);
            code.setTextIsSelectable(true);
            code.setBackgroundResource(R.drawable.quote_bg);
            int pad = DensityUtil.dip2px(context, 8);
            code.setPadding(pad, pad, pad, pad);
            return withMargin(code);
        }
        // Any other type, plain text included, is rendered as HTML from its value.
        return buildText(element.getValue(), data);
    }

    private TtfTypeTextView buildText(String html, ParseableData data) {
        TtfTypeTextView textView = new TtfTypeTextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A null value shows as empty text, and images inside the HTML are loaded by
        // HtmlImageGetter for this view.
        textView.setText(Html.fromHtml(html == null ? "" : html, new HtmlImageGetter(this, textView), null));
        // Without linksClickable no movement method is set, so links in the text are not tappable.
        if (linksClickable) {
            textView.setMovementMethod(new ContentLinkMovementMethod(this, data));
        }
        return textView;
    }

    private void addChildren(LinearLayout parent, BBcodeUtil.BBElement element, ParseableData data) {
        // Each child goes through buildView, so quotes and spoilers can nest inside each other to
        // any depth.
        for (BBcodeUtil.BBElement child : element.getChildren()) {
            parent.addView(buildView(child, data));
        }
    }

    private LinearLayout verticalLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private View withMargin(View view) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Quotes, spoilers and code get 4dp above and below to set them apart from neighbouring
        // text.
        lp.setMargins(0, DensityUtil.dip2px(context, 4), 0, DensityUtil.dip2px(context, 4));
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Opens a tapped link. The link pipeline works out what it points to (a forum, topic, post,
     * profile...); when that fails the address opens in the web view (ActionSubscriber mode 12).
     * text is the link's shown text; a link without an address opens its text when that is one.
     */
    public static void handleLink(PostContentBuilder builder, String url, String text) {
        // With no url, shown text that starts with http after trimming is used as the address; any
        // other text ends the call.
        if (StringUtil.isEmpty(url)) {
            if (StringUtil.isEmpty(text) || !text.trim().startsWith("http")) {
                return;
            }
            url = text.trim();
        }
        url = url.trim();
        // The pipeline runs on an io thread and its result reaches ActionSubscriber on the main
        // thread, together with the builder and the trimmed url.
        LinkOpenPipeline.create(builder.activity, url, null, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionSubscriber(12, builder, url));
    }
}
