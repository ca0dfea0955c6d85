package moderation.forum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.syledor.tapatalkpro.forum.moderator.ModerateActivity;

/**
 * The bottom button of the forum picker: hands the selected forum (name and id), the forum's
 * cookies and the topic being moderated back to the screen that opened the picker, then closes it.
 * Nothing happens while no forum is selected.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final ForumSelectFragment fragment;

    public ShareClickListener(ForumSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ForumSelectFragment fragment = this.fragment;
        if (fragment.adapter == null || fragment.adapter.selectedForum == null) {
            return;
        }
        Subforum forum = fragment.adapter.selectedForum;
        Intent intent = new Intent();
        intent.putExtra("forumName", forum.getName());
        intent.putExtra("forumId", forum.getSubforumId());
        intent.putExtra("cookie", fragment.forumStatus.getCookie());
        intent.putExtra("topic", ((ModerateActivity) fragment.activity).topic);
        fragment.activity.setResult(Activity.RESULT_OK, intent);
        fragment.activity.finish();
    }
}
