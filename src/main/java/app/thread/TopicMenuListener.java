/*
 * Handles a tap in the topic moderation dialog. It compares the chosen label with localized menu
 * strings and runs the matching action on the owning ThreadFragment. Sticky, delete, approve and
 * close toggles go to static helpers on ThreadFragment. Ban opens the ban screen for the topic's
 * author, rename opens the title editor, and move and merge open the moderation screen for a
 * result after filling in the topic's forum name. menuItems must hold the same labels, in the same
 * order, that the dialog showed.
 */
package app.thread;

import android.content.DialogInterface;
import android.content.Intent;

import com.syledor.tapatalkpro.activity.forum.newtopic.EditTitlePrefixActivity;
import com.syledor.tapatalkpro.activity.forum.profile.BanUserActivity;
import com.syledor.tapatalkpro.forum.moderator.ModerateActivity;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import java.util.ArrayList;

public final class TopicMenuListener implements DialogInterface.OnClickListener {
    /**
     * Labels in the order the dialog listed them. onClick uses the tapped index to pick one.
     */
    public final ArrayList menuItems;
    public final ThreadFragment owner;

    public TopicMenuListener(ThreadFragment owner, ArrayList arrayList) {
        this.owner = owner;
        this.menuItems = arrayList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is closed before any work is done. An index outside menuItems then throws
        // when the label is read.
        dialogInterface.dismiss();
        String str = (String) this.menuItems.get(i);
        // Only stick is compared case-sensitively; every other label uses equalsIgnoreCase. The
        // first match wins, and a label that matches nothing does nothing.
        if (this.owner.activity.getString(R.string.ForumMenuAdapter_topic_menu_stick).equals(str)) {
            ThreadFragment.applyStickyState(this.owner, true);
        } else if (this.owner.activity.getString(R.string.ForumMenuAdapter_topic_menu_unstick).equalsIgnoreCase(str)) {
            ThreadFragment.applyStickyState(this.owner, false);
        } else if (this.owner.activity.getString(R.string.ForumMenuAdapter_topic_menu_undelete).equalsIgnoreCase(str)) {
            ThreadFragment.applyDeleteState(this.owner, false);
        } else if (this.owner.activity.getString(R.string.ForumMenuAdapter_topic_menu_delete).equalsIgnoreCase(str)) {
            ThreadFragment.applyDeleteState(this.owner, true);
        } else if (this.owner.activity.getString(R.string.ForumMenuAdapter_topic_menu_approve).equalsIgnoreCase(str)) {
            ThreadFragment.applyApproveState(this.owner, true);
        } else if (this.owner.activity.getString(R.string.ThreadActivity_dlgitem_unapprove).equalsIgnoreCase(str)) {
            ThreadFragment.applyApproveState(this.owner, false);
        } else if (this.owner.activity.getString(R.string.ForumMenuAdapter_topic_menu_open).equalsIgnoreCase(str)) {
            ThreadFragment.applyCloseState(this.owner, false);
        } else if (this.owner.activity.getString(R.string.ForumMenuAdapter_topic_menu_close).equalsIgnoreCase(str)) {
            ThreadFragment.applyCloseState(this.owner, true);
        } else if ((this.owner.activity.getString(R.string.ban) + " " + this.owner.topic.getRealName()).equalsIgnoreCase(str)) {
            String realName = this.owner.topic.getRealName();
            Intent intent = new Intent(this.owner.activity, BanUserActivity.class);
            intent.putExtra("username", realName);
            intent.putExtra("melvodex_forum_id", this.owner.forumStatus.getId());
            intent.putExtra("isBan", false);
            this.owner.activity.startActivity(intent);
        } else if (this.owner.activity.getString(R.string.move).equalsIgnoreCase(str)) {
            Intent intent = new Intent();
            intent.setClass(this.owner.activity, ModerateActivity.class);
            intent.putExtra("melvodex_forum_id", this.owner.forumStatus.getId());
            ArrayList hierarchies = this.owner.breadCrumbTitleList;
            // The else branch runs whenever the first test fails. A topic that already has a forum
            // name and a forum id therefore gets its name replaced from the stored subforum
            // record, if one is found.
            if (StringUtil.isEmpty(this.owner.topic.getForumName()) && CollectionUtil.notEmpty(hierarchies)) {
                this.owner.topic.setForumName((String) hierarchies.get(0));
            } else if (StringUtil.notEmpty(this.owner.topic.getForumId())) {
                Subforum fetchSubforum = TkForumDaoCore.getSubforumDao().fetchSubforum(this.owner.forumStatus.getForumId(), this.owner.topic.getForumId());
                if (fetchSubforum != null) {
                    this.owner.topic.setForumName(fetchSubforum.getName());
                }
            }
            intent.putExtra("topic", this.owner.topic);
            // Move uses request code 21 and action 2. Merge uses request code 601 and action 4, so
            // the result can be told apart.
            intent.putExtra("select_forum_action", 2);
            this.owner.startActivityForResult(intent, 21);
        } else if (this.owner.activity.getString(R.string.rename_topic).equalsIgnoreCase(str)) {
            // Rename opens the title editor directly and waits for no result.
            EditTitlePrefixActivity.start(this.owner.activity, this.owner.forumStatus.getId(), this.owner.topic);
        } else if (this.owner.activity.getString(R.string.moderation_topic_dialog_merge).equalsIgnoreCase(str)) {
            Intent moderateIntent = new Intent();
            moderateIntent.setClass(this.owner.activity, ModerateActivity.class);
            moderateIntent.putExtra("melvodex_forum_id", this.owner.forumStatus.getId());
            // Merge fills the forum name only when it is empty. It takes the first breadcrumb
            // title when one exists, and otherwise the stored subforum name for the topic's forum
            // id.
            if (StringUtil.isEmpty(this.owner.topic.getForumName())) {
                ArrayList breadCrumbTitles = this.owner.breadCrumbTitleList;
                if (CollectionUtil.notEmpty(breadCrumbTitles)) {
                    this.owner.topic.setForumName((String) breadCrumbTitles.get(0));
                } else if (StringUtil.notEmpty(this.owner.topic.getForumId())) {
                    Subforum subforum = TkForumDaoCore.getSubforumDao().fetchSubforum(this.owner.forumStatus.getForumId(), this.owner.topic.getForumId());
                    if (subforum != null) {
                        this.owner.topic.setForumName(subforum.getName());
                    }
                }
            }
            moderateIntent.putExtra("topic", this.owner.topic);
            moderateIntent.putExtra("select_forum_action", 4);
            this.owner.startActivityForResult(moderateIntent, 601);
        }
    }
}
