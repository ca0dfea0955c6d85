/*
 * Reply bar that inflates its own layout into itself and finds an edit box, two image buttons, a
 * progress bar and a bar container. Both buttons get backgrounds from ResUtil and use this view as
 * their click listener. onClick forwards each tap to the single registered
 * ConversationDetailReplyListener, which must be set before any tap. The ready flag marks that
 * setup has finished and guards getEditText.
 */
package com.syledor.tapatalkpro.forum.conversation;

import app.download.ThemeUtils;
import com.melvodex.base.util.ResUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syledor.melvodexHD.R;

public class ConversationDetailReplyView extends RelativeLayout implements
        View.OnClickListener {
    
    public Context context;
    public LayoutInflater inflater;
    public View contentView;
    public ImageView showAll;
    public ImageView ivReply;
    public RelativeLayout quickBar;
    public EditText editContent;
    public ProgressBar progressBar;
    public ConversationDetailReplyListener onConversationDetailReplyListener;
    /**
     * Set to true only at the end of the constructor's setup block.
     */
    public boolean ready = false;

    public ConversationDetailReplyView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Field initializers run right after super(), so ready is still false here and the setup
        // block runs for every new instance.
        if (!ready) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing this as the root attaches the inflated children to this layout and returns
            // this, so searching contentView and calling findViewById directly look through the
            // same tree.
            contentView = inflater.inflate(R.layout.conversationdetailreplyview,
                    this);
            editContent = (EditText) contentView.findViewById(R.id.quickqeply);
            quickBar = (RelativeLayout) findViewById(R.id.quickbar);
            showAll = (ImageView) contentView.findViewById(R.id.sendimage_icon);
            showAll.setOnClickListener(this);

            ivReply = (ImageView) contentView.findViewById(R.id.reply);
            ivReply.setOnClickListener(this);
            progressBar = (ProgressBar) contentView.findViewById(R.id.loading);
            // ResUtil picks each button background from the two drawable ids given here.
            showAll.setBackgroundResource(ResUtil.getDrawableIdByTheme(this.context,
                    R.drawable.menu_expand, R.drawable.menu_expand_dark));
            ivReply.setBackgroundResource(ResUtil.getDrawableIdByTheme(this.context,
                    R.drawable.menu_send, R.drawable.menu_send_dark));
            // ThemeUtils sets the quick bar's background using getContext(), which is the same
            // Context stored in the field above.
            ThemeUtils.setBackgroundByTheme(quickBar, getContext());
            ready = true;
        }

    }

    public EditText getEditContent() {
        return editContent;
    }

    public String getEditText() {
        // Returns "" when setup has not finished.
        if (!ready)
            return "";
        String content = editContent.getText().toString();
        if (content != null) {
            return content;
        } else {
            return "";
        }
    }

    public ImageView getIvReply() {
        return ivReply;
    }

    public ConversationDetailReplyListener getOnConversationDetailReplyListener() {
        return onConversationDetailReplyListener;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ImageView getShowAll() {
        return showAll;
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by view id. The sendimage_icon view, held as showAll, calls onSendClicked,
        // and the reply view calls onReplyClicked. With no listener set, either tap throws a
        // NullPointerException.
        switch (v.getId()) {
        case R.id.sendimage_icon:
            onConversationDetailReplyListener.onSendClicked();
            break;
        case R.id.reply:
            onConversationDetailReplyListener.onReplyClicked();
            break;
        }
    }

    /**
     * Swapping in a different view here only changes the field. The new view is neither added to
     * the layout nor given this view as its click listener. The same holds for the other view
     * setters below.
     */
    public void setEditContent(EditText editContent) {
        this.editContent = editContent;
    }

    public void setIvReply(ImageView ivReply) {
        this.ivReply = ivReply;
    }

    public void setOnConversationDetailReplyListener(
            ConversationDetailReplyListener onConversationDetailReplyListener) {
        this.onConversationDetailReplyListener = onConversationDetailReplyListener;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setShowAll(ImageView showAll) {
        this.showAll = showAll;
    }

    /**
     * Implemented by the screen that owns this bar to handle its two buttons.
     */
    public interface ConversationDetailReplyListener {
        public void onSendClicked();

        public void onReplyClicked();
    }

}
