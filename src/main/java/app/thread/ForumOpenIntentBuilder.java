/*
 * Builds the Intent that opens a forum in SlidingMenuActivity, and start launches it from the
 * stored context. Callers set the public option fields after construction and before calling start
 * or buildIntent. A value of -1 in flags or defaultClick means the value is not written, and
 * includeForum, pushNotification and a non-empty extras bundle each add an extra only when set.
 * Each buildIntent call also records a forum-open event with MelvodexTracker and writes a debug
 * log line, so calling it twice counts as two opens.
 */
package app.thread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.dao.entity.PushNotification;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.MelvodexInternalLog;

public final class ForumOpenIntentBuilder {
    public final Context context;
    public final MelvodexForum forum;
    public int intentFrom;
    public int intentBackTo;
    public int flags = -1;
    public int defaultClick = -1;
    public boolean includeForum = false;
    public PushNotification pushNotification;
    public Bundle extras;

    public ForumOpenIntentBuilder(Context context, MelvodexForum forum) {
        this.context = context;
        this.forum = forum;
    }

    public final void start() {
        Intent intent = this.buildIntent();
        context.startActivity(intent);
    }

    public final Intent buildIntent() {
        // An empty channel is replaced on the shared forum object itself, so later readers of
        // forum see "account" too.
        if (StringUtil.isEmpty(this.forum.getChannel())) {
            this.forum.setChannel("account");
        }
        Intent it = new Intent();
        it.setClass(context, SlidingMenuActivity.class);
        it.putExtra("melvodex_forum_id", this.forum.getId());
        if (this.includeForum) {
            it.putExtra("tapatalkforum", this.forum);
        }

        if (this.defaultClick != -1) {
            it.putExtra("defaultclick", this.defaultClick);
        }

        if (this.flags != -1) {
            it.setFlags(this.flags);
        }

        // An empty bundle is skipped. Because extras are merged here, the later pushnotification,
        // intent_from and intent_backto puts override any same-named keys from extras, while
        // extras can override melvodex_forum_id, tapatalkforum and defaultclick.
        if (this.extras != null && this.extras.size() != 0) {
            it.putExtras(this.extras);
        }

        if (this.pushNotification != null) {
            it.putExtra("pushnotification", this.pushNotification);
        }

        // intent_from and intent_backto are always written; if never set they carry the int
        // default 0.
        it.putExtra("intent_from", this.intentFrom);
        it.putExtra("intent_backto", this.intentBackTo);
        MelvodexTracker.trackForumOpen(this.forum.getId());
        MelvodexInternalLog.d("track_account","Forum.open ---- BEGIN : "+forum.getId()+", "+forum.getSsoStatus().value()+" ----");
        return it;
    }
}
