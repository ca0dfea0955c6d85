/*
 * Builds the views that render quote, code and spoiler blocks in forum posts and in quick-reply
 * editors, and wires their clicks. Each builder inflates a layout, styles it for the current theme
 * and attaches listeners that expand collapsed content, open a quoted author's profile, jump to a
 * quoted post or forward Edit clicks to an OnEditButtonClickListener. Quote attributes come from
 * the BB element description; quoteFomat pulls each one out and getQuoteString cleans it. The
 * public on*Click methods are thin entry points that delegate to private helpers, which ignore the
 * View argument.
 */
package com.melvodex.postlib.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.StringAndMapHelpers;

import com.google.android.gms.common.wrappers.InstantApps;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.IForumActivity;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.R;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.BBcodeUtil;
import com.melvodex.postlib.model.ParseableData;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.view.TKCollapsingableLinearLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumViewUtil {
    /**
     * Callback for the Edit control shown on quotes inside reply editors.
     */
    public interface OnEditButtonClickListener {
        void onEditButtonClick();
    }

    /**
     * Only switches between VISIBLE and GONE; a view that is INVISIBLE stays INVISIBLE whichever
     * way show points.
     */
    public static void toggleVisibility(View v, boolean show) {
        applyCodeVisibility(v, show);
    }


    public static void onQuoteExpandClick(TKCollapsingableLinearLayout bg, View v) {
        expandQuoteLayout(bg, v);
    }

    /**
     * quoteSource is the quote's post attribute text; openQuotedPost turns it into a post id.
     */
    public static void onQuoteOpenPostClick(Activity activity, String quoteSource,
                                            ForumStatus forumStatus, View v) {
        openQuotedPost(activity, quoteSource, forumStatus, v);
    }

    /**
     * A null listener makes both edit handlers return without doing anything.
     */
    public static void onTopicReplyEditClick(OnEditButtonClickListener onEditButtonClickListener, View v) {
        handleTopicReplyEdit(onEditButtonClickListener, v);
    }

    public static void onMessageReplyEditClick(OnEditButtonClickListener onEditButtonClickListener, View v) {
        handleMessageReplyEdit(onEditButtonClickListener, v);
    }

    public static void onCodeExpandClick(TKCollapsingableLinearLayout bg, View v )
    {
        expandCodeLayout(bg, v);
    }


    /**
     * The layout is inflated against parent for its layout params and then added to it. The lookups
     * below therefore search only the new quote, and the background cleared is its own.
     */
    public static TKCollapsingableLinearLayout getAndInflateQuoteViewForMessageReply(Activity activity, ViewGroup parent,
                                                             View[] postViews, String author, OnEditButtonClickListener onEditButtonClickListener) {
        View view = activity.getLayoutInflater().inflate(R.layout.quotelayout, parent, false);
        parent.addView(view);
        view.setBackground(null);

        ImageView viewOriginalPostIcon = (ImageView) view.findViewById(R.id.view_ori_post_icon);
        viewOriginalPostIcon.setImageResource(AppUtils.isLightTheme(activity) ? R.drawable.newtopic_quote_edit
                : R.drawable.newtopic_quote_edit_dark);
        // The original-post icon gets a themed image but stays hidden; see_more is the Edit action
        // here instead.
        viewOriginalPostIcon.setVisibility(View.GONE);

        TextView interQuoteUser = (TextView) view.findViewById(R.id.quote_username);
        // The author colour is set only for activities that implement IForumActivity; others keep
        // the layout's colour.
        if (activity instanceof IForumActivity) {
            interQuoteUser.setTextColor(ForumColorManager.getInstance().getResourceColorDefaultOrange((IForumActivity)activity));
        }
        interQuoteUser.setText(author + ":");

        View line = view.findViewById(R.id.head_divier);
        line.setVisibility(View.GONE);

        TextView seemore = (TextView) view.findViewById(R.id.see_more);
        seemore.setVisibility(View.VISIBLE);
        seemore.setText(activity.getString(R.string.QuickAction_Edit));
        // These full-width, zero-top-margin params are applied to every post view added below.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.topMargin = 0;
        TKCollapsingableLinearLayout bg = (TKCollapsingableLinearLayout) view.findViewById(R.id.quote_bg2);
        bg.setPadding(0, 0, 0, 0);
        bg.setMaxHeightWhenCollapsing(activity.getResources().getDimensionPixelOffset(R.dimen.quote_code_max_height));
        // The quote is capped at quote_code_max_height and collapsed before the post views go in.
        bg.collapse();

        // Edit clicks go through EditButtonClickListener with 1, while the topic-reply builder
        // passes 0.
        seemore.setOnClickListener(new EditButtonClickListener(onEditButtonClickListener, 1));

        // postViews must be non-null; null entries in it are skipped.
        for (int i = 0; i < postViews.length; i++) {
            if (postViews[i] == null)
                continue;
            postViews[i].setLayoutParams(param);
            bg.addView(postViews[i]);
        }
        // Returns the inner collapsible layout, not the inflated root that was added to parent.
        return bg;
    }

    public static View getAndInflateQuoteViewForTopicReply(Activity activity,
                                                           View[] postViews, String author, OnEditButtonClickListener onEditButtonClickListener)
    {

        // Inflated with no parent, so the layout's own root layout params are not applied and the
        // caller must attach the returned root itself.
        View view = activity.getLayoutInflater().inflate(R.layout.quotelayout, null);

        ImageView viewOriginalPostIcon = (ImageView) view.findViewById(R.id.view_ori_post_icon);
        viewOriginalPostIcon.setImageResource(AppUtils.isLightTheme(activity) ? R.drawable.newtopic_quote_edit
                : R.drawable.newtopic_quote_edit_dark);
        viewOriginalPostIcon.setVisibility(View.GONE);

        TextView interQuoteUser = (TextView) view.findViewById(R.id.quote_username);
        // An empty author is hidden with INVISIBLE, which keeps its space in the header.
        if (StringUtil.isEmpty(author)) {
            interQuoteUser.setVisibility(View.INVISIBLE);
        } else {
            interQuoteUser.setText(author + ":");
        }
        View line = view.findViewById(R.id.head_divier);
        line.setVisibility(View.GONE);

        TextView seemore = (TextView) view.findViewById(R.id.see_more);
        seemore.setVisibility(View.VISIBLE);
        seemore.setText(activity.getString(R.string.QuickAction_Edit));
        TKCollapsingableLinearLayout bg = (TKCollapsingableLinearLayout) view.findViewById(R.id.quote_bg2);
        bg.setPadding(0, 0, 0, 0);
        bg.setMaxHeightWhenCollapsing(activity.getResources().getDimensionPixelOffset(R.dimen.quote_code_max_height));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.topMargin = 0;
        bg.collapse();

        for (View postView : postViews) {
            if (postView == null)
                continue;
            postView.setLayoutParams(param);
            bg.addView(postView);
        }

        // Unlike the message-reply builder, this returns the root view and passes 0 to the edit
        // listener.
        seemore.setOnClickListener(new EditButtonClickListener(onEditButtonClickListener, 0));
        return view;
    }

    /**
     * With postview true the code block stays expanded and see_more stays hidden; otherwise the
     * block starts collapsed and a click on see_more goes to CollapsingLayoutClickListener.
     */
    public static View getCodeView(Activity activity, boolean postview, ParseableData parseable) {
        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflating against the post content layout without attaching gives layout params for that
        // parent's type; a null parseable inflates with no parent.
        View v = inflater.inflate(R.layout.codelayout, parseable == null ? null : parseable.getPostContentLayout(), false);

        TextView title = ((TextView) v.findViewById(R.id.codetxt));
        title.setText(activity.getString(R.string.code_layout_title));

        TKCollapsingableLinearLayout bg = ((TKCollapsingableLinearLayout) v.findViewById(R.id.code));
        View seemore = v.findViewById(R.id.see_more);
        // see_more is visible only while the block is collapsing, and it disappears again once the
        // content expands.
        bg.setOnCollapsingListener(collapsing -> seemore.setVisibility(collapsing ? View.VISIBLE : View.GONE));

        if (postview) {
            seemore.setVisibility(View.GONE);
        } else {
            bg.collapse();
            seemore.setOnClickListener(new CollapsingLayoutClickListener(bg, 1));
        }
        return v;
    }


    /**
     * bb's description holds the name, uid and post attributes that fill the quote header;
     * forQuickReply hides that header.
     */
    public static View getQuoteView(Activity activity, ForumStatus forumStatus, final BBcodeUtil.BBElement bb, boolean postview, boolean forQuickReply, ParseableData parseable) {
        String bbElemAttrs = bb.getDescription();
        LayoutInflater inflater = activity.getLayoutInflater();

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.quotelayout, parseable==null?null:parseable.getPostContentLayout(), false);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A top_margin_in_post top margin separates the quote from the content above it.
        linearLayoutParams.topMargin = ( activity.getResources()).getDimensionPixelOffset(R.dimen.top_margin_in_post);
        view.setLayoutParams(linearLayoutParams);


        View header = view.findViewById(R.id.header);

        final View viewOriginalPostIcon = view.findViewById(R.id.view_ori_post_icon);
        String quoteuid;
        String quoteuser;
        String quotePost;
        final TextView interQuoteUser = (TextView) view.findViewById(R.id.quote_username);
        if (activity instanceof IForumActivity) {
            // Dark themes use white for the author name instead of the forum's orange.
            if (AppUtils.isLightTheme(activity)) {
                interQuoteUser.setTextColor(ForumColorManager.getInstance().getResourceColorDefaultOrange((IForumActivity)activity));
            } else {
                interQuoteUser.setTextColor(ResUtil.getColor(activity, com.melvodex.base.R.color.text_white));
            }
        }

        final View seemore = view.findViewById(R.id.see_more);
        final TKCollapsingableLinearLayout quote = (TKCollapsingableLinearLayout) view.findViewById(R.id.quote_bg2);
        // In post view the quote is never collapsed, and bottom padding equal to
        // top_margin_in_post is added.
        if (postview) {
            seemore.setVisibility(View.GONE);
            quote.setPadding(quote.getPaddingLeft(), quote.getPaddingTop(), quote.getPaddingRight(),
                    activity.getResources().getDimensionPixelOffset(R.dimen.top_margin_in_post));
        } else {
            quote.setOnCollapsingListener(new TKCollapsingableLinearLayout.OnCollapsingListener() {

                @Override
                public void onCollapsing(boolean collapsing) {
                    // While collapsing, the bottom padding is set to 0; when it stops collapsing
                    // only see_more is hidden and the padding is left unchanged.
                    if (collapsing) {
                        seemore.setVisibility(View.VISIBLE);
                        quote.setPadding(quote.getPaddingLeft(), quote.getPaddingTop(), quote.getPaddingRight(),
                                0);
                    } else {
                        seemore.setVisibility(View.GONE);
                    }

                }
            });

            seemore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    quote.setPadding(quote.getPaddingLeft(), quote.getPaddingTop(), quote.getPaddingRight(),
                            activity.getResources().getDimensionPixelOffset(R.dimen.top_margin_in_post));
                    quote.expand();
                }
            });
            seemore.setOnClickListener(new CollapsingLayoutClickListener(quote, 0));
            quote.collapse();
        }

        // Each pattern captures everything after its key up to the end of the text, and
        // getQuoteString then keeps only the first value: for name="Bob Smith" uid=12 post=345 the
        // user is Bob Smith, the uid 12 and the post 345.
        if (StringUtil.notEmpty(bbElemAttrs)) {
            quoteuser = quoteFomat( "name=([\\s\\S]+)", bbElemAttrs);
            quoteuser = getQuoteString(quoteuser);

            quoteuid = quoteFomat( "uid=([\\s\\S]+)", bbElemAttrs);
            quoteuid = getQuoteString(quoteuid);

            quotePost = quoteFomat( "post=([\\s\\S]+)", bbElemAttrs);
            quotePost = getQuoteString(quotePost);
        } else {
            quoteuser = "";
            quotePost = "";
            quoteuid = "";
        }


        // && binds tighter than ||, so the header is hidden when forQuickReply is true or when
        // both user and post are empty.
        if (StringUtil.isEmpty(quoteuser) && StringUtil.isEmpty(quotePost) || forQuickReply) {
            header.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(quoteuser)) {
            interQuoteUser.setVisibility(View.GONE);
        } else {
            interQuoteUser.setText(quoteuser + ":");
            if (StringUtil.notEmpty(quoteuid)) {
                // The name becomes a profile link only when a uid is present and isTtgGuest
                // returns false for it.
                if (!ForumStatus.isTtgGuest(forumStatus.melvodexForum, quoteuid)) {
                    final String userId = quoteuid;
                    final String userName = quoteuser;
                    interQuoteUser
                            .setOnClickListener(v ->
                            {
                                // In an instant app a tap on the name does nothing.
                                if (InstantApps.isInstantApp(activity)) {
                                    return;
                                }

                                OpenForumProfileBuilder builder = new OpenForumProfileBuilder(activity, forumStatus.melvodexForum.getId());
                                builder.setForumUserId(userId)
                                        .setForumUserName(userName)
                                        .setNeedGetConfig(false);
                                builder.create();
                            });

                }
            }
        }

        // With no post attribute the original-post icon is hidden; otherwise a tap on it goes
        // through onQuoteOpenPostClick.
        if (StringUtil.isEmpty(quotePost)) {
            viewOriginalPostIcon.setVisibility(View.GONE);
        } else {
            final String quotedPost = quotePost;
            viewOriginalPostIcon.setOnClickListener(v -> onQuoteOpenPostClick(activity, quotedPost, forumStatus, v));
        }
        return view;
    }

    /**
     * Returns group 1 of the last match, or "" when the pattern never matches; with the greedy
     * patterns used here, the first match already runs to the end of the text.
     */
    private static String quoteFomat(String regex, String str) {
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(str);
        String result = "";
        while (matcher.find()) {
            result = matcher.group(1);
        }
        return result;
    }

    private static void handleMessageReplyEdit(OnEditButtonClickListener onEditButtonClickListener, View v) {
        if (onEditButtonClickListener == null)
            return;


        onEditButtonClickListener.onEditButtonClick();
    }

    private static void handleTopicReplyEdit(OnEditButtonClickListener onEditButtonClickListener, View v) {
        if (onEditButtonClickListener == null)
            return;


        onEditButtonClickListener.onEditButtonClick();
    }

    private static void applyCodeVisibility(View v, boolean show) {
        if (show && v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        }

        if (!show && v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }


    private static void expandCodeLayout(TKCollapsingableLinearLayout bg, View v) {
        bg.expand();
    }

    private static void expandQuoteLayout(TKCollapsingableLinearLayout bg, View v) {
        bg.expand();
    }

    /**
     * Nothing happens in an instant app; otherwise the post value is cleaned again by
     * getQuoteString and every "]" is removed, so 345] becomes 345.
     */
    private static void openQuotedPost(Activity activity, String quoteRawPost,
                                       ForumStatus forumStatus, View v) {

        if (InstantApps.isInstantApp(activity))
            return;

        // An activity implementing IThreadBehavior is asked first to scroll to the post; the
        // thread is opened only when that returns false or the activity does not implement it.
        if (activity instanceof IThreadBehavior) {
            if (((IThreadBehavior)activity).scrollToSpecPost(getQuoteString(quoteRawPost).replaceAll("]", "")))
            {
                return;
            }
        }

        // Only the post id is set on the new Topic before it goes to OpenThreadAction with the
        // jump-to-special-post mode.
        Topic topic = new Topic();
        topic.setPostId(getQuoteString(quoteRawPost).replaceAll("]", ""));
        OpenThreadAction.openThreadFromForum(activity, topic, forumStatus, "account", "feed", OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST);
    }


    /**
     * Input must be non-null. &quot; is decoded before &amp;, so &amp;quot; ends as the literal
     * text &quot; and is not decoded twice.
     */
    private static String getQuoteString(String quoteString) {
        quoteString = quoteString.replaceAll("&quot;", "\"");
        quoteString = quoteString.replaceAll("&amp;", "&");
        // A value that starts with a double quote and contains a space yields the text between its
        // first two double quotes: "Bob Smith" uid=12 gives Bob Smith.
        if (quoteString.contains(" ") && quoteString.startsWith("\"")) {
            return quoteString.split("\"")[1];
        }

        // Any other value with a space keeps only its first space-separated token, so 12 post=345
        // gives 12; a token wrapped in a matching pair of double or single quotes is passed to
        // trimEnds(1, 1, …) instead.
        if (quoteString.contains(" ")) {
            String[] ser = quoteString.split(" ");
            if ((ser[0].trim().endsWith("\"") && ser[0].trim().startsWith("\"")) || (ser[0].trim().endsWith("'") && ser[0].trim().startsWith("'"))) {
                return StringAndMapHelpers.trimEnds(1, 1, ser[0]);
            }
            return ser[0];
        }
        // A value with no space is passed to trimEnds(1, 1, …) only when a matching quote pair
        // wraps it; otherwise it is returned as it is.
        if ((quoteString.endsWith("\"") && quoteString.startsWith("\"")) || (quoteString.endsWith("'") && quoteString.startsWith("'"))) {
            return StringAndMapHelpers.trimEnds(1, 1, quoteString);
        }

        return quoteString;
    }


    /**
     * The spoiler content starts hidden; a named spoiler shows its name as the label, and an
     * unnamed one keeps the label text from the layout.
     */
    public static View getSpoilerView(Activity activity, ParseableData parseable, final BBcodeUtil.BBElement bb) {

        LayoutInflater inflater = activity.getLayoutInflater();

        View v = inflater.inflate(R.layout.spoiler, parseable==null?null:parseable.getPostContentLayout(), false);
        View button = v.findViewById(R.id.spoiler_button);
        final ImageView icon = (ImageView) v.findViewById(R.id.spoiler_icon);
        final TextView txt = (TextView) v.findViewById(R.id.spoiler_text);
        final LinearLayout content = (LinearLayout) v.findViewById(R.id.spoiler_content);


        icon.setImageResource(ResUtil.getDrawableIdByTheme(activity, R.drawable.spoiler_status_collapse,
                R.drawable.spoiler_status_collapse_dark));
        txt.setTextColor(ResUtil.getColorByTheme(activity, com.melvodex.base.R.color.text_black_3b, com.melvodex.base.R.color.all_white));
        content.setVisibility(View.GONE);
        button.setTag("preventautoscroll");
        if (StringUtil.notEmpty(bb.getName())) {
            txt.setText(bb.getName());
        }


        // Each click flips the content between GONE and VISIBLE and swaps the themed icon and the
        // label: a named spoiler alternates between hide_upper and its name, an unnamed one
        // between hide_spoiler and show_spoiler.
        button.setOnClickListener(view -> {
            if (content.getVisibility() == View.GONE) {
                icon.setImageResource(ResUtil.getDrawableIdByTheme(
                        activity, R.drawable.spoiler_status_expand, R.drawable.spoiler_status_expand_dark));
                content.setVisibility(View.VISIBLE);
                if (StringUtil.notEmpty(bb.getName())) {
                    txt.setText(activity.getString(R.string.hide_upper));
                } else {
                    txt.setText(R.string.hide_spoiler);
                }

            } else {
                icon.setImageResource(ResUtil.getDrawableIdByTheme(activity, R.drawable.spoiler_status_collapse,
                        R.drawable.spoiler_status_collapse_dark));
                content.setVisibility(View.GONE);
                if (StringUtil.notEmpty(bb.getName())) {
                    txt.setText(bb.getName());
                } else {
                    txt.setText(R.string.show_spoiler);
                }

            }
        });
        return v;
    }

}
