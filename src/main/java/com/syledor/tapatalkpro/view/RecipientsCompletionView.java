/*
 * A token-entry text field where each recipient is a UserBean shown as a chip: f inflates the chip
 * with the display name, avatar and optional delete icon, and e turns typed text into a UserBean
 * carrying only a display name. performCompletion picks a best guess when the dropdown has no
 * selection, convertSelectionToString records the chosen user in g, and replaceText then reads g
 * to replace the typed token range with a span wrapping the chip. enoughToFilter measures the
 * token being typed to decide when suggestions apply.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.QwertyKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.autocompleteview.TokenCompleteTextView;
import com.autocompleteview.f_2;
import com.melvodex.base.R;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.model.ImageSize;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TkImageUtil;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import java.io.File;

public class RecipientsCompletionView extends TokenCompleteTextView<UserBean> {
    public boolean showDeleteIcon;
    
	public RecipientsCompletionView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this two-argument constructor assigns these inherited settings and calls g(); the
	 * three-argument constructor leaves them as the base class sets them.
	 */
	public RecipientsCompletionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		e = new char[] { ',', ';' };
		l = TokenCompleteTextView.TokenDeleteStyle._Parent;
		m = TokenCompleteTextView.TokenClickStyle.None;
		n = "";
		o = false;
		p = null;
		q = true;
		r = false;
		s = false;
		t = true;
		u = false;
		v = false;
		w = true;
		x = -1;
		y = false;
		z = true;
		g();
	}

    @Override
    public final LinearLayout f(UserBean user) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(LayoutResources.autocomplete_msgview, (ViewGroup) getParent(), false);

        // The username is shown whenever the display name is empty.
        String displayName = StringUtil.isEmpty(user.getForumUserDisplayName()) ? user.getForumUsername() : user.getForumUserDisplayName();
        TextView nameTextView = (TextView) view.findViewById(ViewIds.name);
        nameTextView.setText(displayName);

        ImageView imageview = (ImageView) view.findViewById(ViewIds.imageview);
        View delete = (View) view.findViewById(ViewIds.delete);

        // With no stored avatar URL, one is built from the user's forum status and user id, or
        // left empty when no forum status exists for that forum id.
        String cachedAvatarUrl = user.getForumAvatarUrl();
        if (StringUtil.isEmpty(cachedAvatarUrl)) {
            ForumStatus forumStatus = ForumStatusFactory.getInstance().getForumStatus(user.getFid());
            cachedAvatarUrl = forumStatus == null ? "" : ForumImageTools.getForumAvatarUrlById(forumStatus, String.valueOf(user.getFuid()));
        }

        // A cached file is decoded synchronously at the image view's size, which for this freshly
        // inflated, not yet laid out view is 0 by 0; with no cached file, or on any decoding
        // exception, the loader is called with the stored URL and a theme-dependent default
        // avatar.
        File cachedImage = TkImageUtil.getFileFromImageLoaderCache(getContext(), cachedAvatarUrl);
        if (cachedImage == null) {
            ForumImageTools.loadForumAvatar(user.getFid(), String.valueOf(user.getFuid()), user.getForumAvatarUrl(), imageview, AppUtils
                    .isLightTheme(getContext()) ? R.drawable.default_avatar
                    : R.drawable.default_avatar_dark);
        } else {
            try {
                Bitmap bitmap = DirectoryImageTools.loadSync(getContext(), new ImageSize(imageview.getWidth(), imageview.getHeight()), cachedImage);
                imageview.setImageBitmap(bitmap);
            } catch (Exception e) {
                ForumImageTools.loadForumAvatar(user.getFid(), String.valueOf(user.getFuid()), user.getForumAvatarUrl(), imageview, AppUtils
                        .isLightTheme(getContext()) ? R.drawable.default_avatar
                        : R.drawable.default_avatar_dark);
            }
        }


        // showDeleteIcon is read when each chip is built, so changing it affects only chips
        // created afterwards.
        if (showDeleteIcon) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        
        // The chip carries its UserBean as its tag.
        view.setTag(user);
        return view;
    }
    
	@Override
    public final UserBean e(String completionText) {
		// Empty text yields no token; otherwise the new bean has only a display name and no forum
		// or user ids.
		if (StringUtil.isEmpty(completionText)) {
			return null;
		}
		UserBean user = new UserBean();
		user.setForumUserDisplayName(completionText);
		return user;
	}

	@Override
    public final void replaceText(CharSequence text) {
        clearComposingText();
        // Nothing happens unless a selection was recorded by convertSelectionToString and its
        // string form is non-empty.
        if (g == null || g.toString().equals("")) {
            return;
        }
        SpannableStringBuilder ssb = b(text);
        UserBean selected = g;
        f_2 tokenSpan = selected == null ? null
                : new f_2(this, f(selected), selected, getWidth() - getPaddingLeft() - getPaddingRight());
        // g is cleared right after the span is built, so each recorded selection is inserted at
        // most once.
        g = null;

        Editable editable = getText();
        int end = getSelectionEnd();
        int start = f.findTokenStart(editable, end);
        // start is clamped so it never falls below n's length.
        if (start < n.length()) start = n.length();

        if (editable != null) {
            // no span to insert, or a duplicate token that is not allowed: drop the typed text
            if (tokenSpan == null || (!q && j.contains(tokenSpan.d))) {
                editable.replace(start, end, "");
                return;
            }
            QwertyKeyListener.markAsReplaced(editable, start, end, "");
            editable.replace(start, end, ssb);
            // The span covers the inserted text except its final character; for example, 6
            // characters inserted at 10 give a span over 10..15.
            editable.setSpan(tokenSpan, start, start + ssb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
	
    @Override
    public final void performCompletion() {
        if (getListSelection() == ListView.INVALID_POSITION && enoughToFilter()) {
            Object bestGuess = null;
            // The first adapter suggestion is used only when t is set and the field has focus;
            // otherwise a bean is built from the typed token, or null if that token is empty.
            if (getAdapter().getCount() > 0 && t && hasFocus()) {
                bestGuess = getAdapter().getItem(0);
            } else {
                String baseString = d();
				if (StringUtil.isEmpty(baseString)) {
					bestGuess = null;
				} else {
					UserBean user = new UserBean();
					user.setForumUserDisplayName(baseString);
					bestGuess = user;
				}
            }
            replaceText(convertSelectionToString(bestGuess));
        } else {
            super.performCompletion();
        }
    }
    
    @Override
    public final CharSequence convertSelectionToString(Object object) {
		// The object is stored in g before the switch, so replaceText sees the selection even when
		// the returned string is empty.
		g = (UserBean) object;
        switch (l) {
            case Clear:
                return "";
            case ToString:
                return object.toString();
            case PartialCompletion:
                return d();
        }
        return super.convertSelectionToString(object);
    }
    
    @Override
    public final boolean enoughToFilter() {
        Editable text = getText();
        // Empty text counts as enough, so suggestions can be filtered before anything is typed.
        if (text.length() == 0) return true;
        
        int end = getSelectionEnd();
        if (end < 0) return false;
        if (f == null) return false;
        int start = f.findTokenStart(text, end);
        
        if (start < n.length()) start = n.length();
        // The current token must be at least the threshold long, and at least 1; for example, with
        // threshold 2, start 5 and end 6 the length is 1, so this returns false.
        return (end-start >= Math.max(getThreshold(), 1));
    }
    
    public void setShowDeleteIcon(boolean showDeleteIcon){
        this.showDeleteIcon = showDeleteIcon;
    }
}
