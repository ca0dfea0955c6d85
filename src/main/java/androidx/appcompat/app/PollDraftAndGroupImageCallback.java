package androidx.appcompat.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.syledor.tapatalkpro.view.ForumUpdateOption;

import java.util.ArrayList;

import app.directory.feed.ForumFeedFragment;
import app.groupsettings.StringBooleanCallback;
import app.resources2.ViewIds;

/**
 * Kind 2: the saved poll draft of CreatePollActivity (target the context, forumIdOrImageType the
 * forum id; the draft is kept in the "poll_draft" preferences). Kinds 1 and 9: a group logo
 * (forumIdOrImageType 0) or cover photo (1) uploaded from the forum feed (1) or the group settings
 * (9); the new url goes to the forum.
 */
public final class PollDraftAndGroupImageCallback implements StringBooleanCallback {
    public final int kind;
    public final int forumIdOrImageType;
    public final Object target;

    public PollDraftAndGroupImageCallback(Object target, int value, int kind) {
        this.target = target;
        this.forumIdOrImageType = value;
        this.kind = kind;
    }

    private SharedPreferences draft() {
        return ((Context) target).getSharedPreferences("poll_draft", Context.MODE_PRIVATE);
    }

    // The draft's subject, when the draft belongs to this forum.
    public String draftSubject(int forumId) {
        SharedPreferences prefs = draft();
        return prefs.getInt("forumId", -1) == forumId ? prefs.getString("subject", "") : "";
    }

    // Drops the saved draft, whatever forum it belongs to.
    public void clearDraft() {
        draft().edit().clear().apply();
    }

    // The draft's options, when the draft belongs to this forum.
    public ArrayList<String> draftOptions(int forumId) {
        SharedPreferences prefs = draft();
        ArrayList<String> options = new ArrayList<>();
        if (prefs.getInt("forumId", -1) == forumId) {
            int size = prefs.getInt("item_size", 0);
            for (int i = 0; i < size; i++) {
                options.add(prefs.getString("item_" + i, ""));
            }
        }
        return options;
    }

    // Only a finished upload calls back, with the image url.
    @Override
    public void onResult(String url, boolean avatar) {
        boolean logo = forumIdOrImageType == 0;
        if (kind == 9) {
            ManageGroupActivity activity = (ManageGroupActivity) target;
            MelvodexForum forum = activity.forumStatus.melvodexForum;
            if (logo) {
                forum.setIconUrl(url);
                ((ForumUpdateOption) activity.optionViews.get(ViewIds.update_group_logo)).setIcon(url);
            } else {
                forum.setHeaderImgUrl(url);
                ((ForumUpdateOption) activity.optionViews.get(ViewIds.update_group_cover_photo)).setIcon(url);
            }
            TkAccountManager.getInstance().updateAccount(forum);
            return;
        }
        ForumFeedFragment fragment = (ForumFeedFragment) target;
        MelvodexForum forum = fragment.forumStatus.melvodexForum;
        if (logo) {
            forum.setIconUrl(url);
        } else {
            forum.setHeaderImgUrl(url);
        }
        TkAccountManager.getInstance().updateAccount(forum);
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
