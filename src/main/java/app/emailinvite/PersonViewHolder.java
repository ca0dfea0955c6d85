/*
 * Holds the views of one contact row together with settings that PersonAdapter copies in, and
 * colours every case-insensitive match of a query inside a text. The query is quoted, so
 * characters such as "." or "*" match literally.
 */
package app.emailinvite;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.FollowButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PersonViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatarView;
    public TextView emailView;
    public TextView usernameView;
    public ImageView tapaUserImageView;
    public ImageView vipImageView;

    public View vipLhView;
    public View vipPlusView;
    public FollowButton followButton;
    public boolean inviteMode;
    public int defaultAvatarRes;
    /**
     * Set by PersonAdapter after construction. It is read for the highlight colour, so it must be
     * set before a non-empty query is highlighted.
     */
    public Context context;


    public final void setHighlightedText(TextView textView, String queryString, String highlightedQuery) {

        if (StringUtil.isEmpty(highlightedQuery)) {
            textView.setText(queryString);
            return;
        }

        SpannableString spannableString = new SpannableString(queryString);
        Pattern pattern = Pattern.compile(Pattern.quote(highlightedQuery), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(queryString);

        // Matches do not overlap. For query "an" in "Anna Hanson", find returns 0–2 ("An") and
        // then 6–8 ("an" in Hanson), so two spans are set.
        while (matcher.find()) {
            int startIndex = matcher.start();
            int endIndex = matcher.end();

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResUtil.getResourceColorDefaultOrange(context));
            spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    public PersonViewHolder(View itemView) {
        super(itemView);
    }
}
